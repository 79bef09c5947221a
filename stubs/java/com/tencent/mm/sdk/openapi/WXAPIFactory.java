/*
 * Stand-in for the WeChat (Tencent) SDK's com.tencent.mm.sdk.openapi.WXAPIFactory. The real SDK
 * can't be had; this is the app's own small replacement. The handle it makes behaves as if WeChat
 * were not installed: sendReq answers false and handleIntent finds nothing.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
	private static final String TAG = "WXAPIFactory";

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new NotInstalledApi(appId);
	}

	/** WeChat is absent: every request is refused and no result ever arrives. */
	private static class NotInstalledApi implements IWXAPI {
		private String mAppId;

		NotInstalledApi(String appId) {
			mAppId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			mAppId = appId;
			return false;
		}

		@Override
		public void unregisterApp() {
			mAppId = null;
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			Log.d(TAG, "WeChat is not installed, request type "
					+ (req == null ? -1 : req.getType()) + " not sent (app " + mAppId + ")");
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			return false;
		}
	}
}

/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.share.WeiboShareSDK. The real SDK can't
 * be had; this is the app's own small replacement. The handle it makes behaves as if the Weibo
 * client were not installed: nothing is sent and no answer ever comes.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WeiboShareSDK {
	private static final String TAG = "WeiboShareSDK";

	private WeiboShareSDK() {
	}

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new NotInstalledApi(appKey);
	}

	private static class NotInstalledApi implements IWeiboShareAPI {
		private String mAppKey;

		NotInstalledApi(String appKey) {
			mAppKey = appKey;
		}

		@Override
		public boolean registerApp() {
			return false;
		}

		@Override
		public boolean isWeiboAppSupportAPI() {
			return false;
		}

		@Override
		public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
			Log.d(TAG, "Weibo is not installed, share not sent (app " + mAppKey + ")");
			return false;
		}

		@Override
		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
			return false;
		}
	}
}

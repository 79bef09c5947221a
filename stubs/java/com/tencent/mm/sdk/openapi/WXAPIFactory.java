/*
 * Stand-in for the WeChat (Tencent) SDK's com.tencent.mm.sdk.openapi.WXAPIFactory. The real SDK
 * can't be had; this is the app's own small replacement. The handle it makes behaves as if WeChat
 * were not installed: sendReq keeps the request (lastReq) and answers false. handleIntent reads a
 * share's or a payment's answer from the extras below, as WeChat would bring the app back with it
 * (only a test hands such an intent in).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	private static final String TAG = "WXAPIFactory";
	/** Extras of the intent WeChat answers with: the request type, then BaseResp's fields. */
	public static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
	public static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
	public static final String EXTRA_ERRSTR = "_wxapi_baseresp_errstr";
	public static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
	/** The request last handed to sendReq, as WeChat would have received it; for tests. */
	public static volatile BaseReq lastReq;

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
			lastReq = req;
			Log.d(TAG, "WeChat is not installed, request type "
					+ (req == null ? -1 : req.getType()) + " not sent (app " + mAppId + ")");
			return false;
		}

		/** A share's (SendMessageToWX.TYPE) or a payment's (PayReq.TYPE) answer is known. */
		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			int type = intent == null ? 0 : intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
			BaseResp resp;
			if (type == SendMessageToWX.TYPE) {
				resp = new SendMessageToWX.Resp();
			} else if (type == PayReq.TYPE) {
				resp = new PayResp();
			} else {
				return false;
			}
			resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_COMM);
			resp.errStr = intent.getStringExtra(EXTRA_ERRSTR);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}
}

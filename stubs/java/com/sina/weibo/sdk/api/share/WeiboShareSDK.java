/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.share.WeiboShareSDK. The real SDK can't
 * be had; this is the app's own small replacement. The handle it makes behaves as if the Weibo
 * client were not installed: nothing is sent. handleWeiboResponse reads a share's answer from the
 * extras below, as Weibo would bring the app back with it (only a test hands such an intent in).
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.constant.WBConstants;

public class WeiboShareSDK {
	private static final String TAG = "WeiboShareSDK";
	/** Extras of the intent Weibo answers with: BaseResponse's fields. */
	public static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
	public static final String EXTRA_ERRSTR = "_weibo_resp_errstr";
	public static final String EXTRA_TRANSACTION = "_weibo_transaction";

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
			if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
				return false;
			}
			BaseResponse answer = new BaseResponse();
			answer.errCode = intent.getIntExtra(EXTRA_ERRCODE, WBConstants.ErrorCode.ERR_FAIL);
			answer.errMsg = intent.getStringExtra(EXTRA_ERRSTR);
			answer.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			response.onResponse(answer);
			return true;
		}
	}
}

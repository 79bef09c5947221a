package com.elrara.call.share.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.ui.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * Shares a text with a picture to Sina Weibo through the Weibo client. Weibo brings the app back
 * with a new intent, which handleWeiboResponse hands to the activity (onResponse).
 */
public class ShareSinaWeibo {
	private static final String TAG = "ShareSinaWeibo";

	private static ShareSinaWeibo mShareSinaWeibo;

	private IWeiboShareAPI mWeiboShareAPI;

	public static ShareSinaWeibo getInstance() {
		synchronized (ShareSinaWeibo.class) {
			if (mShareSinaWeibo == null) {
				mShareSinaWeibo = new ShareSinaWeibo();
			}
		}
		return mShareSinaWeibo;
	}

	/**
	 * img may be null; it is not recycled here. Without a Weibo client that takes shares, a tip
	 * is shown instead.
	 */
	public void share(Activity activity, String text, Bitmap img) {
		if (mWeiboShareAPI == null) {
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity.getApplicationContext(),
					SinaWeiboConstants.APP_KEY);
		}
		mWeiboShareAPI.registerApp();
		if (!mWeiboShareAPI.isWeiboAppSupportAPI()) {
			Toast.makeText(activity, R.string.weibosdk_demo_not_support_api_hint, Toast.LENGTH_LONG).show();
			return;
		}
		WeiboMultiMessage message = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		textObject.text = text;
		message.textObject = textObject;
		if (img != null && !img.isRecycled()) {
			ImageObject imageObject = new ImageObject();
			imageObject.setImageObject(img);
			message.imageObject = imageObject;
		}
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = message;
		if (!mWeiboShareAPI.sendRequest(activity, request)) {
			LogUtils.error(TAG, "[share] not sent to Weibo");
		}
	}

	/**
	 * Passes Weibo's answer in intent to response; nothing happens before a share was made.
	 */
	public void handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
		if (mWeiboShareAPI != null) {
			mWeiboShareAPI.handleWeiboResponse(intent, response);
		}
	}

	/**
	 * Result of a Weibo sign-in screen. share() goes through the Weibo client and starts no
	 * sign-in, so there is nothing to finish here.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		LogUtils.debug(TAG, "[authorizeCallBack] " + requestCode + " " + resultCode);
	}
}

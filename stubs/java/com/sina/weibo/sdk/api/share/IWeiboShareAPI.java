/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.share.IWeiboShareAPI. The real SDK
 * can't be had; this is the app's own small replacement with the members the app calls. The Weibo
 * client is never installed here.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

/** The app's handle on the Weibo client, made by WeiboShareSDK. */
public interface IWeiboShareAPI {

	boolean registerApp();

	/** false when no Weibo client that can take a share is installed. */
	boolean isWeiboAppSupportAPI();

	/** false when the request did not reach Weibo. */
	boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

	/** true when the intent held Weibo's answer, which then goes to response. */
	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);
}

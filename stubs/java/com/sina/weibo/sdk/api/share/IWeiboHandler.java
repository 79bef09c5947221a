/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.share.IWeiboHandler. The real SDK can't
 * be had; this only lets the app's code run.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	/** Receives the result of a share when the app is brought back from Weibo. */
	interface Response {
		void onResponse(BaseResponse response);
	}
}

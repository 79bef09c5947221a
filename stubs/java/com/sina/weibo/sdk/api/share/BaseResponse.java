/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.share.BaseResponse. The real SDK can't
 * be had; this only lets the app's code run. No share ever reaches Weibo, so a response comes only
 * from an answer a test hands in (see WeiboShareSDK).
 */
package com.sina.weibo.sdk.api.share;

/** Weibo's answer to a share; errCode holds a WBConstants.ErrorCode value. */
public class BaseResponse {
	public int errCode;
	public String errMsg;
	public String transaction;
}

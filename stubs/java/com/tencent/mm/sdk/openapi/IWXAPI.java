/*
 * Stand-in for the WeChat (Tencent) SDK's com.tencent.mm.sdk.openapi.IWXAPI. The real SDK can't be
 * had; this is the app's own small replacement. WeChat is never installed here: nothing is sent;
 * only a test hands in an answer, as an intent (see WXAPIFactory).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** The app's handle on WeChat, made by WXAPIFactory. */
public interface IWXAPI {

	boolean registerApp(String appId);

	void unregisterApp();

	boolean isWXAppInstalled();

	/** false when the request did not reach WeChat. */
	boolean sendReq(BaseReq req);

	/** true when the intent held a WeChat request or response, which then goes to the handler. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

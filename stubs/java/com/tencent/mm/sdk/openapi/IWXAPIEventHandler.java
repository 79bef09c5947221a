/*
 * Stand-in for the WeChat (Tencent) SDK's com.tencent.mm.sdk.openapi.IWXAPIEventHandler. The real
 * SDK can't be had; this is the app's own small replacement.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** Receives what IWXAPI.handleIntent finds in an intent coming back from WeChat. */
public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}

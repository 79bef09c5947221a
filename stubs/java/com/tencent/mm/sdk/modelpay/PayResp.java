/*
 * Stand-in for the WeChat (Tencent) SDK's com.tencent.mm.sdk.modelpay.PayResp. The real SDK can't
 * be had; this is the app's own small replacement. WeChat is not installed here, so it comes only
 * from an answer a test hands in (see WXAPIFactory).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** WeChat's answer to a PayReq. */
public class PayResp extends BaseResp {
	@Override
	public int getType() {
		return PayReq.TYPE;
	}
}

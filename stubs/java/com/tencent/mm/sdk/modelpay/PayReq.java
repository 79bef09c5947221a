/*
 * Stand-in for the WeChat (Tencent) SDK's com.tencent.mm.sdk.modelpay.PayReq. The real SDK can't
 * be had; this is the app's own small replacement. It only carries the order fields; nothing is
 * ever paid with it.
 */
package com.tencent.mm.sdk.modelpay;

import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** A WeChat payment request for an order the server has already prepared (prepayId). */
public class PayReq extends BaseReq {
	/** Request type of a payment. */
	public static final int TYPE = 5;

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;

	@Override
	public int getType() {
		return TYPE;
	}

	@Override
	public boolean checkArgs() {
		return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(partnerId)
				&& !TextUtils.isEmpty(prepayId) && !TextUtils.isEmpty(nonceStr)
				&& !TextUtils.isEmpty(timeStamp) && !TextUtils.isEmpty(packageValue)
				&& !TextUtils.isEmpty(sign);
	}
}

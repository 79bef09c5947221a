package com.elrara.call.pay.weixin;

import android.app.Activity;

import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.share.utils.Constants_WeChat;
import com.elrara.call.ui.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付
 *
 * Sends the server-prepared order (prepayId) to WeChat. WeChat answers WXPayEntryActivity, which
 * broadcasts <pkg>.com.cyrifen.mall.pay.success when paid; here the WeChat SDK stand-in reports the
 * app as not installed, so the request is not sent, the user is told the payment was cancelled, and
 * nothing is broadcast (unpaid). Constants_WeChat.APP_ID/PARTNER_ID are set by the caller just
 * before.
 */
public class WeixinPay {
	private static final String TAG = "WeixinPay";
	private static WeixinPay mWeixinPay;

	public static WeixinPay getInstance() {
		synchronized (WeixinPay.class) {
			if (mWeixinPay == null) {
				mWeixinPay = new WeixinPay();
			}
		}
		return mWeixinPay;
	}

	private WeixinPay() {
	}

	public void pay(Activity activity, String prepayId, String nonceStr, String timeStamp,
			String packageValue, String sign) {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, Constants_WeChat.APP_ID);
		api.registerApp(Constants_WeChat.APP_ID);

		PayReq req = new PayReq();
		req.appId = Constants_WeChat.APP_ID;
		req.partnerId = Constants_WeChat.PARTNER_ID;
		req.prepayId = prepayId;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.packageValue = packageValue;
		req.sign = sign;

		boolean sent = api.isWXAppInstalled() && req.checkArgs() && api.sendReq(req);
		LogUtils.debug(TAG, "[pay] prepayId=" + prepayId + " sent=" + sent);
		if (!sent) {
			// 微信不可用：按取消处理，不发支付成功广播
			AndroidUtils.showToastShort(activity, R.string.pay_cancel);
		}
	}
}

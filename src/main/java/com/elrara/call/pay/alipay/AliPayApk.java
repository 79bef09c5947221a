package com.elrara.call.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.pay.alipay.help.Keys;

/**
 * 支付宝客户端(插件)支付
 *
 * The Alipay app and its payment library can't be had, so no payment is ever made: every call
 * answers the handler with what=1 and a user-cancel result string (resultStatus 6001), in the
 * form help.Result parses. Billing stays unpaid; "9000" only ever comes from a test's own message.
 */
public class AliPayApk {
	private static final String TAG = "AliPayApk";
	/** what of the pay result message; obj is the raw result string */
	private static final int RQF_PAY = 1;
	/** 用户取消 */
	private static final String RESULT_CANCEL = "resultStatus={6001};memo={用户取消};result={}";

	private static AliPayApk mAliPayApk;
	private Handler mHandler;

	public static AliPayApk getInstance() {
		synchronized (AliPayApk.class) {
			if (mAliPayApk == null) {
				mAliPayApk = new AliPayApk();
			}
		}
		return mAliPayApk;
	}

	private AliPayApk() {
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	/**
	 * 支付. Keys.DEFAULT_PARTNER/DEFAULT_SELLER/PRIVATE are set by the caller just before. The
	 * answer is posted, never delivered inside this call.
	 */
	public void alipay(Activity activity, String subject, String body, String price, String notifyUrl,
			String outTradeNo) {
		LogUtils.debug(TAG, "[alipay] out_trade_no=" + outTradeNo + " price=" + price + " partner set="
				+ !TextUtils.isEmpty(Keys.DEFAULT_PARTNER) + " seller set=" + !TextUtils.isEmpty(Keys.DEFAULT_SELLER));
		// 支付宝客户端不可用：按用户取消回复
		final Handler handler = mHandler;
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(RQF_PAY, RESULT_CANCEL));
		}
	}
}

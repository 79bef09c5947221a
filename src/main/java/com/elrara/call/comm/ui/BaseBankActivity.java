package com.elrara.call.comm.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.ui.R;

/**
 * Base of screens that pay through the bank (UnionPay) plug-in. doBankPayPlugin hands the server's
 * tn (transaction number) to the plug-in; its answer "success", "fail" or "cancel" comes back to
 * onBankPayResult, and success calls doSuccess(), which subclasses extend to confirm the order with
 * the server.
 *
 * The UnionPay plug-in can't be had: every payment answers "cancel", so doSuccess() is never
 * called by this class (billing stays unpaid).
 */
public class BaseBankActivity extends BaseActivity {
	private static final String TAG = "BaseBankActivity";
	private static final String PAY_SUCCESS = "success";
	private static final String PAY_FAIL = "fail";
	private static final String PAY_CANCEL = "cancel";

	private Handler mBankHandler = new Handler(Looper.getMainLooper());

	/**
	 * 启动银联支付插件. The answer is posted, never delivered inside this call.
	 */
	public void doBankPayPlugin(Activity activity, String tn) {
		LogUtils.debug(TAG, "[doBankPayPlugin] tn=" + tn);
		// 银联插件不可用：按用户取消回复
		mBankHandler.post(new Runnable() {
			@Override
			public void run() {
				onBankPayResult(PAY_CANCEL);
			}
		});
	}

	private void onBankPayResult(String result) {
		LogUtils.debug(TAG, "[onBankPayResult] " + result);
		if (isFinishing()) {
			return;
		}
		if (PAY_SUCCESS.equalsIgnoreCase(result)) {
			doSuccess();
		} else if (PAY_FAIL.equalsIgnoreCase(result)) {
			Toast.makeText(this, getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, getString(R.string.pay_cancel), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 银联支付成功. Subclasses call super and then check the order with the server.
	 */
	public void doSuccess() {
		LogUtils.debug(TAG, "[doSuccess]");
	}
}

package com.elrara.call.comm.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.ui.R;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

/**
 * Base of screens that pay through the bank (UnionPay) plug-in. doBankPayPlugin hands the server's
 * tn (transaction number) to the plug-in; its answer "success", "fail" or "cancel" comes back
 * through onActivityResult (extra pay_result) to onBankPayResult, and success calls doSuccess(),
 * which subclasses extend to confirm the order with the server.
 */
public class BaseBankActivity extends BaseActivity {
	private static final String TAG = "BaseBankActivity";
	private static final String PAY_SUCCESS = "success";
	private static final String PAY_FAIL = "fail";
	/** 银联插件的正式环境 ("01" is the test environment) */
	private static final String PAY_MODE = "00";

	/**
	 * 启动银联支付插件. The answer comes later, to onActivityResult.
	 */
	public void doBankPayPlugin(Activity activity, String tn) {
		LogUtils.debug(TAG, "[doBankPayPlugin] tn=" + tn);
		UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, PAY_MODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			onBankPayResult(data.getStringExtra("pay_result"));
		}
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

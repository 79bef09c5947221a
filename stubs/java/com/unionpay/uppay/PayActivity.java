/*
 * Stand-in for the UnionPay payment plug-in's screen, com.unionpay.uppay.PayActivity, a billing
 * service. The real plug-in can't be had; this is the app's own small replacement. Nothing is ever
 * paid: the screen closes at once with pay_result "cancel", as when the user backs out.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	/** Result extra: "success", "fail" or "cancel". */
	public static final String EXTRA_PAY_RESULT = "pay_result";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_PAY_RESULT, "cancel"));
		finish();
	}
}

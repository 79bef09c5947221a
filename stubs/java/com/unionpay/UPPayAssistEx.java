/*
 * Stand-in for the UnionPay payment plug-in's com.unionpay.UPPayAssistEx, a billing service. The
 * real plug-in can't be had; this is the app's own small replacement. It starts the plug-in screen
 * (com.unionpay.uppay.PayActivity) for a result, with the transaction number (tn) and mode as
 * extras; that screen never pays.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	/** Extras of the intent that starts the plug-in screen. */
	public static final String EXTRA_TN = "tn";
	public static final String EXTRA_MODE = "mode";
	/** Request code the plug-in screen is started with. */
	public static final int REQUEST_CODE = 10;

	private UPPayAssistEx() {
	}

	/** Starts payActivity for the order tn; the answer comes to activity's onActivityResult (extra pay_result). */
	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra(EXTRA_TN, tn);
		intent.putExtra(EXTRA_MODE, mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}

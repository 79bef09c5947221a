/*
 * Stand-in for the PayPal Android SDK's com.paypal.android.sdk.payments.PaymentActivity. The real
 * SDK can't be had; this is the app's own small replacement. Billing stays unpaid: the screen
 * closes at once with RESULT_CANCELED, or RESULT_EXTRAS_INVALID when no payment was passed.
 */
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.os.Bundle;

public class PaymentActivity extends Activity {
	/** Intent extra holding the PayPalPayment to pay. */
	public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payment";
	/** Result extra holding the PaymentConfirmation of a completed payment. */
	public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";
	/** Result code when the payment or configuration passed in was not usable. */
	public static final int RESULT_EXTRAS_INVALID = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() == null || getIntent().getParcelableExtra(EXTRA_PAYMENT) == null) {
			setResult(RESULT_EXTRAS_INVALID);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}

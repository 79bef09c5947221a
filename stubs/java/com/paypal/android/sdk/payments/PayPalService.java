/*
 * Stand-in for the PayPal Android SDK's com.paypal.android.sdk.payments.PayPalService. The real
 * SDK can't be had; this is the app's own small replacement: a service that does nothing.
 */
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PayPalService extends Service {
	/** Intent extra holding the PayPalConfiguration. */
	public static final String EXTRA_PAYPAL_CONFIGURATION = "com.paypal.android.sdk.paypalConfiguration";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}
}

/*
 * Stand-in for the Alipay mobile SDK's com.alipay.sdk.app.PayTask, a billing service. The real SDK
 * and the Alipay app can't be had; this is the app's own small replacement. Nothing is ever paid:
 * every order is answered as cancelled by the user (resultStatus 6001). The order string last
 * handed in is kept for tests (lastOrderInfo).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
	private static final String TAG = "PayTask";
	/** The order string of the last pay call, as the Alipay app would receive it; null before any. */
	public static volatile String lastOrderInfo;

	public PayTask(Activity activity) {
	}

	/** Pays the signed order; blocks, so callers run it off the main thread. Returns the result string. */
	public String pay(String orderInfo) {
		lastOrderInfo = orderInfo;
		Log.d(TAG, "the Alipay app is not here; order answered as cancelled");
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}

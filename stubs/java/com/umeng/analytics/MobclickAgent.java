/*
 * Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent. The real SDK can't be
 * had; this is the app's own small replacement. Nothing is sent anywhere: reports go to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	private MobclickAgent() {
	}

	/** Would upload an error report; here it is only logged. */
	public static void reportError(Context context, String error) {
		Log.w(TAG, "[reportError] " + error);
	}
}

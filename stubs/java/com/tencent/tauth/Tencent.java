/*
 * Stand-in for the QQ (Tencent Open) SDK's com.tencent.tauth.Tencent. The real SDK can't be had;
 * this is the app's own small replacement with the members the app calls. QQ is never installed
 * here: a share is not sent and the listener is never called.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Tencent {
	private static final String TAG = "Tencent";

	private String mAppId;

	private Tencent(String appId) {
		mAppId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/** QQ is absent: nothing is shared and listener hears nothing. */
	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		Log.d(TAG, "QQ is not installed, Qzone share not sent (app " + mAppId + ")");
	}
}

/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.Oauth2AccessToken. The real SDK can't
 * be had; this only lets the app's code run. No auth is ever completed and nothing goes to the
 * network, so no real token ever reaches it.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private String mToken;

	/** Never null: the app calls isSessionValid() on the result without a check. */
	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		if (bundle != null) {
			token.mToken = bundle.getString("access_token");
		}
		return token;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(mToken);
	}
}

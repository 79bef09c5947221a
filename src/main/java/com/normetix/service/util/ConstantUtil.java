package com.normetix.service.util;

import android.content.Context;
import android.text.TextUtils;

import com.elrara.call.server.task.Constants;
import com.elrara.sip.Account;
import com.cyrifen.comm.utils.AccountUtils;
import com.normetix.api.SipProfile;

/**
 * Builds the one SIP account of the app from the saved number and the SIP server address.
 */
public class ConstantUtil {

	/**
	 * The app registers a single account, so its id is always this one.
	 */
	public static final long ACCOUNT_ID = 1;

	/**
	 * The account of the saved number (AccountUtils). The registrar is the address the server
	 * last gave (Account.getUrl), else the configured SIP address.
	 */
	public static SipProfile buildAccount(Context context) {
		SipProfile profile = new SipProfile();
		profile.id = ACCOUNT_ID;
		profile.username = AccountUtils.getAccount(context);
		String domain = Account.getInstance().getUrl();
		if (TextUtils.isEmpty(domain)) {
			domain = Constants.getBaseSipUrl(context);
		}
		profile.domain = domain;
		return profile;
	}
}

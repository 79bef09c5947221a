package com.elrara.call.comm.sharepreference;

import android.content.Context;

/**
 * Names of the per-account preference files: each carries the login number, so every account
 * keeps its own profile and settings. The number is cached here and set again at each login.
 */
public class ConstPreference {
	private static String mLoginNum;

	public static void setLoginNum(String num) {
		mLoginNum = num;
	}

	private static String getLoginNum(Context mContext) {
		if (mLoginNum == null) {
			mLoginNum = DomicallPreference.getNum(mContext);
		}
		return mLoginNum;
	}

	public static String getProfileName(Context mContext) {
		return getLoginNum(mContext) + "_profile";
	}

	public static String getSettingName(Context mContext) {
		return getLoginNum(mContext) + "_setting";
	}
}

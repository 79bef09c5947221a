package com.elrara.sip;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrifen.comm.utils.AccountUtils;

/**
 * The SIP account: server address and port in memory, number and password in the credentials file
 * of AccountUtils, the upload address and the "new" flag in their own preferences file.
 */
public class Account {
	private static final String NAME = "sip_account";
	private static Account mAccount;

	private String url;
	private int port;

	public static synchronized Account getInstance() {
		if (mAccount == null) {
			mAccount = new Account();
		}
		return mAccount;
	}

	/**
	 * "host" or "host:port" of the SIP server.
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setNum(Context mContext, String num) {
		AccountUtils.setAccount(mContext, num);
	}

	public String getNum(Context mContext) {
		return AccountUtils.getAccount(mContext);
	}

	public void setPaswd(Context mContext, String paswd) {
		AccountUtils.setPaswd(mContext, paswd);
	}

	public void setUploadurl(Context mContext, String uploadurl) {
		mContext.getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS).edit().putString("uploadurl", uploadurl).commit();
	}

	public void setNew(Context mContext, boolean isNew) {
		mContext.getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS).edit().putBoolean("new", isNew).commit();
	}
}

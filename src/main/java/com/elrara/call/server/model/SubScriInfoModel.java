package com.elrara.call.server.model;

import android.content.Context;

public class SubScriInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = 3427348959999588282L;

	private long sessionId;

	/**
	 * Like the Context setters of SettingInfoModel, this only stores the value.
	 */
	public void setSessionId(Context mContext, long sessionId) {
		this.sessionId = sessionId;
	}

}

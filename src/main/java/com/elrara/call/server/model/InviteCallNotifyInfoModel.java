/*
 * Carries an int callId together with account, image and nick strings on top of BaseInfoModel.
 * Each field is written only through its setter and defaults to 0 or null.
 */
package com.elrara.call.server.model;

public class InviteCallNotifyInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = -2272142299329589921L;

	private int callId;
	private String account;
	private String image;
	private String nick;

	public void setCallId(int callId) {
		this.callId = callId;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

}

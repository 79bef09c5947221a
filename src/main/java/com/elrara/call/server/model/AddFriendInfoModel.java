/*
 * Server reply holding account, picture, message, name and relation id on top of the common
 * fields; of these only account can be read back in this class.
 */
package com.elrara.call.server.model;

public class AddFriendInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = 3095843229572478405L;

	private String account;
	private String image;
	private String msg;
	private String name;
	private int relationId;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRelationId(int relationId) {
		this.relationId = relationId;
	}

}

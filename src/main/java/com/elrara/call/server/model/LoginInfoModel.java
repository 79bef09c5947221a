/*
 * Holds image, nickName, shortcut and phone strings on top of BaseInfoModel. Every field is a
 * plain string that stays null until its setter runs.
 */
package com.elrara.call.server.model;

public class LoginInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = 8438801622418779417L;

	private String image;
	private String nickName;
	private String shortcut;
	private String phone;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setShortcut(String shortcut) {
		this.shortcut = shortcut;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}

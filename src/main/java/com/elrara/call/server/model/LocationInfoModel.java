/*
 * Describes one mobile number with its location text, an int register flag, and a nick and image,
 * on top of BaseInfoModel parameterized with its own type; mobile, image and register can be read
 * back through getters.
 */
package com.elrara.call.server.model;

/** register is 1 for a registered number. */
public class LocationInfoModel extends BaseInfoModel<LocationInfoModel> {

	private static final long serialVersionUID = 7281574073434817715L;

	private String location;
	/**
	 * register defaults to 0, so a model whose setRegister was never called reads as something
	 * other than 1, the registered value.
	 */
	private int register;
	private String nick;
	private String image;
	private String mobile;

	public void setLocation(String location) {
		this.location = location;
	}

	public int getRegister() {
		return register;
	}

	public void setRegister(int register) {
		this.register = register;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}

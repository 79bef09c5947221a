/*
 * Collects a user's profile and balance values, filled in one setter at a time, with the account
 * as the only value that has a getter here.
 */
package com.elrara.call.server.model;

public class UserInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = 692607516606024976L;

	private String account;
	/**
	 * Age and sex are ints, so an unset one reads 0 rather than null, unlike the String fields.
	 */
	private int age;
	private String birthday;
	private String city;
	private String image;
	private String nick;
	private String province;
	private int sex;
	private String sign;
	/**
	 * Money and validtime are stored as strings exactly as given, with no numeric or date parsing.
	 */
	private String money;
	private String validtime;
	private String suiteName;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setValidtime(String validtime) {
		this.validtime = validtime;
	}

	public void setSuiteName(String suiteName) {
		this.suiteName = suiteName;
	}

}

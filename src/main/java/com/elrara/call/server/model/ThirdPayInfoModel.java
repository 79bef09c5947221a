/*
 * Carries the string values of a pay order as plain get and set pairs, with no checking or
 * conversion, so each getter returns exactly what its setter stored and an unset field reads null.
 */
package com.elrara.call.server.model;

/** WeChat pay parameters. mpackage is the JSON "package" value, timestamp1 the JSON "timestamp". */
public class ThirdPayInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = -4310248555301035282L;

	private String appId;
	private String partnerid;
	private String prepayid;
	/**
	 * package is a reserved word in Java, so the JSON key cannot be used as the field name.
	 */
	private String mpackage;
	private String noncestr;
	/**
	 * Kept as a String, so the timestamp passes through exactly as received, without numeric
	 * parsing.
	 */
	private String timestamp1;
	private String sign;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getMpackage() {
		return mpackage;
	}

	public void setMpackage(String mpackage) {
		this.mpackage = mpackage;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp1() {
		return timestamp1;
	}

	public void setTimestamp1(String timestamp1) {
		this.timestamp1 = timestamp1;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

}

/*
 * Holds settings as plain fields with getters and setters, on top of BaseInfoModel. They cover a
 * verycode int, version and url strings, and several link strings. They also cover a
 * share-promotion type and amount, and Alipay and PayPal payment values. No setter checks or
 * converts its value. The companyUrl, shangcheng and youxi setters each have an extra overload
 * that also takes a Context. Both forms of each write the same field, so whichever runs last wins.
 */
package com.elrara.call.server.model;

import android.content.Context;

public class SettingInfoModel extends BaseInfoModel {

	/**
	 * Stored as an int; this class gives no meaning to particular values.
	 */
	private int verycode;
	
	/**
	 * version and url are independent strings, and nothing here compares versions or checks the
	 * url.
	 */
	private String version;
	private String url;
	private String youxi;
	private String shangcheng;
	
	/**
	 * The type is an int and the amount a double, and neither has a range check.
	 */
	private int share_promot_type;
	private double share_promot_money;
	private String share_download_url;
	private String qiandao_url;
	private String qiang_url;
	private String companyUrl;

	/**
	 * The Alipay values are kept exactly as set, and the getters return the same String
	 * references.
	 */
	private String alipaySellerEmail;
	private String alipayPartner;
	private String alipayPrivateKey;
	private String alipayNotifyUrl;
	
	/**
	 * The accessor names follow this field's spelling, paypalEmaill.
	 */
	private String paypalEmaill;
	private String paypalClientId;
	private String paypalSecret;
	
	
	public int getVerycode() {
		return verycode;
	}

	public void setVerycode(int verycode) {
		this.verycode = verycode;
	}

	public String getCompanyUrl() {
		return companyUrl;
	}

	/**
	 * Has the same effect as setCompanyUrl(String); the Context argument plays no part in the
	 * stored value.
	 */
	public void setCompanyUrl(Context mContext, String companyUrl) {
		this.companyUrl = companyUrl;
	}

	/**
	 * Writes the same field as setShangcheng(String); the Context is not stored.
	 */
	public void setShangcheng(Context mContext, String shangcheng) {
		this.shangcheng = shangcheng;
	}

	/**
	 * Writes the same field as setYouxi(String); the Context is not stored.
	 */
	public void setYouxi(Context mContext, String youxi) {
		this.youxi = youxi;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getYouxi() {
		return youxi;
	}

	public void setYouxi(String youxi) {
		this.youxi = youxi;
	}

	public String getShangcheng() {
		return shangcheng;
	}

	public void setShangcheng(String shangcheng) {
		this.shangcheng = shangcheng;
	}

	public int getShare_promot_type() {
		return share_promot_type;
	}

	public void setShare_promot_type(int share_promot_type) {
		this.share_promot_type = share_promot_type;
	}

	public double getShare_promot_money() {
		return share_promot_money;
	}

	public void setShare_promot_money(double share_promot_money) {
		this.share_promot_money = share_promot_money;
	}

	public String getShare_download_url() {
		return share_download_url;
	}

	public void setShare_download_url(String share_download_url) {
		this.share_download_url = share_download_url;
	}

	public String getQiandao_url() {
		return qiandao_url;
	}

	public void setQiandao_url(String qiandao_url) {
		this.qiandao_url = qiandao_url;
	}

	public String getQiang_url() {
		return qiang_url;
	}

	public void setQiang_url(String qiang_url) {
		this.qiang_url = qiang_url;
	}

	/**
	 * One-argument form of the companyUrl setter, writing the same field as the Context overload.
	 */
	public void setCompanyUrl(String companyUrl) {
		this.companyUrl = companyUrl;
	}

	public String getAlipaySellerEmail() {
		return alipaySellerEmail;
	}

	public void setAlipaySellerEmail(String alipaySellerEmail) {
		this.alipaySellerEmail = alipaySellerEmail;
	}

	public String getAlipayPartner() {
		return alipayPartner;
	}

	public void setAlipayPartner(String alipayPartner) {
		this.alipayPartner = alipayPartner;
	}

	public String getAlipayPrivateKey() {
		return alipayPrivateKey;
	}

	public void setAlipayPrivateKey(String alipayPrivateKey) {
		this.alipayPrivateKey = alipayPrivateKey;
	}

	public String getAlipayNotifyUrl() {
		return alipayNotifyUrl;
	}

	public void setAlipayNotifyUrl(String alipayNotifyUrl) {
		this.alipayNotifyUrl = alipayNotifyUrl;
	}

	public String getPaypalEmaill() {
		return paypalEmaill;
	}

	public void setPaypalEmaill(String paypalEmaill) {
		this.paypalEmaill = paypalEmaill;
	}

	public String getPaypalClientId() {
		return paypalClientId;
	}

	public void setPaypalClientId(String paypalClientId) {
		this.paypalClientId = paypalClientId;
	}

	public String getPaypalSecret() {
		return paypalSecret;
	}

	public void setPaypalSecret(String paypalSecret) {
		this.paypalSecret = paypalSecret;
	}
	
}

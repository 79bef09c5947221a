/*
 * Holds a balance reply on top of BaseInfoModel: three amounts stored as doubles, plus a suite
 * name and a validity time kept as plain strings.
 */
package com.elrara.call.server.model;

public class BalanceInfoModel extends BaseInfoModel {

	private double cash;
	private double hongbao;
	private double money;
	
	private String suiteName;
	/**
	 * Kept as given; nothing in this class parses or formats it.
	 */
	private String validtime;
	
	public double getCash() {
		return cash;
	}
	public void setCash(double cash) {
		this.cash = cash;
	}
	public double getHongbao() {
		return hongbao;
	}
	public void setHongbao(double hongbao) {
		this.hongbao = hongbao;
	}
	public double getMoney() {
		return money;
	}
	public void setMoney(double money) {
		this.money = money;
	}
	public String getSuiteName() {
		return suiteName;
	}
	public void setSuiteName(String suiteName) {
		this.suiteName = suiteName;
	}
	public String getValidtime() {
		return validtime;
	}
	public void setValidtime(String validtime) {
		this.validtime = validtime;
	}
	
}

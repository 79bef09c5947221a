/*
 * Adds an int id and a double qiandaoMoney amount to BaseInfoModel, each with a plain getter and
 * setter.
 */
package com.elrara.call.server.model;

public class PushInfoModel extends BaseInfoModel {

	private int id;

	private double qiandaoMoney;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getQiandaoMoney() {
		return qiandaoMoney;
	}

	public void setQiandaoMoney(double qiandaoMoney) {
		this.qiandaoMoney = qiandaoMoney;
	}

}

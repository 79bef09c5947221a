/*
 * Carries an int id, a double money and an int type on top of BaseInfoModel; money is a binary
 * double, not an exact decimal.
 */
package com.elrara.call.server.model;

public class LaiDianHongBaoInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = -1245781994443384013L;

	private int id;
	private double money;
	private int type;

	public void setId(int id) {
		this.id = id;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setType(int type) {
		this.type = type;
	}

}

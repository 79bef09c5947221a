/*
 * Holds an account with fee, money, charge and promotCharge as doubles and a long validtime, on
 * top of BaseInfoModel. The amounts are binary doubles, so sums of them can carry rounding error;
 * validtime keeps whatever unit the caller supplies.
 */
package com.elrara.call.server.model;

public class ReportCustomFreeInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = -8750821502206218635L;

	private String account;
	private double fee;
	private double money;
	private double charge;
	private double promotCharge;
	private long validtime;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setCharge(double charge) {
		this.charge = charge;
	}

	public void setPromotCharge(double promotCharge) {
		this.promotCharge = promotCharge;
	}

	public void setValidtime(long validtime) {
		this.validtime = validtime;
	}

}

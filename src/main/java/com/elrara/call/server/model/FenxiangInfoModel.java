/*
 * Holds one record of nine fields on top of BaseInfoModel, parameterized with its own type: a
 * mobile string, a double paymoney, optionTime as text beside operTime and operTime_all as longs,
 * recommendAccount, state, an int paystatus and an int id.
 */
package com.elrara.call.server.model;

/**
 * operTime is midnight of optionTime's day, operTime_all the full time (both ms). "paytype" goes
 * to setPackettype.
 */
public class FenxiangInfoModel extends BaseInfoModel<FenxiangInfoModel> {

	private static final long serialVersionUID = 8289725438213462617L;

	private String mobile;
	private double paymoney;
	/**
	 * optionTime is the text form; setOptionTime does not touch operTime or operTime_all, so
	 * callers must set all three themselves to keep them consistent.
	 */
	private String optionTime;
	private long operTime;
	private long operTime_all;
	private String recommendAccount;
	private String state;
	private int paystatus;
	private int id;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPaymoney(double paymoney) {
		this.paymoney = paymoney;
	}

	public String getOptionTime() {
		return optionTime;
	}

	public void setOptionTime(String optionTime) {
		this.optionTime = optionTime;
	}

	public long getOperTime() {
		return operTime;
	}

	public void setOperTime(long operTime) {
		this.operTime = operTime;
	}

	public void setOperTime_all(long operTime_all) {
		this.operTime_all = operTime_all;
	}

	public void setRecommendAccount(String recommendAccount) {
		this.recommendAccount = recommendAccount;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setPaystatus(int paystatus) {
		this.paystatus = paystatus;
	}

	public void setId(int id) {
		this.id = id;
	}

}

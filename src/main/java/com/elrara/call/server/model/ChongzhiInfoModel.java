/*
 * Holds memo, money and time as strings on top of BaseInfoModel, parameterized with its own type.
 * The amount and the time are stored unparsed, exactly as passed to the setters.
 */
package com.elrara.call.server.model;

public class ChongzhiInfoModel extends BaseInfoModel<ChongzhiInfoModel> {

	private static final long serialVersionUID = 91046667784236139L;

	private String memo;
	private String money;
	private String time;

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setTime(String time) {
		this.time = time;
	}

}

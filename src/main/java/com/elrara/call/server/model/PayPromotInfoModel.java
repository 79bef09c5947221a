/*
 * Holds one entry with an int id plus name, validDate and payMoney strings, on top of
 * BaseInfoModel parameterized with its own type. The date and amount are stored as text, so
 * comparing them needs parsing first.
 */
package com.elrara.call.server.model;

public class PayPromotInfoModel extends BaseInfoModel<PayPromotInfoModel> {

	private static final long serialVersionUID = 1922585342192892046L;

	private int id;
	private String name;
	private String validDate;
	private String payMoney;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValidDate() {
		return validDate;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

}

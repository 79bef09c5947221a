/*
 * Holds name, date and money strings on top of BaseInfoModel parameterized with its own type, the
 * same field set as PayLogInfoModel but as a separate type; values are stored unparsed.
 */
package com.elrara.call.server.model;

/** name holds the JSON "type" value, date the JSON "time" value. */
public class PrizeLogInfoModel extends BaseInfoModel<PrizeLogInfoModel> {

	private static final long serialVersionUID = 1346661989359068718L;

	private String name;
	private String date;
	private String money;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

}

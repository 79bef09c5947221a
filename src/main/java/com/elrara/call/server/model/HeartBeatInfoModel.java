/*
 * Carries one money string on top of BaseInfoModel; the amount stays as text and is null until
 * setMoney runs.
 */
package com.elrara.call.server.model;

public class HeartBeatInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = 1597550663368774264L;

	private String money;

	public void setMoney(String money) {
		this.money = money;
	}

}

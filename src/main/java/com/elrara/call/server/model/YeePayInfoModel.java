/*
 * Holds a money amount as a String, with a setter but no getter here.
 */
package com.elrara.call.server.model;

public class YeePayInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = -7729883412270542229L;

	private String money;

	public void setMoney(String money) {
		this.money = money;
	}

}

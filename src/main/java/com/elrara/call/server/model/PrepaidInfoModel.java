/*
 * Holds one othermoney string on top of BaseInfoModel with a getter and setter; the value stays
 * text and is null until set.
 */
package com.elrara.call.server.model;

public class PrepaidInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = 8606986518227412831L;

	private String othermoney;

	public String getOthermoney() {
		return othermoney;
	}

	public void setOthermoney(String othermoney) {
		this.othermoney = othermoney;
	}

}

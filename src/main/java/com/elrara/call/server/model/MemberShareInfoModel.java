/*
 * Carries one othermoney string on top of BaseInfoModel through a getter and setter; the amount is
 * stored as text, not as a number.
 */
package com.elrara.call.server.model;

public class MemberShareInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = 8913882674936630941L;

	private String othermoney;

	public String getOthermoney() {
		return othermoney;
	}

	public void setOthermoney(String othermoney) {
		this.othermoney = othermoney;
	}

}

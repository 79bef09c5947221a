/*
 * Holds one othermoney string on top of BaseInfoModel, read and written through its getter and
 * setter and kept as unparsed text.
 */
package com.elrara.call.server.model;

public class MemberSignInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = -9181404862076339930L;

	private String othermoney;

	public String getOthermoney() {
		return othermoney;
	}

	public void setOthermoney(String othermoney) {
		this.othermoney = othermoney;
	}

}

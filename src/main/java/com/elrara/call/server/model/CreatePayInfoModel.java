/*
 * Carries a single outid string on top of BaseInfoModel, read and written through its getter and
 * setter and null until set.
 */
package com.elrara.call.server.model;

public class CreatePayInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = -100287833877272708L;

	private String outid;

	public String getOutid() {
		return outid;
	}

	public void setOutid(String outid) {
		this.outid = outid;
	}

}

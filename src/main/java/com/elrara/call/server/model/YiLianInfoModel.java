/*
 * Carries a single tn string with a getter and setter, null until set.
 */
package com.elrara.call.server.model;

public class YiLianInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = 4862331405374978759L;

	private String tn;

	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

}

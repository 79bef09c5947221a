/*
 * Carries one result string on top of BaseInfoModel, set through setResult and null until then.
 */
package com.elrara.call.server.model;

public class PayStatusInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = 160401233943737929L;

	private String result;

	public void setResult(String result) {
		this.result = result;
	}

}

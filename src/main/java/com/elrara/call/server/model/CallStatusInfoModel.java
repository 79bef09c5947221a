/*
 * Carries one int status on top of BaseInfoModel; until setStatus runs it stays at the int default
 * of 0.
 */
package com.elrara.call.server.model;

public class CallStatusInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = 2755876753287452600L;

	private int status;

	public void setStatus(int status) {
		this.status = status;
	}

}

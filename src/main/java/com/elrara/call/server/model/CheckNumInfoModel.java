/*
 * Adds one string, checknum, to BaseInfoModel; it stays null until setChecknum is called.
 */
package com.elrara.call.server.model;

public class CheckNumInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = -3332801023218371614L;

	private String checknum;

	public void setChecknum(String checknum) {
		this.checknum = checknum;
	}

}

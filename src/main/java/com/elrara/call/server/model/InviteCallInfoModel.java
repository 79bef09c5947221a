/*
 * Adds one int callId to BaseInfoModel; it stays 0 until setCallId is called.
 */
package com.elrara.call.server.model;

public class InviteCallInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = 4979491506274169708L;

	private int callId;

	public void setCallId(int callId) {
		this.callId = callId;
	}

}

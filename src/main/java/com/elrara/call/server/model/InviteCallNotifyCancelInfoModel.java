/*
 * Carries a single int callId on top of BaseInfoModel, set only through setCallId and 0 until
 * then.
 */
package com.elrara.call.server.model;

public class InviteCallNotifyCancelInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = -1236136704579795505L;

	private int callId;

	public void setCallId(int callId) {
		this.callId = callId;
	}

}

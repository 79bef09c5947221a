/*
 * Holds three ints, callId, answer and code, on top of BaseInfoModel; each defaults to 0, so an
 * unset value reads the same as an explicit 0.
 */
package com.elrara.call.server.model;

public class InviteCallNotifyStatusInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = -9022077308527965482L;

	private int callId;
	private int answer;
	private int code;

	public void setCallId(int callId) {
		this.callId = callId;
	}

	public void setAnswer(int answer) {
		this.answer = answer;
	}

	public void setCode(int code) {
		this.code = code;
	}

}

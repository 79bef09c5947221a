/*
 * Holds one call record as five strings, calleee164, fee, holdtime, starttime and stoptime, on top
 * of BaseInfoModel, which it parameterizes with its own type. Every value is kept as raw text, so
 * callers parse the fee or the times themselves before doing arithmetic on them.
 */
package com.elrara.call.server.model;

public class CallLogInfoModel extends BaseInfoModel<CallLogInfoModel> {

	private static final long serialVersionUID = -278890086618821674L;

	/**
	 * All five fields start null and change only through their setters.
	 */
	private String calleee164;
	private String fee;
	private String holdtime;
	private String starttime;
	private String stoptime;

	public String getCalleee164() {
		return calleee164;
	}

	public void setCalleee164(String calleee164) {
		this.calleee164 = calleee164;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getHoldtime() {
		return holdtime;
	}

	public void setHoldtime(String holdtime) {
		this.holdtime = holdtime;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setStoptime(String stoptime) {
		this.stoptime = stoptime;
	}

}

package com.elrara.call.server.model;

import java.io.Serializable;
import java.util.List;

/**
 * Common part of every server reply. T is the type of the list items; list-bearing models use
 * themselves (X extends BaseInfoModel&lt;X&gt;). Serializable only: models travel as Intent extras
 * and are written to cache files.
 */
public class BaseInfoModel<T> implements Serializable {

	private static final long serialVersionUID = -3489180214752190436L;

	private boolean success;
	/** null when the reply carried no error */
	private String[] errorCodes;
	private String timestamp;
	private List<T> lists;
	/** set by ErrorParse when the reply could not be parsed */
	private boolean parseFail;
	/** UDP packet type; FenxiangInfoModel keeps its "paytype" here */
	private int packettype;
	private long packetId;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String[] getErrorCodes() {
		return errorCodes;
	}

	public void setErrorCodes(String[] errorCodes) {
		this.errorCodes = errorCodes;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public List<T> getLists() {
		return lists;
	}

	public void setLists(List<T> lists) {
		this.lists = lists;
	}

	public void setParseFail(boolean parseFail) {
		this.parseFail = parseFail;
	}

	public void setPackettype(int packettype) {
		this.packettype = packettype;
	}

	public void setPacketId(long packetId) {
		this.packetId = packetId;
	}

}

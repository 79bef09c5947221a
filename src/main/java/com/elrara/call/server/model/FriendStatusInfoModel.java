/*
 * Reports one account's position and status on top of BaseInfoModel: lat and lng doubles, the
 * account string and an int status.
 */
package com.elrara.call.server.model;

/** status is 1 for online, 0 for offline. */
public class FriendStatusInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = 7610630851065816716L;

	/**
	 * Both coordinates default to 0.0, so an unset position reads the same as one at 0,0.
	 */
	private double lat;
	private double lng;
	private String account;
	private int status;

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}

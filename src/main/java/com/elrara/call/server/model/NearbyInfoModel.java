/*
 * Holds one page of FriendInfoModel entries in listUsers with a totalPage count, on top of
 * BaseInfoModel; the list reference is stored as passed.
 */
package com.elrara.call.server.model;

import java.util.List;

public class NearbyInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = 1361338350264818368L;

	private int totalPage;
	private List<FriendInfoModel> listUsers;

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public void setListUsers(List<FriendInfoModel> listUsers) {
		this.listUsers = listUsers;
	}

}

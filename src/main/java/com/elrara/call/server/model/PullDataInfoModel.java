/*
 * Bundles AddFriendInfoModel entries keyed by string in listAddFriends and a list of MsgInfoModel
 * in listMsgs, on top of BaseInfoModel; both references are stored as passed.
 */
package com.elrara.call.server.model;

import java.util.List;
import java.util.Map;

public class PullDataInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = -2653696356284527770L;

	private Map<String, AddFriendInfoModel> listAddFriends;
	private List<MsgInfoModel> listMsgs;

	public void setListAddFriends(Map<String, AddFriendInfoModel> listAddFriends) {
		this.listAddFriends = listAddFriends;
	}

	public void setListMsgs(List<MsgInfoModel> listMsgs) {
		this.listMsgs = listMsgs;
	}

}

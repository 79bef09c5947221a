/*
 * Server reply with nothing beyond the common BaseInfoModel fields.
 */
package com.elrara.call.server.model;

public class AcceptFriendInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = -776448854689784673L;

}

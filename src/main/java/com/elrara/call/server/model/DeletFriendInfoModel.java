/*
 * Declares no fields beyond a serialization version number, so each instance holds only what
 * BaseInfoModel provides.
 */
package com.elrara.call.server.model;

public class DeletFriendInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = 8941522276725922151L;

}

/*
 * Declares nothing beyond a serialization version number, so it carries only BaseInfoModel's
 * state.
 */
package com.elrara.call.server.model;

public class InviteCallCancelInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = 6890707648131396650L;

}

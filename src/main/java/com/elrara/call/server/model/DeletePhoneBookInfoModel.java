/*
 * Adds only a fixed serialVersionUID to BaseInfoModel.
 */
package com.elrara.call.server.model;

/**删除通话录*/

public class DeletePhoneBookInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = 1988598414926260111L;

}

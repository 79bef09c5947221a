/*
 * Adds only a fixed serialVersionUID to BaseInfoModel.
 */
package com.elrara.call.server.model;

public class UpdateShortInfoModel extends BaseInfoModel {

	/**同步更新短号信息*/
	private static final long serialVersionUID = -7961448601218142279L;

}

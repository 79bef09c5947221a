/*
 * Server reply with nothing beyond the common BaseInfoModel fields.
 */
package com.elrara.call.server.model;

public class AndroidVersionInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = -7459671235719589202L;

}

/*
 * Declares nothing beyond its serialVersionUID; all state lives in BaseInfoModel.
 */
package com.elrara.call.server.model;

public class UpdateNickInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = -7973436077787560320L;

}

/*
 * Adds no state of its own beyond a serialVersionUID; BaseInfoModel supplies the rest.
 */
package com.elrara.call.server.model;

public class UploadUserInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = -1872082665712176084L;

}

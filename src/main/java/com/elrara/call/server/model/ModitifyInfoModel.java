/*
 * Adds no state beyond a serialization version number, so instances carry only BaseInfoModel's
 * fields.
 */
package com.elrara.call.server.model;

public class ModitifyInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = -158092847045414605L;

}

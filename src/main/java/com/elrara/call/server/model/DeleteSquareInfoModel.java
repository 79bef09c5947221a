/*
 * Adds no state of its own to BaseInfoModel apart from a serialization version number.
 */
package com.elrara.call.server.model;

public class DeleteSquareInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = 2009951776492342013L;

}

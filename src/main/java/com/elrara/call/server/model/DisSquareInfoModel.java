/*
 * Holds no fields of its own beyond a serialization version number, relying wholly on
 * BaseInfoModel.
 */
package com.elrara.call.server.model;

public class DisSquareInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = 4263862597268821456L;

}

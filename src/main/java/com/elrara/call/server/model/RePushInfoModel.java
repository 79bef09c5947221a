/*
 * Declares only a serialization version number; all state comes from BaseInfoModel.
 */
package com.elrara.call.server.model;

public class RePushInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = -2765670983550582840L;

}

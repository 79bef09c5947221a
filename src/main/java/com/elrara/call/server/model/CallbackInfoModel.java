/*
 * Adds nothing but a serialization version number to BaseInfoModel, so instances carry only
 * inherited state.
 */
package com.elrara.call.server.model;

public class CallbackInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = 6983885102923041804L;

}

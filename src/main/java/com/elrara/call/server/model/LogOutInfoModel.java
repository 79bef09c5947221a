/*
 * Declares only a serialization version number and relies on BaseInfoModel for all its state.
 */
package com.elrara.call.server.model;

public class LogOutInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = 3953534150356888952L;

}

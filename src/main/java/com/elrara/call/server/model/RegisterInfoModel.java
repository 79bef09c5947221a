/*
 * Adds nothing but a serialization version number to BaseInfoModel.
 */
package com.elrara.call.server.model;

public class RegisterInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = 7553507098585928485L;

}

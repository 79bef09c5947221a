/*
 * Carries no state of its own beyond a serialization version number, so it holds only
 * BaseInfoModel's fields.
 */
package com.elrara.call.server.model;

public class FindInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = 2806351219169253942L;

}

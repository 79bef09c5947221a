/*
 * Adds no fields or methods; everything it carries comes from BaseInfoModel.
 */
package com.elrara.call.server.model;

public class TuchaoInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = -6907145164057095462L;

}

/*
 * Server reply with no fields of its own beyond BaseInfoModel.
 */
package com.elrara.call.server.model;

public class ApplaySquareModel extends BaseInfoModel {

	private static final long serialVersionUID = -3694891758723939577L;

}

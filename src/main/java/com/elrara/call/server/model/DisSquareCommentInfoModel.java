/*
 * Declares only a serialization version number; every value an instance carries comes from
 * BaseInfoModel.
 */
package com.elrara.call.server.model;

public class DisSquareCommentInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = -6120373630236679771L;

}

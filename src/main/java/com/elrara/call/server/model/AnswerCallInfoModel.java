/*
 * Server reply that carries only the shared BaseInfoModel fields.
 */
package com.elrara.call.server.model;

public class AnswerCallInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = 7893788405184598860L;

}

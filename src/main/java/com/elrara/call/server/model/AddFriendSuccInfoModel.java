/*
 * Server reply that adds one relation id to the common fields.
 */
package com.elrara.call.server.model;

public class AddFriendSuccInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = 9211975954350045173L;

	private int relationId;

	public void setRelationId(int relationId) {
		this.relationId = relationId;
	}

}

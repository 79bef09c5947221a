/*
 * Holds one int id, which is set through its setter but never read back here.
 */
package com.elrara.call.server.model;

public class SquareCommentInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = 380360366683451063L;

	private int id;

	public void setId(int id) {
		this.id = id;
	}

}

/*
 * Stores one image string through a setter; no getter is declared here.
 */
package com.elrara.call.server.model;

public class UploadImageModel extends BaseInfoModel {

	private static final long serialVersionUID = 7110738992193930815L;

	private String image;

	public void setImage(String image) {
		this.image = image;
	}

}

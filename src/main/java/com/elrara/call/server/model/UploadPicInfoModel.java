/*
 * Holds one image string with a matching getter and setter; until set, the getter returns null.
 */
package com.elrara.call.server.model;

public class UploadPicInfoModel extends BaseInfoModel {

	private static final long serialVersionUID = 5207602715383977941L;

	private String image;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}

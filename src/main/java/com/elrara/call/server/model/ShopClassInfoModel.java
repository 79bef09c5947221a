/*
 * Holds one node of a tree: id, name, image, a parentId and a listChild of the same type, on top
 * of BaseInfoModel parameterized with its own type. parentId and listChild are set independently,
 * so nothing here keeps them consistent.
 */
package com.elrara.call.server.model;

import java.util.List;

public class ShopClassInfoModel extends BaseInfoModel<ShopClassInfoModel> {

	private static final long serialVersionUID = -8503816442614523945L;

	private int id;
	private String name;
	private String image;
	private int parentId;
	private List<ShopClassInfoModel> listChild;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setListChild(List<ShopClassInfoModel> listChild) {
		this.listChild = listChild;
	}

}

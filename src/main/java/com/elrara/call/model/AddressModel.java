package com.elrara.call.model;

import java.util.List;

/**
 * One node of the area tree built by AreaParse: a province, city or district with its children.
 */
public class AddressModel {

	/*名称
	 */
	private String name;

	/*下级地区，区县没有下级时为null
	 */
	public List<AddressModel> lists;

	public void setName(String name) {
		this.name = name;
	}
}

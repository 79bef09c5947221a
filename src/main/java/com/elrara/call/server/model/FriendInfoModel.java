/*
 * Holds one user profile on top of BaseInfoModel, parameterized with its own type: account, name,
 * image and sign strings, relationId, status, sex, age and isfriend ints, a long online, lat and
 * lng coordinates, province, city and birthday strings, a list of picture strings and an int
 * distance. Every field is written only through its setter and keeps its default of 0, 0.0 or null
 * until then.
 */
package com.elrara.call.server.model;

import java.util.List;

public class FriendInfoModel extends BaseInfoModel<FriendInfoModel> {

	private static final long serialVersionUID = -657533232773034289L;

	private String account;
	private String name;
	private String image;
	private String sign;
	private int relationId;
	private int status;
	private long online;
	private double lat;
	private double lng;
	private int sex;
	private int age;
	private String province;
	private String city;
	/**
	 * isfriend is an int rather than a boolean and reads 0 until setIsfriend runs.
	 */
	private int isfriend;
	private String birthday;
	/**
	 * setPicLists stores the given list reference itself, so later changes the caller makes to
	 * that list show through this field.
	 */
	private List<String> picLists;
	/**
	 * distance is an int while lat and lng are doubles, so a fractional distance has to be turned
	 * into a whole number before setDistance.
	 */
	private int distance;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setRelationId(int relationId) {
		this.relationId = relationId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setOnline(long online) {
		this.online = online;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setIsfriend(int isfriend) {
		this.isfriend = isfriend;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setPicLists(List<String> picLists) {
		this.picLists = picLists;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

}

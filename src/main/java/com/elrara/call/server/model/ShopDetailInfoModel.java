/*
 * Holds one record with a shopName, descriptive texts, address, phone, province, city, url and
 * gpsAddress strings, two type strings, coordinates, an int status and a totalPage count, on top
 * of BaseInfoModel parameterized with its own type. Every field is written only through its
 * setter.
 */
package com.elrara.call.server.model;

public class ShopDetailInfoModel extends BaseInfoModel<ShopDetailInfoModel> {

	private static final long serialVersionUID = 6495707071374383630L;

	/**
	 * totalPage sits on each record, so every entry of a page carries the page count alongside its
	 * own data.
	 */
	private int totalPage;
	private int id;
	private String shopName;
	private String image;
	private String description;
	private String detail;
	private String address;
	private String phone;
	private String province;
	private String city;
	private String url;
	/**
	 * gpsAddress is separate from address and from lat and lng; nothing here derives one from the
	 * others.
	 */
	private String gpsAddress;
	/**
	 * distance is an int, so a fractional value must be made whole before setDistance, while lat
	 * and lng stay doubles.
	 */
	private int distance;
	private String type1;
	private String type2;
	/**
	 * lat and lng default to 0.0 until set, which reads the same as a real position at 0,0.
	 */
	private double lat;
	private double lng;
	private int status;

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setGpsAddress(String gpsAddress) {
		this.gpsAddress = gpsAddress;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setType1(String type1) {
		this.type1 = type1;
	}

	public void setType2(String type2) {
		this.type2 = type2;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}

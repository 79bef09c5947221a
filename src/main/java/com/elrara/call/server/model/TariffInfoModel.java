/*
 * Holds one tariff entry as three strings, an area code, a location and a fee, filled through
 * setters only, with itself as BaseInfoModel's type argument.
 */
package com.elrara.call.server.model;

/** "free" holds the JSON "fee" value. */
public class TariffInfoModel extends BaseInfoModel<TariffInfoModel> {

	private static final long serialVersionUID = 7976412956960638048L;

	private String areacode;
	private String location;
	private String free;

	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setFree(String free) {
		this.free = free;
	}

}

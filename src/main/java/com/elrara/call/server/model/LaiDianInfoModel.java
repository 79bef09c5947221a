/*
 * Holds one record keyed by an int settingId, with agent, shopName, shopLogo, shopAd, image and
 * url strings, on top of BaseInfoModel parameterized with its own type. Every value arrives
 * through a setter and stays null or 0 until set.
 */
package com.elrara.call.server.model;

public class LaiDianInfoModel extends BaseInfoModel<LaiDianInfoModel> {

	private static final long serialVersionUID = 2446758182315222171L;

	private int settingId;
	private String agent;
	private String shopName;
	private String shopLogo;
	private String shopAd;
	private String image;
	private String url;

	public void setSettingId(int settingId) {
		this.settingId = settingId;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}

	public void setShopAd(String shopAd) {
		this.shopAd = shopAd;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}

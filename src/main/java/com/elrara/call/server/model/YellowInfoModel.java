/*
 * Holds four strings, a name, an image, a title and a url, set one by one, with no getters,
 * passing itself as BaseInfoModel's type argument.
 */
package com.elrara.call.server.model;

public class YellowInfoModel extends BaseInfoModel<YellowInfoModel> {

	private static final long serialVersionUID = 7153092950211698374L;

	private String name;
	private String image;
	private String title;
	private String url;

	public void setName(String name) {
		this.name = name;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}

/*
 * Holds a name and a list of NewList items on top of BaseInfoModel parameterized with its own
 * type. NewList is an inner, not static, class, so each item is created through a NewInfoModel
 * instance and keeps a reference to it; its title, image, content and time are plain strings.
 */
package com.elrara.call.server.model;

import java.io.Serializable;
import java.util.List;

public class NewInfoModel extends BaseInfoModel<NewInfoModel> {

	private static final long serialVersionUID = 7372711016498638553L;

	private String name;
	private List<NewList> listPics;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * getListPics returns the stored list itself, so a caller that changes it changes this model.
	 */
	public List<NewList> getListPics() {
		return listPics;
	}

	public void setListPics(List<NewList> listPics) {
		this.listPics = listPics;
	}

	/** One news item; time is epoch milliseconds as text. */
	public class NewList implements Serializable {

		private static final long serialVersionUID = -8793478224485870326L;

		private String title;
		private String image;
		private String content;
		private String time;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}
	}

}

/*
 * Server reply for one advert: the screen id, a name and its pictures. PicList is an inner class,
 * so each picture is bound to an AdvertiseInfoModel, and serializing a picture also writes that
 * enclosing model; compareTo lets a list of pictures be sorted by level.
 */
package com.elrara.call.server.model;

import java.io.Serializable;
import java.util.List;

/** type is the id of the screen the advert belongs to. */
public class AdvertiseInfoModel extends BaseInfoModel<AdvertiseInfoModel> {

	private static final long serialVersionUID = 7598727925665387311L;

	private long type;
	private String name;
	private List<PicList> listPics;

	public long getType() {
		return type;
	}

	public void setType(long type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<PicList> getListPics() {
		return listPics;
	}

	public void setListPics(List<PicList> listPics) {
		this.listPics = listPics;
	}

	/** One picture of an advert; sorted by level, ascending. */
	public class PicList implements Serializable, Comparable<PicList> {

		private static final long serialVersionUID = -5742348010138431844L;

		private String pic;
		private String url;
		private int level;

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		@Override
		public int compareTo(PicList another) {
			// Explicit comparison rather than subtraction, which could overflow int for levels far
			// apart in sign.
			return level < another.level ? -1 : (level == another.level ? 0 : 1);
		}
	}

}

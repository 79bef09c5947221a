/*
 * Holds one tile with title, type, url, level and image, plus two child lists mlists_ and mlists1
 * of the same type, on top of BaseInfoModel parameterized with its own type. Entries order by
 * level only, through compareTo.
 */
package com.elrara.call.server.model;

import java.util.List;

/**
 * type "1" is a web link, "2" a sub-page (children in getLists()). Level -1/-2 mark local tiles.
 * Sorted by level, ascending.
 */
public class OutLinkListInfoModel extends BaseInfoModel<OutLinkListInfoModel> implements Comparable<OutLinkListInfoModel> {

	private static final long serialVersionUID = 7606440239471477585L;

	private String title;
	/**
	 * type is a String, so it must be compared with equals against "1" or "2", not with ==.
	 */
	private String type;
	private String url;
	private int level;
	private String image;
	private List<OutLinkListInfoModel> mlists_;
	private List<OutLinkListInfoModel> mlists1;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setMlists_(List<OutLinkListInfoModel> mlists_) {
		this.mlists_ = mlists_;
	}

	public void setMlists1(List<OutLinkListInfoModel> mlists1) {
		this.mlists1 = mlists1;
	}

	@Override
	public int compareTo(OutLinkListInfoModel another) {
		// Negative levels sort ahead of all others. Example: levels 3, -1, 0, -2 sort to -2, -1,
		// 0, 3; equal levels return 0 and keep their input order under a stable sort.
		return level < another.level ? -1 : (level == another.level ? 0 : 1);
	}

}

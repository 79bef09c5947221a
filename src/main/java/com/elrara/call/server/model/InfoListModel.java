/*
 * Holds one page of posts: a totalPage count and a list of ContentList entries. Each ContentList
 * carries its text, images, time, location, an author UserInfoModel, an optional parentContent and
 * two lists of InteractList entries, listInteract_dianzan and listInteract_pinlun. An InteractList
 * points at a post through textId and at another interaction through parentId, and can hold its
 * own children, so interactions form a tree built with addChild. Both nested types are inner, not
 * static, classes, so each instance is created through an InfoListModel instance and keeps a
 * reference to it.
 */
package com.elrara.call.server.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InfoListModel extends BaseInfoModel {

	private static final long serialVersionUID = -2543345174045321215L;

	private int totalPage;
	/**
	 * listContent stays null until setListContent, which stores the given list reference as is.
	 */
	private List<ContentList> listContent;

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public void setListContent(List<ContentList> listContent) {
		this.listContent = listContent;
	}

	/** One square post. */
	public class ContentList implements Serializable {

		private static final long serialVersionUID = 2936223260250240171L;

		private int id;
		private int action;
		private int qiandao;
		private double qiandaoMoney;
		private String content;
		private String images;
		private long time;
		private int distance;
		private int parentId;
		private UserInfoModel userInfoModel;
		private double lat;
		private double lng;
		/**
		 * parentContent holds a whole ContentList, so posts can nest; parentId carries the
		 * parent's id separately and the two are set independently, so nothing here keeps them in
		 * step.
		 */
		private ContentList parentContent;
		private List<InteractList> listInteract_dianzan;
		private List<InteractList> listInteract_pinlun;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setAction(int action) {
			this.action = action;
		}

		public void setQiandao(int qiandao) {
			this.qiandao = qiandao;
		}

		public void setQiandaoMoney(double qiandaoMoney) {
			this.qiandaoMoney = qiandaoMoney;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setImages(String images) {
			this.images = images;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public void setDistance(int distance) {
			this.distance = distance;
		}

		public int getParentId() {
			return parentId;
		}

		public void setParentId(int parentId) {
			this.parentId = parentId;
		}

		public void setUserInfoModel(UserInfoModel userInfoModel) {
			this.userInfoModel = userInfoModel;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public void setLng(double lng) {
			this.lng = lng;
		}

		public void setParentContent(ContentList parentContent) {
			this.parentContent = parentContent;
		}

		public void setListInteract_dianzan(List<InteractList> listInteract_dianzan) {
			this.listInteract_dianzan = listInteract_dianzan;
		}

		public void setListInteract_pinlun(List<InteractList> listInteract_pinlun) {
			this.listInteract_pinlun = listInteract_pinlun;
		}
	}

	/** A like or comment (action 1) on post textId; replies hang under their parent. */
	public class InteractList implements Serializable {

		private static final long serialVersionUID = -7884270948140739938L;

		private int id;
		private UserInfoModel userInfoModel;
		private int action;
		private int parentId;
		private int textId;
		private String memo;
		/**
		 * childs stays null until the first addChild call, so readers must allow for a null list
		 * on an interaction without replies.
		 */
		private List<InteractList> childs;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setUserInfoModel(UserInfoModel userInfoModel) {
			this.userInfoModel = userInfoModel;
		}

		public int getAction() {
			return action;
		}

		public void setAction(int action) {
			this.action = action;
		}

		public int getParentId() {
			return parentId;
		}

		public void setParentId(int parentId) {
			this.parentId = parentId;
		}

		public int getTextId() {
			return textId;
		}

		public void setTextId(int textId) {
			this.textId = textId;
		}

		public void setMemo(String memo) {
			this.memo = memo;
		}

		/**
		 * Creates the childs list on first use and then appends; duplicates and null are added as
		 * given, since ArrayList accepts both. Example: the first call on a fresh InteractList
		 * leaves childs with size 1, and a second call with the same object makes it size 2.
		 */
		public void addChild(InteractList child) {
			if (childs == null) {
				childs = new ArrayList<InteractList>();
			}
			childs.add(child);
		}
	}

}

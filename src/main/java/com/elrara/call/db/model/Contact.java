/*
 * Holds one contact with its name, number, spellings and the state used when searching, filtering
 * and listing contacts. The two-argument constructor and setBaseContact take a name and fill
 * quanPin and jianPin through SearchEnv, then set phone to a digit string that SearchEnv.tools
 * makes from one of those spellings. compareTo groups contacts by the first character of quanPin.
 * All fields are public, so callers may read or write them directly as well as through the
 * accessors.
 */
package com.elrara.call.db.model;

import android.text.TextUtils;

import com.elrara.call.comm.manager.contact.utils.SearchEnv;

import java.io.Serializable;

public class Contact implements Serializable, Comparable<Contact> {
	
	/**
	 * Fixing the serial version keeps stored or passed serialized contacts readable as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 2282429594248431094L;
	/*用户id
	 */
	public int id;
	/*用户名称
	 */
	public String name;
	/*编码
	 */
	public String code;
	/*用户头像图片id
	 */
	public String photoId;
	/*用户头像图片缩略图url
	 */
	public String photothumb;
	/*用户头像图片url
	 */
	public String photourl;
	/*联系人全拼
	 */
	public String quanPin;
	/*联系人全拼对应的数字
	 */
	public String quanPinnum;
	/*用于搜索的联系人全拼
	 */
	public String quanPinnum_search;
	/*联系人简拼
	 */
	public String jianPin;
	/*联系人半角号码
	 */
	public String phone;
	/*联系人昵称
	 */
	public String nickName;
	/*用于搜索的联系人简拼
	 */
	public String jianpinnum_search;
	/*联系人行头
	 */
	public String head;

	/*联系人权重
	 */
	public int whigh;
	
	public int version = 0;
	
	/**
	 * 是否发生了变化
	 */
	public boolean isChange = false;
	
	/**
	 * 获取匹配字符串类的模板
	 */
	public String match;
	/**
	 * 匹配并选中区域模板
	 */
	public String showStr;
	/**
	 * 是否需要显示该联系人
	 */
	public boolean isShow;
	
	/**
	 * 字母分类 为了传给联系人固定分组
	 */
	public String letter;
	
	/**
	 * 联系人在所有联系人中的位置
	 */
	public int position;
	
	public int freq;
	
	/**
	 * 为了更新或添加联系人表中联系人所做的标识联系人
	 */
	public String lookupkey;
	/*
	 * 判断是否是拇指或者是电邮 false代表是电邮，true代表是拇指
	 */
	public boolean isOpen;
	
	public int frequency;
	/*
	 * 旧全拼
	 */
	public String quanPinold;

	/**
	 * id -1 is the value the two-argument constructor treats as "no row".
	 */
	public Contact() {
		name = null;
		quanPin = null;
		jianPin = null;
		phone = null;
		id = -1;
		frequency = 0;
	}
	
	/**
	 * On a null name or a row_id of -1 it returns at once, so every field keeps its Java default
	 * (id 0, not -1, and all strings null). Otherwise phone holds the digits made from the full
	 * spelling.
	 */
	public Contact(String name, int row_id){
		if (name == null || row_id == -1) {
			return;
		}
		this.name = name;
		this.quanPin = SearchEnv.getFullSpell(this.name);
		this.jianPin = SearchEnv.getFirstSpell(this.quanPin);
		//获取去掉中文后拼音中全部的拼音
		this.phone = SearchEnv.tools
				.pinyinToNumber(this.quanPin);
		this.id = row_id;
	}
	
	/**
	 * Unlike the constructor, this has no null or -1 guard, and phone is built from jianPin rather
	 * than quanPin, so the same name can give a different phone string here than from the
	 * constructor.
	 */
	public void setBaseContact(String name, int row_id){
		this.name = name;
		this.quanPin = SearchEnv.getFullSpell(this.name);
		this.jianPin = SearchEnv.getFirstSpell(this.quanPin);
		//获取简拼对应的数字串
		this.phone = SearchEnv.tools.pinyinToNumber(this.jianPin);
		this.id = row_id;
	}
	
	/**
	 * @return contact id
	 */
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	/**
	 * @return contact alpha
	 */
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public int getWhigh() {
		return whigh;
	}

	public void setWhigh(int whigh) {
		this.whigh = whigh;
	}

	/**
	 * @return the match
	 */
	public String getMatch() {
		return match;
	}


	/**
	 * @param match the match to set
	 */
	public void setMatch(String match) {
		this.match = match;
	}


	/**
	 * @return the showStr
	 */
	public String getShowStr() {
		return showStr;
	}


	/**
	 * @param showStr the showStr to set
	 */
	public void setShowStr(String showStr) {
		this.showStr = showStr;
	}


	/**
	 * @return the isShow
	 */
	public boolean isShow() {
		return isShow;
	}


	/**
	 * @param isShow the isShow to set
	 */
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}


	public int getFreq() {
		return freq;
	}


	public void setFreq(int freq) {
		this.freq = freq;
	}


	/**
	 * @return the nickName
	 */
	public String getNickName() {
		return nickName;
	}


	/**
	 * @param nickName the nickName to set
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * Each non-empty field among name, phone, match and lookupkey is added with a trailing ':',
	 * and null or empty fields are skipped. For example, name "Li" and phone "54" with the rest
	 * empty give "Li:54:", and an empty contact gives "".
	 */
	@Override
	public String toString() {
		StringBuilder mStringBuffer = new StringBuilder();
		if (!TextUtils.isEmpty(this.name)){
			mStringBuffer.append(this.name);
			mStringBuffer.append(":");
		}
		if (!TextUtils.isEmpty(this.phone)){
			mStringBuffer.append(this.phone);
			mStringBuffer.append(":");
		}
		if (!TextUtils.isEmpty(this.match)){
			mStringBuffer.append(this.match);
			mStringBuffer.append(":");
		}
		if (!TextUtils.isEmpty(this.lookupkey)){
			mStringBuffer.append(this.lookupkey);
			mStringBuffer.append(":");
		}
		String returnString = mStringBuffer.toString();
		mStringBuffer.setLength(0);
		return returnString;
	}

	/**
	 * 按全拼首字母排序，没有全拼的联系人排在前面；双方都没有全拼时按号码首字符排序
	 */
	@Override
	public int compareTo(Contact another) {
		// Only the first char of quanPin is compared, by its UTF-16 value, so "li" and "liu"
		// compare as 0 and upper- and lower-case letters sort apart. A contact with no quanPin
		// always sorts before one that has it.
		if (TextUtils.isEmpty(this.quanPin)) {
			if (TextUtils.isEmpty(another.quanPin)) {
				// When both lack quanPin, an empty phone sorts first and two empty phones compare
				// as 0.
				if (TextUtils.isEmpty(this.phone) || TextUtils.isEmpty(another.phone)) {
					return TextUtils.isEmpty(this.phone) ? (TextUtils.isEmpty(another.phone) ? 0 : -1) : 1;
				}
				// Only the first char of phone is compared: "13…" against "18…" gives -1, but
				// "13…" against "15…" gives 0.
				return (this.phone.charAt(0)>another.phone.charAt(0))?1:((this.phone.charAt(0)==another.phone.charAt(0))?0:-1);
			} else {
				return -1;
			}
		} else {
			if (TextUtils.isEmpty(another.quanPin)) {
				return 1;
			} else {
				return (this.quanPin.charAt(0)>another.quanPin.charAt(0))?1:((this.quanPin.charAt(0)==another.quanPin.charAt(0))?0:-1);
			}
		}
	}

}

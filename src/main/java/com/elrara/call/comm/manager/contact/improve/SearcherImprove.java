package com.elrara.call.comm.manager.contact.improve;

import android.text.TextUtils;

import com.elrara.call.comm.manager.contact.DataInfo;
import com.elrara.call.comm.manager.contact.utils.SearchEnv;
import com.elrara.call.comm.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * In-memory index of the phone's contacts and their numbers. It keeps two lists of the same
 * contacts: list 0 is sorted by call frequency (sortListByFrequency), list 1 stays in spelling
 * order. The add methods feed both lists; the other methods work on the list whose index they are
 * given, so callers change both by calling twice. Lookups walk the list in its order, so in list 0
 * the most-called contact owning a number wins.
 */
public class SearcherImprove {

	private static final String TAG = "SearcherImprove";

	/**
	 * 按通话频率排序的列表
	 */
	private static final int LIST_FREQUENCY = 0;
	/**
	 * 按拼音排序的列表
	 */
	private static final int LIST_SPELL = 1;

	/**
	 * Shortest tail two numbers must share to count as the same number, e.g. "+86 138-0000-0000"
	 * and "13800000000".
	 */
	private static final int MIN_MATCH_LENGTH = 7;

	private final List<List<ContactInfo>> mLists = new ArrayList<List<ContactInfo>>();

	private final Object mObject = new Object();

	public SearcherImprove() {
		mLists.add(new ArrayList<ContactInfo>());
		mLists.add(new ArrayList<ContactInfo>());
	}

	/**
	 * 添加联系人，已存在的联系人只更新姓名
	 * 
	 * @param name
	 * @param id
	 */
	public void addContactInfo(String name, int id) {
		synchronized (mObject) {
			for (int i = 0; i < mLists.size(); i++) {
				ContactInfo info = find(i, id);
				if (info == null) {
					info = new ContactInfo(id);
					info.setName(name);
					insert(i, info);
				} else {
					updateName(i, info, name);
				}
			}
		}
	}

	/**
	 * 添加联系人号码。号码先于姓名到达时，先建一个无名的联系人，之后addContactInfo补上姓名
	 * 
	 * @param contactId
	 * @param type
	 * @param number
	 * @param lookupKey
	 */
	public void addNumber(int contactId, int type, String number, String lookupKey) {
		if (TextUtils.isEmpty(number)) {
			return;
		}
		synchronized (mObject) {
			for (int i = 0; i < mLists.size(); i++) {
				ContactInfo info = find(i, contactId);
				if (info == null) {
					info = new ContactInfo(contactId);
					insert(i, info);
				}
				if (lookupKey != null) {
					info.lookupKey = lookupKey;
				}
				info.addNumber(type, number);
			}
		}
	}

	/**
	 * 累加联系人的通话次数，rawId为-1(不是联系人)时不计
	 * 
	 * @param count
	 * @param rawId
	 */
	public void addFrequency(int count, int rawId) {
		if (rawId == -1) {
			return;
		}
		synchronized (mObject) {
			for (int i = 0; i < mLists.size(); i++) {
				ContactInfo info = find(i, rawId);
				if (info != null) {
					info.frequency += count;
				}
			}
		}
	}

	/**
	 * 按通话次数从多到少排序，次数相同时按拼音
	 * 
	 * @param which 列表序号
	 */
	public void sortListByFrequency(int which) {
		synchronized (mObject) {
			List<ContactInfo> list = getList(which);
			if (list == null) {
				return;
			}
			// Collections.sort is stable, so equal counts keep their spelling order.
			Collections.sort(list, new Comparator<ContactInfo>() {
				@Override
				public int compare(ContactInfo lhs, ContactInfo rhs) {
					return rhs.frequency < lhs.frequency ? -1 : (rhs.frequency == lhs.frequency ? 0 : 1);
				}
			});
		}
	}

	/**
	 * 根据号码查联系人id
	 * 
	 * @param number
	 * @param which 列表序号
	 * @return 联系人id，没有时返回-1
	 */
	public int getRawIdByNumber(String number, int which) {
		synchronized (mObject) {
			ContactInfo info = findByNumber(which, number);
			return info == null ? -1 : info.id;
		}
	}

	/**
	 * 根据号码查联系人姓名
	 * 
	 * @param number
	 * @param which 列表序号
	 * @return 姓名；联系人无姓名时返回号码本身，没有该号码时返回null
	 */
	public String getNameByNumber(String number, int which) {
		synchronized (mObject) {
			ContactInfo info = findByNumber(which, number);
			if (info == null) {
				return null;
			}
			return TextUtils.isEmpty(info.name) ? number : info.name;
		}
	}

	/**
	 * 修改指定列表中联系人的姓名，不存在时加入该列表
	 * 
	 * @param id
	 * @param name
	 * @param which 列表序号
	 */
	public void modifyContactInfoById(int id, String name, int which) {
		synchronized (mObject) {
			if (getList(which) == null) {
				return;
			}
			ContactInfo info = find(which, id);
			if (info == null) {
				info = new ContactInfo(id);
				info.setName(name);
				insert(which, info);
			} else {
				updateName(which, info, name);
			}
		}
	}

	/**
	 * 用新的号码替换指定列表中联系人的全部号码
	 * 
	 * @param id
	 * @param numbers
	 * @param which 列表序号
	 */
	public void modifyNumbersById(int id, DataInfo[] numbers, int which) {
		synchronized (mObject) {
			ContactInfo info = find(which, id);
			if (info == null) {
				LogUtils.debug(TAG, "[modifyNumbersById] no contact " + id + " in list " + which);
				return;
			}
			info.numbers.clear();
			if (numbers != null) {
				for (DataInfo dataInfo : numbers) {
					if (dataInfo != null) {
						info.addNumber(dataInfo.numberType, dataInfo.numberString);
					}
				}
			}
		}
	}

	/**
	 * 从指定列表中删除联系人
	 * 
	 * @param id
	 * @param which 列表序号
	 */
	public void destroyContactInfoById(int id, int which) {
		synchronized (mObject) {
			ContactInfo info = find(which, id);
			if (info != null) {
				getList(which).remove(info);
			}
		}
	}

	private List<ContactInfo> getList(int which) {
		if (which < 0 || which >= mLists.size()) {
			LogUtils.error(TAG, "no list " + which);
			return null;
		}
		return mLists.get(which);
	}

	private ContactInfo find(int which, int id) {
		List<ContactInfo> list = getList(which);
		if (list == null) {
			return null;
		}
		for (ContactInfo info : list) {
			if (info.id == id) {
				return info;
			}
		}
		return null;
	}

	private ContactInfo findByNumber(int which, String number) {
		List<ContactInfo> list = getList(which);
		String digits = digitsOf(number);
		if (list == null || digits.length() == 0) {
			return null;
		}
		for (ContactInfo info : list) {
			for (DataInfo dataInfo : info.numbers) {
				if (isSameNumber(digits, digitsOf(dataInfo.numberString))) {
					return info;
				}
			}
		}
		return null;
	}

	/**
	 * The spelling list is kept ordered on every insert; the frequency list takes new contacts at
	 * the end, since they have no calls yet.
	 */
	private void insert(int which, ContactInfo info) {
		List<ContactInfo> list = getList(which);
		if (which != LIST_SPELL) {
			list.add(info);
			return;
		}
		int index = 0;
		while (index < list.size() && list.get(index).spell.compareTo(info.spell) <= 0) {
			index++;
		}
		list.add(index, info);
	}

	private void updateName(int which, ContactInfo info, String name) {
		info.setName(name);
		if (which == LIST_SPELL) {
			// Re-inserted so the spelling order still holds after the name changed.
			getList(which).remove(info);
			insert(which, info);
		}
	}

	private static String digitsOf(String number) {
		StringBuilder digits = new StringBuilder();
		if (number != null) {
			for (int i = 0; i < number.length(); i++) {
				char c = number.charAt(i);
				if (c >= '0' && c <= '9') {
					digits.append(c);
				}
			}
		}
		return digits.toString();
	}

	/**
	 * Equal digits, or one ends with the other over at least MIN_MATCH_LENGTH digits, so a
	 * country or area prefix on one side still matches.
	 */
	private static boolean isSameNumber(String a, String b) {
		if (a.length() == 0 || b.length() == 0) {
			return false;
		}
		if (a.equals(b)) {
			return true;
		}
		String shorter = a;
		String longer = b;
		if (a.length() > b.length()) {
			shorter = b;
			longer = a;
		}
		return shorter.length() >= MIN_MATCH_LENGTH && longer.endsWith(shorter);
	}

	/**
	 * 联系人及其号码
	 */
	private static class ContactInfo {
		int id;
		String name;
		/*大写全拼，用于排序
		 */
		String spell = "";
		String lookupKey;
		int frequency;
		List<DataInfo> numbers = new ArrayList<DataInfo>();

		ContactInfo(int id) {
			this.id = id;
		}

		void setName(String name) {
			this.name = name;
			String spell_ = "";
			if (!TextUtils.isEmpty(name)) {
				try {
					spell_ = SearchEnv.getFullSpell(name).toUpperCase();
				} catch (Exception e) {
					LogUtils.error(TAG, "spell " + name, e);
					spell_ = name.toUpperCase();
				}
			}
			this.spell = spell_;
		}

		void addNumber(int type, String number) {
			if (TextUtils.isEmpty(number)) {
				return;
			}
			for (DataInfo dataInfo : numbers) {
				if (number.equals(dataInfo.numberString)) {
					return;
				}
			}
			DataInfo dataInfo = new DataInfo();
			dataInfo.numberType = type;
			dataInfo.numberString = number;
			numbers.add(dataInfo);
		}
	}
}

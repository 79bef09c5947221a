/*
 * Defines string keys for content categories, an "all" marker, and an unread-news broadcast action
 * string built by concatenating AndroidUtils.getPckageName() with a fixed suffix.
 */
package com.elrara.call.comm;

import com.elrara.call.comm.utils.AndroidUtils;

public class Const_find {

	public static final String UNREAD_NEWS_ACTION = AndroidUtils
			.getPckageName() + "com.domicall.search.unread";
	// 类别de标识
	public static final String gonggao = "gonggao";
	public static final String yule = "yule";
	public static final String xinwen = "xinwen";
	public static final String zixun = "zixun";

	// 全部de标识
	public static final String all = "all";
}

package com.elrara.call.share.utils;

/**
 * Sina Weibo app key, set from the theme (sina_key) at start.
 */
public class SinaWeiboConstants {
	public static String APP_KEY = "";
}

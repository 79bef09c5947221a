package com.elrara.call.share.utils;

/**
 * WeChat ids. APP_ID comes from the theme (weixin_key) at start, or from a pay reply together
 * with PARTNER_ID.
 */
public class Constants_WeChat {
	public static String APP_ID = "";
	public static String PARTNER_ID = "";
}

package com.normetix.utils;

/**
 * Logging of the SIP library, handed on to android.util.Log.
 */
public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}

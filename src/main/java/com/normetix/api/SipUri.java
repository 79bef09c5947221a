package com.normetix.api;

import android.text.TextUtils;

/**
 * Helpers for SIP addresses such as {@code "Name" <sip:user@host:port;params>}.
 */
public class SipUri {

	/**
	 * The user part of a SIP contact, e.g. "13800000000" for
	 * {@code "Bob" <sip:13800000000@host>}. A text that is not a SIP address comes back trimmed;
	 * null gives "".
	 */
	public static String getDisplayedSimpleContact(String uri) {
		if (TextUtils.isEmpty(uri)) {
			return "";
		}
		String value = uri.trim();
		// The address sits between < and > when a display name is present.
		int start = value.indexOf('<');
		int end = value.lastIndexOf('>');
		if (start >= 0 && end > start) {
			value = value.substring(start + 1, end);
		}
		String lower = value.toLowerCase();
		if (lower.startsWith("sips:")) {
			value = value.substring(5);
		} else if (lower.startsWith("sip:")) {
			value = value.substring(4);
		} else if (lower.startsWith("tel:")) {
			value = value.substring(4);
		}
		// Drops the host part and any parameters.
		int at = value.indexOf('@');
		if (at >= 0) {
			value = value.substring(0, at);
		}
		int semi = value.indexOf(';');
		if (semi >= 0) {
			value = value.substring(0, semi);
		}
		return value.trim();
	}
}

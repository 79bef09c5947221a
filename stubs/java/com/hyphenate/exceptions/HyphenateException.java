/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.exceptions.HyphenateException. The
 * real SDK can't be had; this is the app's own small replacement. Checked, because the app
 * catches it around EMMessage.getStringAttribute / getJSONArrayAttribute.
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

	private static final long serialVersionUID = 2386301525364367302L;

	public HyphenateException(String message) {
		super(message);
	}
}

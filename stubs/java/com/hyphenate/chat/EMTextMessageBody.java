/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMTextMessageBody. The real SDK
 * can't be had; this is the app's own small replacement, holding only what the app calls.
 */
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {

	private final String mMessage;

	EMTextMessageBody(String message) {
		mMessage = message;
	}

	public String getMessage() {
		return mMessage;
	}

	@Override
	public String toString() {
		return "txt:\"" + mMessage + "\"";
	}
}

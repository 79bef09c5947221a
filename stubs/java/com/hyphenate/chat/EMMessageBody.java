/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's com.hyphenate.chat.EMMessageBody. The real SDK
 * can't be had; this is the app's own small replacement. EMMessage.getBody() returns this type and
 * the app casts it to the text, image or voice body.
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {

	EMMessageBody() {
	}
}

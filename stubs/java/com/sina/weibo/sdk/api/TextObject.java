/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.TextObject. The real SDK can't be had;
 * this is the app's own small replacement.
 */
package com.sina.weibo.sdk.api;

/** The text of a Weibo share. */
public class TextObject {
	public String text;
}

/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.WeiboMultiMessage. The real SDK can't
 * be had; this is the app's own small replacement.
 */
package com.sina.weibo.sdk.api;

/** The content of a Weibo share: a text and/or a picture. */
public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
}

/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.exception.WeiboException (unchecked, as in
 * the SDK). The real SDK can't be had; this only lets the app's code run. No auth is ever
 * completed and nothing goes to the network, so nothing throws it.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}

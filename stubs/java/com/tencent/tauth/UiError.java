/*
 * Stand-in for the QQ (Tencent Open) SDK's com.tencent.tauth.UiError. The real SDK can't be had;
 * this is the app's own small replacement.
 */
package com.tencent.tauth;

/** Why a QQ request failed. */
public class UiError {
	public int errorCode;
	public String errorMessage;
}

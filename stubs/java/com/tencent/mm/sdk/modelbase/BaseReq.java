/*
 * Stand-in for the WeChat (Tencent) SDK's com.tencent.mm.sdk.modelbase.BaseReq. The real SDK
 * can't be had; this is the app's own small replacement. WeChat is never installed here, so no
 * request ever leaves the app.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * A request to WeChat. Subclasses say which kind they are and whether their fields are complete.
 */
public abstract class BaseReq {
	/** Set by the caller to match the response to its request. */
	public String transaction;
	public String openId;

	public abstract int getType();

	/** True when every field the request needs is set. */
	public abstract boolean checkArgs();
}

/*
 * Stand-in for the WeChat (Tencent) SDK's com.tencent.mm.sdk.modelbase.BaseResp. The real SDK
 * can't be had; this is the app's own small replacement. WeChat is never installed here, so a
 * response comes only from an answer a test hands in (see WXAPIFactory).
 */
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer to a request. errCode holds one of the ErrCode values.
 */
public abstract class BaseResp {

	/** Result codes as WeChat documents them: 0 is success, negative values are failures. */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_SENT_FAILED = -3;
		int ERR_AUTH_DENIED = -4;
		int ERR_UNSUPPORT = -5;
	}

	public int errCode;
	public String errStr;
	public String transaction;
	public String openId;

	public abstract int getType();
}

/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.constant.WBConstants. The real SDK can't be
 * had; this only lets the app's code run.
 */
package com.sina.weibo.sdk.constant;

public final class WBConstants {

	private WBConstants() {
	}

	/** Result codes of a share (BaseResponse.errCode). Compile-time constants: used as case labels. */
	public static final class ErrorCode {
		public static final int ERR_OK = 0;
		public static final int ERR_CANCEL = 1;
		public static final int ERR_FAIL = 2;

		private ErrorCode() {
		}
	}
}

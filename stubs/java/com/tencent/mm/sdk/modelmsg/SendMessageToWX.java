/*
 * Stand-in for the WeChat (Tencent) SDK's com.tencent.mm.sdk.modelmsg.SendMessageToWX. The real SDK
 * can't be had; this is the app's own small replacement. WeChat is not installed here, so a Req is
 * never delivered; a Resp comes only from an answer a test hands in (see WXAPIFactory).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {
	/** Request and response type of a share. */
	public static final int TYPE = 2;

	private SendMessageToWX() {
	}

	/** Share a message to a chat (WXSceneSession) or to moments (WXSceneTimeline). */
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene = WXSceneSession;

		@Override
		public int getType() {
			return TYPE;
		}

		@Override
		public boolean checkArgs() {
			return message != null && message.mediaObject != null && message.mediaObject.checkArgs();
		}
	}

	public static class Resp extends BaseResp {
		@Override
		public int getType() {
			return TYPE;
		}
	}
}

/*
 * Stand-in for the WeChat (Tencent) SDK's com.tencent.mm.sdk.modelmsg.WXWebpageObject. The real SDK
 * can't be had; this is the app's own small replacement.
 */
package com.tencent.mm.sdk.modelmsg;

import android.text.TextUtils;

/** A web page to share, by its address. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;

	public WXWebpageObject() {
	}

	public WXWebpageObject(String url) {
		this.webpageUrl = url;
	}

	@Override
	public boolean checkArgs() {
		return !TextUtils.isEmpty(webpageUrl);
	}
}

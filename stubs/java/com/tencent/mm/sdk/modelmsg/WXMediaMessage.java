/*
 * Stand-in for the WeChat (Tencent) SDK's com.tencent.mm.sdk.modelmsg.WXMediaMessage. The real SDK
 * can't be had; this is the app's own small replacement, for building a share that is never sent
 * (WeChat is not installed here).
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** The content of a share: texts, a small thumbnail and the shared object (e.g. a web page). */
public class WXMediaMessage {

	/** What is shared, e.g. WXWebpageObject. */
	public interface IMediaObject {
		boolean checkArgs();
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/** Stores the bitmap as JPEG bytes; a null bitmap clears the thumbnail. */
	public final void setThumbImage(Bitmap bitmap) {
		if (bitmap == null) {
			thumbData = null;
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		thumbData = out.toByteArray();
	}
}

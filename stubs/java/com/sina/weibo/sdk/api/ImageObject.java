/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.ImageObject. The real SDK can't be had;
 * this is the app's own small replacement.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** The picture of a Weibo share, kept as encoded bytes. */
public class ImageObject {
	public byte[] imageData;

	/** Stores the bitmap as JPEG bytes; null clears the picture. */
	public void setImageObject(Bitmap bitmap) {
		if (bitmap == null) {
			imageData = null;
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		imageData = out.toByteArray();
	}
}

/*
 * Stand-in for the QQ (Tencent Open) SDK's com.tencent.connect.share.QzoneShare. The real SDK can't
 * be had; this is the app's own small replacement: the Bundle keys of a Qzone share that the app
 * uses.
 */
package com.tencent.connect.share;

public class QzoneShare {
	public static final String SHARE_TO_QZONE_KEY_TYPE = "share_type";
	/** A text with a picture and a link. */
	public static final int SHARE_TO_QZONE_TYPE_IMAGE_TEXT = 1;
	public static final String SHARE_TO_QQ_TITLE = "title";
	public static final String SHARE_TO_QQ_SUMMARY = "summary";
	public static final String SHARE_TO_QQ_TARGET_URL = "target_url";
	/** An ArrayList of picture paths or urls. */
	public static final String SHARE_TO_QQ_IMAGE_URL = "image_url";

	private QzoneShare() {
	}
}

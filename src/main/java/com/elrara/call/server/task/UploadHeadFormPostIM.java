package com.elrara.call.server.task;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

/**
 * The user's details with the head picture as its file part. Sent as FormPostImage sends it: "content", the map entries, then the file.
 */
public class UploadHeadFormPostIM extends FormPostImage {

	public UploadHeadFormPostIM(Context context, Handler handler, String body,
			String mUrl, String mFile, int mFlag, Map<String, String> maps, int sendId) {
		super(context, handler, body, mUrl, mFile, mFlag, maps, sendId);
	}
}

package com.elrara.call.server.task;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

/**
 * A picture for the IM server, as the file part of the form. Sent as FormPostImage sends it: "content", the map entries, then the file.
 */
public class UploadImageFormPostIM extends FormPostImage {

	public UploadImageFormPostIM(Context context, Handler handler, String body,
			String mUrl, String mFile, int mFlag, Map<String, String> maps, int sendId) {
		super(context, handler, body, mUrl, mFile, mFlag, maps, sendId);
	}
}

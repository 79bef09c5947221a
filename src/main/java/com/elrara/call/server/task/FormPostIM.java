package com.elrara.call.server.task;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

/**
 * A form of text parts (and a file, when given) to the IM server. Sent as FormPostImage sends it: "content", the map entries, then the file.
 */
public class FormPostIM extends FormPostImage {

	public FormPostIM(Context context, Handler handler, String body,
			String mUrl, String mFile, int mFlag, Map<String, String> maps, int sendId) {
		super(context, handler, body, mUrl, mFile, mFlag, maps, sendId);
	}
}

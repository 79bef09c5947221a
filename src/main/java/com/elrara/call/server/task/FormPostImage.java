/*
 * An upload task that writes a multipart form in fixed order: the body as a "content" field, then
 * each map entry as a text field, then the file as an "image" part, and returns whatever endPost
 * yields. Connection setup and the part writers come from FormsPostSimulator.
 */
package com.elrara.call.server.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.elrara.call.comm.utils.LogUtils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;

public class FormPostImage extends FormsPostSimulator {

	protected Map<String, String> maps;
	
	public FormPostImage(Context context, Handler handler, String body,
			String mUrl, String mFile, int mFlag, Map<String, String> maps, int sendId) {
		super(context, handler, body, mUrl, mFile, mFlag);
		this.maps = maps;
		// sendId is an inherited field, set here because the superclass constructor called above
		// takes no id.
		this.sendId = sendId;
	}


	@Override
	protected String doInBackground(Object... param) {
		String result = "";
		
		// A connection error flagged earlier skips the upload entirely and yields an empty string.
		if (isConnectError) {
			result = "";
		} else {
			try {
				openHttpConnection();
				if (!TextUtils.isEmpty(body)) {
					writeTextForm2Server("content", body);
				}

				if (maps != null && maps.size() > 0) {
					Iterator<String> object = maps.keySet().iterator();
					while (object.hasNext()) {
						String name = object.next().toString();
						LogUtils.debug("FormsPostSimulator","[key] "+name + "" + " : " +"value " + maps.get(name));
						writeTextForm2Server(name, maps.get(name));
					}
				}
				if (!TextUtils.isEmpty(mFile)) {
					LogUtils.debug("FormsPostSimulator", "[doInBackground]"+mFile);
					writeFileForm2Server("image",
							"application/octet-stream", mFile);
				}

				result = endPost();
				
				// The map is the caller's own instance, stored by reference in the constructor, so
				// the caller sees it emptied; on any caught exception this step is skipped and the
				// method returns an empty string.
				if (maps != null) {
					maps.clear();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} 
		}
		return result;
	}

}

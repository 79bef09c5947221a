/*
 * Sends an in-memory picture in a single POST and hands the reply to a Handler. onPreExecute
 * records connectivity, and doInBackground builds the URL, writes the whole buffer and reads a 200
 * reply as UTF-8. onPostExecute delivers the result on the main thread. Unlike the GET task, a
 * failure is not retried.
 */
package com.elrara.call.server.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.sdk.R;
import com.elrara.server.HttpConnectionimpl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Posts the picture bytes as the request body to the server's base URL plus the action; the reply
 * text goes to mHandler with what = id, "" on failure.
 */
public class UploadPicHttpRequestTask extends AsyncTask<String[], Object, String> {

	private static final String TAG = "UploadPicHttpRequestTask";
	private Context mContext;
	private String action;
	private Handler mHandler;
	private ByteArrayOutputStream bos;
	private int id;
	/**
	 * Set in onPreExecute; true makes doInBackground return "" without building a URL or
	 * connecting.
	 */
	private boolean isConnectError = false;

	public UploadPicHttpRequestTask(Context mContext, String action, Handler mHandler, ByteArrayOutputStream bos, int id) {
		this.mContext = mContext;
		this.action = action;
		this.mHandler = mHandler;
		this.bos = bos;
		this.id = id;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		isConnectError = !AndroidUtils.isNetworkConnected(mContext, false);
	}

	@Override
	protected String doInBackground(String[]... params) {
		if (isConnectError) {
			return "";
		}
		// Only the exact resource text "true" selects the https base URL; any other value uses the
		// plain one. Example: action "upload" with is_https "true" gives the https base followed
		// by "upload".
		String url = mContext.getResources().getString(R.string.is_https).equals("true")
				? Constants.getBaseUrl_https(mContext) + action : Constants.getBaseUrl(mContext) + action;
		HttpURLConnection conn = null;
		try {
			Log.d(TAG, url);
			conn = HttpConnectionimpl.getConnection(url, mContext, false);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// Output must be enabled before getOutputStream is called, or that call throws.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setRequestProperty("User-Agent", "Android");
			OutputStream out = conn.getOutputStream();
			// toByteArray copies the buffer, so the picture sits in memory twice while it is
			// written; an empty buffer sends an empty body.
			out.write(bos.toByteArray());
			out.close();
			// Any status other than 200 gives "" without reading the reply body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) != -1) {
				reply.write(buffer, 0, length);
			}
			in.close();
			return new String(reply.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(id, result));
		}
	}
}

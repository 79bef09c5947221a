/*
 * Fetches a URL with GET on a background thread and delivers the body as a UTF-8 string to a
 * Handler. onPreExecute checks connectivity on the calling thread, doInBackground makes up to two
 * attempts, and onPostExecute posts the result on the main thread.
 */
package com.elrara.call.server.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.server.HttpConnectionimpl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Locale;

/**
 * The GET twin of HttpRequestPostTask: the reply text goes to mHandler with what = id, a failed
 * request is retried once, and "" is sent when offline or after both attempts fail.
 */
public class HttpRequestGetTask extends AsyncTask<String[], Object, String> {

	private static final String TAG = "HttpRequestGetTask";
	private Handler mHandler;
	private String url;
	private int id;
	/**
	 * Set once in onPreExecute; when true, doInBackground returns "" at once without opening a
	 * connection.
	 */
	private boolean isConnectError = false;// 连不上网
	private Context context;

	public HttpRequestGetTask(Context mContext, String url, Handler mHandler, String body, int id) {
		super();
		this.mHandler = mHandler;
		this.url = url;
		this.id = id;
		this.context = mContext;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		isConnectError = !AndroidUtils.isNetworkConnected(context, false);
	}

	@Override
	protected String doInBackground(String[]... params) {
		if (isConnectError) {
			return "";
		}
		// At most two passes: a non-200 status or an exception falls through to the next pass, and
		// the first 200 returns its body. Example: an exception and then a 200 yield the second
		// reply's body; two failures reach the final "".
		for (int count = 0; count < 2; count++) {
			HttpURLConnection httpURLConnection = null;
			try {
				Log.d(TAG, url);
				httpURLConnection = HttpConnectionimpl.getConnection(url, context, false);
				// Per attempt, connecting may hang for 5 s and each read for 15 s before an
				// exception ends that attempt.
				httpURLConnection.setConnectTimeout(5000);
				httpURLConnection.setReadTimeout(15000);// 读数据超时
				httpURLConnection.setUseCaches(false);
				httpURLConnection.setRequestMethod("GET");
				httpURLConnection.setRequestProperty("User-Agent", "Android");
				// The language header follows the default locale's country: "CN" gives zh-CN, and
				// any other country, for example "TW", gives en-US.
				httpURLConnection.setRequestProperty("Accept-Language",
						Locale.getDefault().getCountry().startsWith("CN") ? "zh-CN" : "en-US");
				if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					InputStream in = httpURLConnection.getInputStream();
					byte[] data_stream = new byte[1024];
					int length;
					// Copies the stream 1024 bytes at a time into memory and decodes only at the
					// end, so a multi-byte UTF-8 character split across two chunks still decodes
					// correctly.
					while ((length = in.read(data_stream, 0, data_stream.length)) != -1) {
						byteArrayOutputStream.write(data_stream, 0, length);
					}
					in.close();
					return new String(byteArrayOutputStream.toByteArray(), "UTF-8");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Disconnecting here releases the connection after every attempt, whether it
				// returned, got a non-200 status or threw.
				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
				}
			}
		}
		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		/* 返回数据的处理 */
		Log.d(TAG, "[onPostExecute] " + result);
		// A null handler drops the result; otherwise what is the task id and obj the body string,
		// which is "" on any failure.
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(this.id, result));
		}
	}
}

/*
 * Runs one download off the main thread and reports success through a preference flag.
 * doInBackground streams the URL's body into the file and returns true only after the whole body
 * is written. onPostExecute, back on the main thread, marks the music as downloaded only on true.
 * A non-200 reply yields false before any file is created, and an exception deletes whatever part
 * was written.
 */
package com.elrara.call.server.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.elrara.call.comm.Consts_File;
import com.elrara.call.comm.sharepreference.SettingPreference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the call-waiting music to <root>/music/<fileName>, where CallActivity plays it from: root
 * is the app's folder on external storage, or the cache folder when none is mounted.
 */
public class DownLoadMusicAsyTask extends AsyncTask<Void, Void, Boolean> {

	private Context mContext;
	private String fileName;
	private String url;

	public DownLoadMusicAsyTask(Context mContext, String fileName, String url) {
		this.mContext = mContext;
		this.fileName = fileName;
		this.url = url;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		String root = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				? Consts_File.getDomicallLocation() : mContext.getCacheDir().getAbsolutePath();
		File file = new File(root + "/music/" + fileName);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and each read wait at most 15 seconds; a stall past that throws and ends
			// in the catch.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// The music folder may not exist yet; mkdirs creates it with its parents and does
			// nothing when it already exists.
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Removes whatever part of the file was written, so no partial track stays at that
			// path.
			file.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			SettingPreference.setIsDownloadMusic(mContext, true);
		}
	}
}

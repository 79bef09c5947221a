package com.elrara.call.download;

import android.content.Context;
import android.text.TextUtils;

import com.elrara.call.comm.Consts_File;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.db.ConstantsDB;
import com.imagecache.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an apk into Consts_File.getDownloadApkPath. Run on AsyTaskLogic with itself as the
 * listener (DownLoadApk.downloadApk): progress is reported while it runs, the final status once
 * it is done, both on the worker thread. Status values are ConstantsDB.MSG.DOWNLOAD_STATUS.
 */
public class DownLoadApkTask implements ThreadPool.Job<String>, ThreadPool.JobListener<String> {
	private static final String TAG = "DownLoadApkTask";

	public static final int DOWNLOAD_PROCESS = ConstantsDB.MSG.DOWNLOAD_STATUS.DOWNLOAD_PROCESS;
	public static final int DOWNLOAD_SUCCESS = ConstantsDB.MSG.DOWNLOAD_STATUS.DOWNLOAD_SUCCESS;
	public static final int DOWNLOAD_FAIL = ConstantsDB.MSG.DOWNLOAD_STATUS.DOWNLOAD_FAIL;
	public static final int DOWNLOAD_KILL = ConstantsDB.MSG.DOWNLOAD_STATUS.DOWNLOAD_KILL;

	public interface DownLoadStatus {
		/**
		 * @param status DOWNLOAD_SUCCESS (filePath is the apk), DOWNLOAD_FAIL (e may hold the
		 *            cause) or DOWNLOAD_KILL (cancelled)
		 */
		public void downloadStatus(int status, String filePath, Exception e);

		/**
		 * @param progress percent 0-100
		 * @param status DOWNLOAD_PROCESS
		 */
		public void downloadProcess(int progress, int status);
	}

	private Context mContext;
	private DownLoadStatus mDownLoadStatus;
	private String url;
	private String apkName;
	private long size;
	private volatile boolean isCancel = false;
	private Exception mException;

	/**
	 * @param size expected length in bytes, 0 or less when unknown (the server's length is used)
	 */
	public DownLoadApkTask(Context context, DownLoadStatus downLoadStatus, String url,
			String apkName, long size) {
		this.mContext = context;
		this.mDownLoadStatus = downLoadStatus;
		this.url = url;
		this.apkName = apkName;
		this.size = size;
	}

	/**
	 * Stops the download at the next block; the status then reports DOWNLOAD_KILL.
	 */
	public void cancel() {
		isCancel = true;
	}

	/**
	 * Returns the apk's path, or null when the download failed or was cancelled.
	 */
	@Override
	public String run(ThreadPool.JobContext jc) {
		if (TextUtils.isEmpty(url)) {
			mException = new IOException("no download url");
			return null;
		}
		File apk = new File(Consts_File.getDownloadApkPath(mContext), getApkName());
		File tmp = new File(apk.getAbsolutePath() + "_tmp");
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			LogUtils.debug(TAG, "[download] " + url + " -> " + apk);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("http " + code);
			}
			long total = size > 0 ? size : conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(tmp);
			byte[] buffer = new byte[16 * 1024];
			long done = 0;
			int lastPercent = -1;
			int n;
			while ((n = in.read(buffer)) != -1) {
				if (isCancel) {
					return null;
				}
				out.write(buffer, 0, n);
				done += n;
				if (total > 0) {
					int percent = (int) Math.min(100, done * 100 / total);
					// Reported only when the percentage moves.
					if (percent != lastPercent) {
						lastPercent = percent;
						if (mDownLoadStatus != null) {
							mDownLoadStatus.downloadProcess(percent, DOWNLOAD_PROCESS);
						}
					}
				}
			}
			out.close();
			out = null;
			if (apk.exists()) {
				apk.delete();
			}
			if (!tmp.renameTo(apk)) {
				throw new IOException("cannot rename " + tmp);
			}
			if (lastPercent != 100 && mDownLoadStatus != null) {
				mDownLoadStatus.downloadProcess(100, DOWNLOAD_PROCESS);
			}
			return apk.getAbsolutePath();
		} catch (IOException e) {
			LogUtils.error(TAG, "[download] " + url, e);
			mException = e;
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
			if (tmp.exists()) {
				tmp.delete();
			}
		}
	}

	/**
	 * Final status, once run has returned.
	 */
	@Override
	public void onJobDone(String filePath) {
		if (mDownLoadStatus == null) {
			return;
		}
		if (filePath != null) {
			mDownLoadStatus.downloadStatus(DOWNLOAD_SUCCESS, filePath, null);
		} else if (isCancel) {
			mDownLoadStatus.downloadStatus(DOWNLOAD_KILL, null, null);
		} else {
			mDownLoadStatus.downloadStatus(DOWNLOAD_FAIL, null, mException);
		}
	}

	/**
	 * The given name, else the last part of the url's path; always ends in ".apk".
	 */
	private String getApkName() {
		String name = apkName;
		if (TextUtils.isEmpty(name)) {
			String path = url;
			int query = path.indexOf('?');
			if (query >= 0) {
				path = path.substring(0, query);
			}
			name = path.substring(path.lastIndexOf('/') + 1);
		}
		if (TextUtils.isEmpty(name)) {
			name = "update";
		}
		if (!name.toLowerCase().endsWith(".apk")) {
			name += ".apk";
		}
		return name;
	}
}

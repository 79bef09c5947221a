package com.elrara.call.comm.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.elrara.call.IMConst;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.DisplayMetricsUtils;
import com.elrara.call.comm.utils.ImageUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.imagecache.BitmapCache;
import com.imagecache.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Supplies the picture for id: decodes the saved file if there is one, otherwise downloads it
 * first. Full pictures are kept under IMConst.getPicFile, small ones under getPicFile_thumb. Only
 * small pictures go into BitmapCache (under id), as their callers look there first. The result,
 * or the default picture, is reported to the callback under id.
 */
public class PicTask implements ThreadPool.Job<Bitmap> {
	private static final String TAG = "PicTask";

	private Context mContext;
	private String id;
	private String url;
	private ServerPicInterface mServerPicInterface;
	private int defaultResId;
	private boolean small;

	public PicTask(Context context, String id, String url, ServerPicInterface mServerPicInterface,
			int defaultResId, boolean small) {
		this.mContext = context;
		this.id = id;
		this.url = url;
		this.mServerPicInterface = mServerPicInterface;
		this.defaultResId = defaultResId;
		this.small = small;
	}

	@Override
	public Bitmap run(ThreadPool.JobContext jc) {
		Bitmap mBitmap = null;
		try {
			mBitmap = loadPicture();
		} catch (Exception e) {
			// The callback below still runs, so waiting views get the default picture.
			LogUtils.error(TAG, "[run] " + url, e);
		} catch (OutOfMemoryError e) {
			LogUtils.error(TAG, "[run] out of memory " + url, e);
		}
		if (small && mBitmap != null) {
			BitmapCache.getInstance().putBitmap(id, mBitmap);
		}
		if (mBitmap == null && defaultResId > 0) {
			mBitmap = BitmapFactory.decodeResource(mContext.getResources(), defaultResId);
		}
		if (mServerPicInterface != null) {
			mServerPicInterface.handleResult(mBitmap, id);
		}
		return mBitmap;
	}

	private Bitmap loadPicture() {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(id)) {
			return null;
		}
		String path = small ? IMConst.getPicFile_thumb(mContext, url) : IMConst.getPicFile(mContext, url);
		File file = new File(path);
		if (!file.exists() && !download(file)) {
			return null;
		}
		Bitmap mBitmap = ImageUtils.reduceImage(path, getMaxSide());
		if (mBitmap == null) {
			// Not a picture: drop it so the next request downloads again.
			file.delete();
		}
		return mBitmap;
	}

	/**
	 * Longest side kept in memory: the search-picture size for small pictures, the screen width
	 * for full ones.
	 */
	private int getMaxSide() {
		if (small) {
			return AndroidUtils.dip2px(mContext, IMConst.SEARCH_FLOWER_PIC_SIZE);
		}
		return DisplayMetricsUtils.getDisplayMetrics().widthPixels;
	}

	/**
	 * Writes the body into file; a partial file never stays behind under the final name.
	 */
	private boolean download(File file) {
		File tmp = new File(file.getAbsolutePath() + "_tmp");
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		boolean ok = false;
		try {
			LogUtils.debug(TAG, "[download] " + url);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_CREATED
					|| code == HttpURLConnection.HTTP_ACCEPTED) {
				in = conn.getInputStream();
				out = new FileOutputStream(tmp);
				byte[] buffer = new byte[8 * 1024];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				out.close();
				out = null;
				ok = tmp.renameTo(file);
			} else {
				LogUtils.error(TAG, "[download] http " + code + " " + url);
			}
		} catch (IOException e) {
			LogUtils.error(TAG, "[download] " + url, e);
		} finally {
			closeQuietly(in);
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
		return ok;
	}

	private static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

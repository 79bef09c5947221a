/*
 * Tracks running image downloads by key, together with the ImageViews waiting on each one, as a
 * lazily created process-wide singleton. Callers check isDownload before starting a download and
 * call addQueue when they start one. When the bitmap arrives, setBitmap removes the key and gives
 * the bitmap to each waiting view whose tag still matches. All access to the map is guarded by
 * mObject.
 */
package com.elrara.call.comm.download;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.elrara.call.comm.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownLoadPicQuene {

	/**
	 * Maps each key to the views waiting for it; a key's presence marks a download in progress.
	 * The map is created on the first addQueue.
	 */
	private Map<String, List<ImageView>> maps;
	private static DownLoadPicQuene mDownLoadPicQuene;

	private Object mObject = new Object();

	public static DownLoadPicQuene getInstance() {
		synchronized (DownLoadPicQuene.class) {
			if (mDownLoadPicQuene == null) {
				mDownLoadPicQuene = new DownLoadPicQuene();
			}
		}
		return mDownLoadPicQuene;
	}

	public void addQueue(String url, ImageView mImageView) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		synchronized (mObject) {
			if (maps == null) {
				maps = new HashMap<String, List<ImageView>>();
			}
			List<ImageView> mList = null;
			LogUtils.debug(TAG, "[addQueue]");
			if (maps.containsKey(url)) {
				mList = maps.get(url);
			} else {
				mList = new ArrayList<ImageView>();
			}
			if (!mList.contains(mImageView)) {
				mList.add(mImageView);
			}
			maps.put(url, mList);
		}
	}
	private static final String TAG = "DownLoadPicQuene";

	public boolean isDownload(String url, ImageView mImageView) {
		synchronized (mObject) {
			if (maps != null) {
				List<ImageView> mList = null;
				if (maps.containsKey(url)) {
					mList = maps.get(url);
				}
				// An existing key also picks up the caller's view, so a second request for the
				// same key is served when the first download finishes and does not start another
				// download.
				if (mList != null && !mList.contains(mImageView)) {
					mList.add(mImageView);
				}
				return maps.containsKey(url);
			}
			return false;
		}
	}

	public void removeKey(String url, ImageView mImageView) {
		synchronized (mObject) {
			if (maps != null) {
				if (maps.containsKey(url)) {
					List<ImageView> mList = maps.get(url);
					if ((mList != null) && mList.contains(mImageView)) {
						mList.remove(mImageView);
					}
				}
			}
		}
	}

	public boolean setBitmap(String url, Bitmap mBitmap, ImageView mImageView) {
		boolean flag = false;
		synchronized (mObject) {
			if (maps != null) {
				if (maps.containsKey(url)) {
					// The key is removed before dispatch, so a later isDownload returns false and
					// a fresh download can be started.
					List<ImageView> mList = maps.remove(url);
					if (mList != null && mList.size() > 0) {
						ImageView imagview = null;
						while (mList.size() > 0) {
							imagview = mList.remove(0);
							if (imagview == mImageView) {
								flag = true;
							}
							LogUtils.debug(TAG, "[setBitmap]");
							// The tag check skips views that were rebound to another key after
							// they queued; for example, a row now tagged "7" will not get the
							// bitmap for "3". The method returns true only if mImageView was among
							// the waiters.
							if (imagview != null && imagview.getTag().toString().equals(url)) {
								imagview.setImageBitmap(mBitmap);
							}
						}
					}
				}
			}
		}
		return flag;
	}

}

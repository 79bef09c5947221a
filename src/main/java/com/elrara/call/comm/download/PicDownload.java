/*
 * Loads server pictures into ImageViews by id. Each method tags the view with the id and uses a
 * decoded default resource when the URL is empty or the text "null". Otherwise it builds a URL
 * under "/uploads/" and starts a PicTask or PicTask_ through AsyTaskLogic, with DownLoadPicQuene
 * letting one download per id serve every view waiting on it. Only the two small variants read and
 * fill BitmapCache. The returned task is null unless a new download was started.
 */
package com.elrara.call.comm.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.imagecache.BitmapCache;
import com.elrara.call.server.task.Constants;
import com.imagecache.AsyTaskLogic;

public class PicDownload {
	private static final String TAG = "PicDownload";

	public static PicTask getPicTask(Context mContext, ImageView mImageView,
			ServerPicInterface mServerPicInterface, String id, String url,
			int defaultPic) {
		PicTask mPicTask = null;
		mImageView.setTag(id);
		// This full-size path never reads or writes BitmapCache, so the default image is decoded
		// again on every call that has no URL.
		if (TextUtils.isEmpty(url) || url.equals("null")) {
			Bitmap bp = BitmapFactory.decodeResource(mContext.getResources(),
					defaultPic);
			mImageView.setImageBitmap(bp);
		} else {
			String download_pic = Constants.getBaseUrl(mContext) + "/uploads/"
					+ url;
			LogUtils.i(TAG, "download_pic " + download_pic, false);
			mImageView.setTag(id);
			// The id is already queued: the view has been added to the waiters and no task is
			// returned.
			if (DownLoadPicQuene.getInstance().isDownload(id, mImageView)) {

			} else {
				DownLoadPicQuene.getInstance().addQueue(id, mImageView);
				mPicTask = new PicTask(mContext.getApplicationContext(),
						id, download_pic, mServerPicInterface, defaultPic, false);
				AsyTaskLogic.getInstance().addTask(mPicTask, null);
			}
		}
		return mPicTask;
	}

	public static PicTask getPicTask_small(Context mContext,
			ImageView mImageView,
			ServerPicInterface mServerPicInterface, String id,
			String url, int defaultPic) {
		PicTask mPicTask = null;
		mImageView.setTag(id);
		if (BitmapCache.getInstance().getBitmap(id) != null) {
			mImageView.setImageBitmap(BitmapCache.getInstance().getBitmap(id));
		} else {
			if (TextUtils.isEmpty(url) || url.equals("null")) {
				Bitmap bp = BitmapFactory.decodeResource(
						mContext.getResources(), defaultPic);
				mImageView.setImageBitmap(bp);
				// The default bitmap is cached under the id, so the next call for that id takes
				// the cache branch at the top.
				BitmapCache.getInstance().putBitmap(id, bp);
			} else {
				String download_pic = Constants.getBaseUrl(mContext)
						+ "/uploads/small/" + url;
				LogUtils.i(TAG, "download_pic small" + download_pic, false);
				mImageView.setTag(id);
				if (DownLoadPicQuene.getInstance().isDownload(id, mImageView)) {

				} else {
					DownLoadPicQuene.getInstance().addQueue(id, mImageView);
					mPicTask = new PicTask(mContext.getApplicationContext(), id,
							download_pic, mServerPicInterface, defaultPic, true);
					AsyTaskLogic.getInstance().addTask(mPicTask, null);
				}
			}
		}
		return mPicTask;
	}
	
	

	
	/**
	 * 非本地资源
	 */
	public static PicTask_ getSearchFlowerPicTask_small_(Context mContext,
			ImageView mImageView,
			ServerPicInterface mServerPicInterface, String id,
			String url, int defaultPic) {
		// Follows the same flow as getPicTask_small but builds a PicTask_ instead of a PicTask.
		PicTask_ mPicTask = null;
		mImageView.setTag(id);
		if (BitmapCache.getInstance().getBitmap(id) != null) {
			mImageView.setImageBitmap(BitmapCache.getInstance().getBitmap(id));
		} else {
			if (TextUtils.isEmpty(url) || url.equals("null")) {
				Bitmap bp = BitmapFactory.decodeResource(
						mContext.getResources(), defaultPic);
				mImageView.setImageBitmap(bp);
				BitmapCache.getInstance().putBitmap(id, bp);

			} else {
				String download_pic = Constants.getBaseUrl(mContext)
						+ "/uploads/small/" + url;
				LogUtils.debug(TAG, "download_pic small" + download_pic);
				mImageView.setTag(id);
				if (DownLoadPicQuene.getInstance().isDownload(id, mImageView)) {

				} else {
					DownLoadPicQuene.getInstance().addQueue(id, mImageView);
					mPicTask = new PicTask_(mContext.getApplicationContext(), id,
							download_pic, mServerPicInterface, defaultPic, true);
					AsyTaskLogic.getInstance().addTask(mPicTask, null);
				}

			}
		}
		return mPicTask;
	}
}

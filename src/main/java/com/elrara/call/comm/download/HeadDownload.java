/*
 * Binds head images to ImageViews by id, in three near-identical variants. Each call tags the view
 * with the id, then tries BitmapCache, then falls back to a decoded default resource when there is
 * no URL. Otherwise it builds an "/uploads/" URL and starts a ServerPicHeadTask through
 * AsyTaskLogic. DownLoadPicQuene, keyed by the id, keeps one task per id running while other views
 * asking for that id wait on it. The returned task is null whenever no new download was started.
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

public class HeadDownload {
	private static final String TAG = "FriendHeadDownload";

	public static ServerPicHeadTask getHeadPicTask(Context mContext,
			ImageView mImageView,
			ServerPicInterface mServerPicHeadInterface, String id,
			String headurl, int defaultHead) {
		ServerPicHeadTask mServerPicHeadTask = null;
		// DownLoadPicQuene.setBitmap compares against this tag, so a view rebound to another id
		// before the download ends is left alone.
		mImageView.setTag(id);
		if (BitmapCache.getInstance().getBitmap(id) != null) {
			mImageView.setImageBitmap(BitmapCache.getInstance().getBitmap(id));
		} else {
			// The literal string "null" is treated like a missing URL. The default image is used
			// only when defaultHead is positive, and it is cached under the id. Later calls for
			// that id then hit the cache, even if a URL is supplied later.
			if (TextUtils.isEmpty(headurl) || headurl.equals("null")) {
				if (defaultHead > 0) {
					Bitmap bp = BitmapFactory.decodeResource(
							mContext.getResources(), defaultHead);
					mImageView.setImageBitmap(bp);
					BitmapCache.getInstance().putBitmap(id, bp);
				}
			} else {
				String download_pic = Constants.getBaseUrl(mContext)
						+ "/uploads/" + headurl;
				LogUtils.debug(TAG, "download_pic " + download_pic);

				mImageView.setTag(id);
				// If this id is already queued, isDownload has just added this view to its
				// waiters, so nothing more is needed here.
				if (DownLoadPicQuene.getInstance().isDownload(id, mImageView)) {

				} else {
					// The id is queued before the task is submitted, so a call for the same id
					// made while the task runs joins the waiters and does not start a second task.
					DownLoadPicQuene.getInstance().addQueue(id, mImageView);
					mServerPicHeadTask = new ServerPicHeadTask(
							mContext.getApplicationContext(), id, download_pic,
							mServerPicHeadInterface, null, defaultHead);
					AsyTaskLogic.getInstance().addTask(mServerPicHeadTask, null);
				}
			}
		}
		return mServerPicHeadTask;
	}

	/**
	 * Follows the same steps as getHeadPicTask and differs only in its log text.
	 */
	public static ServerPicHeadTask getPicTask(Context mContext,
			ImageView mImageView,
			ServerPicInterface mServerPicHeadInterface, String id,
			String headurl, int defaultHead) {
		ServerPicHeadTask mServerPicHeadTask = null;
		mImageView.setTag(id);
		if (BitmapCache.getInstance().getBitmap(id) != null) {
			mImageView.setImageBitmap(BitmapCache.getInstance().getBitmap(id));
		} else {
			if (TextUtils.isEmpty(headurl) || headurl.equals("null")) {
				if (defaultHead > 0) {
					Bitmap bp = BitmapFactory.decodeResource(
							mContext.getResources(), defaultHead);
					mImageView.setImageBitmap(bp);
					BitmapCache.getInstance().putBitmap(id, bp);
				}
			} else {
				String download_pic = Constants.getBaseUrl(mContext)
						+ "/uploads/" + headurl;

				LogUtils.debug(TAG, "getPicTask download_pic "
						+ download_pic);

				mImageView.setTag(id);
				if (DownLoadPicQuene.getInstance().isDownload(id, mImageView)) {

				} else {
					DownLoadPicQuene.getInstance().addQueue(id, mImageView);
					mServerPicHeadTask = new ServerPicHeadTask(
							mContext.getApplicationContext(), id, download_pic,
							mServerPicHeadInterface, null, defaultHead);
					AsyTaskLogic.getInstance().addTask(mServerPicHeadTask, null);
				}
			}
		}
		return mServerPicHeadTask;
	}

	public static ServerPicHeadTask getLaiDianPicTask(Context mContext,
			ImageView mImageView,
			ServerPicInterface mServerPicHeadInterface, String id,
			String headurl, int defaultHead) {
		ServerPicHeadTask mServerPicHeadTask = null;
		// Unlike the other two variants, this one accepts a null view: it still fills the cache or
		// starts the download. A null view placed in the queue is skipped by setBitmap.
		if (mImageView != null) {
			mImageView.setTag(id);
		}
		if (BitmapCache.getInstance().getBitmap(id) != null) {
			if (mImageView != null) {
				mImageView.setImageBitmap(BitmapCache.getInstance()
						.getBitmap(id));
			}
		} else {
			if (TextUtils.isEmpty(headurl) || headurl.equals("null")) {
				if (defaultHead > 0) {
					Bitmap bp = BitmapFactory.decodeResource(
							mContext.getResources(), defaultHead);
					if (mImageView != null) {
						mImageView.setImageBitmap(bp);
					}
					BitmapCache.getInstance().putBitmap(id, bp);
				}
			} else {
				String download_pic = Constants.getBaseUrl(mContext)
						+ "/uploads/" + headurl;

				LogUtils.debug(TAG, "getPicTask download_pic "
						+ download_pic);
				if (mImageView != null) {
					mImageView.setTag(id);
				}
				if (DownLoadPicQuene.getInstance().isDownload(id, mImageView)) {

				} else {
					DownLoadPicQuene.getInstance().addQueue(id, mImageView);
					mServerPicHeadTask = new ServerPicHeadTask(
							mContext.getApplicationContext(), id, download_pic,
							mServerPicHeadInterface, null, defaultHead);
					AsyTaskLogic.getInstance().addTask(mServerPicHeadTask, null);
				}
			}
		}
		return mServerPicHeadTask;
	}
}

package com.elrara.call.comm.task;

import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.elrara.call.comm.utils.ImageUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.ui.R;

/**
 * Loads the user's head like HeadPicAsyTask (same cache folder and name) and puts it, with
 * rounded corners, into the head view (R.id.headimage) of the call notification's RemoteViews.
 * The notification shows it the next time it is posted.
 */
public class NotificationPicAsyTask extends HeadPicAsyTask {
	private static final String TAG = "NotificationPicAsyTask";

	private RemoteViews mRemoteViews;

	public NotificationPicAsyTask(RemoteViews mRemoteViews, String picName, String url) {
		super(null, picName, url);
		this.mRemoteViews = mRemoteViews;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// HeadPicAsyTask's own onPostExecute needs an ImageView, so it is not called.
		if (result == null || mRemoteViews == null) {
			LogUtils.debug(TAG, "[no head]");
			return;
		}
		Bitmap round = ImageUtils.toRoundCorner(result, 90);
		mRemoteViews.setImageViewBitmap(R.id.headimage, round);
		if (round != result && !result.isRecycled()) {
			result.recycle();
		}
	}
}

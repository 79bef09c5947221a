/*
 * Extends RemoteViews so setHead can build a download URL from the stored image path. It then
 * hands itself to NotificationPicAsyTask with the path's hash code as the picture name, and that
 * task fills in the picture afterwards.
 */
package com.elrara.call.main.widget;

import android.content.Context;
import android.widget.RemoteViews;

import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.task.NotificationPicAsyTask;
import com.elrara.call.server.task.Constants;

public class HeadRemoteViews extends RemoteViews {

	public HeadRemoteViews(String packageName, int layoutId) {
		super(packageName, layoutId);

	}

	public void setHead(Context mContext) {
		String picUrl = DomicallPreference.getImage(mContext);
		String picName = "" + picUrl.hashCode();
		String downLoad_pic = Constants.getBaseUrl(mContext) + "/uploads/"
				+ picUrl;
		new NotificationPicAsyTask(this, picName, downLoad_pic)
				.execute();
	}
}

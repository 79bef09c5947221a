package com.elrara.call.comm.task;

import android.widget.ImageView;

/**
 * Picture of a news item. It loads exactly like PicAsyTask (same cache folder, same tag check).
 */
public class SearchInfoPicAsyTask extends PicAsyTask {

	public SearchInfoPicAsyTask(ImageView mImageView, String picName, String url) {
		super(mImageView, picName, url);
	}
}

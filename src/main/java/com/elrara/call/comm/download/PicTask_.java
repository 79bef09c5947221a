package com.elrara.call.comm.download;

import android.content.Context;

/**
 * The task PicDownload.getSearchFlowerPicTask_small_ queues; it loads and reports exactly like
 * PicTask.
 */
public class PicTask_ extends PicTask {

	public PicTask_(Context context, String id, String url, ServerPicInterface mServerPicInterface,
			int defaultResId, boolean small) {
		super(context, id, url, mServerPicInterface, defaultResId, small);
	}
}

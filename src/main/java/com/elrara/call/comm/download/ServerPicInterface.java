/*
 * Callback that receives a loaded head bitmap and its picture name.
 */
package com.elrara.call.comm.download;

import android.graphics.Bitmap;

public interface ServerPicInterface {
	public void handleResult(Bitmap mHeadBitamp, String tempImeNo);
}

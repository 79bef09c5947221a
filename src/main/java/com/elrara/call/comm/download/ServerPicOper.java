/*
 * Receives bitmaps from ServerPicHeadTask and shows them in the ImageView set through setHead. It
 * works only when the Context is an Activity that is not finishing. The view update is posted to
 * that Activity's UI thread. setHead and handleResult share the mObject lock so the target view is
 * not swapped halfway through a delivery.
 */
package com.elrara.call.comm.download;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elrara.call.comm.utils.LogUtils;

public class ServerPicOper implements ServerPicInterface {

    private ImageView mHead;
    private Context mContext;
    private Object mObject = new Object();
    private final static String TAG = "ServerPicOper";
    public ServerPicOper(Context context) {
        mContext = context;
    }

    @Override
    public void handleResult(final Bitmap mBitmap, final String picName) {

        // Results that arrive before setHead, or for a view without a tag, are dropped with an
        // error log.
        if (mHead == null) {
        	LogUtils.error(TAG, "head is null");
            return;
        }
        if (mHead.getTag() == null) {
        	LogUtils.error(TAG, "head tag is null");
            return;
        }

        synchronized(mObject)
        {
            if( isFinish() == false )
            {
            	LogUtils.debug(TAG, "set user head 1");
                if( mContext instanceof Activity )
                {
                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            // DownLoadPicQuene gets the first chance to place the bitmap. Only
                            // when it returns false is the view set directly, and only if its tag
                            // still equals picName. A reused view that now waits for another
                            // picture is left alone.
                            if (DownLoadPicQuene.getInstance().setBitmap(picName, mBitmap, mHead) == true) {
                            	LogUtils.debug(TAG, "set user head exist");
                            } else if (mHead.getTag().toString().equals(picName)) {
                            	LogUtils.debug(TAG, "set user head 11");
                                mHead.setImageBitmap(mBitmap);
                            }
                        }
                    });
                }
                else
                {
                	// A non-Activity context has no UI thread to post to, so the bitmap is not
                	// shown.
                	LogUtils.debug(TAG, "set user head 3");
                }
            }
            else
            {
            	LogUtils.debug(TAG, "set user head 2");
            }
        }
    }


    public void setHead(ImageView head) {
        synchronized(mObject)
        {
            this.mHead = head;
        }
    }

    /**
     * Returns false for a null or non-Activity context, so handleResult goes on to the Activity
     * check.
     */
    public boolean  isFinish()
    {
        boolean bResult = false;
        if( mContext != null  )
        {
            if( mContext instanceof Activity  )
            {
                bResult = ((Activity)mContext).isFinishing();
            }
        }
        return bResult;
    }

}

/*
 * Shows pictures downloaded from the server's /uploads/ path for advert, news, head picture and
 * out-link entries, and opens the stored link in WebReadActivity when clicked. Each setter turns
 * the picture path into a key (its decimal hash code), usually tags the view with it, and starts a
 * download task. setAdver and downAdver share a static map of running tasks by key, so a second
 * request for the same picture doesn't start another download; downloadStatus drops the key when
 * status 0 comes back. setImageBitmap displays only on the main thread and only while downAdver
 * hasn't been called, and passes dial advert bitmaps to DialLogic.
 */
package com.elrara.call.login.widget;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.elrara.call.comm.Const_adver;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.task.HeadPicAsyTask;
import com.elrara.call.comm.task.PicAsyTask;
import com.elrara.call.comm.task.SearchInfoPicAsyTask;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.dial.logic.DialLogic;
import com.elrara.call.login.logic.UploadUserInfoConst;
import com.elrara.call.more.ui.WebReadActivity;
import com.elrara.call.server.model.AdvertiseInfoModel;
import com.elrara.call.server.model.NewInfoModel;
import com.elrara.call.server.model.OutLinkListInfoModel;
import com.elrara.call.server.task.Constants;
import com.elrara.call.server.task.Constants_Im;
import com.elrara.call.ui.R;

import java.util.HashMap;
import java.util.Map;

public class MImageView extends ImageView implements View.OnClickListener, PicAsyTask.DownLoadStatus {
	private static String TAG = MImageView.class.getSimpleName();
	public static final int[] LL = { android.R.attr.background, R.attr.custom_text1, R.attr.custom_text2,
											R.attr.custom_text3, R.attr.custom_text4,
											R.attr.custom_bg5, R.attr.custom_bg6,
											R.attr.custom_logo, R.attr.custom_logo1, 
											R.attr.custom_login, R.attr.custom_agent, R.attr.custom_ip, R.attr.custom_sipip, R.attr.custom_port 
	};
	/**
	 * Link that onClick opens; the advert setters fill it from the advert and setOutLink from the
	 * image path.
	 */
	private String url;
	/**
	 * Key of the current picture: the decimal hash code of its path, also used as the view tag and
	 * as the key of the shared download map.
	 */
	private String picName;
    /**
     * Shared by every instance and guarded by locking the map itself: setAdver and downAdver add
     * entries, and downloadStatus removes them on status 0.
     */
    private static Map<String, PicAsyTask> downQunne = new HashMap<String, PicAsyTask>();

    public MImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MImageView(Context context) {
		this(context, null);
	}

    @Override
    public void onClick(View v) {
        // A missing url, or one holding the literal text "null", opens nothing.
        if (!TextUtils.isEmpty(url) && !url.equals("null")) {
            Intent intent = new Intent(getContext(), WebReadActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("content", url);
            getContext().startActivity(intent);
        }
    }

	/**
	 * Stores type so setImageBitmap can send dial pictures to DialLogic; welcome and dial adverts
	 * get no click listener.
	 */
	public void setAdver(AdvertiseInfoModel.PicList picList, long type) {
		this.type = type;
		setScaleType(ScaleType.FIT_XY);
        if (type == Const_adver.welcome || type == Const_adver.dial)
			;
		else
			setOnClickListener(this);
		url = picList.getUrl();
		picName = "" + picList.getPic().hashCode();
		setTag(picName);
		String downLoad_pic = Constants.getBaseUrl(getContext()) + "/uploads/"
                + picList.getPic();
		// The lookup and the insert share one lock, so two views asking for the same key at once
		// start only one task.
		synchronized (downQunne) {
            if (downQunne.containsKey(picName)) {
                LogUtils.debug(TAG, "[pic is downloading] " + picName);
                // Attaches this view to the task already running instead of starting a second
                // download.
                downQunne.get(picName).setImageView(this);
            } else {
                LogUtils.debug(TAG, "[start download pic] " + picName);
                PicAsyTask mPicAsyTask = new PicAsyTask(this, picName, downLoad_pic);
                mPicAsyTask.setDownLoadStatus(this);
                // executeOnExecutor exists only from API level 11, so older levels fall back to
                // plain execute.
                if (android.os.Build.VERSION.SDK_INT > 10) {
                    mPicAsyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    mPicAsyTask.execute();
                }
                downQunne.put(picName, mPicAsyTask);
            }
        }
    }

    /**
     * Like setAdver, but it doesn't store type, use the shared map or register for status, so each
     * call starts its own task; only welcome adverts stay unclickable.
     */
    public void setAdver_(AdvertiseInfoModel.PicList picList, long type) {
		setScaleType(ScaleType.FIT_XY);
        if (type == Const_adver.welcome)
			;
		else
			setOnClickListener(this);
		url = picList.getUrl();
		picName = "" + picList.getPic().hashCode();
		setTag(picName);
		String downLoad_pic = Constants.getBaseUrl(getContext()) + "/uploads/"
                + picList.getPic();
		PicAsyTask mPicAsyTask = new PicAsyTask(this, picName, downLoad_pic);
		mPicAsyTask.execute();
    }


    /**
     * Set only by downAdver and never reset in this class; while true, setImageBitmap skips
     * display.
     */
    private boolean isDownload = false;
    /**
     * Stays -1 until setAdver stores an advert type.
     */
    private long type = -1;
	/**
	 * Fetches an advert picture without showing it: no view tag, and a task starts only when none
	 * is running for the key, with no attaching to a running one.
	 */
	public void downAdver(AdvertiseInfoModel.PicList picList) {
		isDownload = true;
        LogUtils.debug(TAG, "downAdver " + isDownload);
		url = picList.getUrl();
		picName = "" + picList.getPic().hashCode();
		String downLoad_pic = Constants.getBaseUrl(getContext()) + "/uploads/"
                + picList.getPic();
		synchronized (downQunne) {
            if (!downQunne.containsKey(picName)) {
                LogUtils.debug(TAG, "[downAdver start download ]" + picName);
                PicAsyTask mPicAsyTask = new PicAsyTask(this, picName, downLoad_pic);
                mPicAsyTask.setDownLoadStatus(this);
                if (android.os.Build.VERSION.SDK_INT > 10) {
                    mPicAsyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    mPicAsyTask.execute();
                }
                downQunne.put(picName, mPicAsyTask);
            }
        }
    }

	public void setNew(NewInfoModel.NewList picList) {
		picName = "" + picList.getImage().hashCode();
		setTag(picName);
		String downLoad_pic;
		// hasPush chooses the server: Constants_Im when true, Constants otherwise.
		if (UploadUserInfoConst.hasPush()) {
			downLoad_pic = Constants_Im.getBaseUrl(getContext()) + "/uploads/"
                    + picList.getImage();
		} else {
			downLoad_pic = Constants.getBaseUrl(getContext()) + "/uploads/"
                    + picList.getImage();
		}
		SearchInfoPicAsyTask mPicAsyTask = new SearchInfoPicAsyTask(this, picName, downLoad_pic);
		mPicAsyTask.execute();
	}

	/**
	 * The path comes from preferences, and nothing is fetched when it is empty; hasUploadInfo
	 * chooses the server.
	 */
	public void setHead() {
		String picUrl = DomicallPreference.getImage(this.getContext());
		picName = "" + picUrl.hashCode();
		if (!TextUtils.isEmpty(picUrl)) {
			setTag(picName);
			String downLoad_pic;
			if (UploadUserInfoConst.hasUploadInfo()) {
				downLoad_pic = Constants_Im.getBaseUrl(getContext()) + "/uploads/"
                        + picUrl;
			} else {
				downLoad_pic = Constants.getBaseUrl(getContext()) + "/uploads/"
                        + picUrl;
			}
            HeadPicAsyTask mPicAsyTask = new HeadPicAsyTask(this, picName, downLoad_pic);
			mPicAsyTask.execute();
		}

	}

	public void setOutLink(OutLinkListInfoModel moListInfoModel) {
		setScaleType(ScaleType.FIT_XY);

		if (moListInfoModel != null) {
			// Here url holds the image path, so a click passes that path to WebReadActivity as
			// content.
			url = moListInfoModel.getImage();
			picName = "" + moListInfoModel.getImage().hashCode();
			setTag(picName);
			String downLoad_pic = Constants.getBaseUrl(getContext()) + "/uploads/"
                    + moListInfoModel.getImage();
            PicAsyTask mPicAsyTask = new PicAsyTask(this, picName, downLoad_pic);
			mPicAsyTask.execute();
		}
	}

	@Override
	public void setImageBitmap(android.graphics.Bitmap bm) {
        // Views must be changed on the UI thread; a bitmap that arrives on another thread, or
        // after downAdver, isn't displayed but still reaches the dial check below.
        if (!isDownload && getContext() != null
                && Thread.currentThread() == getContext().getMainLooper().getThread())
			super.setImageBitmap(bm);
        LogUtils.debug(TAG, "isDownload " + isDownload);
        LogUtils.debug(TAG, "type " + type);
        System.out.println("setImageBitmap");
        // Dial adverts hand every bitmap to DialLogic, whether it was displayed or not.
        if (type == Const_adver.dial) {
			DialLogic.getInstance().putDialBitmap(bm);
		}

	}

    @Override
    public void downloadStatus(String key, int status) {
        LogUtils.debug(TAG, "[downloadStatus ] key = " + key + " status =" + status);
        synchronized (downQunne) {
            if (status == 0)
                downQunne.remove(key);
        }
    }
}

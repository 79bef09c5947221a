/*
 * Holds one process-wide instance with an optional Handler, plus helpers that clear notifications,
 * open a web text screen or start the call service. stopOrstartSip acts only through the Handler
 * given to setHandler. Without one, the call does nothing.
 */
package com.elrara.call.main.logic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.elrara.call.comm.CallService;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.main.widget.HeadRemoteViews;
import com.elrara.call.more.ui.WebReadActivity;

public class MainLogic {
	private static MainLogic mMainLogic;
	private Context mContext;
	private HeadRemoteViews mRemoteViews = null;
	private Bitmap mHeadBitmap;
	private Handler mHandler;

	/**
	 * Creates the single instance lazily inside a class lock, so concurrent first calls get the
	 * same object.
	 */
	public static MainLogic getInstance() {
		synchronized (MainLogic.class) {
			if (mMainLogic == null) {
				mMainLogic = new MainLogic();
			}
		}
		return mMainLogic;
	}

	/**
	 * Must be called before stopOrstartSip has any effect, and a later call replaces the handler.
	 */
	public void setHandler(Handler handler) {
		this.mHandler = handler;

	}

	public boolean isLogin(Context mContext) {

		return true;
	}

	public void showNotification(Context mContext) {

	}

	public void cancelNotification(Context mContext) {
		AndroidUtils.cancelNotification(mContext);
	}

	public void setNotificitionHeadPic(Bitmap bitmap) {

	}

	/**
	 * Removes any pending message 0 before posting a new one a second later, so rapid calls
	 * collapse into one. For example, true then false within a second delivers only false, as obj.
	 */
	public void stopOrstartSip(boolean starStop) {
		if (mHandler != null) {
			mHandler.removeMessages(0);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(0, starStop),
					1000);
		}
	}

	/**
	 * Nothing opens when content is null or empty, while title is passed through as given.
	 */
	public void showWebInfo(Context mContext, String title, String content) {
		if (!TextUtils.isEmpty(content)) {
			Intent mIntent = new Intent(mContext, WebReadActivity.class);
			mIntent.putExtra("title", title);
			mIntent.putExtra("content", content);
			mContext.startActivity(mIntent);
		}
	}
	
	
	/**
	 * Starts CallService with the given action only when the receive-call setting is on, and
	 * otherwise does nothing.
	 */
	public static void startService(Context mContext,String action){
		if(SettingPreference.isReceiveCall(mContext)){
			Intent mIntent = new Intent(mContext, CallService.class);
			mIntent.setAction(action);
			mContext.startService(mIntent);
		}
	}

}

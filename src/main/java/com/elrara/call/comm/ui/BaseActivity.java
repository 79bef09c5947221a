/*
 * Base activity that turns raw server replies into BaseInfoModel objects off the main thread and
 * hands them back to subclasses on it. Each instance starts its own HandlerThread in onCreate.
 * Subclasses post a Message to mHandler, with what set to a request code and obj holding the
 * reply. ResultHandler parses it on that thread, and UiHandler, built on the main thread, delivers
 * the model to the overridable handleMessage(BaseInfoModel). Lifecycle hooks also drive
 * MainLogic's SIP and notification state, and onDestroy stops the worker thread.
 */
package com.elrara.call.comm.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.elrara.call.comm.loading.LoadingProgress;
import com.elrara.call.main.logic.MainLogic;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.parse.ErrorParse;
import com.elrara.call.server.parse.ResultParse;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.lang.ref.WeakReference;

import org.json.JSONException;

public class BaseActivity extends Activity {
	private HandlerThread mHandlerThread;
	/**
	 * Bound to the worker thread's looper, and the place where subclasses send replies. It stays
	 * null until onCreate has run.
	 */
	protected Handler mHandler = null;
	protected String value_r;
	protected int status;
	/**
	 * Created with the no-argument Handler constructor inside onCreate, so it uses the main
	 * thread's looper and runs its callbacks on the UI thread.
	 */
	private UiHandler mUiHandler;
	/** 微博 Web 授权类，提供登陆等功能 */
	private SsoHandler mSsoHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandlerThread = new HandlerThread("main-loop" + getClass().getName());
		mHandlerThread.start();
		// getLooper waits until the started thread has prepared its looper, so the handler is
		// ready before onCreate returns.
		mHandler = new ResultHandler(mHandlerThread.getLooper(),
				new WeakReference<BaseActivity>(this));
		mUiHandler = new UiHandler(new WeakReference<BaseActivity>(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Foregrounding calls stopOrstartSip with false and cancels MainLogic's notification.
		// onStop reverses both, with true and showNotification.
		MainLogic.getInstance().stopOrstartSip(false);
		MainLogic.getInstance().cancelNotification(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		MainLogic.getInstance().stopOrstartSip(true);
		MainLogic.getInstance().showNotification(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds a long toast. When the model carries error codes, only the first is shown, with a
	 * trailing comma, and tips is ignored. Otherwise it shows tips, or a fixed failure text if
	 * tips is empty. Example: codes {"1001","1002"} with tips "Saved?" show "1001,", while no
	 * codes and null tips show the fallback.
	 */
	public void error(final BaseInfoModel baseInfoModel, final String tips) {
		String toast_msg = "";
		String errorCodes[] = baseInfoModel.getErrorCodes();
		if (errorCodes != null && errorCodes.length > 0) {
			toast_msg += errorCodes[0] + ",";
		}
		String message = tips;
		if (TextUtils.isEmpty(message)) {
			message = "操作失败！";
		}
		toast_msg = (TextUtils.isEmpty(toast_msg)) ? message : toast_msg;
		Toast.makeText(this, toast_msg, Toast.LENGTH_LONG).show();
	}

	class ResultHandler extends Handler {
		private WeakReference<BaseActivity> mActivity;
		private Object mObject = new Object();

		public ResultHandler(Looper mLooper, WeakReference<BaseActivity> mActivity) {
			super(mLooper);
			this.mActivity = mActivity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Hides the loading indicator before the activity check, so it is dismissed even when
			// the activity is gone and the reply is dropped.
			LoadingProgress.dismissLoading();
			if (mActivity == null || mActivity.get() == null) {
				return;
			}
			synchronized (mObject) {
				BaseInfoModel mBaseInfoModel = null;
				try {
					// A JSONException from parsing is replaced by ErrorParse's model for the same
					// what code, marked unsuccessful, so the UI side still receives a model for
					// the reply.
					mBaseInfoModel = ResultParse.getResult(mActivity.get(),
							msg.obj.toString(), msg.what);
				} catch (JSONException e) {
					mBaseInfoModel = ErrorParse.getInfo(msg.what); // 答复各种错误情况
					mBaseInfoModel.setSuccess(false);
					e.printStackTrace();
				}
				// 消息处理到UI线程
				mUiHandler.sendMessage(mUiHandler.obtainMessage(msg.what,
						mBaseInfoModel));
			}
		}
	}

	/**
	 * Hook called on the UI thread with each parsed reply. The base does nothing, so subclasses
	 * override it to react to replies.
	 */
	protected void handleMessage(BaseInfoModel baseInfoModel) {

	}

	class UiHandler extends Handler {

		private WeakReference<BaseActivity> mActivity;

		public UiHandler(WeakReference<BaseActivity> mActivity) {
			this.mActivity = mActivity;
		}

		@Override
		public void handleMessage(Message msg) {
			mActivity.get().handleMessage((BaseInfoModel) msg.obj);
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mHandlerThread != null && mHandlerThread.isAlive()) {
			// quit drops messages still queued, so replies not yet parsed are never delivered
			// after destruction.
			mHandlerThread.quit();
			mHandlerThread = null;
		}
	}

	@Override
	public Resources getResources() {
		// Each call resets the Resources to a default Configuration, so values such as the font
		// scale go back to 1 on every lookup, regardless of system settings.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	/**
	 * 微博认证授权回调类。
	 */
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			Oauth2AccessToken mAccessToken = Oauth2AccessToken
					.parseAccessToken(values);
			if (!mAccessToken.isSessionValid()) {
				values.getString("code");
			}
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onWeiboException(WeiboException e) {
			// Authorization errors are only printed, and no other code is notified.
			e.printStackTrace();
		}
	}

}

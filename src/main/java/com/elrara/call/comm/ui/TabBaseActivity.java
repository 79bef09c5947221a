/*
 * TabActivity counterpart of BaseActivity, with the same reply pipeline. onCreate starts a
 * per-instance HandlerThread, mHandler parses each posted Message on it through ResultParse, and
 * UiHandler returns the resulting BaseInfoModel to handleMessage(BaseInfoModel) on the main
 * thread. Resume and stop drive MainLogic's SIP and notification state the same way, and onDestroy
 * quits the worker. It differs by printing debug markers to standard output while handling
 * replies, and it has no error helper and no getResources override.
 */
package com.elrara.call.comm.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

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

public class TabBaseActivity extends TabActivity {
	private HandlerThread mHandlerThread;
	/**
	 * Usable only after onCreate. The what field of a message sent here is passed to ResultParse
	 * and ErrorParse as the reply code.
	 */
	protected Handler mHandler = null;
	protected String value_r;
	protected int status;
	private UiHandler mUiHandler;
	private SsoHandler mSsoHandler;

	@Override
	protected void onResume() {
		super.onResume();
		// Same pairing as BaseActivity: false plus cancelNotification when foregrounded, and true
		// plus showNotification when stopped.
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandlerThread = new HandlerThread("main-loop" + getClass().getName());
		mHandlerThread.start();
		// getLooper waits until the thread's looper exists, so the handler is usable as soon as
		// onCreate returns.
		mHandler = new ResultHandler(mHandlerThread.getLooper(),
				new WeakReference<TabBaseActivity>(this));
		// Constructed on the main thread without a looper argument, so replies reach
		// handleMessage(BaseInfoModel) on the UI thread.
		mUiHandler = new UiHandler(new WeakReference<TabBaseActivity>(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	class ResultHandler extends Handler {
		private WeakReference<TabBaseActivity> mActivity;
		private Object mObject = new Object();

		public ResultHandler(Looper mLooper, WeakReference<TabBaseActivity> mActivity) {
			super(mLooper);
			this.mActivity = mActivity;
		}

		@Override
		public void handleMessage(Message msg) {
			// The loading indicator is dismissed before anything else, even when the activity has
			// been collected and the message is dropped.
			LoadingProgress.dismissLoading();
			// Markers go to standard output before and after the weak-reference check, and the
			// second one prints the reply's what code.
			System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>..");
			if (mActivity == null || mActivity.get() == null) {
				return;
			}
			System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<"+msg.what);
			synchronized (mObject) {
				BaseInfoModel mBaseInfoModel = null;
				try {
					// On malformed JSON, ErrorParse supplies a model for the same what code, set
					// unsuccessful, so the UI side is still called.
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
	 * Override point for subclasses; the default ignores every reply.
	 */
	protected void handleMessage(BaseInfoModel baseInfoModel) {

	}

	class UiHandler extends Handler {

		private WeakReference<TabBaseActivity> mActivity;

		public UiHandler(WeakReference<TabBaseActivity> mActivity) {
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
			// quit discards replies still queued, so none are parsed or delivered after
			// destruction.
			mHandlerThread.quit();
			mHandlerThread = null;
		}
	}

	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {

			Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (!mAccessToken.isSessionValid()) {
				values.getString("code");
			}
		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onWeiboException(WeiboException e) {
			// Weibo authorization errors are only printed to the error stream.
			e.printStackTrace();
		}
	}

}

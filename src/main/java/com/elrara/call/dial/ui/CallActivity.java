/*
 * Runs the screen shown while a server callback call is being set up and then connected. onCreate
 * registers a receiver for phone-state and outgoing-call broadcasts, shows the dial advert, and
 * calls init(), which may play a waiting tone and sends the callback request. The server reply
 * comes back through handleMessage, and the phone-state receiver drives callHandler to
 * auto-answer, count call seconds, log the call and finish. Audio mode and music volume are saved
 * before the tone starts and restored when the phone rings or the activity is destroyed. The
 * static flags let other classes see whether a call screen is active and whether a callback
 * already succeeded.
 */
package com.elrara.call.dial.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import com.elrara.call.comm.BootApp;
import com.elrara.call.comm.Const_adver;
import com.elrara.call.comm.Consts_File;
import com.elrara.call.comm.ErrorLogic;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.DateUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.comm.utils.PhoneUtil;
import com.elrara.call.db.OringinalDBOperator;
import com.elrara.call.dial.logic.DialLogic;
import com.elrara.call.login.logic.AdverLogic;
import com.elrara.call.login.widget.MImageView;
import com.elrara.call.main.logic.MainLogic;
import com.elrara.call.main.widget.HeadRemoteViews;
import com.elrara.call.more.logic.SettingPreference_;
import com.elrara.call.server.model.AdvertiseInfoModel;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CallActivity extends BaseActivity {
	private static final String TAG = "CallActivity";
	/**
	 * True from init until onDestroy.
	 */
	public static boolean isCall = false;
	/**
	 * Set true when the callback request succeeds and false when it fails; while true, init skips
	 * both the waiting tone and a new request.
	 */
	public static boolean isCurrent = false;
	/**
	 * Points at the most recently created instance.
	 */
	public static CallActivity instance = null;

	private TextView tips;
	private Chronometer mTime;
	private TextView num;
	/**
	 * 广告
	 */
	private MImageView adverPager;
	/**
	 * Set just before registering the receiver, so onDestroy only unregisters what was registered.
	 */
	private boolean isRegisterCall;// call
	private MediaPlayer mPlayer;
	/**
	 * Saved in init before the tone changes them; only restored when mPlayer is non-null, so only
	 * then are they meaningful.
	 */
	private int volume;// 系统音量
	private int playmode;// 系统播放模式
	private String mobile = "";
	private String name;
	private int contactid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_huibo);
		adverPager = (MImageView) findViewById(R.id.advert);
		mRemoteViews = new HeadRemoteViews(getPackageName(), R.layout.call_statusbar);

		instance = this;
		tips = (TextView) findViewById(R.id.tips);
		mTime = (Chronometer) findViewById(R.id.time);
		num = (TextView) findViewById(R.id.num);

		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		mIntentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		mIntentFilter.setPriority(1000);
		isRegisterCall = true;
		registerReceiver(callStateReceiver, mIntentFilter);
		// Uses the cached dial bitmap if DialLogic has one; otherwise message 1 loads the advert
		// from BootApp.lists.
		if (DialLogic.getInstance().getDialBitmap() == null) {
			refreshHandler.sendEmptyMessage(1);
		} else {
			adverPager.setImageBitmap(DialLogic.getInstance().getDialBitmap());
		}

		// Runs after the views are found, because init writes the name or number into num.
		init(getIntent());
	}

	/**
	 * Drops pending advert-refresh messages; onDestroy calls this last.
	 */
	public void clearAllMsg() {
		refreshHandler.removeMessages(0);
		refreshHandler.removeMessages(1);
	}

	@Override
	protected void handleMessage(com.elrara.call.server.model.BaseInfoModel baseInfoModel) {
		super.handleMessage(baseInfoModel);
		// Both branches post the same delayed message 1, so if ringing does not cancel it within
		// 20 s, the call is logged and the screen finishes; removing first keeps only one pending.
		if (baseInfoModel.isSuccess()) {
			if (!SettingPreference.isAuto(CallActivity.this)) {
				callHandler.removeMessages(1);
				callHandler.sendEmptyMessageDelayed(1, 20000L);
			} else {
				callHandler.removeMessages(1);
				callHandler.sendEmptyMessageDelayed(1, 20000L);
			}
			isCurrent = true;
		} else {
			isCurrent = false;

			String[] errorCodes = baseInfoModel.getErrorCodes();

			String toast_msg = "";
			// Only the first error code is shown, e.g. {"E1","E2"} gives "E1,"; a null or empty
			// array falls back to the call_fail string.
			if (errorCodes != null && errorCodes.length > 0) {
				toast_msg += errorCodes[0] + ",";
			}
			if (TextUtils.isEmpty(toast_msg)) {
				toast_msg = getString(R.string.call_fail);
			}
			Toast.makeText(this, toast_msg, Toast.LENGTH_LONG).show();
			finish();

		}
	}

	private void init(Intent intent) {
		// The tone plays only when the wait setting is on and no callback has succeeded yet.
		if (SettingPreference_.isWait(CallActivity.this) && !isCurrent) {
			if (SettingPreference.isDownloadMusic(this) && !TextUtils.isEmpty(SettingPreference.getWaitMusic(this))) {
				mPlayer = new MediaPlayer();
				String root = "";
				if (!(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))) {
					root = getCacheDir().getAbsolutePath();
				} else {
					root = Consts_File.getDomicallLocation();
				}

				// The downloaded tone is looked up by the hash of the stored music setting, e.g.
				// hash 12345 gives root + "/music/12345.mp3"; root is the cache dir when external
				// storage is not mounted.
				root += "/music/" + SettingPreference.getWaitMusic(this).hashCode() + ".mp3";
				File mFile = new File(root);
				if (mFile.exists()) {
					try{
						mPlayer.setDataSource(root);
						mPlayer.prepare();
					}catch (IllegalArgumentException e) {
						e.printStackTrace();
					}catch (SecurityException e) {
						e.printStackTrace();
					}catch (IllegalStateException e) {
						e.printStackTrace();
					}catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					// A missing file falls back to the bundled raw tone.
					mPlayer = MediaPlayer.create(CallActivity.this, R.raw.call);
				}

			}

			else {
				mPlayer = MediaPlayer.create(CallActivity.this, R.raw.call);
			}

			if (mPlayer != null) {

				AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				playmode = mAudioManager.getMode();
				// Speaker is turned off and the mode set to in-call before playback; ringing or
				// onDestroy puts the saved mode back.
				mAudioManager.setSpeakerphoneOn(false);
				mAudioManager.setMode(AudioManager.MODE_IN_CALL);
				LogUtils.debug(TAG,
						"[init] " + mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING) + ":"
								+ mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
				// The music volume is computed from the stream maximum as max / 6 * 10, truncated
				// to int.
				int value = (int) (((float) mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 6.0f) * 10.0f);
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
				mAudioManager.requestAudioFocus(null, AudioManager.STREAM_RING, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
				try {
					mPlayer.start();
				} catch (IllegalStateException e1) {
					e1.printStackTrace();
				}

			}
		}

		isFinish = false;
		isCall = true;
		// Reads the extras mobile, contactid (default -1) and name; a blank name shows the
		// formatted number instead.
		mobile = intent.getStringExtra("mobile");
		contactid = intent.getIntExtra("contactid", -1);
		name = intent.getStringExtra("name");
		if (TextUtils.isEmpty(name)) {
			num.setText(AndroidUtils.formatNum(mobile));
		} else {
			num.setText(name);
		}
		// tempnum is the callee sent with the stored account number and password; the reply
		// reaches handleMessage through mHandler.
		String tempnum = DialLogic.getInstance().getNum(mobile, this);
		System.out.println("call num" + tempnum);

		if (!isCurrent) {
			RequestImpl.callback(CallActivity.this, mHandler, DomicallPreference.getNum(CallActivity.this), tempnum,
					DomicallPreference.getPasswd(CallActivity.this));
		}

	}

	/**
	 * Set when the phone goes off-hook and written with the call log; stays 0 if off-hook is never
	 * seen.
	 */
	private long callStart = 0;



	/**
	 * isCalling turns true on the first ringing broadcast, so an idle state seen before ringing
	 * does not close the screen.
	 */
	private boolean isFinish = false, isCalling = false;
	/**
	 * Seconds elapsed since off-hook, advanced by message 4.
	 */
	private long _time = 0;
	private Handler callHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 3:

				if (mTime.getVisibility() != View.VISIBLE) {

				}

				break;
			// Each step has its own try so a failed log insert still lets the call end and the
			// activity finish.
			case 1:// 记录通话并挂机退出
				
				try {
					
					OringinalDBOperator.insertCallLog(CallActivity.this, name, mobile, "2", callStart);

				} catch (Exception e2) {
					e2.printStackTrace();
				}

				try {
					// Hangs up only in auto mode.
					if (SettingPreference.isAuto(CallActivity.this)) {
						PhoneUtil.endCall(CallActivity.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ErrorLogic.getInstance().writeError(CallActivity.this, e);
				}

				System.out.println("finish..........");
				finish();

				break;
			case 4:
				// Ticks once a second and reposts itself; only onDestroy removes message 4 and
				// stops it.
				_time++;
				String show_time = DateUtils.callTime((int) _time);
				mTime.setText(show_time);
				sendEmptyMessageDelayed(4, 1000);
				break;
			}
			;
		};
	};



	private BroadcastReceiver callStateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
				// An outgoing-call broadcast arms a 60 s fallback that logs and finishes.
				callHandler.sendEmptyMessageDelayed(1, 60000L);
			} else {
				int stateInt = 0;
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

				// The state is read from TelephonyManager rather than from the intent extras.
				stateInt = tm.getCallState();

				switch (stateInt) {
				case TelephonyManager.CALL_STATE_IDLE:// 挂掉电话
					if (isCalling) {
						callHandler.sendEmptyMessage(1);
					}

					break;
				case TelephonyManager.CALL_STATE_RINGING:// 电话接听前（暂时开关少许时间，然后接听，否则接听时是静音播放）
					// The tone is stopped and audio restored before answering, so the answered
					// call does not run with the tone's settings.
					if (mPlayer != null) {
						AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
						mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
						mAudioManager.setMode(playmode);
						mPlayer.stop();
						mPlayer.release();
						mPlayer = null;
					}


					// Only the first ringing auto-answers (when enabled) and cancels the pending
					// 20 s or 60 s finish.
					if (!isCalling) {
						isCalling = true;
						if (SettingPreference.isAuto(CallActivity.this)) {
							try {
								System.out.println("[start auto jieting]");
								PhoneUtil.answerRingingCall(context);
								System.out.println("[end auto jieting]");
							} catch (Exception e) {
								e.printStackTrace();
								ErrorLogic.getInstance().writeError(CallActivity.this, e);
							}
						}
						callHandler.removeMessages(1);
						callHandler.sendEmptyMessage(3);
					}
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:// 通话
					// Off-hook records the start time and starts the one-second timer.
					callStart = System.currentTimeMillis();
					callHandler.sendEmptyMessageDelayed(4, 1000);
					break;
				}
			}
		}
	};

	/**
	 * Shows the ongoing-call notification and moves the task to the back; the activity stays
	 * alive, and onResume removes the notification.
	 */
	public void back(View v) {
		AndroidUtils.showCallNotification(this, getClass(), R.drawable.login_logo_new1, getResources().getString(R.string.app_name), true, mRemoteViews);
		moveTaskToBack(true);
	}

	/**
	 * Replaces any delayed finish with an immediate one: log, hang up in auto mode, finish.
	 */
	public void call(View v) {
		callHandler.removeMessages(1);
		callHandler.sendEmptyMessage(1);
	}

	public void keypad(View v) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		AndroidUtils.cancelCallNotification(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The call notification stays visible whenever this screen is not in front.
		AndroidUtils.showCallNotification(this, getClass(), R.drawable.login_logo_new1, getResources().getString(R.string.app_name), true, mRemoteViews);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (event.getAction()) {
			// Back acts on key down like the back button, so the activity is not finished by the
			// back key.
			case KeyEvent.ACTION_DOWN:// 按下时，顶部界面未显示出通话的小图标
				back(null);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private int childIndex = 0;

	private List<MImageView> listViews = new ArrayList<MImageView>();// ImageView List
	/**
	 * Message 1 shows the first picture of the first advert whose type is dial; it quietly returns
	 * if the activity is finishing or no such advert or picture exists.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:// 加载广告

				if (isFinishing()) {
					return;
				}
				if (BootApp.lists == null || BootApp.lists.size() == 0) {
					return;
				}
				List<AdvertiseInfoModel.PicList> listPics = null;
				for (AdvertiseInfoModel advertiseInfoModel : BootApp.lists) {
					if (advertiseInfoModel.getType() == Const_adver.dial) {
						listPics = advertiseInfoModel.getListPics();
						break;
					}
				}
				if (listPics == null || listPics.size() == 0) {
					return;
				}
				AdvertiseInfoModel.PicList picList = listPics.get(0);
				adverPager.setAdver(picList, Const_adver.dial);
				listViews.add(adverPager);

				break;

			}
		}
	};

	@Override
	protected void onDestroy() {

		// Swaps the call notification for the main one and clears isCall before audio cleanup.
		DialLogic.getInstance().destory(this);
		AndroidUtils.cancelCallNotification(this);
		MainLogic.getInstance().showNotification(this);
		isCall = false;

		isFinish = true;
		// Removing messages 4 and 1 first prevents the timer or a delayed finish from running on a
		// destroyed activity.
		callHandler.removeMessages(4);
		callHandler.removeMessages(1);
		// An IllegalArgumentException from unregisterReceiver is caught so super.onDestroy still
		// runs.
		try {
			if (mPlayer != null) {
				AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
				mAudioManager.setMode(playmode);
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
			}
			if (isRegisterCall)
				unregisterReceiver(callStateReceiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		super.onDestroy();

		// Advert views are cleared and remaining refresh messages dropped after super.onDestroy.
		AdverLogic.getInstance().clearAdver(listViews);
		clearAllMsg();
	}

	private HeadRemoteViews mRemoteViews = null;
}

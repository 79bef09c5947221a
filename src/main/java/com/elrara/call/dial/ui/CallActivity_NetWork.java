/*
 * Runs the in-call screen for network (SIP) calls, both outgoing and incoming. onCreate reads the
 * intent extras in init, binds to CallService, and then starts the call according to the type
 * extra: a callback request to the server (type 0), a loop that waits for the bound service and
 * then places a direct call (type 1), or an invite (type 3). Call-state changes arrive as
 * broadcasts or new intents; they are re-read from the service into callsInfo, and updateUI turns
 * them into tip text, the call timer or a hangup. Hangup and disconnect paths post callHandler
 * message 1, which records contact usage and one call-log row and then closes the screen.
 * onDestroy releases the wake lock, receivers, service binding, ringtone or vibration, and
 * notifications.
 */
package com.elrara.call.dial.ui;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrara.call.comm.BootApp;
import com.elrara.call.comm.CallService;
import com.elrara.call.comm.Const_adver;
import com.elrara.call.comm.ICallInterface;
import com.elrara.call.comm.MyProxSensor;
import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.sharepreference.SettingPreference;
import com.elrara.call.comm.ui.BaseActivity;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.DateUtils;
import com.elrara.call.comm.utils.PhoneUtil;
import com.elrara.call.db.OringinalDBOperator;
import com.elrara.call.db.model.Contact;
import com.elrara.call.dial.logic.DialLogic;
import com.elrara.call.login.logic.AdverLogic;
import com.elrara.call.login.ui.AdverCacheManager;
import com.elrara.call.login.widget.MImageView;
import com.elrara.call.main.logic.MainLogic;
import com.elrara.call.main.widget.HeadRemoteViews;
import com.elrara.call.server.model.AdvertiseInfoModel;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.model.CallbackInfoModel;
import com.elrara.call.server.model.LocationInfoModel;
import com.elrara.call.server.request.RequestImpl;
import com.elrara.call.ui.R;
import com.normetix.api.SipCallSession;
import com.normetix.api.SipManager;
import com.normetix.api.SipUri;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * 通话页面
 */
public class CallActivity_NetWork extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = CallActivity_NetWork.class
			.getSimpleName();
	/**
	 * Set true in init and cleared in onDestroy. It is public static so other classes can see
	 * whether this screen is active.
	 */
	public static boolean isCall = false; // 通话状态，true通话，false不通话
	private RelativeLayout call_call;
	private RelativeLayout free_call;
	private ImageView call_pad;// 拨号键盘
	private LinearLayout call_pad_linear;
	private ImageView call_contact;// 通讯录
	private LinearLayout call_contact_linear;
	private ImageView call_mues;// 静音
	private LinearLayout call_mues_linear;
	private ImageView call_voice;// 扩音
	private LinearLayout call_voice_linear;
	private LinearLayout linerLayout;

	private ImageView keyOneImageView;
	private ImageView keyTwoImageView;
	private ImageView keyThreeImageView;
	private ImageView keyFourImageView;
	private ImageView keyFiveImageView;
	private ImageView keySixImageView;
	private ImageView keySevenImageView;
	private ImageView keyEightImageView;
	
	private ImageView keyNineImageView;
	private ImageView keyZeroImageView;
	private ImageView keySharpImageView;
	private ImageView keyStarImageView;
	

	/**
	 * -1 means no SIP session is known yet. callInfo sets it from callsInfo. Hangup, mute and
	 * speaker check it before calling the service.
	 */
	private int callId = -1;

	/**
	 * Built with senSorHandler, whose messages 0 and 1 show and hide the mLockView overlay.
	 */
	private MyProxSensor myProxSensor;
	private MImageView adverPager;
	/**
	 * 时间
	 */
	private Chronometer mTime;
	private TextView mName;
	private Window mWindow;
	private WindowManager mWindowManager;

	/**
	 * Each run increments time and asks timeHandler to redraw mTime.
	 */
	private LoadTimer mLoadTimer = new LoadTimer();

	/**
	 * Created on the main thread, so the timer text is set on the UI thread even when LoadTimer
	 * posts from its own thread. It formats the elapsed count with DateUtils.callTime.
	 */
	private Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mTime.setText(DateUtils.callTime(time));
		}
	};

	@Override
	protected void handleMessage(BaseInfoModel baseInfoModel) {
		super.handleMessage(baseInfoModel);

		if (baseInfoModel instanceof CallbackInfoModel) {
			if (!baseInfoModel.isSuccess()) {
				isCurrent = false;
				error(baseInfoModel, getString(R.string.call_fail));
				this.finish();
			} else {
				try {
					// 45000 ms is 45 seconds. When it fires, message 1 logs the call and finishes.
					// Message 6 removes this pending message and posts an immediate one instead.
					callHandler.sendEmptyMessageDelayed(1, 45000);// 设置定时器，45秒后直接挂断
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (baseInfoModel instanceof LocationInfoModel) {
			if (baseInfoModel.isSuccess()) {
				try {
					callHandler.sendMessage(callHandler.obtainMessage(4,
							baseInfoModel));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 当前页面什么状态下运行的
	 */
	public static boolean isCurrent = false;

	/**
	 * Wall-clock time in milliseconds of the first CONFIRMED state. It stays 0 if the call is
	 * never answered, and insertcallLog uses that to choose the log type.
	 */
	private long callStart = 0;
	private boolean isSipStartSucc = false;
	private boolean isMakeCall = false;

	/**
	 * 通话主状态机
	 */
	private Handler callHandler = new Handler() {

		// Messages it handles: 0 waits for the service and then posts 5; 1 ends the screen; 2
		// sends an invite; 3 starts the timer on answer; 5 places the direct call; 6 replaces a
		// pending 1 with an immediate one; 7 starts ringing or vibration for an incoming call.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// There is no retry cap here. The loop is stopped only by removeMessages(0), which
				// call, free_hangup and onDestroy do.
				if (callStub == null) {
					callHandler.sendEmptyMessageDelayed(0, 1000); // 轮询直到服务绑定成功
				} else {
					try {
						// If getState throws RemoteException, the catch falls through, and message
						// 5 is still posted as if the state were 5.
						if (callStub.getState() != 5) {
							callHandler.sendEmptyMessageDelayed(0, 1000); // 轮询直到服务状态为5
							break;
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					// After the service reports state 5, the direct call is placed 500 ms later.
					callHandler.sendEmptyMessageDelayed(5, 500);
				}
				break;
			case 1: // 指令挂断（用户挂断、对方挂断）
				// contactid is -1 when the intent carried no contactid extra, so only a known
				// contact gets its contacted time updated.
				if (contactid != -1) {
					try {
						OringinalDBOperator.updateTimeContacted(
								CallActivity_NetWork.this, mobile, contactid
										+ "");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				insertcallLog();

				CallActivity_NetWork.this.finish();
				break;
			case 2: // 指令呼叫分机
				DialLogic.getInstance().dial_invite(
						CallActivity_NetWork.this, mobile, name);
				break;
			case 3: // 接听成功
				// Guarded so that repeated CONFIRMED updates do not restart the clock. Setting the
				// base to elapsedRealtime makes the chronometer count from the moment of answer.
				if (mTime.getVisibility() != View.VISIBLE) {
					time = 0;
					mTime.setVisibility(View.VISIBLE);
					tips.setVisibility(View.GONE);
					mTime.setBase(SystemClock.elapsedRealtime());
					mTime.start();
				}
				break;
			case 5: // 发起呼叫
				try {
					// Dials mobile as rewritten by DialLogic.getNum_. A RemoteException is only
					// printed, and no retry is made.
					callStub.directCall(DialLogic.getInstance().getNum_(mobile, CallActivity_NetWork.this));
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;
			case 6: // 重新发送挂断指令
				// Dropping the delayed message first, such as the 45-second one, stops a second
				// hangup from firing later.
				removeMessages(1);
				sendEmptyMessage(1);
				break;
			case 7: // 待接听状态 业务处理
					// 震动模式只震动，静音模式不处理，其他模式播放默认铃声

				AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
				try {
					// The pattern repeats from index 0, so the phone keeps vibrating 800 ms off
					// and 500 ms on until cancelVibratorOrMedia cancels it.
					if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
						vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						// 等待800ms后震动500ms，从下标0开始循环
						long[] pattern = { 800, 500 };
						vibrator.vibrate(pattern, 0);
					} else if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
					} else {
						// The ring volume and audio mode are saved here so that
						// cancelVibratorOrMedia can restore them after answer or destroy.
						volume = mAudioManager
								.getStreamVolume(AudioManager.STREAM_RING);
						playmode = mAudioManager.getMode();
						// 初始化并播放声音
						mAudioManager.setSpeakerphoneOn(false);
						// The default ringtone plays on the ring stream in in-call mode with the
						// speakerphone off. It loops until cancelVibratorOrMedia stops and
						// releases it.
						mAudioManager.setMode(AudioManager.MODE_IN_CALL);
						mAudioManager.requestAudioFocus(null,
								AudioManager.STREAM_RING,
								AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
						Uri alert = RingtoneManager
								.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
						mMediaPlayer = new MediaPlayer();
						mMediaPlayer.setDataSource(CallActivity_NetWork.this,
								alert);
						mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
						mMediaPlayer.setLooping(true);
						mMediaPlayer.prepare();
						mMediaPlayer.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	private boolean isCalling = false;
	/**
	 * The number being called, or for a SIP-driven incoming call the displayed remote contact.
	 */
	private String mobile = "";
	/* 备注名字 */
	private String name = "";
	/**
	 * Contact row id from the contactid extra, defaulting to -1. It keys the contacted-time update
	 * and the head-image lookup.
	 */
	private int contactid;
	/**
	 * Chooses how init starts the call: 0 callback request, 1 direct call, 3 invite. Any other
	 * value starts nothing.
	 */
	private int type;
	private TextView num, tips;
	private int time;
	private Vibrator vibrator; // 震动
	private boolean isFinish = false;
	private PowerManager.WakeLock wl;
	private TelephonyManager tpm;
	private int volume;
	private int playmode;
	private MediaPlayer mMediaPlayer;
	private View mLockView;

	/**
	 * Registered in onCreate for the call-changed action, PHONE_STATE and NEW_OUTGOING_CALL, and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver callStateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.elrara.domicall.CALL_CHANGED")) {
				// Updates are ignored until a session id is known. Otherwise the latest session is
				// fetched from the service and passed to updateUI.
				if (callId != -1) {
					try {
						if (callStub != null) {
							callsInfo = callStub.getCallInfo(callId);
							updateUI();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {

			} else {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				String number = intent
						.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
				// While this screen is registered, any cellular call found ringing is ended
				// through PhoneUtil.endCall. Other phone states and outgoing-call broadcasts do
				// nothing.
				switch (tm.getCallState()) {
				case TelephonyManager.CALL_STATE_RINGING:
					PhoneUtil.endCall(context);
					break;
				}
			}
		}
	};
	/**
	 * Reset in onCreate, so each screen instance writes at most one call-log row.
	 */
	private boolean isCallLogInsert = false;

	/**
	 * callStub is non-null only between connect and disconnect. callHandler message 0 polls until
	 * it is set.
	 */
	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			callStub = ICallInterface.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			callStub = null;
		}
	};
	private ICallInterface callStub = null;
	private int count;

	/**
	 * If name is empty, it is resolved from the native contacts: no match uses the number, exactly
	 * one match uses its name, and several matches leave it empty. The log type is 1 for an
	 * answered incoming call, 3 for an incoming call with callStart still 0, and 2 for any
	 * outgoing call. For example, an incoming call hung up before CONFIRMED is logged as "3".
	 */
	private void insertcallLog() {
		if (TextUtils.isEmpty(name)) {
			List<Contact> lists = OringinalDBOperator.queryNativeContactList(
					CallActivity_NetWork.this, mobile);
			if (lists == null || lists.size() == 0) {
				name = mobile;
			} else if (lists.size() == 1) {
				name = lists.get(0).getName();
			}
		}

		// 通话记录只插入一次
		if (!isCallLogInsert) {
			isCallLogInsert = true;
			try {
				OringinalDBOperator.insertCallLog(CallActivity_NetWork.this, name, mobile, (isInComingCall ? (callStart > 0 ? 1 : 3) : 2) + "",
						callStart);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		finish();
	}

	/**
	 * Removes pending ad-refresh messages so that the load posted from onCreate cannot run after
	 * destroy.
	 */
	public void clearAllMsg() {
		refreshHandler.removeMessages(0);
		refreshHandler.removeMessages(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		mKeyguardManager.inKeyguardRestrictedInputMode();
		// These flags let the call screen appear over the lock screen and turn the display on.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON); // 点亮屏幕
		// A dim screen wake lock that also wakes the device. It is acquired at the end of onCreate
		// and released in onDestroy only if held.
		wl = pm.newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
		// Marks the separate CallActivity flag as in a call. onDestroy clears it.
		CallActivity.isCall = true;
		isCallLogInsert = false;
		callStart = 0;
		// Decides between the incoming layout with ringing and the outgoing layout, and later
		// feeds the call-log type.
		isInComingCall = getIntent().getBooleanExtra("isincomingcall", false);

		mRemoteViews = new HeadRemoteViews(getPackageName(),
				R.layout.call_statusbar);
		mLockView = findViewById(R.id.lockscreen);
		mLockView.setOnClickListener(this);
		mHeadImageView = (ImageView) findViewById(R.id.headimage);
		mTime = (Chronometer) findViewById(R.id.time);
		mTime.setVisibility(View.GONE);
		tips = (TextView) findViewById(R.id.tips);
		num = (TextView) findViewById(R.id.num);
		call_call = (RelativeLayout) findViewById(R.id.call_call);
		free_call = (RelativeLayout) findViewById(R.id.call_call_free);
		call_pad = (ImageView) findViewById(R.id.call_pad);
		call_pad_linear = (LinearLayout) findViewById(R.id.call_pad_linear);
		call_contact = (ImageView) findViewById(R.id.call_contact);
		call_contact_linear = (LinearLayout) findViewById(R.id.call_contact_linear);
		call_mues = (ImageView) findViewById(R.id.call_mues);
		call_mues_linear = (LinearLayout) findViewById(R.id.call_mues_linear);
		call_voice = (ImageView) findViewById(R.id.call_voice);
		call_voice_linear = (LinearLayout) findViewById(R.id.call_voice_linear);
		linerLayout = (LinearLayout) findViewById(R.id.dial_key_layout_id);
		adverPager = (MImageView) findViewById(R.id.advert);

		call_call.setOnClickListener(this);
		call_pad_linear.setOnClickListener(this);
		call_contact_linear.setOnClickListener(this);
		call_mues_linear.setOnClickListener(this);
		call_voice_linear.setOnClickListener(this);
		initKeyPad();
		IntentFilter mIntentFilter = new IntentFilter(
				"com.elrara.domicall.CALL_CHANGED");
		mIntentFilter.addAction("android.intent.action.PHONE_STATE");
		mIntentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		registerReceiver(callStateReceiver, mIntentFilter);
		
		//isReceiveCall为false时启动CallService
		if(!SettingPreference.isReceiveCall(getApplicationContext())){
			//来电时直接结束
			if(isInComingCall){
				finish();
				return;
			}
			Intent callServiceIntent = new Intent(this, CallService.class);
			callServiceIntent.setAction(AndroidUtils.getPckageName()+".call");
			startService(callServiceIntent);
		}
		
		Intent bindIntent = new Intent(this, CallService.class);
		bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);

		init(getIntent());

		tpm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		myProxSensor = new MyProxSensor(CallActivity_NetWork.this, senSorHandler);

		// 图片不存在，去加载图片
		if (DialLogic.getInstance().getDialBitmap() == null) {
			refreshHandler.sendEmptyMessage(1);
		} else {
			adverPager.setImageBitmap(DialLogic.getInstance().getDialBitmap());
		}

		myProxSensor.start();

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectionObserver, mFilter);
		// Incoming calls show the free_call panel and start ringing. answer() later switches to
		// call_call. Removing 7 first leaves only one ring start queued.
		if (isInComingCall) {
			// 开启待接听状态的铃声或震动
			callHandler.removeMessages(7);
			callHandler.sendEmptyMessage(7);
			call_call.setVisibility(View.GONE);
			free_call.setVisibility(View.VISIBLE);
		} else {
			call_call.setVisibility(View.VISIBLE);
			free_call.setVisibility(View.GONE);
		}
		wl.acquire();
	}
	private boolean isInComingCall;
	/**
	 * 初始化键盘事件
	 */
	private void initKeyPad() {
		// 键盘视图
		keyOneImageView = (ImageView) findViewById(R.id.key_one);
		keyTwoImageView = (ImageView) findViewById(R.id.key_two);
		keyThreeImageView = (ImageView) findViewById(R.id.key_three);
		keyFourImageView = (ImageView) findViewById(R.id.key_four);
		keyFiveImageView = (ImageView) findViewById(R.id.key_five);
		keySixImageView = (ImageView) findViewById(R.id.key_six);
		keySevenImageView = (ImageView) findViewById(R.id.key_seven);
		keyEightImageView = (ImageView) findViewById(R.id.key_eight);
		keyNineImageView = (ImageView) findViewById(R.id.key_nine);
		keyZeroImageView = (ImageView) findViewById(R.id.key_zero);
		keySharpImageView = (ImageView) findViewById(R.id.key_sharp);
		keyStarImageView = (ImageView) findViewById(R.id.key_star);
		//events listeners
		keyOneImageView.setOnClickListener(this);
		keyTwoImageView.setOnClickListener(this);
		keyThreeImageView.setOnClickListener(this);
		keyFourImageView.setOnClickListener(this);
		keyFiveImageView.setOnClickListener(this);
		keySixImageView.setOnClickListener(this);
		keySevenImageView.setOnClickListener(this);
		keyEightImageView.setOnClickListener(this);
		keyNineImageView.setOnClickListener(this);
		keyZeroImageView.setOnClickListener(this);
		keySharpImageView.setOnClickListener(this);
		keyStarImageView.setOnClickListener(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		callInfo(getIntent());
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Cancel a previous call notification
		AndroidUtils.cancelCallNotification(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Show the call in status bar
		AndroidUtils.showCallNotification(this,getClass(),R.drawable.login_logo_new1,getResources().getString(R.string.app_name),true,mRemoteViews);
	}
	private SipCallSession callsInfo;
	/**
	 * Only when the intent carries call info are callId and callsInfo updated. Otherwise the
	 * previous values stay.
	 */
	private void callInfo(Intent intent) {
		callsInfo = intent.getParcelableExtra(SipManager.EXTRA_CALL_INFO);
		if (callsInfo != null) {
			callId = callsInfo.getCallId();
			System.out.println("callsInfo" + callId);
			updateUI();
		}
	}

	/**
	 * Synchronized because both intents and broadcasts drive it. Info for another call id is only
	 * printed. CONFIRMED and DISCONNECTED return early. CALLING, EARLY, INCOMING and CONNECTING
	 * fall through to the status-200 tip below, and any other state returns.
	 */
	private synchronized void updateUI() {
		if (callsInfo != null) {
			int state = callsInfo.getCallState();
			if (callId != callsInfo.getCallId()) {
				System.out.println("callid is different");
			} else {
				Log.e("callstate", "    state:" + state + "   LastReasonCode:"
						+ callsInfo.getLastReasonCode() + "   LastStatusCode:"
						+ callsInfo.getLastStatusCode()
						+ "   LastStatusComment:"
						+ callsInfo.getLastStatusComment());
				switch (state) {
				case SipCallSession.InvState.CALLING:
					break;
				case SipCallSession.InvState.EARLY:
					// Status 180 during EARLY shows the waiting tip, with different text for
					// incoming and outgoing calls.
					if (callsInfo.getLastStatusCode() == 180) {
						if(isInComingCall){
							tips.setText(getString(R.string.call_invite));
						}else{
							tips.setText(getString(R.string.call_wait));
						}
					}
					break;
				case SipCallSession.InvState.INCOMING:
					break;
				case SipCallSession.InvState.CONNECTING:
					break;
				case SipCallSession.InvState.CONFIRMED:
					callHandler.sendEmptyMessage(3);
					if (callStart == 0) {
						callStart = System.currentTimeMillis();
					}
					return;
				case SipCallSession.InvState.DISCONNECTED:
					mTime.stop();
					mTime.setVisibility(View.INVISIBLE);
					// Codes 603 and 487 get specific messages depending on the direction. Any
					// other code is appended to the generic text; for example, 486 shows the
					// finish text followed by "486".
					if (callsInfo.getLastStatusCode() == 603) {
						if(isInComingCall){
							Toast.makeText(this, getString(R.string.call_end_call), Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(this, getString(R.string.call_user_end_call), Toast.LENGTH_LONG).show();
						}
					}else if(callsInfo.getLastStatusCode() == 487){
						if(isInComingCall){
							Toast.makeText(this, getString(R.string.call_user_hang_call), Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(this, getString(R.string.call_hang_call), Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(this, getString(R.string.call_finish_call)
								+ callsInfo.getLastStatusCode(), Toast.LENGTH_LONG)
								.show();
					}
					callHandler.sendEmptyMessage(1);
					return;
				default:
					return;
				}
				// Reached only from the states that break out of the switch. A status code of 200
				// there shows the ready tip.
				if (callsInfo.getLastStatusCode() == 200) {
					if(isInComingCall){
						tips.setText(getString(R.string.call_ready_go_call));
					}else{
						tips.setText(getString(R.string.call_user_go_call));
					}
				}
			}
		}
	}

	public void indirectNNCall(Context mContext, String num) {
		
	}

	/**
	 * Resets the per-call flags and reads the contact, number, name and type extras. With the SIP
	 * call UI action, the call is already managed by the service: mobile is replaced by the remote
	 * contact and no call is started. Otherwise the name, or the formatted number, is shown and
	 * the call is started by type. For example, type 1 posts message 0 after 1 s, which polls and
	 * then posts 5 to dial.
	 */
	private void init(Intent intent) {
		isFinish = false;
		isCall = true;
		isCurrent = true;
		contactid = intent.getIntExtra("contactid", -1);
		mobile = intent.getStringExtra("mobile");
		name = intent.getStringExtra("name");
		type = intent.getIntExtra("type", 0);
		if (!TextUtils.isEmpty(intent.getAction())
				&& intent.getAction().equals(SipManager.ACTION_SIP_CALL_UI)) {
			callInfo(intent);
			if (callsInfo != null) {
				mobile = SipUri.getDisplayedSimpleContact(callsInfo
						.getRemoteContact());
				num.setText(AndroidUtils.formatNum(mobile));
			}
			if (TextUtils.isEmpty(name)) {
				num.setText(AndroidUtils.formatNum(mobile));
			} else {
				num.setText(name);
			}
		} else {
			if (TextUtils.isEmpty(name)) {
				num.setText(AndroidUtils.formatNum(mobile));
			} else {
				num.setText(name);
			}
			if (type == 0) {
				// Asks the server to set up a callback, using the stored account number and
				// password and the dialed number from DialLogic.getNum. The reply comes back to
				// handleMessage as a CallbackInfoModel.
				RequestImpl.callback(
						CallActivity_NetWork.this, mHandler,
						DomicallPreference
								.getNum(CallActivity_NetWork.this),
						DialLogic.getInstance().getNum(mobile, CallActivity_NetWork.this),
						DomicallPreference
								.getPasswd(CallActivity_NetWork.this));
			} else if (type == 1) {
				callHandler.sendEmptyMessageDelayed(0, 1000);
			} else if (type == 3) {
				callHandler.sendEmptyMessageDelayed(2, 100);
			}
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		callInfo(intent);
	}

	/**
	 * Sends the whole task to the background without finishing, so the call keeps running, and
	 * shows the status-bar notification built from mRemoteViews.
	 */
	public void back(View v) {
		moveTaskToBack(true);
		AndroidUtils.showCallNotification(this,getClass(),R.drawable.login_logo_new1,getResources().getString(R.string.app_name),true,mRemoteViews);
	}

	/**
	 * The finally block stops the wait loop and posts message 1 even when the hangup call throws,
	 * so the screen always closes.
	 */
	public void call(View v) {
		try {
			System.out.println("call" + callId);
			if (callId != -1) {
				System.out.println("call  >>>><<<<< " + callId);
				callStub.hangup(callId, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			callHandler.removeMessages(0);
			callHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Hangs up through the service when a session id is known. Either way it stops the wait loop
	 * and posts message 1.
	 */
	public void free_hangup(View view) {
		if (callId != -1) {
			System.out.println("call  >>>><<<<< " + callId);
			try {
				callStub.hangup(callId, 0);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			callHandler.removeMessages(0);
			callHandler.sendEmptyMessage(1);
		}else{
			callHandler.removeMessages(0);
			callHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Accepts the call with the OK status code. The panel is switched back to call_call even if
	 * the remote call fails, and then the ringtone or vibration is stopped.
	 */
	public void answer(View view) {
		try {
			callStub.answer(callId, SipCallSession.StatusCode.OK);
		} catch (RemoteException e) {
			e.printStackTrace();
		} finally {
			call_call.setVisibility(View.VISIBLE);
			free_call.setVisibility(View.GONE);
		}
		cancelVibratorOrMedia();
	}

	/**
	 * INVISIBLE keeps the keypad's layout space when it is hidden.
	 */
	public void keypad(View v) {
		if (linerLayout.getVisibility() != View.VISIBLE) {
			linerLayout.setVisibility(View.VISIBLE);
		} else {
			linerLayout.setVisibility(View.INVISIBLE);
		}
	}

	public void addcontact(View v) {
		DialLogic.getInstance().addContactByNum(CallActivity_NetWork.this, mobile);
	}

	/**
	 * Toggles the selected state of the passed view and sends call_mues's state to the service.
	 * onClick passes call_mues, so the two agree. Nothing changes before a session id exists.
	 */
	public void mute(View v) { // 静音

		if (callId != -1) {
			if (((ImageView) v).isSelected()) {
				((ImageView) v).setSelected(false);
			} else {
				((ImageView) v).setSelected(true);
			}

			try {
				callStub.setMicrophoneMute(call_mues.isSelected());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Works the same way as mute, using call_voice's selected state to turn the speakerphone on or
	 * off.
	 */
	public void speak(View v) { // 扩音
		if (callId != -1) {
			if (((ImageView) v).isSelected()) {
				((ImageView) v).setSelected(false);
			} else {
				((ImageView) v).setSelected(true);
			}
			try {
				callStub.setSpeakerphoneOn(call_voice.isSelected());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				back(null);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads the contact photo bytes for contactid off the main thread and decodes them as
	 * ARGB_8888. onPostExecute shows the new bitmap and recycles the view's earlier drawing-cache
	 * bitmap.
	 */
	class LoadContactHead extends AsyncTask<Object, Object, Bitmap> {

		@Override
		protected Bitmap doInBackground(Object... params) {
			byte[] buffer = null;
			Bitmap bitmap = null;
			try {
				buffer = OringinalDBOperator.queryContactHeaderImageById(
						CallActivity_NetWork.this, contactid + "");
			} catch (Exception e) {
				e.printStackTrace();

			}
			if (buffer != null) {
				BitmapFactory.Options mOptions = new BitmapFactory.Options();
				mOptions.inPurgeable = true;
				mOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
				bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length,
						mOptions);
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			mHeadImageView.setDrawingCacheEnabled(true);
			Bitmap mBitmap = mHeadImageView.getDrawingCache();
			mHeadImageView.setDrawingCacheEnabled(false);
			if (result != null) {
				mHeadImageView.setImageBitmap(result);
				if (mBitmap != null && !mBitmap.isRecycled()) {
					mBitmap.recycle();
				}
			}
		}
	}

	/**
	 * Runs on a timer thread, so it only increments the shared counter and leaves the view update
	 * to timeHandler.
	 */
	class LoadTimer extends TimerTask {
		@Override
		public void run() {
			time++;
			timeHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Stops vibration, restores the saved ring volume and audio mode, abandons audio focus and
	 * releases the player. Nulling both fields makes a second call a no-op. It is called from
	 * answer and onDestroy.
	 */
	private void cancelVibratorOrMedia() {
		if (vibrator != null) {
			vibrator.cancel();
			vibrator = null;
		}
		if (mMediaPlayer != null) {
			AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			mAudioManager.setStreamVolume(AudioManager.STREAM_RING, volume, 0);
			mAudioManager.setMode(playmode);
			mAudioManager.abandonAudioFocus(null);
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	@Override
	protected void onDestroy() {
		System.out.println("[onDestory]>>>>>>........");
		try {
			// 提前结束时唤醒锁未被获取
			if (wl.isHeld()) {
				wl.release();
			}
			isSipStartSucc = true;
			isMakeCall = false;
			CallActivity.isCall = false;
			unregisterReceiver(callStateReceiver);
			unbindService(connection);
			//isReceiveCall为false时停止CallService
			if(!SettingPreference.isReceiveCall(getApplicationContext())){
				Intent stopServiceIntent = new Intent(this, CallService.class);
				stopServiceIntent.setAction(AndroidUtils.getPckageName()+".stopcall");
				startService(stopServiceIntent);
			}
			callHandler.removeMessages(0);
			callHandler.removeMessages(5);

			// Cancel a previous call notification
			AndroidUtils.cancelCallNotification(this);
			MainLogic.getInstance().showNotification(this);


			myProxSensor.stop();
			unregisterReceiver(connectionObserver);
			DialLogic.getInstance().destory(this);
			isCall = false;
			isFinish = true;
			mHeadImageView.setDrawingCacheEnabled(true);
			Bitmap mBitmap = mHeadImageView.getDrawingCache();
			mHeadImageView.setDrawingCacheEnabled(false);
			if (mBitmap != null && !mBitmap.isRecycled()) {
				mBitmap.recycle();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		cancelVibratorOrMedia();
		super.onDestroy();
		AdverLogic.getInstance().clearAdver(listViews);
		this.clearAllMsg();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.key_zero) {
			try {
				callStub.sendDtmf(callId, KeyEvent.KEYCODE_0);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (viewId == R.id.key_one) {
			try {
				callStub.sendDtmf(callId, KeyEvent.KEYCODE_1);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (viewId == R.id.key_two) {
			try {
				callStub.sendDtmf(callId, KeyEvent.KEYCODE_2);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (viewId == R.id.key_three) {
			try {
				callStub.sendDtmf(callId, KeyEvent.KEYCODE_3);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (viewId == R.id.key_four) {
			try {
				callStub.sendDtmf(callId, KeyEvent.KEYCODE_4);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (viewId == R.id.key_five) {
			try {
				callStub.sendDtmf(callId, KeyEvent.KEYCODE_5);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (viewId == R.id.key_six) {
			try {
				callStub.sendDtmf(callId, KeyEvent.KEYCODE_6);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (viewId == R.id.key_seven) {
			try {
				callStub.sendDtmf(callId, KeyEvent.KEYCODE_7);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (viewId == R.id.key_eight) {
			try {
				callStub.sendDtmf(callId, KeyEvent.KEYCODE_8);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (viewId == R.id.key_nine) {
			try {
				callStub.sendDtmf(callId, KeyEvent.KEYCODE_9);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (viewId == R.id.key_sharp) {
			try {
				callStub.sendDtmf(callId, KeyEvent.KEYCODE_POUND);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (viewId == R.id.key_star) {
			try {
				callStub.sendDtmf(callId, KeyEvent.KEYCODE_STAR);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (viewId == R.id.call_call) {
			call(v);
		} else if (viewId == R.id.call_pad_linear) {
			keypad(v);
		} else if (viewId == R.id.call_contact_linear) {
			addcontact(v);
		} else if (viewId == R.id.call_mues_linear) {
			mute(call_mues);
		} else if (viewId == R.id.call_voice_linear) {
			speak(call_voice);
		}
	}

	private int childIndex = 0;
	/**
	 * Ad views filled by refreshHandler and handed to AdverLogic.clearAdver in onDestroy.
	 */
	private List<MImageView> listViews = new ArrayList<MImageView>();

	private Handler refreshHandler = new Handler() {
		// Skipped once the activity is finishing. It loads the cached ad model, replaces the
		// shared BootApp.lists when the file loaded, picks the first entry of type
		// Const_adver.dial, and shows its first picture in adverPager. An empty list at any step
		// returns without showing anything.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (!isFinishing()) {
					// 获取广告
					AdvertiseInfoModel introBody = (AdvertiseInfoModel) new AdverCacheManager(
							CallActivity_NetWork.this).loadFile();
					if (introBody != null) {
						if (BootApp.lists != null) {
							// The old shared list is cleared before being replaced by the newly
							// loaded one.
							BootApp.lists.clear();
							BootApp.lists = null;
						}
						BootApp.lists = introBody.getLists();
					}
					if (BootApp.lists == null
							|| BootApp.lists.size() == 0) {
						return;
					}

					// 过滤出拨号盘界面的广告
					List<AdvertiseInfoModel.PicList> listPics = null;
					for (AdvertiseInfoModel advertiseItem : BootApp.lists) {
						if (advertiseItem.getType() == Const_adver.dial) {
							listPics = advertiseItem.getListPics();
							break;
						}
					}

					if (listPics == null || listPics.size() == 0) {
						return;
					}
					AdvertiseInfoModel.PicList picList = listPics
							.get(0);
					adverPager
							.setAdver(picList, Const_adver.dial);
					listViews
							.add(CallActivity_NetWork.this.adverPager);

				}
				break;
			}
		}
	};

	/**
	 * Message 0 shows the mLockView overlay and message 1 hides it.
	 */
	private Handler senSorHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				mLockView.setVisibility(View.VISIBLE);
				break;
			case 1:
				mLockView.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * Registered in onCreate and unregistered in onDestroy. It takes no action on connectivity
	 * changes.
	 */
	private BroadcastReceiver connectionObserver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent mIntent) {
			String action = mIntent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// 网络变化暂不处理
			}
		}
	};

	/**
	 * The status-bar layout built in onCreate and reused by every showCallNotification call from
	 * onStop and back.
	 */
	private HeadRemoteViews mRemoteViews = null;
	private ImageView mHeadImageView;
	
}

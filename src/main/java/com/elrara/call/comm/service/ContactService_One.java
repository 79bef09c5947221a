/*
 * A variant of the contact sync built on IntentService. Sync intents reach onHandleIntent on the
 * IntentService worker. There a full ContactDBControll.init plus a success broadcast runs when the
 * "initcontact" flag is false, and MContactObserver.change runs otherwise. onCreate also starts
 * its own contact_db HandlerThread: contact notifications are debounced there into
 * MODITIFY_CONTACT, which runs change on a new thread, and the pinyin map is preloaded. change is
 * synchronized on the observer, so calls to it from these threads run one at a time.
 */
package com.elrara.call.comm.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.Log;

import com.elrara.call.comm.ErrorLogic;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.db.ContactDBControll;
import com.elrara.call.sdk.R;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class ContactService_One extends IntentService {

	private static final String TAG = "ContactService_One";

	/**
	 * 第一次同步通讯录 从加载本地map数据
	 */
	private static final int INIT_CONTACT = 0;
	/**
	 * 修改通讯录
	 */
	private static final int MODITIFY_CONTACT = 1;
	/**
	 * 更新流量数据
	 */
	private static final int UPDATE_FLOW_OFPHONE = 2;

	private static final int INIT_CONTACT_MAPS = 3;
	
	private static final int GANTED_CONTACT_PERMISSION = 4;

	/**
	 * Static map filled lazily by getMapPinYin; onDestroy drops the reference, so the next
	 * instance reads the resource again.
	 */
	public static Map<String, String> mapspinyin = null;

	// 通讯录变化
	private MContactObserver mObserver;
	private MHandler mHandler;
	private HandlerThread mHandlerThread = null;

	public IContactService.Stub mContactService = new IContactService.Stub() {

		@Override
		public Map getContactMaps() throws RemoteException {
			return getMapPinYin();
		}
	};

	/**
	 * MODITIFY_CONTACT waits 1000 ms and retries while this is true; the init paths set it back to
	 * false.
	 */
	private boolean isiniting = false;
	private SharedPreferences mSharedPreferences = null;

	public boolean isRegisterContactChange = false;// 是否注册通讯录拨变了广播
	private boolean isGanPermission = true;
	@Override
	public IBinder onBind(Intent intent) {
		// Bound clients get the IContactService binder, while intents passed to startService still
		// go to onHandleIntent.
		return mContactService;
	}

	/**
	 * The system creates services through this no-argument constructor; it names the IntentService
	 * worker thread after TAG.
	 */
	public ContactService_One() {
		super(TAG);
	}

	public ContactService_One(String name) {
		super(name);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mHandlerThread = new HandlerThread("contact_db");
		mHandlerThread.start();
		mHandler = new MHandler(this, mHandlerThread.getLooper());
		// The observer is dispatched on the contact_db thread at every API level, so onChange only
		// posts messages there.
		mObserver = new MContactObserver(mHandler);
		getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, mObserver);

		mSharedPreferences = getApplicationContext().getSharedPreferences(getPackageName() + "initcontact", Context.MODE_PRIVATE);
		if (isGetBatteryInfo) {
			mHandler.sendEmptyMessage(UPDATE_FLOW_OFPHONE);
		}
		mHandler.sendEmptyMessage(INIT_CONTACT_MAPS);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mapspinyin != null) {
			// Dropping the reference makes getMapPinYin reload the map on next use.
			mapspinyin = null;
		}
		mHandler.removeMessages(INIT_CONTACT);
		mHandler.removeMessages(MODITIFY_CONTACT);
		mHandler.removeMessages(UPDATE_FLOW_OFPHONE);
		getContentResolver().unregisterContentObserver(mObserver);
		// Threads already started by MHandler are not stopped here and keep running after the
		// looper quits.
		mHandlerThread.quit();
		System.gc();
	}

	class MHandler extends Handler {
		private Context mContext;

		public MHandler(Context context, Looper mLooper) {
			super(mLooper);
			mContext = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INIT_CONTACT:
				// The init runs on a new thread, so the contact_db looper stays free for observer
				// messages while the init works.
				new Thread(new Runnable() {

					@Override
					public void run() {
						System.out.println(getPackageName());
						System.out.println("[initcontact]  " + mSharedPreferences.getBoolean("initcontact", false));
						
						if (mSharedPreferences.getBoolean("initcontact", false)) {
							mObserver.change();
						} else {
							ContactDBControll.getInstance().init(getMapPinYin(), ContactService_One.this);
							ContactService_One.this.sendBroadcast(new Intent(SYNC_CONTACT_SUCCESS_ACTION));
						}

						isiniting = false;
					}
				}).start();

				break;
			case MODITIFY_CONTACT:
				// While an init is marked, the change is delayed by 1000 ms. Otherwise change runs
				// on a fresh thread, and its synchronized lock queues it behind any change already
				// running.
				if(isiniting){
					mHandler.sendEmptyMessageDelayed(MODITIFY_CONTACT,1000);
					return;
				}
				
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						mObserver.change();
					}
				}).start();
				break;
			case INIT_CONTACT_MAPS:
				getMapPinYin();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 获取汉字字典
	 * 
	 * @return
	 */
	private synchronized Map<String, String> getMapPinYin() {
		// An empty map counts as missing; a read failure is only printed, and the previous value,
		// possibly null, is returned.
		if (mapspinyin != null && mapspinyin.size() > 0) {
			return mapspinyin;
		} else {
			try {
				ObjectInputStream input = new ObjectInputStream(getResources().openRawResource(R.raw.hanzi2code));
				mapspinyin = (Map) input.readObject();
				input.close();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			return mapspinyin;
		}
	}

	/**
	 * 获取该设备的流量
	 */
	private void readFlowOfPhone() {
		// Saves this uid's byte counters since boot and the battery level to "trafficstats";
		// commit writes synchronously.
		SharedPreferences mSharedPreferences = this.getSharedPreferences("trafficstats", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putLong("totalRx", TrafficStats.getUidRxBytes(android.os.Process.myUid()));
		mEditor.putLong("totalTx", TrafficStats.getUidTxBytes(android.os.Process.myUid()));
		mEditor.putString("battery_per", "" + (AndroidUtils.getBattery(this)));
		mEditor.commit();
		Log.d("flow", "[readFlowOfPhone] totalRx " + TrafficStats.getUidRxBytes(android.os.Process.myUid()));
		Log.d("flow", "[readFlowOfPhone] totalTx " + TrafficStats.getUidTxBytes(android.os.Process.myUid()));
		Log.d("flow", "[readFlowOfPhone] battery_per " + (AndroidUtils.getBattery(this)));
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

	}

	class MContactObserver extends ContentObserver {

		public MContactObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			

			// Each notification cancels the pending MODITIFY_CONTACT and posts a new one 1000 ms
			// later, so a burst of edits leads to one change about a second after the last edit.
			mHandler.removeMessages(MODITIFY_CONTACT);
			mHandler.sendEmptyMessageDelayed(MODITIFY_CONTACT, 1000);
			StringBuffer mStringBuffer = new StringBuffer();
			// The timestamp holds hours, minutes and seconds only, for example 143005 for
			// 14:30:05.
			mStringBuffer.append("[contact change]" + new SimpleDateFormat("HHmmss").format(new Date()));
			ErrorLogic.getInstance().writeDebug(ContactService_One.this,
					mStringBuffer.toString());
			mStringBuffer.setLength(0);
		}

		/**
		 * Uses change with the map from getMapPinYin at every API level; a failure is logged,
		 * setSync(false) is set and the error is written out.
		 */
		public synchronized void change() {
			System.out.println("[contact change start]");
			try {
				ContactDBControll.getInstance().change(getMapPinYin(), ContactService_One.this);
			} catch (Exception e) {
				e.printStackTrace();
				ContactDBControll.getInstance().setSync(false);
				ErrorLogic.getInstance().writeError(getApplicationContext(), e);
			}

		}

	}

	public final static String SYNC_CONTACT_SUCCESS_ACTION = "com.elrara.call.contact.sync.action";

	public final static String CONTACT_START_SYNC = "com.elrara.call.contact.sync";

	@Override
	protected void onHandleIntent(Intent intent) {
		LogUtils.debug(TAG, "[onHandleIntent]");
		if (intent != null && intent.getAction() != null && intent.getAction().equals(getPackageName() + ".contact.sync")) {
			// A missing flag reads as false, so a run without it does a full init and broadcasts;
			// with the flag true only the changes are applied, without a broadcast.
			if (!mSharedPreferences.getBoolean("initcontact", false)) {
				ContactDBControll.getInstance().init(getMapPinYin(), ContactService_One.this);
				ContactService_One.this.sendBroadcast(new Intent(SYNC_CONTACT_SUCCESS_ACTION));
			} else {
				mObserver.change();
			}

			isiniting = false;
		}
	}

	 /** 是否做获取联网信息 */
    public static boolean isGetBatteryInfo = false;
    
}

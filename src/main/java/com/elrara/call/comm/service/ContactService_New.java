/*
 * Keeps a local contact database in step with the device contacts. onCreate starts a contact_db
 * HandlerThread whose MHandler runs the sync work, registers MContactObserver on the contacts URI,
 * and queues a load of the pinyin map. The sync action in onStartCommand then queues either a
 * first full init or an incremental change. Which path runs depends on the "initcontact" flag in
 * the package-named preferences: when it is true MContactObserver.change applies the differences,
 * otherwise ContactDBControll.init does a full load and SYNC_CONTACT_SUCCESS_ACTION is broadcast.
 * The static mapspinyin is shared by both paths and by bound clients through IContactService.
 */
package com.elrara.call.comm.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import com.elrara.call.comm.ErrorLogic;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.db.ContactDBControll;
import com.elrara.call.sdk.R;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.Map;

public class ContactService_New extends Service {

	/**
	 * 请求权限
	 */
	private static final int REQUEST_CODE_ASK_READCONTACT = 0;

	private static final String TAG = "ContactService_New";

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

	/**
	 * Loads only the map, with no sync; queued once from onCreate.
	 */
	private static final int INIT_CONTACT_MAPS = 3;
	
	private static final int GANTED_CONTACT_PERMISSION = 4;

	private static final int CHANGE_CONTACT = 5;

	/**
	 * Filled lazily by getMapPinYin and shared by every instance; onDestroy clears its entries, so
	 * the next getMapPinYin call sees size 0 and reads the resource again.
	 */
	public static Map<String, String> mapspinyin = null;

	// 通讯录变化
	private MContactObserver mObserver;
	private MHandler mHandler;
	private HandlerThread mHandlerThread = null;

	/**
	 * Binder returned from onBind; getContactMaps loads the map on the caller's binder thread if
	 * needed, and getMapPinYin being synchronized keeps that load from overlapping the handler
	 * thread's load.
	 */
	public IContactService.Stub mContactService = new IContactService.Stub() {

		@Override
		public Map getContactMaps() throws RemoteException {
			return getMapPinYin();
		}
	};

	/**
	 * Set only while the handler thread runs INIT_CONTACT; onStartCommand reads it on the main
	 * thread to choose between a full init and a change request.
	 */
	private boolean isiniting = false;
	private SharedPreferences mSharedPreferences = null;

	public boolean isRegisterContactChange = false;// 是否注册通讯录拨变了广播

	@Override
	public IBinder onBind(Intent intent) {
		return mContactService;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mHandlerThread = new HandlerThread("contact_db");
		mHandlerThread.start();
		mHandler = new MHandler(this, mHandlerThread.getLooper());
		// From API 23 on the observer has no handler, so onChange runs on a binder thread and
		// calls change1 itself; below that it runs on the contact_db thread and only schedules
		// MODITIFY_CONTACT.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			mObserver = new MContactObserver(null);
		} else {
			mObserver = new MContactObserver(mHandler);
		}

		// notifyForDescendants is true, so changes under any contact sub-URI also reach onChange.
		getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, mObserver);

		mSharedPreferences = getApplicationContext().getSharedPreferences(getPackageName() + "initcontact", Context.MODE_PRIVATE);
		if (isGetBatteryInfo) {
			mHandler.sendEmptyMessage(UPDATE_FLOW_OFPHONE);
		}
		// Loads the map on the worker thread early, so a later sync or binder call can return the
		// cached map.
		mHandler.sendEmptyMessage(INIT_CONTACT_MAPS);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only the package-specific sync action starts work. For the package "com.elrara.call" it
		// equals CONTACT_START_SYNC.
		if (intent != null && intent.getAction() != null && intent.getAction().equals(getPackageName() + ".contact.sync")) {
			// With no init running, any queued INIT_CONTACT is replaced by one fresh message;
			// during an init the request becomes a single MODITIFY_CONTACT instead, so repeated
			// starts collapse into one queued message.
			if (!isiniting) {
				mHandler.removeMessages(INIT_CONTACT);
				mHandler.sendEmptyMessage(INIT_CONTACT);
			} else {
				mHandler.removeMessages(MODITIFY_CONTACT);
				mHandler.sendEmptyMessage(MODITIFY_CONTACT);
			}
		}
		// If the process is killed, the system restarts the service and delivers the last intent
		// again, so the sync action is repeated.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the entries are cleared and the static map object stays; getMapPinYin reloads it
		// because its size is then 0.
		if (mapspinyin != null) {
			mapspinyin.clear();
		}
		// Pending messages are dropped and the observer is unregistered before the worker looper
		// quits, so no change callback posts into a stopped thread.
		mHandler.removeMessages(INIT_CONTACT);
		mHandler.removeMessages(MODITIFY_CONTACT);
		mHandler.removeMessages(UPDATE_FLOW_OFPHONE);
		getContentResolver().unregisterContentObserver(mObserver);
		mHandlerThread.quit();
		System.gc();
		// Requests a new start of this service with the sync action, so after destruction the
		// system creates a fresh instance that runs onCreate and a sync again.
		Intent oIntent = new Intent(this, ContactService_New.class);
		oIntent.setAction(getPackageName() + ".contact.sync");
		startService(oIntent);
	}

	/**
	 * Runs on the contact_db thread, so the init and change work is handled one message at a time.
	 */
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
				// Without READ_CONTACTS the success broadcast is still sent, so a receiver of
				// SYNC_CONTACT_SUCCESS_ACTION hears back even though no sync ran.
				if (!hasPermission()) {
					ContactService_New.this.sendBroadcast(new Intent(SYNC_CONTACT_SUCCESS_ACTION));
					return;
				}

				if (isiniting) {
					LogUtils.debug(TAG, "contact isiniting");
					return;
				}
				Log.i(TAG, getPackageName());
				Log.i(TAG, "[initcontact]  " + mSharedPreferences.getBoolean("initcontact", false));
				isiniting = true;
				// When the flag is true only MContactObserver.change runs and nothing is broadcast
				// here; when it is false or absent, init gets the loaded map and the success
				// broadcast follows.
				if (mSharedPreferences.getBoolean("initcontact", false)) {
					mObserver.change();
				} else {
					ContactDBControll.getInstance().init(getMapPinYin(), ContactService_New.this);
					ContactService_New.this.sendBroadcast(new Intent(SYNC_CONTACT_SUCCESS_ACTION));
				}

				// Cleared after either path returns, which lets later MODITIFY_CONTACT messages go
				// ahead.
				isiniting = false;
				break;
			case MODITIFY_CONTACT:
				if (!hasPermission()) {
					ContactService_New.this.sendBroadcast(new Intent(SYNC_CONTACT_SUCCESS_ACTION));
					return;
				}
				if (isiniting) {
					// An init is marked as running, so the change is retried after 1000 ms.
					mHandler.sendEmptyMessageDelayed(MODITIFY_CONTACT, 1000);
					return;
				}
				mObserver.change();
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
	 * 检查权限
	 */
	private boolean hasPermission() {
		boolean result = false;
        // Below API 23 permissions are granted at install time, so READ_CONTACTS is taken as held;
        // from 23 on the runtime grant is checked.
        if (Build.VERSION.SDK_INT < 23) {
            Log.i(TAG, "[hasPermission] true");
            result = true;
        }else{
        	int permissionCheck = PermissionChecker.checkSelfPermission(this,Manifest.permission.READ_CONTACTS);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "[hasPermission] true");
                result = true;
            } else {
                Log.i(TAG, "[hasPermission] false");
                result = false;
            }
        }
        return result;
    }
	
	
	/**
	 * 获取汉字字典
	 * 
	 * @return
	 */
	private synchronized Map<String, String> getMapPinYin() {
		// An empty map counts as missing and triggers a reload from the raw resource.
		if (mapspinyin != null && mapspinyin.size() > 0) {
			return mapspinyin;
		} else {
			try {
				// The map is read with Java deserialization; on any read error the exception is
				// only printed and the previous value, which may be null, is returned.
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
		// Stores this uid's received and sent byte counts since boot and the battery level in the
		// "trafficstats" preferences; commit writes them synchronously.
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
			try {
				// A failing permission check is only logged, and the sync goes ahead.
				if (!hasPermission()) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.i(TAG, "[change] permission", e);
			}

			// From API 23 this applies change1 directly, locking on the observer as change() does.
			// Below that, a burst of notifications is debounced into one MODITIFY_CONTACT posted
			// 500 ms after the last one.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				synchronized (this) {
					try {
						ContactDBControll.getInstance().change1(mapspinyin, getApplicationContext());
					} catch (Exception e) {
						e.printStackTrace();
						ContactDBControll.getInstance().setSync(false);
						ErrorLogic.getInstance().writeError(getApplicationContext(), e);
					}
				}
			} else {
				mHandler.removeMessages(MODITIFY_CONTACT);
				mHandler.sendEmptyMessageDelayed(MODITIFY_CONTACT, 500);
			}

		}

		@Override
		public void onChange(boolean selfChange, Uri uri) {
			super.onChange(selfChange, uri);
		}

		/**
		 * Synchronized on the observer, so this method and the API 23 onChange body never run
		 * change1 at the same time.
		 */
		public synchronized void change() {
			Log.i(TAG, "[contact change start]");
			// change1 is used from API 23 on and change below it; both receive the static map as
			// it is held at that moment.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				try {
					ContactDBControll.getInstance().change1(mapspinyin, getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(TAG, "[change] 1", e);
					ContactDBControll.getInstance().setSync(false);
					ErrorLogic.getInstance().writeError(getApplicationContext(), e);
				}
			} else {
				try {
					ContactDBControll.getInstance().change(mapspinyin, getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(TAG, "[change]", e);
					ContactDBControll.getInstance().setSync(false);
					ErrorLogic.getInstance().writeError(getApplicationContext(), e);
				}
			}

		}

	}

	/**
	 * Broadcast after a full init, or when a sync is skipped for lack of permission.
	 */
	public final static String SYNC_CONTACT_SUCCESS_ACTION = "com.elrara.call.contact.sync.action";

	public final static String CONTACT_START_SYNC = "com.elrara.call.contact.sync";


	 /** 是否做获取联网信息 */
    public static boolean isGetBatteryInfo = false;
    
}

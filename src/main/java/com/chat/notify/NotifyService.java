/*
 * Background service that, at most once per instance, hooks the app into the chat SDK by
 * registering a connection listener, a message listener and itself as a result handler of
 * MessageLogic. Registration happens on a start command carrying REGISTER_MESSGE_LISTENER, only
 * when a number is stored in preferences and the SDK has logged in before; onDestroy undoes it.
 * Incoming messages are forwarded as message 1002 to MessageLogic's handler, and results come back
 * through handleMessageInter to be shown via MsgNotify. Disconnect codes 206 and 207 relaunch the
 * activity named in the "main" extra with a flag extra.
 */
package com.chat.notify;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.elrara.call.comm.sharepreference.DomicallPreference;
import com.elrara.call.comm.utils.AndroidUtils;
import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.server.model.BaseInfoModel;
import com.elrara.call.server.parse.ResultHandlerInter;
import com.chat.logic.MessageLogic;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.List;

public class NotifyService extends Service implements ResultHandlerInter{

	private static final String TAG = "NotifyService";
	public static final String REGISTER_MESSGE_LISTENER = AndroidUtils.getPckageName() + ".com.cyrifen.mall.msg";
	/**
	 * Guards against registering listeners twice; reset in onCreate and onDestroy.
	 */
	private boolean isRegister = false;
	
	/**
	 * Handler bound to a given Looper that adds no handling of its own.
	 */
	class AsyncHandler extends Handler {

		public AsyncHandler(Looper mLooper) {
			super(mLooper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
		
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Start-only service; binding returns null.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		isRegister = false;
		
		// Obtains MessageLogic's handler with the application context up front, before any message
		// arrives.
		MessageLogic.getInstance().getHandler(getApplicationContext());
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		LogUtils.debug(TAG, "[onStartCommand] " + isRegister + ":" + intent);
		
		// Every exit returns START_REDELIVER_INTENT, so if the process is killed the system
		// restarts the service with the last intent and registration is tried again.
		if(intent == null || TextUtils.isEmpty(intent.getAction())){
			return START_REDELIVER_INTENT;
		}
		if(!intent.getAction().equals(REGISTER_MESSGE_LISTENER)) {
			return START_REDELIVER_INTENT;
		}
		if(isRegister) {
			return START_REDELIVER_INTENT;
		}
		// Skips until a number is stored and the SDK has a previous login; a later start command
		// can then register.
		if(TextUtils.isEmpty(DomicallPreference.getNum(getApplicationContext()))) {
			return START_REDELIVER_INTENT;
		}
		
		if(!EMClient.getInstance().isLoggedInBefore()) {
			return START_REDELIVER_INTENT;
		}
		
		// Activity class name used by onConnectionConflict and onCurrentAccountRemoved; an absent
		// extra gives null, which those methods treat as empty and skip.
		mainClass = intent.getStringExtra("main");
		
		LogUtils.debug(TAG, "[onStartCommand] ++ " + mainClass);
		
		// The flag is set before adding listeners so a repeated start command returns early.
		isRegister = true;
		
		EMClient.getInstance().addConnectionListener(mConnectionListener);
		
		MessageLogic.getInstance().addResultHandlerInter(this);
		
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
		
		return START_REDELIVER_INTENT;
	}
	
	private String mainClass = "";
	
	EMMessageListener messageListener = new EMMessageListener() {

		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			LogUtils.debug(TAG, "[onMessageReceived] start");
			Handler mHandler = MessageLogic.getInstance().getHandler(getApplicationContext());
			LogUtils.debug(TAG, "[onMessageReceived] start ===");
			// The whole batch is forwarded as one message with what 1002; the handling itself is
			// in MessageLogic.
			Message msg = mHandler.obtainMessage(1002, messages);
			LogUtils.debug(TAG, "[onMessageReceived] start +++");
			mHandler.sendMessage(msg);
			LogUtils.debug(TAG, "[onMessageReceived] end");
		}
		
		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {
			LogUtils.debug(TAG, "[onCmdMessageReceived]");
		}

		@Override
		public void onMessageReadAckReceived(List<EMMessage> messages) {
			LogUtils.debug(TAG, "[onMessageReadAckReceived]");
		}

		@Override
		public void onMessageDeliveryAckReceived(List<EMMessage> message) {
			LogUtils.debug(TAG, "[onMessageDeliveryAckReceived]");
		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {
			LogUtils.debug(TAG, "[onMessageChanged]");
		}
	};
	
	private EMConnectionListener mConnectionListener = new EMConnectionListener() {
		
		@Override
		public void onDisconnected(int error) {
			LogUtils.debug(TAG, "[onDisconnected] " + error);
			
			try {
				// 207: 账号被移除, 206: 账号在其他设备登录
				if (error == 207) {
					onCurrentAccountRemoved();
				} else if (error == 206) {
					onConnectionConflict();
				}
			} catch (ClassNotFoundException e) {
				// A bad main class name surfaces as an unchecked exception from the SDK callback.
				throw new IllegalArgumentException("main class not right");
			}
		}
		
		@Override
		public void onConnected() {
			LogUtils.debug(TAG, "[onConnected] ");
		}
	};
	
	protected void onConnectionConflict() throws ClassNotFoundException {
        if (!TextUtils.isEmpty(mainClass)) {
            Intent intent = new Intent(getBaseContext(), Class.forName(mainClass));
            // NEW_TASK is required to start an activity from the application context, which is not
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The boolean extra tells the launched activity why it was opened;
            // onCurrentAccountRemoved uses account_removed instead.
            intent.putExtra("conflict", true);
            getApplication().startActivity(intent);
        }
    }

    protected void onCurrentAccountRemoved() throws ClassNotFoundException {
        if (!TextUtils.isEmpty(mainClass)) {
            Intent intent = new Intent(getBaseContext(), Class.forName(mainClass));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("account_removed", true);
            getApplication().startActivity(intent);
        }
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregisters only what onStartCommand registered, so a service that never passed its
		// checks removes nothing.
		if(isRegister) {
			isRegister = false;
			MessageLogic.getInstance().removeResultHandlerInter(this);
			EMClient.getInstance().removeConnectionListener(mConnectionListener);
			EMClient.getInstance().chatManager().removeMessageListener(messageListener);
		}
	}

	/**
	 * Each newly stored message is shown in the status bar (MsgNotify passes over other models).
	 */
	@Override
	public void handleMessageInter(BaseInfoModel baseInfoModel) {
		MsgNotify.getInstance().showNotifyNotification(getApplicationContext(), baseInfoModel);
	}
}

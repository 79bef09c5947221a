package com.elrara.call.dial.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.elrara.call.comm.utils.LogUtils;
import com.elrara.call.ui.R;

/**
 * 亮屏界面: places a native (GSM) call and keeps the screen on while it runs. Started by
 * DialLogic.dial_invite / dial_system with data "tel:..." (an access number, a comma pause, the
 * callee and "#" for invite calls) and the extra "system" = true, after enabling this component.
 * It closes when the call ends, or after 60 s when the call never goes off-hook, and puts the
 * component back to its manifest state.
 */
public class InScreenActivity extends Activity {
	private static final String TAG = "InScreenActivity";

	private static final int MSG_CLOSE = 1;
	/**
	 * Time for the call to go off-hook before the screen closes.
	 */
	private static final long CLOSE_DELAY = 60 * 1000;

	private TextView num;
	private boolean isOffhook = false;
	private boolean isReceiverRegistered = false;

	private Handler closeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CLOSE:
				finish();
				break;
			}
		}
	};

	/**
	 * OFFHOOK marks the call as running; IDLE after that means it ended.
	 */
	private BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			LogUtils.debug(TAG, "[onReceive] " + state);
			if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
				isOffhook = true;
				closeHandler.removeMessages(MSG_CLOSE);
			} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state) && isOffhook) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 点亮屏幕并保持
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setContentView(R.layout.calling);
		num = (TextView) findViewById(R.id.num);

		registerReceiver(phoneStateReceiver, new IntentFilter(
				TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		isReceiverRegistered = true;

		call(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		call(intent);
	}

	/**
	 * Dials the intent's tel: data. Only an intent from DialLogic (extra "system") dials; any
	 * other closes the screen.
	 */
	private void call(Intent intent) {
		Uri data = intent.getData();
		if (!intent.getBooleanExtra("system", false) || data == null
				|| !"tel".equals(data.getScheme())) {
			LogUtils.error(TAG, "[call] nothing to dial " + intent);
			finish();
			return;
		}
		// "tel:123,456%23" shows as 123,456#
		num.setText(data.getSchemeSpecificPart());
		isOffhook = false;
		try {
			Intent callIntent = new Intent(Intent.ACTION_CALL, data);
			startActivity(callIntent);
		} catch (ActivityNotFoundException e) {
			LogUtils.error(TAG, "[call] no dialer", e);
			failed();
			return;
		} catch (SecurityException e) {
			LogUtils.error(TAG, "[call] CALL_PHONE not granted", e);
			failed();
			return;
		}
		closeHandler.removeMessages(MSG_CLOSE);
		closeHandler.sendEmptyMessageDelayed(MSG_CLOSE, CLOSE_DELAY);
	}

	private void failed() {
		Toast.makeText(this, getString(R.string.call_fail), Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	protected void onDestroy() {
		closeHandler.removeMessages(MSG_CLOSE);
		if (isReceiverRegistered) {
			unregisterReceiver(phoneStateReceiver);
			isReceiverRegistered = false;
		}
		// DialLogic enables the component for each call; afterwards it goes back to the manifest
		// state.
		getPackageManager().setComponentEnabledSetting(
				new ComponentName(this, InScreenActivity.class),
				PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
				PackageManager.DONT_KILL_APP);
		super.onDestroy();
	}
}

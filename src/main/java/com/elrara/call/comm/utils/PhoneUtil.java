package com.elrara.call.comm.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telecom.TelecomManager;
import android.view.KeyEvent;

/**
 * Controls the phone's own (GSM) call with what the platform offers: TelecomManager ends a call
 * from API 28 and answers one from API 26. Older systems offer no way to end a call, and answer
 * through the headset button.
 */
public class PhoneUtil {
	private static final String TAG = "PhoneUtil";

	/**
	 * Ends the phone's current call. Returns false when the system offers no way or refuses (no
	 * ANSWER_PHONE_CALLS permission); never throws.
	 */
	public static boolean endCall(Context context) {
		if (Build.VERSION.SDK_INT >= 28) {
			try {
				TelecomManager telecomManager = (TelecomManager) context
						.getSystemService(Context.TELECOM_SERVICE);
				if (telecomManager != null) {
					return telecomManager.endCall();
				}
			} catch (SecurityException e) {
				LogUtils.error(TAG, "[endCall] not allowed", e);
			}
			return false;
		}
		LogUtils.error(TAG, "[endCall] not offered before API 28");
		return false;
	}

	/**
	 * Answers the ringing call. From API 26 through TelecomManager (a missing ANSWER_PHONE_CALLS
	 * permission throws SecurityException); before, as a press of the headset button.
	 */
	public static void answerRingingCall(Context context) {
		if (Build.VERSION.SDK_INT >= 26) {
			TelecomManager telecomManager = (TelecomManager) context
					.getSystemService(Context.TELECOM_SERVICE);
			if (telecomManager != null) {
				telecomManager.acceptRingingCall();
			}
			return;
		}
		Intent down = new Intent(Intent.ACTION_MEDIA_BUTTON);
		down.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_HEADSETHOOK));
		context.sendOrderedBroadcast(down, null);
		Intent up = new Intent(Intent.ACTION_MEDIA_BUTTON);
		up.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP,
				KeyEvent.KEYCODE_HEADSETHOOK));
		context.sendOrderedBroadcast(up, null);
	}
}

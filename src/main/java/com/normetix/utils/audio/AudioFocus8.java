package com.normetix.utils.audio;

import android.content.Context;
import android.media.AudioManager;

import com.cyrifen.sip.CallImpl;
import com.elrara.call.comm.utils.LogUtils;

/**
 * Audio focus from API 8: the call takes transient focus on the voice call stream, so music and
 * other players pause while it runs.
 */
public class AudioFocus8 extends AudioFocusWrapper {
	private static final String TAG = "AudioFocus8";

	protected AudioManager mAudioManager;
	private boolean isFocused = false;

	private AudioManager.OnAudioFocusChangeListener focusChangedListener = new AudioManager.OnAudioFocusChangeListener() {

		@Override
		public void onAudioFocusChange(int focusChange) {
			LogUtils.debug(TAG, "[onAudioFocusChange] " + focusChange);
		}
	};

	@Override
	public void init(Context context, CallImpl callImpl, AudioManager audioManager) {
		mAudioManager = audioManager;
	}

	/**
	 * wantFocus takes the focus for the call, false gives it back.
	 */
	@Override
	public void focus(boolean wantFocus) {
		if (mAudioManager == null) {
			return;
		}
		if (wantFocus) {
			if (!isFocused) {
				int result = mAudioManager.requestAudioFocus(focusChangedListener,
						AudioManager.STREAM_VOICE_CALL,
						AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
				isFocused = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
			}
		} else {
			unFocus();
		}
	}

	@Override
	public void unFocus() {
		if (mAudioManager != null && isFocused) {
			mAudioManager.abandonAudioFocus(focusChangedListener);
		}
		isFocused = false;
	}

	/**
	 * No audio properties before API 17.
	 */
	@Override
	public String getProperty(String propertyName) {
		return null;
	}
}

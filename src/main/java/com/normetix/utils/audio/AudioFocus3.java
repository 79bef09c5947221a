package com.normetix.utils.audio;

import android.content.Context;
import android.media.AudioManager;

import com.cyrifen.sip.CallImpl;

/**
 * Audio focus before API 8: the platform has no audio focus, so there is nothing to take or give
 * back.
 */
public class AudioFocus3 extends AudioFocusWrapper {

	@Override
	public void init(Context context, CallImpl callImpl, AudioManager audioManager) {
		// Nothing to set up.
	}

	@Override
	public void focus(boolean wantFocus) {
		// No focus before API 8.
	}

	@Override
	public void unFocus() {
		// No focus before API 8.
	}

	/**
	 * No audio properties before API 17.
	 */
	@Override
	public String getProperty(String propertyName) {
		return null;
	}
}

package com.normetix.utils.audio;

import android.content.Context;
import android.media.AudioManager;

import com.normetix.utils.Compatibility;
import com.cyrifen.sip.CallImpl;

public abstract class AudioFocusWrapper {
	

	/**
	 * Set on the first getInstance call and reused after that; nothing here resets it.
	 */
	private static AudioFocusWrapper instance;

	/**
	 * Get the audio focus manager matching the current API level.
	 * @return the audio focus manager.
	 */
	public static AudioFocusWrapper getInstance() {
		// Levels are checked from highest to lowest, so the newest implementation the device
		// supports is the one chosen.
		if (instance == null) {
			if (Compatibility.isCompatible(17)) {
				instance = new AudioFocus17();
			} else if (Compatibility.isCompatible(8)) {
				instance = new AudioFocus8();
			} else {
				instance = new AudioFocus3();
			}
		}
		return instance;

	}
	
	protected AudioFocusWrapper() {
		// Do nothing.
	}
	
	/**
	 * Initialize the audio focus management including focus change listener to link it to a given call.
	 * @param context current context
	 * @param callImpl call this audio focus management is linked to
	 * @param audioManager audio manager
	 */
	public abstract void init(Context context, CallImpl callImpl, AudioManager audioManager);

	
	/**
	 * Give or steal focus over speaker.
	 * @param wantFocus if we want to give focus or take it
	 */
	public abstract void focus(boolean wantFocus);
	/**
	 * Unfocus from current audio focus management.
	 */
	public abstract void unFocus();
	

	public abstract String getProperty(String propertyName);
}

package com.normetix.utils.audio;

/**
 * Audio focus from API 17: as API 8, and the audio properties (e.g. the output sample rate) can
 * be read from the AudioManager.
 */
public class AudioFocus17 extends AudioFocus8 {

	@Override
	public String getProperty(String propertyName) {
		if (mAudioManager == null) {
			return null;
		}
		return mAudioManager.getProperty(propertyName);
	}
}

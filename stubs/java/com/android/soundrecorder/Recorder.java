/*
 * Stand-in for com.android.soundrecorder.Recorder, the sound recorder class the app took from the
 * platform's SoundRecorder application, which can't be had as a library. This is the app's own
 * small replacement over MediaPlayer with only what the app calls: playing one sample file.
 */
package com.android.soundrecorder;

import android.media.MediaPlayer;

import com.elrara.call.comm.utils.LogUtils;

import java.io.File;

public class Recorder implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private static final String TAG = "Recorder";

	// States given to onStateChanged
	private static final int IDLE_STATE = 0;
	private static final int PLAYING_STATE = 2;

	// Errors given to onError
	private static final int NO_FILE_ERROR = 1;
	private static final int PLAYBACK_ERROR = 2;

	public interface OnStateChangedListener {
		void onStateChanged(int state);

		void onError(int error);
	}

	private int mState = IDLE_STATE;
	private File mSampleFile;
	private MediaPlayer mPlayer;
	private OnStateChangedListener mOnStateChangedListener;

	public Recorder() {
	}

	public void setmSampleFile(File sampleFile) {
		mSampleFile = sampleFile;
	}

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		mOnStateChangedListener = listener;
	}

	/**
	 * Stops what is playing, then plays the sample file from the start. State 2 while playing,
	 * back to 0 at the end; a missing or unplayable file gives onError and state 0.
	 */
	public void startPlayback() {
		stop();
		if (mSampleFile == null || !mSampleFile.isFile()) {
			LogUtils.debug(TAG, "[startPlayback] no file " + mSampleFile);
			setError(NO_FILE_ERROR);
			return;
		}
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(mSampleFile.getAbsolutePath());
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			player.prepare();
			player.start();
		} catch (Exception e) {
			LogUtils.debug(TAG, "[startPlayback] " + mSampleFile, e);
			player.release();
			setError(PLAYBACK_ERROR);
			return;
		}
		mPlayer = player;
		setState(PLAYING_STATE);
	}

	/** Stops and releases the player; state 0. Nothing happens when nothing plays. */
	public void stop() {
		if (mPlayer == null) {
			return;
		}
		try {
			mPlayer.stop();
		} catch (IllegalStateException e) {
			LogUtils.debug(TAG, "[stop]", e);
		}
		mPlayer.release();
		mPlayer = null;
		setState(IDLE_STATE);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stop();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stop();
		setError(PLAYBACK_ERROR);
		return true;
	}

	private void setState(int state) {
		if (state == mState) {
			return;
		}
		mState = state;
		if (mOnStateChangedListener != null) {
			mOnStateChangedListener.onStateChanged(state);
		}
	}

	private void setError(int error) {
		if (mOnStateChangedListener != null) {
			mOnStateChangedListener.onError(error);
		}
	}
}

package com.elrara.call.comm;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.elrara.call.comm.utils.LogUtils;

/**
 * Watches the proximity sensor during a call and tells the screen through its Handler: what 0
 * when something is near (the phone at the ear), what 1 when it is far again. Only changes are
 * sent. A device without the sensor sends nothing.
 */
public class MyProxSensor implements SensorEventListener {
	private static final String TAG = "MyProxSensor";

	private static final int NEAR = 0;
	private static final int FAR = 1;

	/**
	 * Distances below this (in cm) count as near, when the sensor reaches that far.
	 */
	private static final float NEAR_DISTANCE = 5.0f;

	private SensorManager mSensorManager;
	private Sensor mSensor;
	private Handler mHandler;
	private boolean isStarted = false;
	/**
	 * The last state sent, -1 before the first reading.
	 */
	private int mLastState = -1;

	public MyProxSensor(Context context, Handler handler) {
		mHandler = handler;
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (mSensorManager != null) {
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		}
	}

	public void start() {
		if (isStarted) {
			return;
		}
		if (mSensor == null) {
			LogUtils.debug(TAG, "[start] no proximity sensor");
			return;
		}
		mLastState = -1;
		isStarted = mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void stop() {
		if (isStarted) {
			mSensorManager.unregisterListener(this);
			isStarted = false;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event == null || event.values == null || event.values.length == 0) {
			return;
		}
		float distance = event.values[0];
		// Many sensors only report 0 or their maximum range, so near is anything below both.
		float limit = Math.min(NEAR_DISTANCE, mSensor.getMaximumRange());
		int state = distance < limit ? NEAR : FAR;
		if (state != mLastState) {
			mLastState = state;
			mHandler.sendEmptyMessage(state);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}

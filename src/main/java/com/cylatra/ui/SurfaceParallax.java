/*
 * Turns accelerometer readings into a pair of parallax offsets, each clamped to [-1, 1], and
 * pushes them to one observer. The sensor callback only stores a copy of the latest reading, and
 * the offsets move only when run() is called. Each run() smooths the stored reading, takes the
 * change since the previous run, filters and scales it, and adds it to the offsets.
 * registerSensors sets the offsets to zero and starts listening, but only when an accelerometer
 * exists and the parallax state is nonzero. unregisterSensors stops listening and sets the offsets
 * back to zero.
 */
package com.cylatra.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SurfaceParallax {
    private SensorManager mSensorManager;
	private Sensor mSensorAccelerometer;

    /**
     * While this is zero, registerSensors returns before listening, so set it first.
     */
    private int mParallaxState;

    private float mSensorX, mSensorY;
	/**
	 * Previous smoothed x and z values, so each update works on the change rather than the
	 * absolute tilt.
	 */
	private float[] mLastGravity = new float[2];
	/**
	 * Smoothing state starts at zeros, so the first readings ramp up from zero instead of jumping.
	 */
	private float[] mAccelFilter = new float[3];
	/**
	 * Written by the sensor callback and read by run(); it stays null until the first event, and
	 * until then run() does nothing.
	 */
	private float[] mEventData;
	private OnParallaxDataChangeListener mObserver;

    public interface OnParallaxDataChangeListener {
        void onDataChanged(float x, float y);
    }

    public void registerObserver(OnParallaxDataChangeListener observer) {
        this.mObserver = observer;
    }

    public SurfaceParallax setParallaxState(int parallaxState) {
        this.mParallaxState = parallaxState;
        return this;
    }

    public float getSensorX() {
        return mSensorX;
    }

    public float getSensorY() {
        return mSensorY;
    }

	public SensorEventListener mSensorListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				// A copy is stored so the values stay fixed after the callback returns.
				mEventData = event.values.clone();
			}
		}
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {}
	};
	
	public void registerSensors(Context context) {
        if(context == null) return;
        if(mSensorManager == null) {
            mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        if(mSensorManager == null) return;
        if (mSensorAccelerometer == null) {
            mSensorAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if(mSensorAccelerometer == null) return;
        if(mParallaxState == 0) return;
        // Offsets are reset and announced before listening starts, so the observer begins from the
        // center.
        mSensorX = 0;
        mSensorY = 0;
        if(mObserver != null) mObserver.onDataChanged(mSensorX, mSensorY);
        mSensorManager.registerListener(mSensorListener, mSensorAccelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void unregisterSensors(Context context) {
        if(context == null) return;
        if(mSensorManager == null) {
            mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        if(mSensorManager == null) return;
        mSensorManager.unregisterListener(mSensorListener);
        mSensorX = 0;
        mSensorY = 0;
        if(mObserver != null) mObserver.onDataChanged(mSensorX, mSensorY);
    }

	/**
	 * Exponential smoothing moves each element 13% of the way toward the new reading: from 0 with
	 * reading 10 it becomes 1.3, then 2.431. With a null state it returns the raw array. Readings
	 * longer than the state array would overflow it.
	 */
	private float[] filterData(float[] sensorData, float[] smoothedData) {
        if(smoothedData == null) return sensorData;
        float smoothing = 0.13f;

        for(int i = 0; i < sensorData.length; i++) {
            smoothedData[i] = smoothedData[i] + smoothing * (sensorData[i] - smoothedData[i]);
        }

        return smoothedData;
    }

    private void updateSensorData(float[] values) {
        if(values == null) return;
        float dptX, dptY;

        mAccelFilter = filterData(values, mAccelFilter);

        // The horizontal offset follows the x axis, and the vertical offset follows the z axis
        // (index 2).
        dptX = mAccelFilter[0] - mLastGravity[0];
        dptY = mAccelFilter[2] - mLastGravity[1];
        mLastGravity[0] = mAccelFilter[0];
        mLastGravity[1] = mAccelFilter[2];

        // Changes above 1 count as jolts and those below 0.01 as noise, and both are dropped; then
        // x is halved and y divided by 5, so a 0.4 change adds 0.2 or 0.08.
        if((Math.abs(dptX) > 1) || (Math.abs(dptX) < 0.01)) dptX = 0;
        if((Math.abs(dptY) > 1) || (Math.abs(dptY) < 0.01)) dptY = 0;
        dptX /= 2;
        dptY /= 5;

        mSensorX += dptX;
        mSensorY += dptY;

        if(mSensorX < -1) mSensorX = -1;
        if(mSensorX > 1) mSensorX = 1;
        if(mSensorY < -1) mSensorY = -1;
        if(mSensorY > 1) mSensorY = 1;

        if(mObserver != null) mObserver.onDataChanged(mSensorX, mSensorY);
    }

	/**
	 * Call this repeatedly; each call applies at most one step from the latest stored reading.
	 */
	public void run() {
        updateSensorData(mEventData);
    }

}

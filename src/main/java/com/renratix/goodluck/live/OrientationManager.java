/*
 * Turns raw accelerometer readings into debounced portrait and landscape changes and reports each
 * change to one listener. The owner must pair onResume, which registers for accelerometer events,
 * with onPause, which unregisters. onSensorChanged counts consecutive readings past the threshold
 * for the current state, flips isPortrait after five, and fireOrientationChange then passes the
 * new state on.
 */
package com.renratix.goodluck.live;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class OrientationManager implements SensorEventListener {
    private static final String TAG = "OrientationManager";
    private SensorManager mSensorManager;

    private OnOrientationChangeListener mOrientationListener;
    private int sensorChangeCount = 0;
    /**
     * Number of consecutive qualifying readings needed for a change; any reading that does not
     * qualify resets the count to zero.
     */
    private int MAX_SENSOR_CHANGE_COUNT = 5;
    private boolean isPortrait = true;

    public OrientationManager(Context c, OnOrientationChangeListener listener, boolean currentPortrait) {
        mSensorManager = (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);
        mOrientationListener = listener;
        isPortrait = currentPortrait;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only the x-axis value is used, which nears ±9.8 m/s² when the device lies sideways and 0
        // when it is upright. Readings between 1.5 and 8.5 reset the count in both states.
        // Example: in portrait, 9.0, 9.1, 8.0 resets at 8.0, while five readings above 8.5 in a
        // row switch to landscape.
        if (isPortrait) {
            if (Math.abs(event.values[0]) > 8.5) {
                sensorChangeCount++;
                if (sensorChangeCount >= MAX_SENSOR_CHANGE_COUNT) {
                    isPortrait = false;
                    sensorChangeCount = 0;
                    fireOrientationChange();
                }
            } else {
                sensorChangeCount = 0;
            }
        } else {
            if (Math.abs(event.values[0]) < 1.5) {
                sensorChangeCount++;
                if (sensorChangeCount >= MAX_SENSOR_CHANGE_COUNT) {
                    isPortrait = true;
                    sensorChangeCount = 0;
                    fireOrientationChange();
                }
            } else {
                sensorChangeCount = 0;
            }
        }
    }

    private void fireOrientationChange() {
        Log.d(TAG, "fireOrientationChange: " + isPortrait);
        if (mOrientationListener != null)
            mOrientationListener.onOrientationChanged(isPortrait);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void onResume() {
        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void onPause() {
        mSensorManager.unregisterListener(this);
    }

    public interface OnOrientationChangeListener {
        void onOrientationChanged(boolean portrait);
    }
}

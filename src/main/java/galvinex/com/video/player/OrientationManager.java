/*
 * Watches the accelerometer and tells a listener when the device switches between upright and
 * sideways. Readings arrive only between onResume, which registers this listener, and onPause,
 * which unregisters it. A switch needs several consecutive readings past a threshold, and the two
 * thresholds differ so wobbling near one cannot flip the state back and forth.
 */
package galvinex.com.video.player;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class OrientationManager implements SensorEventListener {
    private final static String TAG = "OrientationManager";

    private int sensorChangeCount = 0;
    /**
     * A switch needs this many consecutive qualifying readings, and any reading outside the
     * threshold resets the count; in portrait, X values 9, 9, 9, 9, 9 flip on the fifth, while 9,
     * 9, 4, 9 restarts counting at the fourth.
     */
    private int MAX_SENSOR_CHANGE_COUNT = 5;
    private boolean isPortrait = true;
    private OnOrientationChangeListener mOrientationListener;
    private SensorManager mSensorManager;

    public OrientationManager(Context context, OnOrientationChangeListener listener, boolean isPortrait) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mOrientationListener = listener;
        this.isPortrait = isPortrait;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 如果手机当前方向为竖屏
        if (isPortrait) {
            // When the device lies on its side, the X axis carries most of gravity's roughly 9.8
            // m/s², so a magnitude above 8.5 means sideways in either direction.
            if (Math.abs(event.values[SensorManager.DATA_X]) > 8.5) {
                ++sensorChangeCount;
                if (sensorChangeCount >= MAX_SENSOR_CHANGE_COUNT) {
                    isPortrait = false;
                    sensorChangeCount = 0;
                    fireOrientationChange();
                }
            } else {
                sensorChangeCount = 0;
            }
        } else {
            // Returning upright needs X below 1.5; readings between 1.5 and 8.5 only reset the
            // count.
            if (Math.abs(event.values[SensorManager.DATA_X]) < 1.5) {
                ++sensorChangeCount;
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

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void fireOrientationChange() {
        Log.d(TAG, "fireOrientationChange: " + isPortrait);
        if (mOrientationListener != null) {
            mOrientationListener.onOrientationChanged(isPortrait);
        }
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
        void onOrientationChanged(boolean isPortrait);
    }
}

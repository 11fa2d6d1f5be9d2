/*
 * Turns accelerometer events into shake notifications. start stores the ShakeListener and
 * registers at the normal rate, and stop clears both. onSensorChanged compares each throttled
 * sample with the previous one to decide when to call onShake.
 */
package com.telnetro.subway.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class ShakeDetector implements SensorEventListener {
    private long lastEventTime;
    private long lastSampleTime;
    private long lastShakeTime;
    private final Sensor accelerometer;
    private final SensorManager sensorManager;

    public interface ShakeListener {
        void onShake(float x, float y);
    }

    private ShakeListener listener;
    private boolean enabled = true;
    boolean listening;
    private final float shakeThreshold = 1.5f;
    private boolean pending = false;
    private float lastX = -1.0f;
    private float lastY = -1.0f;
    private float lastZ = -1.0f;
    private int shakeCount = 0;

    public ShakeDetector(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    private void notifyShake(float x, float y) {
        Log.wtf("ShakeDetector", "executeShakeAction with listener: " + this.listener);
        if (this.listener != null) {
            this.listener.onShake(x, y);
        }
    }

    public void stop() {
        this.listener = null;
        this.sensorManager.unregisterListener(this);
        this.listening = false;
    }

    public void start(ShakeListener shakeListener) {
        this.listener = shakeListener;
        this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        this.listening = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        Log.wtf("ShakeDetector", "onAccuracyChanged with accuracy: " + accuracy);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long timestamp = System.currentTimeMillis();
        // Shake counting restarts once 150 ms pass without a fast-enough sample.
        if (timestamp - this.lastEventTime > 150) {
            this.shakeCount = 0;
        }
        // Samples are taken at most every 80 ms. On the first event lastSampleTime is 0, so
        // timeDiff is the whole clock value and the speed is near zero; that sample only primes
        // lastX/Y/Z.
        if (timestamp - this.lastSampleTime > 80) {
            // Example: a summed change of 3.0 over 100 ms gives 3.0 / 100 * 10000 = 300, above
            // 250, so it counts; the same change over 150 ms gives 200 and does not.
            long timeDiff = timestamp - this.lastSampleTime;
            // Speed of change of the summed axis values since the previous sample
            if (Math.abs(event.values[0] + event.values[1] + event.values[2] - this.lastX - this.lastY - this.lastZ) / timeDiff * 10000.0f > 250.0f) {
                this.shakeCount++;
                // shakeCount is at least 1 right after the increment, so this fires whenever more
                // than 100 ms have passed since the last shake; it reports the previous sample's x
                // and y.
                if (this.shakeCount >= 1 && timestamp - this.lastShakeTime > 100) {
                    this.lastShakeTime = timestamp;
                    this.shakeCount = 0;
                    notifyShake(this.lastX, this.lastY);
                }
                this.lastEventTime = timestamp;
            }
            this.lastSampleTime = timestamp;
            // Stored after the test, so the next sample is compared against this one.
            this.lastX = event.values[0];
            this.lastY = event.values[1];
            this.lastZ = event.values[2];
        }
    }
}

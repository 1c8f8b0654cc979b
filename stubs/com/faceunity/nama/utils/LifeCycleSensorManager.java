// Stand-in for the FaceUnity beauty SDK helper: listens to the accelerometer while the lifecycle is resumed
// and hands each reading (x, y, z) to the listener.
package com.faceunity.nama.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class LifeCycleSensorManager implements LifecycleEventObserver, SensorEventListener {
    public interface OnAccelerometerChangedListener {
        void onAccelerometerChanged(float x, float y, float z);
    }

    private final SensorManager sensorManager;
    private OnAccelerometerChangedListener listener;

    public LifeCycleSensorManager(Context context, Lifecycle lifecycle) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        lifecycle.addObserver(this);
    }

    public void setOnAccelerometerChangedListener(OnAccelerometerChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (sensorManager == null) return;
        if (event == Lifecycle.Event.ON_RESUME) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            sensorManager.unregisterListener(this);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (listener != null && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            listener.onAccelerometerChanged(event.values[0], event.values[1], event.values[2]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

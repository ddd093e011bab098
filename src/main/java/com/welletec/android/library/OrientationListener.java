/*
 * The activity sets started and focused, and the engine sets inputEnabled. A reading that arrives
 * while any of the three is false is dropped, not zeroed, so x, y and z keep the last accepted
 * values: after a blocked reading of 2, x stays 1.
 */
package com.welletec.android.library;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Keeps the latest accelerometer reading for the engine, only while the activity is started and
 * focused and input is enabled.
 */
final class OrientationListener implements SensorEventListener {
	boolean inputEnabled = true;
	private boolean started = false;
	private boolean focused = false;
	float x, y, z;

	final void setStarted(boolean on) {
		started = on;
	}

	final void setFocused(boolean on) {
		focused = on;
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		if (started && focused && inputEnabled) {
			x = event.values[0];
			y = event.values[1];
			z = event.values[2];
		}
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}

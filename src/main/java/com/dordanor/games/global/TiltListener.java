package com.dordanor.games.global;

import android.hardware.SensorListener;

import com.dordanor.games.controller.GameController;

public final class TiltListener implements SensorListener {
	private float tiltAngle;
	
	@Override
	public final void onAccuracyChanged(int sensor, int accuracy) { }

	@Override
	public final void onSensorChanged(int sensor, float[] values) {
		tiltAngle = values[0];
		// The first sensor value is negated and passed on as the tilt.
		GameController.getInstance().setTilt(-tiltAngle);
	}
}

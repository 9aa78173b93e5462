/*
 * Frame timer and message handler that drive the game each frame: every update dispatches queued
 * messages, advances tweens, refreshes the UI scene and updates it with the elapsed milliseconds.
 * It also holds the level and vehicle texture groups filled by RacingActivity and manages the
 * accelerometer tilt listener across pause and resume.
 */
package com.dordanor.games;

import android.content.Context;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.dordanor.games.global.GameGlobals;
import com.dordanor.games.global.TiltListener;
import com.dordanor.games.racingengine.FrameTimer;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.core.system.Chronometer;
import com.dordanor.games.racingengine.messagesystem.Message;
import com.dordanor.games.racingengine.messagesystem.MessageDispatcher;
import com.dordanor.games.racingengine.texture.TextureGroup;

public final class RacingGameLoader extends FrameTimer implements
		MessageDispatcher.MessageHandler {
	private RacingActivity activity;
	private Handler handler;
	private SensorManager sensorManager;
	private SensorListener sensorListener;
	public TextureGroup scenesTextures = null;
	public TextureGroup carsTextures = null;
	public TextureGroup motosTextures = null;
	public TextureGroup manTextures = null;

	public TextureGroup selectMotoTextures = null;

	/**
	 * Publishes the handler globally as GameGlobals.uiHandler.
	 */
	public RacingGameLoader(RacingActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		GameGlobals.uiHandler = handler;
	}

	/**
	 * Each call registers a new TiltListener for the accelerometer at the game delay rate.
	 */
	public final void registerSensor() {
		sensorManager = (SensorManager) activity
				.getSystemService(Context.SENSOR_SERVICE);
		sensorListener = new TiltListener();
		sensorManager.registerListener(sensorListener, SensorManager.SENSOR_ACCELEROMETER,
				SensorManager.SENSOR_DELAY_GAME);
	}

	/**
	 * Must follow registerSensor; before that sensorManager is null, and only the most recently
	 * created listener is removed.
	 */
	public final void unregisterSensor() {
		sensorManager.unregisterListener(sensorListener);
	}

	public static void showCoverScene() {
		// Clears the 3D scene's roots and updatables before switching the UI to the cover scene.
		Globals.sceneManager.clearRoots();
		Globals.sceneManager.clearUpdatables();
		Globals.uiSceneManager.switchScene("CoverScene");
	}

	@Override
	protected final void onUpdate() {
		Chronometer elapsedTime = getDeltaTime();
		// Messages are dispatched before tweens and UI update, so their effects appear in the same
		// frame.
		Globals.messageBus.dispatch();

		Globals.tweenManager.update(elapsedTime.getSecondsPrecise());
		elapsedTime.getMillis();
		Globals.uiSceneManager.refreshScene();
		Globals.uiScene.update(elapsedTime.getMillis());

	}

	@Override
	public final boolean handle(final Message message) {
		Globals.uiSceneManager.dispatchMessage(message);
		// Always reports the message as handled after forwarding it to the UI scene manager.
		return true;
	}

}

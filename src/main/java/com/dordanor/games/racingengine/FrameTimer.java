/*
 * Frame clock: tick, called once per frame, adds the wall time since the previous tick to elapsed
 * unless paused, and subclasses put per-frame work in onUpdate. resume moves lastTick to now so
 * paused time is skipped, and the first tick after construction or clearStarted restarts elapsed
 * at zero. Each time getter refills one shared Chronometer, so a value must be read before the
 * next call.
 */
package com.dordanor.games.racingengine;

import android.util.Log;

import com.dordanor.games.racingengine.core.system.Chronometer;

public abstract class FrameTimer {

	private boolean started = false;
	private boolean paused;
	private boolean counting = true;
	private long lastTick;
	private long elapsed;
	private long previousElapsed;
	private int frameCounter;
	private int fps;
	private long fpsWindowStart = 0;

	private Chronometer elapsedSpan = new Chronometer();
	private Chronometer frameSpan = new Chronometer();
	
	public final Chronometer getDeltaTime() {
		long deltaTime = elapsed - previousElapsed;
		deltaTime = deltaTime >= 0 ? deltaTime : 0;
		return frameSpan.setMillis(deltaTime);
	}
	
	public final Chronometer getElapsedTime() {
		return elapsed < 0 ? elapsedSpan.setMillis(0) : elapsedSpan.setMillis(elapsed);
	}
		
	public final boolean isPaused() {
		synchronized(this) {
			return paused;
		}
	}
	
	protected abstract void onUpdate();
	
	public final void pause() {
		synchronized(this) {
			paused = true;
		}
	}
	
	public final void resume() {
		synchronized(this) {
			paused = false;
			lastTick = System.currentTimeMillis();
		}
	}
	
	public final boolean clearStarted() {
		synchronized(this) {
			started = false;
			return started;
		}
	}
	
	
	public final void tick() {
		synchronized(this) {
			if (!started) {
				started = true;
				lastTick = System.currentTimeMillis();
				elapsed = 0;
			}
			if (!paused) {
				previousElapsed = elapsed;
				long now = System.currentTimeMillis();
				elapsed += now - lastTick;
				lastTick = now;

				if (counting) {
					// fps becomes the number of ticks counted in the window that just passed 1000
					// ms; at one tick every 20 ms that is about 50.
					if (elapsed - fpsWindowStart > 1000) {
						fps = frameCounter;
						frameCounter = 0;
						fpsWindowStart = elapsed;
						Log.e("sdaf", "FPS: " + fps); 
					}
					frameCounter++;
				}
			}
		}
	}
}

/*
 * Base GLSurfaceView renderer that registers itself with the view on construction. Each frame
 * ticks Globals.frameTimer, runs its onUpdate unless paused, processes the texture manager queues,
 * then calls drawFrame, so frameTimer and textureManager must be set before the first frame. The
 * first surface creation calls initResources and every later one calls onSurfaceRecreated.
 */
package com.dordanor.games.racingengine;

import android.opengl.GLSurfaceView;

import com.dordanor.games.racingengine.texture.TextureUtil;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class GameRenderer implements GLSurfaceView.Renderer {
	
	protected int shortSide = 0;
	protected int longSide = 0;
	
	public abstract void drawFrame(GL10 gl);
	public abstract void initResources();
	public abstract void onSurfaceRecreated();
	public abstract void onResize();
	
	private boolean initialized = false;
	
	protected GLSurfaceView glView;
	
	public GameRenderer(final GLSurfaceView surfaceView) {
		glView = surfaceView;
		glView.setRenderer(this);
		glView.requestFocus();
		glView.setFocusableInTouchMode(true);
	}
	
	public void onPause() {
		glView.onPause();
	}

	public void onResume() {
		glView.onResume();
	}
	
	public final int getHeight() {
		return longSide; 
	}
	
	public final int getWidth() {
		return shortSide;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		Globals.frameTimer.tick();
		if (!Globals.frameTimer.isPaused()) {
			Globals.frameTimer.onUpdate();
		}
		Globals.textureManager.processQueues();
		drawFrame(gl);
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		TextureUtil.setGL(gl);
		
		// Sides are stored by length, not orientation: 720x1280 and 1280x720 both give longSide
		// 1280 and shortSide 720, which getHeight and getWidth return.
		int longSide = Math.max(width, height);
		int shortSide = Math.min(width, height);
		
		this.shortSide = shortSide;
		this.longSide = longSide;
		onResize();
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		TextureUtil.setGL(gl);
		if (!initialized) {
			initResources();
			initialized = true;
		}
		else {
			onSurfaceRecreated();
		}
	}
}

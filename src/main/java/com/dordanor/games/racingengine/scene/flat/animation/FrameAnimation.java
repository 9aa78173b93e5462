/*
 * Tracks which frame of a timed animation is showing, driven by the seconds passed to advance.
 * start resets the counters and enters Running. advance adds up time and steps frameIndex when a
 * frame's duration is used up, and it stops the animation at the last frame when the frame count
 * is limited. Every state change goes through setState, which tells the listener.
 */
package com.dordanor.games.racingengine.scene.flat.animation;

/**
 * Keeps the frame timing of an animation and reports its state changes to a listener.
 * 
 */
public class FrameAnimation {

	public enum AnimationState {
		Running,
		Paused,
		Stopped
	}

	public interface AnimationListener {
		void onStop();
		void onStateChanged(AnimationState oldState, AnimationState newState);
	}
	
	public static class NoOpListener implements AnimationListener {
		@Override public void onStop() {}
		
		@Override 
		public void onStateChanged(AnimationState oldState, AnimationState newState) {}
	}
	
	protected AnimationState state = AnimationState.Stopped;
	
	protected int frameIndex;
    protected float totalTime;
    protected float elapsed;
    protected float frameDuration;
    
    protected AnimationListener listener = null;
	/**
	 * -1 means there is no frame limit, so advance never stops the animation by itself.
	 */
	protected int frameCount = -1;
	protected boolean locked = false;
	
	/**
	 * Calls onStateChanged first, then onStop when the new state is Stopped; with no listener the
	 * state still changes.
	 */
	private void setState(AnimationState newState) {
		AnimationState oldState = state;
		this.state = newState;
		if (listener != null) {
			listener.onStateChanged(oldState, state);
			switch(newState) {
			case Paused:
				break;
			case Running:
				if (oldState == AnimationState.Paused) {
				}
				else {
				}
				break;
			case Stopped:
				listener.onStop();
				break;
			}
		}
	}
    
    public final void setSingleFrame() {
        frameCount = 1;
    }
    
    public final void setFrameDuration(final float timeInSeconds) {
    	this.frameDuration = timeInSeconds;
    }
    
    public final void setListener(final AnimationListener listener) {
    	this.listener = listener;
    }
    
    public final void start() {
    	if (locked) {
    		return;
    	}
    	
    	elapsed = 0;
        totalTime = 0;
        frameIndex = 0;
        setState(AnimationState.Running);
    }
    
	/**
	 * Steps at most one frame per call even if dt spans several durations, and the leftover time
	 * carries over. Example with frameDuration 0.1 and frameCount 3: frames go 0, 1, 2, then the
	 * next full duration stops the animation with frameIndex still 2.
	 */
	public final void advance(float dt) {
    	if (state != AnimationState.Running) {
    		return;
    	}
    		
        totalTime += dt;
        elapsed += dt;
        if (elapsed >= frameDuration) {
        	if (frameCount != -1 && (frameIndex + 1) >= frameCount) {
            	this.stop(); 
            }
        	else {
	            elapsed -= frameDuration;
	            frameIndex++;
        
	            if (listener != null) {
	            }
        	}
        }
    }
    
    public final void stop() {
    	if (state != AnimationState.Stopped) {
    		setState(AnimationState.Stopped);
    	}
    }
}

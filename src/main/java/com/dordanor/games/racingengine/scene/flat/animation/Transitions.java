/*
 * Groups the shared vocabulary for screen transitions: a completion callback, the kinds of effect,
 * sequence or parallel play order, and the events and states of showing and hiding.
 */
package com.dordanor.games.racingengine.scene.flat.animation;

public interface Transitions {
	
	public static interface TransitionCallback {
		public void onFinished();
		public void onComplete(Transitions transition);
	}
	
	public enum Effect {
		Immediately,
		JumpOut,
		Flash,
		SlideIn
	}
	
	public enum PlayOrder {
		Sequence,
		Parallel
	}
	
	public enum VisibilityEvent {
		HIDE_START,
		SHOW_START,
		HIDE_END,
		SHOW_END
	}

	public enum VisibilityState {
		STATE_IN_SHOW,
		STATE_IN_HIDE,
		STATE_SHOWN,
		STATE_HIDDEN
	}
}

/*
 * Implements a UI window whose visibility moves through hidden, hiding, showing and shown, driven
 * by show(), hide() and tween-engine timelines chosen by the window's effect. setState is where
 * the state changes: it kills tweens running on the window, sets visibility and fires start and
 * end events to the listener list. The window registers itself as a listener, so the end of a show
 * transition calls onComplete and moves it to shown, and the end of a hide calls onFinished and
 * moves it to hidden. While showing or hiding, key events are swallowed and touches are refused.
 * Layout centers the window, first stretching it to its parent's size when it is full screen.
 */
package com.dordanor.games.racingengine.ui;

import android.view.KeyEvent;

import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.scene.flat.animation.Transitions;
import com.dordanor.games.racingengine.scene.flat.animation.Transitions.Effect;
import com.dordanor.games.racingengine.scene.flat.animation.Transitions.TransitionCallback;
import com.dordanor.games.racingengine.scene.flat.animation.Transitions.VisibilityEvent;
import com.dordanor.games.racingengine.scene.flat.animation.Transitions.VisibilityState;
import com.dordanor.games.racingengine.ui.Widget.TouchEvent;
import com.dordanor.games.racingengine.ui.layout.Anchor;
import com.dordanor.games.racingengine.ui.layout.LayoutUtils;
import com.dordanor.games.racingengine.util.Debug;

import java.util.ArrayList;

/**
 * This is a widget which is placed in the window manager.
 * 
 * Window can be shown and hidden with a transition.
 *
 */
public class Window extends SizedWidget implements TransitionCallback, Transitions {
	/**
	 * Receives onComplete on SHOW_END and onFinished on HIDE_END; the shown code adds only the
	 * window itself, in the constructor.
	 */
	private ArrayList<TransitionCallback> transitionListeners = new ArrayList<TransitionCallback>();
	private Effect animStyle;
	/**
	 * Read by WindowManager when this window gains focus: a nonzero value puts a shade of that
	 * alpha just below the window, and zero removes the shade.
	 */
	private float backgroundAlpha = 0f;
	/**
	 * Null until the constructor's first setState call; after that it changes only through
	 * setState.
	 */
	private VisibilityState visibilityState;
	
	// ------------------------------------------------
	// -logic
	// ------------------------------------------------
	protected boolean focused = false;
	protected boolean fullScreen = false;
	private boolean transparent ;
	
	// ------------------------------------------------
	// -public methods
	// ------------------------------------------------

	public Window(String name) {
		// Sized to the UI scene and shown without animation; fullScreen is set after delegation
		// because the private constructor resets it to false.
		this(name, Globals.uiScene.getWidth(), Globals.uiScene.getHeight(),Effect.Immediately);
		fullScreen = true;
	 
	}

	public Window(String name, float width, float height) {
		this(name, width, height, Effect.JumpOut);
	}

	private Window(String name, float width, float height, Effect effect) {
		super(width, height);
		fullScreen = false;
		transparent = true;
		setAnchorPoint(0.5f, 0.5f);
		setName(name);
		animStyle = effect;
		// visibilityState is still null here, so the inequality check in setState passes.
		// transitionListeners is still empty, so this HIDE_END reaches no one.
		setState(VisibilityState.STATE_HIDDEN);
		 
		// Added after the initial setState so that the first HIDE_END has no receiver; from here
		// on, end events drive this window's own state changes.
		transitionListeners.add(this);
	}
	
	/**
	 * Only the two end events reach listeners; start events are fired but ignored. The size is
	 * read once, so a listener added during the loop is not called.
	 */
	private void notifyListeners(VisibilityEvent event){
		int size = transitionListeners.size();
		for (int i = 0; i < size; i++) {
			TransitionCallback listener= transitionListeners.get(i);
			switch (event) {
			case HIDE_START:
				break;
			case HIDE_END:
				listener.onFinished();
				break;
			case SHOW_START:
				break;
			case SHOW_END:
				listener.onComplete(this);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Both in-between states count; key and touch handling use this to block input during an
	 * animation.
	 */
	private boolean isTransitioning() {
		return visibilityState == VisibilityState.STATE_IN_HIDE || visibilityState == VisibilityState.STATE_IN_SHOW;
	}
	/**
	 * Requires both the state and the node's visibility, so a shown-state window that was made
	 * invisible elsewhere can be shown again.
	 */
	private boolean isShown() {
		return visibilityState==VisibilityState.STATE_SHOWN && isVisible();
	}
	/**
	 * Setting the current state again does nothing. This stops the loop in which HIDE_END calls
	 * onFinished, which calls setState(STATE_HIDDEN) again, and the same loop for SHOW_END.
	 * Killing tweens first means that switching from showing to hiding cancels the show timeline,
	 * so its SHOW_END never fires.
	 */
	private void setState(VisibilityState state ){
		if (this.visibilityState != state) {
			VisibilityState oldState =visibilityState;
			visibilityState = state;
			// stop the tweens still running on this window
			Globals.tweenManager.killTarget(this);
			
			switch (state) {
			case STATE_HIDDEN:
				setVisible(false);
				notifyListeners(VisibilityEvent.HIDE_END);
				break;
			case STATE_IN_HIDE:
				setVisible(true);
				notifyListeners(VisibilityEvent.HIDE_START);
				// With no animation, HIDE_END runs onFinished at once, so the state reaches
				// STATE_HIDDEN within this same call. An effect other than the three handled here
				// starts no tween and leaves the state at STATE_IN_HIDE.
				if (animStyle == Effect.Immediately) {
					notifyListeners(VisibilityEvent.HIDE_END);
				} else if(animStyle == Effect.JumpOut){
					Globals.tweenManager.killTarget(this);

					// Starts from full scale and alpha, then over 0.2 s shrinks to 0.7 with a
					// Back.IN ease while fading to 0.4. Only the scale tween carries the end
					// callback; the alpha tween has the same length.
					setScale(1f);
					this.setAlpha(1f);

					aurelienribon.tweenengine.Timeline
							.createParallel()
							.push(aurelienribon.tweenengine.Tween.to(this, SceneNodeTweenAccessor.TYPE_ALPHA, 0.2f).target(.4f))
							.push(
									aurelienribon.tweenengine.Tween.to(this, SceneNodeTweenAccessor.TYPE_SCALE, 0.2f).target(
											.7f)
											.ease(aurelienribon.tweenengine.equations.Back.IN)
											.setCallback(new aurelienribon.tweenengine.TweenCallback() {

												@Override
												public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
													// event 4: the tween has ended
													if (type == aurelienribon.tweenengine.TweenCallback.END) {
														notifyListeners(VisibilityEvent.HIDE_END);
													}

												}
											}).setCallbackTriggers(aurelienribon.tweenengine.TweenCallback.END)).start(Globals.tweenManager);
				}else if(animStyle == Effect.SlideIn) {
					Globals.tweenManager.killTarget(this);

					float fromY = 0;
					// This is a Y target; with fromY at 0 it equals the screen
					// height, e.g. 720 on a 720-pixel-high screen.
					float toY = Globals.uiScene.getHeight()- fromY;
					setScale(1f);
					this.setAlpha(1f);

					aurelienribon.tweenengine.Timeline
							.createParallel()
							.push(aurelienribon.tweenengine.Tween.to(this, SceneNodeTweenAccessor.TYPE_ALPHA, 0.2f).target(.4f))
							.push(
									aurelienribon.tweenengine.Tween.to(this, SceneNodeTweenAccessor.TYPE_POS_Y, 0.2f).target(
											toY)
											.ease(aurelienribon.tweenengine.equations.Back.IN)
											.setCallback(new aurelienribon.tweenengine.TweenCallback() {

												@Override
												public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
													// event 4: the tween has ended
													if (type == aurelienribon.tweenengine.TweenCallback.END) {
														notifyListeners(VisibilityEvent.HIDE_END);
													}

												}
											}).setCallbackTriggers(aurelienribon.tweenengine.TweenCallback.END)).start(Globals.tweenManager);
				}
				break;
			case STATE_IN_SHOW:
				setVisible(true);
				notifyListeners(VisibilityEvent.SHOW_START);
				if (animStyle == Effect.Immediately) {
					notifyListeners(VisibilityEvent.SHOW_END);
				} else if(animStyle == Effect.JumpOut){
					Globals.tweenManager.killTarget(this);

					// Starts small and faint, then over 0.4 s grows to scale 1 and fades to alpha
					// 1; the end of the scale tween completes the show.
					this.setScale(0.6f);
					this.setAlpha(0.1f);
					aurelienribon.tweenengine.Timeline
							.createParallel()
							.push(aurelienribon.tweenengine.Tween.to(this, SceneNodeTweenAccessor.TYPE_ALPHA, 0.4f).target(1f))
							.push(
									aurelienribon.tweenengine.Tween.to(this, SceneNodeTweenAccessor.TYPE_SCALE, 0.4f)
											.target(1f).ease(aurelienribon.tweenengine.equations.Sine.INOUT)
											.setCallback(new aurelienribon.tweenengine.TweenCallback() {
												
												@Override
												public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
													// event 4: the tween has ended
													if (type == aurelienribon.tweenengine.TweenCallback.END) {
														notifyListeners(VisibilityEvent.SHOW_END);
													}

												}
											}).setCallbackTriggers(aurelienribon.tweenengine.TweenCallback.END)).start(Globals.tweenManager);
				} else if(animStyle == Effect.SlideIn) {
					Globals.tweenManager.killTarget(this);

					// With a 720-high scene and a 300-high window, Y starts at 720 and tweens to
					// 420.
					float fromY = Globals.uiScene.getHeight()- 0;
					float toY = Globals.uiScene.getHeight()- getHeight();
					this.setScale(1f);
					this.setAlpha(0.4f);
					this.setPositionY(fromY);
					aurelienribon.tweenengine.Timeline
							.createParallel()
							.push(aurelienribon.tweenengine.Tween.to(this, SceneNodeTweenAccessor.TYPE_ALPHA, 0.4f).target(1f))
							.push(
									aurelienribon.tweenengine.Tween.to(this, SceneNodeTweenAccessor.TYPE_POS_Y, 0.4f)
											.target(toY).ease(aurelienribon.tweenengine.equations.Sine.INOUT)
											.setCallback(new aurelienribon.tweenengine.TweenCallback() {
												
												@Override
												public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
													// event 4: the tween has ended
													if (type == aurelienribon.tweenengine.TweenCallback.END) {
														notifyListeners(VisibilityEvent.SHOW_END);
													}

												}
											}).setCallbackTriggers(aurelienribon.tweenengine.TweenCallback.END)).start(Globals.tweenManager);
				}
				break;
			// Reached through onComplete; this SHOW_END calls onComplete again, which does nothing
			// because the state is already STATE_SHOWN.
			case STATE_SHOWN:
				setVisible(true);
				notifyListeners(VisibilityEvent.SHOW_END);
				
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected final void onMeasure() {
		// The window has no content to measure, so measuring becomes a layout pass.
		layout();// nothing to measure
	}

	public float getBackgroundAlpha() {
		return backgroundAlpha;
	}
	
	/**
	 * Casts the parent, so calling this while the parent is some other node type throws
	 * ClassCastException.
	 */
	public final WindowManager getWindowManager() {
		return (WindowManager) parent;
	}
	
	public final VisibilityState getVisibilityState() {
		return visibilityState;
	}
	// ---------------------------------------------------------------------
	// - Hide /Show
	// ----------------------------------------------------------------------
	public final void hide() {
		
		// Ignored when the window is already hidden or hiding. A window that is still showing is
		// switched to hiding, and its show tween is killed.
		if (!isHidden()) {
			if (visibilityState != VisibilityState.STATE_IN_HIDE) {
				// only if the window isn't hidden and isn't already hiding
				setState(VisibilityState.STATE_IN_HIDE);
			}
		}
	}
	
	/**
	 * Needs both the hidden state and an invisible node; WindowManager.update removes a window
	 * only when this is true.
	 */
	public final boolean isHidden() {
		return visibilityState == VisibilityState.STATE_HIDDEN  && !isVisible();
	}

	protected boolean onBackPressed() {
		return false;
	}

	protected final boolean handleKeyEvent(KeyEvent keyEvent) {
		// Returning true during a transition consumes every key, so WindowManager does not pop
		// windows mid-animation. Otherwise only Back is passed to onBackPressed, and a false
		// result lets the manager handle it.
		if (isTransitioning()) {
			return true;
		} else {
			if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				return onBackPressed();
			}
		}
		return false;
	}

	// ------------------------------------------------------
	// - touch event
	// ------------------------------------------------------
	/**
     * Touches are not handled while the window is transitioning.
     * @param event TouchEvent
     * @return if the view has event consumed 
     */
	@Override
	protected final boolean onTouch(TouchEvent event) {
		// Returning false lets the event go unconsumed instead of reaching child widgets.
		if(isTransitioning()){
			return false;
		}else{
			return super.onTouch(event);
		}
		
	}
	
	public final void closeWindow() {
		// popWindow hides the manager's focused window, which is not necessarily this one, and
		// throws if only the root window is on the stack.
		getWindowManager().popWindow();
	}

	/**
	 * show the window with its transition, unless it is already shown or being shown.
	 */
	public final void show() {
		Debug.logWithClassName(this, "name: ",name, " isShown: ", isShown(), " Visable: ", visible," State: ", visibilityState);
		// Skips a window that is already shown or showing. A window that is hiding is switched to
		// showing, and its hide tween is killed.
		if (!isShown()) {
			if (visibilityState != VisibilityState.STATE_IN_SHOW) {
				// only if the window isn't shown and isn't already showing
				setState(VisibilityState.STATE_IN_SHOW);
				Debug.logWithClassName(this, " show: ",name);
			}
		}
		
	}

	@Override
	public void onComplete(Transitions transition) {
		// Called through notifyListeners on SHOW_END; the transition argument is not used.
		setState(VisibilityState.STATE_SHOWN);
	}

	
	@Override
	protected void onEnter() {
		super.onEnter();
		// Lays out again after entering the scene, when the parent is known and a full-screen
		// window can take its size.
		layout();
	}
	
	@Override
	public String toString() {
		return "Window [name=" + name + ", animStyle=" + animStyle
				+ ", backgroundAlpha=" + backgroundAlpha + ", windowState=" + visibilityState
				+ ", isFocused=" + focused + ", isFullScreen=" + fullScreen
				+ ", isTransparent=" + transparent+"]";
	}
	
	public final void setBackgroundAlpha(float alpha) {
		backgroundAlpha = alpha;
	}
	
	@Override
	public void onFinished() {
		// Called on HIDE_END, and directly by WindowManager when it pops windows above a target,
		// which hides them at once without animation.
		setState(VisibilityState.STATE_HIDDEN);
		
	}
	
	@Override
	protected void onLayout() {
		// Both branches center the window on its anchor; only a full-screen window is first
		// resized to the parent.
		if(fullScreen){
			setContentSize(getParent().getWidth(), getParent().getHeight());
			LayoutUtils.alignToSelf(this, Anchor.CENTER, Anchor.CENTER);
		}else{
			LayoutUtils.alignToSelf(this, Anchor.CENTER, Anchor.CENTER);
		}
	}
}

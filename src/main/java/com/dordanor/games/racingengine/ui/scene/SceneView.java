/*
 * Node that holds a scene's window manager and runs its show and hide states. beginShow and
 * beginHide move the view into the in-show or in-hide state. With the Immediately effect, the only
 * one set here, listeners are notified at once; the view is its own listener, so onComplete or
 * onFinished finishes the move to shown or hidden. Touch input is mapped from screen to world
 * coordinates before the windows get it. A texture group, if one is set, loads on enter and
 * unloads on exit.
 */
package com.dordanor.games.racingengine.ui.scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.math.Vec2;
import com.dordanor.games.racingengine.messagesystem.Message;
import com.dordanor.games.racingengine.scene.flat.SceneNode;
import com.dordanor.games.racingengine.scene.flat.animation.Transitions;
import com.dordanor.games.racingengine.scene.flat.animation.Transitions.Effect;
import com.dordanor.games.racingengine.scene.flat.animation.Transitions.TransitionCallback;
import com.dordanor.games.racingengine.scene.flat.animation.Transitions.VisibilityEvent;
import com.dordanor.games.racingengine.scene.flat.animation.Transitions.VisibilityState;
import com.dordanor.games.racingengine.texture.TextureGroup;
import com.dordanor.games.racingengine.ui.WindowManager;

import java.util.ArrayList;

public final class SceneView extends SceneNode implements TransitionCallback, Transitions {

	protected Scene scene;

	protected WindowManager uiRoot;
	private ArrayList<TransitionCallback> listeners = new ArrayList<TransitionCallback>();
	private TextureGroup textureGroup;

	protected VisibilityState state = VisibilityState.STATE_SHOWN;
	private Effect animationMode = Effect.Immediately;


	// ////////////////////////////////////////////////////////////////////////////
	//
	// CONSTRUCTION
	//
	// ////////////////////////////////////////////////////////////////////////////

	public SceneView(Scene scene) {
		// The state field starts as SHOWN, so the setState(HIDDEN) below is not skipped as a
		// repeat; it hides the view and kills its tweens.
		setVisible(false);
		this.scene = scene;

		setContentSize(Globals.uiScene.getWidth(), Globals.uiScene.getHeight());

		uiRoot = new WindowManager();
		uiRoot.layoutWindows();
		addChild(uiRoot);

		listeners.add(this);

		setState(VisibilityState.STATE_HIDDEN);
		animationMode = Effect.Immediately;
	}

	// ////////////////////////////////////////////////////////////////////////////
	//
	// TRANSITION
	//
	// ////////////////////////////////////////////////////////////////////////////

	private void notifyListeners(VisibilityEvent eventType){
		int listSize = listeners.size();
		for (int i = 0; i < listSize; i++) {
			TransitionCallback l = listeners.get(i);
			switch (eventType) {
			case HIDE_END:
				l.onFinished();
				break;
			case SHOW_END:
				l.onComplete(this);
				break;
			default:
				break;
			}
		}
	}

	private void setState(VisibilityState newState){
		// Setting the current state again does nothing, so listeners are not notified twice.
		if(this.state == newState ){
			return;
		}

		this.state = newState;
		// Any tween running on this view is stopped before the new state applies.
		Globals.tweenManager.killTarget(this);
		switch (newState) {
		case STATE_IN_SHOW:
			setVisible(true);
			uiRoot.resetToRoot();
			notifyListeners(VisibilityEvent.SHOW_START);
			if(animationMode == Effect.Immediately){
				// This nested call reaches onComplete, which sets SHOWN before returning, so
				// beginShow leaves the view shown.
				notifyListeners(VisibilityEvent.SHOW_END);
			}
			break;

		case STATE_SHOWN:
			setVisible(true);
			break;

		case STATE_IN_HIDE:
			setVisible(true);
			notifyListeners(VisibilityEvent.HIDE_START);
			if(animationMode == Effect.Immediately){
				// Through onFinished, this sets HIDDEN and makes the view invisible, which is the
				// condition SceneManager.update checks before detaching it.
				notifyListeners(VisibilityEvent.HIDE_END);
			}
			break;
		case STATE_HIDDEN:
			setVisible(false);
			break;
		default:
			break;
		}
	}

	public final void beginHide() {
		if(isHidden() || state == VisibilityState.STATE_IN_HIDE){
			return;
		}
		setState(VisibilityState.STATE_IN_HIDE);
	}


	public final boolean isHidden(){
		return  state == VisibilityState.STATE_HIDDEN && !isVisible();
	}
	public final void resize(){
		setContentSize(Globals.uiScene.getWidth(), Globals.uiScene.getHeight());

		uiRoot.layoutWindows();
	}

	public final void beginShow() {

		if(state == VisibilityState.STATE_SHOWN && isVisible() || state == VisibilityState.STATE_IN_SHOW){
			return;
		}
		setState(VisibilityState.STATE_IN_SHOW);


	}
	@Override
	public final void onComplete(Transitions transition) {
		setState(VisibilityState.STATE_SHOWN);
	}

	public final boolean onKeyMessage(Message msg) {
		KeyEvent event = (KeyEvent) msg.data;
		uiRoot.onKeyEvent(event);
		return true;
	}

	public final boolean onTouchMessage(Message msg) {
		MotionEvent event = (MotionEvent) msg.data;
		// The parent must be a SceneManager or the cast fails. Its camera converts screen
		// coordinates, and a pooled Vec2 carries the world result and is recycled after use.
		float x = ((SceneManager)this.parent).toWorldX(event.getX());
		float y = ((SceneManager)this.parent).toWorldY(event.getY());
		Vec2 worldPosition = Vec2.obtain();
		this.convertToWorldSpace(x, y, worldPosition);
		x = worldPosition.x;
		y = worldPosition.y;
		Vec2.recycle(worldPosition);
		return uiRoot.dispatchTouch(x, y, event);
	}

	@Override
	public final void onFinished() {
		setState(VisibilityState.STATE_HIDDEN);
	}


	// ////////////////////////////////////////////////////////////////////////////
	//
	// OVERRIDES
	//
	// ////////////////////////////////////////////////////////////////////////////
	@Override
	protected final void onEnter() {
		super.onEnter();
		if(textureGroup != null){
			// Textures load when the view enters the scene graph.
			textureGroup.load();
		}
	}
	@Override
	protected final void onExit() {
		if(textureGroup != null){
			// Textures unload before the base exit runs.
			textureGroup.unload();
		}
		super.onExit();
	}

	@Override
	public final String toString(){
		return "sceneView{"+scene+"}";
	}

	public final Scene getScene() {
		return scene;
	}

	public final WindowManager getUi() {
		return uiRoot;
	}


}

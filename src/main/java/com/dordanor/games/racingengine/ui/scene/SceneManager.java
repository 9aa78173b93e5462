/*
 * Singleton root node that holds the scene views and runs the transitions between them. switchTo
 * attaches the new view, invisible, as pending. An unanimated switch runs swapViews at once; an
 * animated one waits in update until the texture load queue is empty. swapViews rotates pending to
 * current and current to previous, then starts hiding the old view. In Parallel order the new view
 * is shown at once; in Sequence order it is shown only after update finds the old view hidden and
 * detaches it. activateCurrentView shows the view, sets switched and calls initScene through
 * Globals.uiSceneManager.
 */
package com.dordanor.games.racingengine.ui.scene;

import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.scene.flat.CameraSprite;
import com.dordanor.games.racingengine.scene.flat.FlatNode;
import com.dordanor.games.racingengine.scene.flat.SceneNode;
import com.dordanor.games.racingengine.scene.flat.animation.Transitions.PlayOrder;
import com.dordanor.games.racingengine.texture.TextureManager;
import com.dordanor.games.racingengine.util.Debug;

final public class SceneManager extends CameraSprite {
	private boolean transitionAnimated = false;
	private SceneView pendingView;
	private SceneView previousView;
	private SceneView currentView;
	private PlayOrder transitionType;
	/**
	 * switching is true from switchTo until swapViews; switched becomes true only when the current
	 * view is activated.
	 */
	private boolean switching;
	private boolean switched;


	private static final class ManagerHolder{
		public static final SceneManager instance = new SceneManager();
	}

	private SceneManager(){
		switching = false;
		switched = false;
		transitionType = PlayOrder.Sequence;
	}


	private void swapViews() {
		previousView = currentView;
		currentView = pendingView;
		pendingView = null;


		TextureManager.getInstance().initialize();

		switching = false;
		switch (transitionType) {
		case Parallel:
			if (previousView != null) {
				previousView.beginHide();
			}
			activateCurrentView();
			break;

		case Sequence:
			if(previousView != null){
				previousView.beginHide();
			}else{
				activateCurrentView();
			}
			break;
		default:
			break;
		}

		// remove excessive children
		if (!transitionAnimated && this.getChildCount() > 2) {
			// This keeps only the last two child indices. With four children, indices 1 and 0 are
			// removed, leaving the former 2 and 3.
			int sz = this.getChildCount();
			for (int i = sz - 1; i >= 0; i--) {

				if (i < sz - 2) {
					removeChildAt(i);

				}
			}

			activateCurrentView();
		}
	}

	private void activateCurrentView() {
		currentView.beginShow();
		switched = true;
		previousView = null;
		Globals.uiSceneManager.initScene();
		Debug.logWithClassName(this, "new Scene switched: " + currentView);

	}

	public static SceneManager getInstance() {
		return ManagerHolder.instance;
	}


	public final SceneView getCurrentView() {
		return currentView;
	}

	public final boolean isSwitched() {
		return switched;
	}

	@Override
	public final void update(long elapsed) {
		if(children != null){
			for (int i = 0; i < children.size(); i++) {
				SceneNode c = (SceneNode) children.get(i);
				// While a switch is pending, the waiting view is not updated.
				if(switching && c == pendingView){
					continue;
				}
				c.update(elapsed);
			}
		}


		if(transitionAnimated && switching){
			if(TextureManager.getInstance().isLoadQueueEmpty()){
				swapViews();
			}else{
				// While textures are still loading, hidden views are not detached yet.
				return;
			}
		}

		// This walks backwards because removeChild shrinks the list. Only hidden views other than
		// the current view are removed.
		if (!switching && children != null) {
			//detach hidden views
			for (int i = children.size() - 1; i >= 0; i--) {
				FlatNode node = children.get(i);
				if (node instanceof SceneView) {
					SceneView c = (SceneView) node;
					if (c.isHidden() && c != currentView) {
						removeChild(c);
						// In Sequence order, detaching the hidden previous view is what shows the
						// next view; any other hidden view here throws.
						if(transitionType == PlayOrder.Sequence){
							if(c == previousView){
								activateCurrentView();
							}else{
								throw new RuntimeException("view not the old view: "+c+" old: "+previousView);
							}
						}
					}
				}
			}
		}
	}

	public final void switchTo(SceneView scene, boolean animated) {
		transitionAnimated = animated;
		// A view still waiting for the texture queue is replaced, so it is detached first.
		if (pendingView != null) {
			removeChild(pendingView);
		}
		pendingView = scene;

		pendingView.setVisible(false);
		addChild(pendingView, -2);

		switching = true;
		switched = false;
		if (transitionAnimated) {
			TextureManager.getInstance().initialize();
		}else{
			TextureManager.getInstance().initialize();
			swapViews();
		}
	}


	@Override
	public final void resetViewport() {
		super.resetViewport();

		// Only one design dimension is stretched. For a 1080x2400 screen, the aspect ratio 2.22
		// exceeds 1.67, so the height becomes 480*2.22=1067. For 1200x1600, the ratio is 1.33, so
		// the width becomes 800/1.33=600.
		float designWidth = 480.0f;
		float designHeight = 800.0f;
		float designRatio = designHeight/designWidth;

		float width = designWidth;
		float height = designHeight;

		float aspectRatio = (float) Globals.renderer.getHeight()/Globals.renderer.getWidth();

		if(aspectRatio > designRatio){
			height = width * aspectRatio;
		}else{
			width = height / aspectRatio;
		}

		camera.setSize(width, height);
		setContentSize(width, height);
		setAnchorPoint(0, 0);
		setPosition(0, 0);

		camera.setCenter(getWidth()/2, getHeight()/2);

		int sz = getChildCount();
		for (int i = 0; i < sz; i++) {
			FlatNode c = children.get(i);
			if(c instanceof SceneView){
				((SceneView)c).resize();
			}
		}
	}


}

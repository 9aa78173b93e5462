/*
 * Base class for a scene, which must supply a non-null view from createView, its root window and
 * its own message handling. Name, view and the view's window manager are read through final
 * getters.
 */
package com.dordanor.games.racingengine.ui.scene;

import com.dordanor.games.racingengine.messagesystem.Message;
import com.dordanor.games.racingengine.ui.Window;
import com.dordanor.games.racingengine.ui.WindowManager;

public abstract class Scene {
	protected String name;

	private SceneView view;

	/**
	 * createView runs inside this constructor, before any subclass field initializers have run, so
	 * it must not depend on subclass fields.
	 */
	public Scene() {
		view = createView();
		if(view == null) {
			throw new RuntimeException("can't create a scene widthout a view");
		}

	}

	public abstract Window getRootWindow();


	public final String getName(){
		return name;
	}

	public final SceneView getView(){
		return view;
	}

	public final WindowManager getUi() {
		return view.getUi();
	};

	public abstract boolean onMessage(Message msg);

	protected abstract SceneView createView();


	@Override
	public String toString(){
		// For example, "a.b.MenuScene" yields "MenuScene"; with no dot, lastIndexOf gives -1 and
		// the whole name is kept.
		final String fullName = this.getClass().getName();
		return fullName.substring(fullName.lastIndexOf(".") + 1);
	}

}

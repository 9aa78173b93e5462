/*
 * Singleton that builds scenes by name through the factory and hands their views to the scene
 * manager. switchSceneAnimated stores the new scene as pending. initScene, called once the view is
 * activated, moves current to previous and pending to current. Until that happens, messages do not
 * reach any scene.
 */
package com.dordanor.games.racingengine.ui.scene;

import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.messagesystem.Message;
import com.dordanor.games.racingengine.util.Debug;

public final class SceneSwitcher {

	private Scene previousScene;
	private Scene currentScene;
	private Scene pendingScene;
	private SceneFactory sceneFactory;
	private long switchStartTime;


	private static final class SwitcherHolder{
		public static final SceneSwitcher instance = new SceneSwitcher();
	}

	private SceneSwitcher(){

	}

	public static SceneSwitcher getInstance(){
		return SwitcherHolder.instance;
	}


	public final Scene switchScene(String sceneName) {
		return switchSceneAnimated(sceneName, true);

	}



	public final Scene switchSceneAnimated(String sceneName, boolean animated) {

		// setSceneFactory must have been called before any switch.
		final Scene scene = sceneFactory.createScene(sceneName);

		Debug.logWithClassName(SceneSwitcher.this, "Swtich to scene: ", scene);

		// If the factory returns the current instance, nothing switches, but that scene is still
		// returned.
		if (currentScene != scene) {
			pendingScene = scene;
			switchStartTime = System.currentTimeMillis();

			Globals.uiScene.switchTo(pendingScene.getView(),animated);
		}

		return scene;
	}

	public final void dispatchMessage(Message msg){
		if(currentScene != null){

			if(!Globals.uiScene.isSwitched()){
				// While a switch is in progress, every message except type 4 is marked handled and
				// dropped; type 4 stays unhandled.
				if (msg.type != 4) {
					msg.handled = true;
				}
			}else{
				currentScene.onMessage(msg);
				msg.handled = true;
			}
		}
	}

	/**
	 * Switches back to the scene that was current before the last switch, if any.
	 */
	public final void goBack() {
		if (previousScene != null) {
			switchScene(previousScene.getName());
		}
	}

	public final void setSceneFactory(SceneFactory sceneFactory) {
		this.sceneFactory = sceneFactory;
	}

	public final Scene getCurrentScene() {
		// During a switch, this reports the pending scene.
		return !Globals.uiScene.isSwitched() ? pendingScene : currentScene;
	}

	protected final void initScene(){
		previousScene = currentScene;
		currentScene = pendingScene;
		pendingScene = null;

		Debug.logWithClassName(this, "## init scene ", currentScene, " ended: ", (System.currentTimeMillis() - switchStartTime));
	}

	public final void refreshScene() {
	}



}

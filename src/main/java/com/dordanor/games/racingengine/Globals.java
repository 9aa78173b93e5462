/*
 * Static registry of the engine's shared objects, such as the frame timer, renderer, texture
 * manager, message bus, activity and scene managers, read by BaseActivity and GameRenderer; each
 * is null until assigned.
 */
package com.dordanor.games.racingengine;

import aurelienribon.tweenengine.TweenManager;

import com.dordanor.games.racingengine.file.FileFactory;
import com.dordanor.games.racingengine.messagesystem.MessageDispatcher;
import com.dordanor.games.racingengine.scene.SceneManager;
import com.dordanor.games.racingengine.texture.TextureManager;
import com.dordanor.games.racingengine.ui.WindowLookup;
import com.dordanor.games.racingengine.ui.scene.SceneSwitcher;

import javax.microedition.khronos.opengles.GL10;

public final class Globals {
	public static WindowLookup uiRoot;
	
	public static SceneSwitcher uiSceneManager;

	public static FrameTimer frameTimer;
	public static GameRenderer renderer;
	public static FileFactory fileManager;
	public static TextureManager textureManager;
	public static MessageDispatcher messageBus;
	public static BaseActivity activity;
	public static TweenManager tweenManager;
	public static SceneManager sceneManager;
	/**
	 * Fully qualified because the imported scene SceneManager already takes the simple name.
	 */
	public static com.dordanor.games.racingengine.ui.scene.SceneManager uiScene;
	public static GL10 gl;
}

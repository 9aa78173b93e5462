/*
 * Static game state shared across the app: public fields for motoY, distance, score, speed, a UI
 * Handler and the sound and boost flags, plus the game loader and menu textures behind getters and
 * setters.
 */
package com.dordanor.games.global;

import android.os.Handler;

import com.dordanor.games.RacingGameLoader;
import com.dordanor.games.widget.MenuTextures;

public final class GameGlobals {
	public static float motoY;
	public static float distance; 
	public static float score;
	
    public static Handler uiHandler;
    public static int speed;
    
    /**
     * Both start null, so each getter returns null until its setter has run.
     */
    private static RacingGameLoader gameLoader = null;
    private static MenuTextures menuTextures = null;
    
    /**
     * Sound starts on and boosting starts off until changed.
     */
    public static boolean soundEnabled = true;
    public static boolean boosting = false;
    
	public static RacingGameLoader getGameLoader() {
		return gameLoader;
	}
	
	public static void setGameLoader(RacingGameLoader loader) {
		gameLoader = loader;
	}
	
	public static void setMenuTextures(MenuTextures textures) {
		menuTextures = textures;
	}
	
	public static MenuTextures getMenuTextures() {
		return menuTextures;
	}
}

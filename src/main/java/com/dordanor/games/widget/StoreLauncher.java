package com.dordanor.games.widget;

import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.ui.window.StoreWindow;

public class StoreLauncher {

	/**
	 * Opens the store over the current scene's windows on the named tab. A name the store has no
	 * tab for leaves the store on its current tab.
	 */
	public static void showStoreTab(String tabName) {
		StoreWindow storeWindow = (StoreWindow) Globals.uiSceneManager
				.getCurrentScene().getUi().pushWindow("StoreWindow");
		storeWindow.selectTab(tabName);
	}
}

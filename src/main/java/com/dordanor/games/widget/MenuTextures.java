package com.dordanor.games.widget;

import com.dordanor.games.racingengine.texture.TextureGroup;

/**
 * The menu texture groups, made once at start-up and reached through GameGlobals.
 */
public final class MenuTextures extends StoreLauncher {
	public TextureGroup fontsGroup;
	public TextureGroup menuGroup;
	public TextureGroup panelGroup;
	public TextureGroup gameOverGroup;
	public TextureGroup tutorialGroup;
	public TextureGroup selectMotoGroup;
	public TextureGroup rankGroup;
	public TextureGroup storeGroup;
}

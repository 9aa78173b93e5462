/*
 * Shows the title menu with a play button that switches the UI scene manager to "SelectMotoScene",
 * share and rate buttons handed to AdManager, and a sound toggle. The sound flag lives in
 * GameGlobals.soundEnabled and is persisted through GameSettings. onEnter copies the saved value
 * into the global and sets the toggle's textures, and each toggle click flips, stores and redraws
 * the flag.
 */
package com.dordanor.games.ui.window;

import com.dordanor.games.GameSettings;
import com.dordanor.games.RacingActivity;
import com.dordanor.games.global.GameGlobals;
import com.dordanor.games.global.SoundEffects;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.ui.Button.OnClickListener;
import com.dordanor.games.racingengine.ui.TextureButton;
import com.dordanor.games.racingengine.ui.Widget;
import com.dordanor.games.racingengine.ui.Window;
import com.dordanor.games.racingengine.ui.layout.Anchor;
import com.dordanor.games.racingengine.ui.layout.LayoutUtils;
import com.dordanor.games.racingengine.scene.flat.TextureSprite;
import com.dordanor.games.ui.util.TextureUtil;
import com.zinzingames.ads.AdManager;

public final class MenuWindow extends Window implements OnClickListener {
	private TextureSprite background;
	private TextureButton play;
	private TextureButton share;
	private TextureButton rate;
	private TextureButton music;
	
	public MenuWindow() {
		super("GameMenu");
		
		background = new TextureSprite("cover_bg");
		play = new TextureButton("play_a","play_b");
		share = new TextureButton("share","share_press");
		rate = new TextureButton("rate","rate_press");
		music = new TextureButton("music_01","music_02");

		play.setClickListener(this);
		share.setClickListener(this);
		rate.setClickListener(this);
		music.setClickListener(this);

		addChild(background);
		addChild(share);
		addChild(rate);
		addChild(play);
		addChild(music);
	
		// The menu texture group is loaded once, when the window is constructed, not on each
		// entry.
		GameGlobals.getMenuTextures().menuGroup.load();
	}

	@Override
	protected boolean onBackPressed() {
		AdManager.showExitAd();
		return true;
	}

	@Override
	public void onClick(Widget child) {
		if (child == play) {
			RacingActivity.playSound(SoundEffects.clickEngine);
			Globals.uiSceneManager.switchScene("SelectMotoScene");
		} else if (child == share) {
			AdManager.share();
		} else if (child == rate) {
			AdManager.rate();
		} else if (child == music) {
			// The click sound plays only when the toggle turns sound on. Both textures of the pair
			// are set to the same image, so the button shows the current state whether it is
			// pressed or not.
			boolean soundEnabled = !GameGlobals.soundEnabled;
			GameGlobals.soundEnabled = soundEnabled;
			if (soundEnabled) {
				RacingActivity.playSound(SoundEffects.clickNormal);
				TextureUtil.setTexturePair(music,"music_01","music_01");
			} else {
				TextureUtil.setTexturePair(music,"music_02","music_02");
			}
			GameSettings.setSoundEnabled(GameGlobals.soundEnabled);
		}
	}
	 
	@Override
	public void onEnter() {
		// Syncs the global flag and the icon from saved settings before super.onEnter, so the
		// toggle matches the stored setting each time the menu is entered.
		if(!GameSettings.isSoundEnabled()) {
			GameGlobals.soundEnabled = false;
			TextureUtil.setTexturePair(music,"music_02","music_02");
		} else {
			GameGlobals.soundEnabled = true;
			TextureUtil.setTexturePair(music,"music_01","music_01");
		}

		GameGlobals.getGameLoader();
		super.onEnter();
	}

	@Override
	public void onExit() {
		GameGlobals.getGameLoader();
		super.onExit();
	}

	@Override
	protected void onLayout() {
		super.onLayout();

		LayoutUtils.alignToSelf(background, Anchor.CENTER, Anchor.CENTER);
		LayoutUtils.alignToSelfOffset(play, Anchor.CENTER,Anchor.CENTER_BOTTOM, 0, 160);

		// Rate, share and music sit on one row at offset 44 from the bottom centre, each placed by
		// a different anchor of its own: left-centre, centre and right-centre.
		LayoutUtils.alignToSelfOffset(rate, Anchor.LEFT_CENTER, Anchor.CENTER_BOTTOM, -52, 44);
		LayoutUtils.alignToSelfOffset(share, Anchor.CENTER, Anchor.CENTER_BOTTOM, 120, 44);
		LayoutUtils.alignToSelfOffset(music, Anchor.RIGHT_CENTER, Anchor.CENTER_BOTTOM,  -80, 44);
	}
}

/*
 * Shows the end-of-run result window. On entry it reads the run score from GameGlobals, updates
 * the stored best score and grants gems and coins to PlayerData. The amounts go into three text
 * widgets, and onLayout runs again so positions follow the new text. Both buttons close the window
 * and stop the game controller.
 */
package com.dordanor.games.ui.window;

import com.dordanor.games.GameSettings;
import com.dordanor.games.RacingActivity;
import com.dordanor.games.controller.GameController;
import com.dordanor.games.data.driver.PlayerData;
import com.dordanor.games.global.GameGlobals;
import com.dordanor.games.global.SoundEffects;
import com.dordanor.games.racingengine.math.MathUtil;
import com.dordanor.games.racingengine.ui.Button.OnClickListener;
import com.dordanor.games.racingengine.ui.TextureButton;
import com.dordanor.games.racingengine.ui.Widget;
import com.dordanor.games.racingengine.ui.Window;
import com.dordanor.games.racingengine.ui.font.FontManager;
import com.dordanor.games.racingengine.ui.font.bitmapfont.BitmapFont;
import com.dordanor.games.racingengine.ui.layout.Anchor;
import com.dordanor.games.racingengine.ui.layout.LayoutUtils;
import com.dordanor.games.racingengine.ui.widget.TextWidget;
import com.dordanor.games.racingengine.scene.flat.TextureSprite;
import com.dordanor.games.racingengine.scene.flat.animation.Transitions;

public final class GameOverWindow extends Window implements OnClickListener {
	private TextureSprite background;
	
	private TextureButton continueButton;
	private TextureButton closeButton;
	
	private TextureSprite coinIcon;
	private TextureSprite crystalIcon;
	private TextWidget coinText;
	private TextWidget gemText;
	private TextWidget scoreText;

	public GameOverWindow() {
		super("GameOver", 369, 369);
		
		setBackgroundAlpha(0.5f);
		
		background = new TextureSprite("gameover_bg");
		addChild(background);

		coinIcon = new TextureSprite("icon_coin");
		crystalIcon = new TextureSprite("icon_crystal");
		continueButton = new TextureButton(
				"btn_continue_normal", "btn_continue_press"
				);

		continueButton.setClickListener(this);
		closeButton = new TextureButton("btn_close_normal", "btn_close_press");
		closeButton.setClickListener(this);

		addChild(continueButton);

		// All three counters share one bitmap font at size 40 and show "0" until onEnter fills
		// them.
		BitmapFont font = FontManager.getInstance().findBitmapFont("data/enter_sansman.fnt");
		scoreText = new TextWidget(font);
		scoreText.setFontSize(40);
		scoreText.setText("0");
		gemText = new TextWidget(font);
		gemText.setFontSize(40);
		gemText.setText("0");
		coinText = new TextWidget(font);
		coinText.setFontSize(40);
		coinText.setText("0");
		
		addChild(gemText);
		addChild(scoreText);
		addChild(closeButton);
		addChild(coinIcon);
		addChild(crystalIcon);
		addChild(coinText);
	}
	
	@Override
	public void onComplete(Transitions type) {
		// Runs for any finished transition that does not leave the window shown, so this work
		// follows a hide, not a show.
		if (getVisibilityState() != Transitions.VisibilityState.STATE_SHOWN) {
			GameGlobals.getGameLoader();
			RacingActivity.reserved();
		}
		super.onComplete(type);
	}

	@Override
	public void onClick(Widget child) {
		// The window closes and the click sound plays before the button is checked, so any child
		// reaching this listener closes the window.
		closeWindow();
		RacingActivity.playSound(SoundEffects.clickNormal);
		if (child == continueButton) {
			GameController.getInstance().stop();
		} else if (child == closeButton) {
			GameGlobals.getGameLoader();
			GameController.getInstance().stop();
		} 
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// The score is truncated to an int. The best score changes only on a strictly
		// higher value.
		int currentScore = (int)GameGlobals.score;
		if (currentScore > GameSettings.getBestScore()) {
			GameSettings.setBestScore(currentScore);
		}
		
		// Gems grow faster than the score: 10000 points give 10000^1.5 = 1000000, divided by 10000
		// = 100 gems, while 1000 points give about 31622 / 10000, truncated to 3.
		int gems = (int)(MathUtil.pow(currentScore, 1.5f) / 10000);
		scoreText.setText("#E18500#"+currentScore);
		PlayerData.getInstance().addGems(gems);
		gemText.setText("#E18500#"+ gems);
		
		// One coin per full 50000 points, so 149999 gives 2 coins. Below 50000 nothing is granted,
		// and the crystal icon and coin text are hidden.
		if (currentScore >= 50000) {
			int coins = currentScore / 50000;
			PlayerData.getInstance().addCoins(coins);
			crystalIcon.setVisible(true);
			coinText.setVisible(true);
			coinText.setText("#E18500#"+coins);
		} else {
			crystalIcon.setVisible(false);
			coinText.setVisible(false);
		}
		// Repositions the chained widgets, since each is placed against the right edge of the one
		// before and their widths change with the new text.
		this.onLayout();
	}

	@Override
	protected void onLayout() {
		super.onLayout();

		LayoutUtils.alignTo(background, Anchor.CENTER, this, Anchor.CENTER);

		LayoutUtils.alignToOffset(continueButton, Anchor.CENTER_BOTTOM, this, Anchor.CENTER_BOTTOM, 0, 20);
		
		// The score sits 100 right of the bottom-left corner at offset 230. gemText, crystalIcon
		// and coinText each follow the previous widget's right edge, with gaps of 4, 12 and 4,
		// starting from the coin icon.
		LayoutUtils.alignToOffset(scoreText, Anchor.LEFT_TOP, this, Anchor.LEFT_BOTTOM, 100, 230);
		LayoutUtils.alignToOffset(coinIcon, Anchor.LEFT_TOP, this, Anchor.LEFT_BOTTOM, 70, 135);
		LayoutUtils.alignToOffset(gemText, Anchor.LEFT_CENTER, coinIcon, Anchor.RIGHT_CENTER, 4, 0);
		LayoutUtils.alignToOffset(crystalIcon, Anchor.LEFT_CENTER, gemText, Anchor.RIGHT_CENTER, 12, 0);
		LayoutUtils.alignToOffset(coinText, Anchor.LEFT_CENTER, crystalIcon, Anchor.RIGHT_CENTER, 4, 0);

		LayoutUtils.alignToOffset(closeButton, Anchor.CENTER, this, Anchor.RIGHT_TOP, -13, -13);
	}
}

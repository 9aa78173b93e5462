/*
 * Asks the player to confirm unlocking the currently selected moto. It reuses the same 407x277
 * layout and blue yes/no buttons as the other selection dialogs, with two text lines. onClick
 * plays a click sound and closes the window for any button. On yes it unlocks, through PlayerData,
 * the index that MotoManager reports as current.
 */
package com.dordanor.games.ui.window.selectMoto;

import com.dordanor.games.RacingActivity;
import com.dordanor.games.global.SoundEffects;
import com.dordanor.games.gameentity.MotoManager;
import com.dordanor.games.data.driver.PlayerData;
import com.dordanor.games.racingengine.scene.flat.TextureSprite;
import com.dordanor.games.racingengine.ui.Button;
import com.dordanor.games.racingengine.ui.TextureButton;
import com.dordanor.games.racingengine.ui.Widget;
import com.dordanor.games.racingengine.ui.Window;
import com.dordanor.games.racingengine.ui.font.FontManager;
import com.dordanor.games.racingengine.ui.font.bitmapfont.BitmapFont;
import com.dordanor.games.racingengine.ui.layout.Anchor;
import com.dordanor.games.racingengine.ui.layout.LayoutUtils;
import com.dordanor.games.racingengine.ui.widget.OverlayWidget;
import com.dordanor.games.racingengine.ui.widget.TextWidget;

public final class ConfirmBuyMotoWindow extends Window implements Button.OnClickListener {
	private TextureSprite background;
	private TextWidget titleText;
	private TextWidget messageText;
	private TextureButton yesButton;
	private TextureButton noButton;
	
	public ConfirmBuyMotoWindow() {
		super("ConfirmBuyWindow", 407.0F, 277.0F);

		setBackgroundAlpha(0.6F);

		background = new TextureSprite("Bombboxbg");

		BitmapFont font = FontManager.getInstance().findBitmapFont("data/enter_sansman.fnt");
		titleText = new TextWidget(font);
		titleText.setFontSize(24);
		titleText.setText("Are you sure to unlock");

		messageText = new TextWidget(font);
		messageText.setFontSize(24);
		messageText.setText("this moto?");
		
		yesButton = new OverlayWidget("btnblue_normal", "btnblue_press", "btn_yes");
		noButton = new OverlayWidget ("btnblue_normal", "btnblue_press", "btn_no");
	    yesButton.setClickListener(this);
	    noButton.setClickListener(this);

		addChild(background);
		addChild(titleText);
		addChild(messageText);
		addChild(noButton);
		addChild(yesButton);
	}

	@Override
	public void onClick(Widget widget) {		
		// The sound and the close run before the branch, so "no" gets the same feedback and
		// dismissal as "yes".
		RacingActivity.playSound(SoundEffects.clickNormal);
		
		closeWindow();
		if (widget == yesButton)
		{			
			// The index is read when the button is pressed, not when the window opens, so whatever
			// moto is current at that moment is the one unlocked.
			int unlockmotoIndex = MotoManager.getInstance().getCurrentIndex();
			// The moto index is passed directly as the item index, so moto positions in
			// MotoManager and item ids in PlayerData must line up.
			PlayerData.getInstance().unlockItem(unlockmotoIndex);
		}	
	}

	@Override
	protected void onLayout() {
		super.onLayout();
		
		LayoutUtils.alignTo(background, Anchor.CENTER, this, Anchor.CENTER);
		// The title sits 20 above centre, lower than the 55 used by the coins dialog, because only
		// two lines share the space above the buttons.
		LayoutUtils.alignToOffset(titleText, Anchor.CENTER, this, Anchor.CENTER, 0.0F, 20.0F);
		LayoutUtils.alignToOffset(messageText, Anchor.CENTER_TOP, titleText, Anchor.CENTER_BOTTOM, 0.0F, -5.0F);
		LayoutUtils.alignToOffset(yesButton, Anchor.CENTER, this, Anchor.CENTER_BOTTOM, 93.0F, 60.0F);
		LayoutUtils.alignToOffset(noButton, Anchor.CENTER, this, Anchor.CENTER_BOTTOM, -93.0F, 60.0F);	
	}
}

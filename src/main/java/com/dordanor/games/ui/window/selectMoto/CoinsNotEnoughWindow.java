/*
 * Shows a dialog telling the player they lack the coins to unlock an item, and offers to buy more.
 * The constructor builds a background sprite, three text lines and a yes/no pair as children.
 * onLayout positions them relative to the fixed window size. onClick closes the window for either
 * button, and only for yes does it call GameGlobals.getMenuTextures() and open the store's
 * "CoinTab".
 */
package com.dordanor.games.ui.window.selectMoto;

import com.dordanor.games.global.GameGlobals;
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
import com.dordanor.games.widget.StoreLauncher;

public final class CoinsNotEnoughWindow extends Window implements Button.OnClickListener {
	private TextureSprite background;
	private TextWidget titleText;
	private TextWidget messageText;
	private TextWidget buyMoreText;
	private TextureButton yesButton;
	private TextureButton noButton;
	
	public CoinsNotEnoughWindow() {
		// The window name and the fixed 407x277 size are the frame that every offset in onLayout
		// is measured against.
		super("CoinsNotEnoughWindow", 407.0F, 277.0F);

		setBackgroundAlpha(0.6F);

		background = new TextureSprite("Bombboxbg");

		BitmapFont font = FontManager.getInstance().findBitmapFont("data/enter_sansman.fnt");
		titleText = new TextWidget(font);
		titleText.setFontSize(24);
		titleText.setText("Your coins is not enough");

		messageText = new TextWidget(font);
		messageText.setFontSize(24);
		messageText.setText(" to unlock it.");
		
		buyMoreText = new TextWidget(font);
		buyMoreText.setFontSize(20);
		buyMoreText.setText("Buy more coins");
		
		// Both buttons share the blue normal and pressed textures and differ only in their overlay
		// label.
		yesButton = new OverlayWidget("btnblue_normal", "btnblue_press", "btn_yes");
		noButton = new OverlayWidget ("btnblue_normal", "btnblue_press", "btn_no");
	    yesButton.setClickListener(this);
	    noButton.setClickListener(this);

		addChild(background);
		addChild(titleText);
		addChild(messageText);
		addChild(buyMoreText);
		addChild(noButton);
		addChild(yesButton);
	}

	@Override
	public void onClick(Widget widget) {				
		// The window is closed before anything else, so either button dismisses it; a click from
		// any other widget also just closes it.
		closeWindow();
		if (widget == yesButton)
		{	
			GameGlobals.getMenuTextures();
			StoreLauncher.showStoreTab("CoinTab");
		}	
	}

	@Override
	protected void onLayout() {
		super.onLayout();
		
		LayoutUtils.alignTo(background, Anchor.CENTER, this, Anchor.CENTER);
		LayoutUtils.alignToOffset(titleText, Anchor.CENTER, this, Anchor.CENTER, 0.0F, 55.0F);
		// The message is anchored to the title's bottom edge rather than to the window, so the two
		// lines read as one sentence and move together when the title's offset changes.
		LayoutUtils.alignToOffset(messageText, Anchor.CENTER_TOP, titleText, Anchor.CENTER_BOTTOM, 0.0F, -5.0F);
		LayoutUtils.alignToOffset(buyMoreText, Anchor.CENTER, this, Anchor.CENTER, 0.0F, -30.0F);
		// Yes and no mirror each other 93 units either side of the bottom centre at the same 60
		// vertical offset, which puts their centres 186 apart.
		LayoutUtils.alignToOffset(yesButton, Anchor.CENTER, this, Anchor.CENTER_BOTTOM, 93.0F, 60.0F);
		LayoutUtils.alignToOffset(noButton, Anchor.CENTER, this, Anchor.CENTER_BOTTOM, -93.0F, 60.0F);			
	}	
}

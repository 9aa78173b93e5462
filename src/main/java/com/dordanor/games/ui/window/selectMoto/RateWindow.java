/*
 * Asks the player to rate the game, with "rate" and "later" buttons over three stacked text lines.
 * Clicking rate opens the store listing for this app's package through a view intent and records
 * that the game was rated. Clicking later records the time through GameSettings. Any click first
 * plays a click sound and closes the window.
 */
package com.dordanor.games.ui.window.selectMoto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dordanor.games.RacingActivity;
import com.dordanor.games.GameSettings;
import com.dordanor.games.global.SoundEffects;
import com.dordanor.games.racingengine.Globals;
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

public final class RateWindow extends Window implements Button.OnClickListener {
	private TextureSprite background;
	private TextWidget titleText;
	private TextWidget messageText;
	private TextWidget thankYouText;	
	private TextureButton rateButton;
	private TextureButton laterButton;
	
	public RateWindow() {
		super("RateWindow", 407.0F, 277.0F);

		// The dim behind this dialog is 0.5, slightly lighter than the 0.6 used by the other
		// selection dialogs.
		setBackgroundAlpha(0.5F);

		background = new TextureSprite("Bombboxbg");

		BitmapFont font = FontManager.getInstance().findBitmapFont("data/enter_sansman.fnt");
		titleText = new TextWidget(font);
		titleText.setFontSize(23);
		titleText.setText("Like our game?");
		
		messageText = new TextWidget(font);
		messageText.setFontSize(23);
		messageText.setText("Please rate it on the store.");
				
		thankYouText = new TextWidget(font);
		thankYouText.setFontSize(23);
		thankYouText.setText("Thank you!");
			
		rateButton = new OverlayWidget("btnblue_normal", "btnblue_press", "btn_rate");
		laterButton = new OverlayWidget ("btnblue_normal", "btnblue_press", "btn_later");
	    rateButton.setClickListener(this);
	    laterButton.setClickListener(this);

		addChild(background);
		addChild(titleText);
		addChild(messageText);
		addChild(thankYouText);
		addChild(laterButton);
		addChild(rateButton);
	}

	@Override
	public void onClick(Widget widget) {					
		RacingActivity.playSound(SoundEffects.clickNormal);
		closeWindow();
		if (widget == rateButton)
		{	
			// The launch needs the shared Globals.activity to start a new activity from a click
			// handler that has no Context of its own.
			Activity activity = Globals.activity;
			// Every Throwable is caught, including ActivityNotFoundException when no app handles
			// the market URI, so a failed launch only prints a stack trace and the dialog still
			// closes.
			try {
				String packageName = activity.getPackageName();
				// The market scheme with this app's own package id makes the store app open this
				// game's page.
				String urlString = "market://details?id=" + packageName;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(urlString));
				activity.startActivity(intent);
			} catch (Throwable t) {
				t.printStackTrace();
			}
			
			// markRated sits outside the try, so the game is marked as rated even when the store
			// could not be opened.
			GameSettings.markRated();
		}
		else if (widget == laterButton)
		{			
			// Only the later button updates the last-shown time; a click from any other widget
			// closes the window without touching GameSettings.
			GameSettings.updateLastRateWindowTime();
		}
	}

	@Override
	protected void onLayout() {
		super.onLayout();
		
		LayoutUtils.alignTo(background, Anchor.CENTER, this, Anchor.CENTER);
		LayoutUtils.alignToOffset(titleText, Anchor.CENTER, this, Anchor.CENTER, 0.0F, 55.0F);
		LayoutUtils.alignToOffset(messageText, Anchor.CENTER_TOP, titleText, Anchor.CENTER_BOTTOM, 0.0F, -8.0F);
		// Each text line hangs off the bottom of the one above with an 8-unit offset, so moving
		// the title moves the whole block.
		LayoutUtils.alignToOffset(thankYouText, Anchor.CENTER_TOP, messageText, Anchor.CENTER_BOTTOM, 0.0F, -8.0F);
		LayoutUtils.alignToOffset(rateButton, Anchor.CENTER, this, Anchor.CENTER_BOTTOM, 93.0F, 60.0F);
		LayoutUtils.alignToOffset(laterButton, Anchor.CENTER, this, Anchor.CENTER_BOTTOM, -93.0F, 60.0F);	
	}		
}

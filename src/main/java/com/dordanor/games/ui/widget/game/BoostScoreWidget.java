/*
 * Shows a boost icon with a score line drawn over it; the icon sets the widget's size, and
 * showScore replaces the starting "0" text with a line such as "Score:+25%", which onLayout keeps
 * near the left edge.
 */
package com.dordanor.games.ui.widget.game;

import com.dordanor.games.racingengine.scene.flat.TextureSprite;
import com.dordanor.games.racingengine.ui.Widget;
import com.dordanor.games.racingengine.ui.font.FontManager;
import com.dordanor.games.racingengine.ui.layout.Anchor;
import com.dordanor.games.racingengine.ui.layout.LayoutUtils;
import com.dordanor.games.racingengine.ui.widget.TextWidget;

public final class BoostScoreWidget extends Widget {

    private TextureSprite boostIcon;
    private TextWidget scoreText;

    public BoostScoreWidget() {

        boostIcon = new TextureSprite("little_boosts");

        scoreText = new TextWidget(FontManager.getInstance().findBitmapFont("data/Arial_Italic.fnt"));
        scoreText.setText("0");
        scoreText.setFontSize(18);

        addChild(boostIcon);
        addChild(scoreText);

        // The widget is exactly the icon's size, so the text is placed relative to the icon's
        // bounds.
        setContentSize(boostIcon.getWidth(), boostIcon.getHeight());
    }

    public final void showScore(int score) {
        scoreText.setText("#005CAA#Score:+" + score + "%");
    }


    @Override
    protected final void onLayout() {
        super.onLayout();

        LayoutUtils.alignTo(boostIcon, Anchor.CENTER, this, Anchor.CENTER);
        // The text starts 10 units inside the left edge and is centred vertically, so longer
        // scores grow to the right.
        LayoutUtils.alignToOffset(scoreText, Anchor.LEFT_CENTER, this, Anchor.LEFT_CENTER, 10f, 0f);
    }
}

/*
 * Shows a counter with a nine-patch background, an icon, a count text and a recharge button. All
 * parts are laid out from the right edge, so the background widens to the left as the count text
 * grows. setCount changes the text and recomputes positions at once, and getRechargeButton lets
 * the owner attach a click listener.
 */
package com.dordanor.games.ui.widget.selectMoto;

import com.dordanor.games.racingengine.scene.flat.TextureSprite;
import com.dordanor.games.racingengine.texture.TextureManager;
import com.dordanor.games.racingengine.ui.NinePatch;
import com.dordanor.games.racingengine.ui.NinePatchBase;
import com.dordanor.games.racingengine.ui.TextureButton;
import com.dordanor.games.racingengine.ui.Widget;
import com.dordanor.games.racingengine.ui.font.FontManager;
import com.dordanor.games.racingengine.ui.layout.Anchor;
import com.dordanor.games.racingengine.ui.layout.LayoutUtils;
import com.dordanor.games.racingengine.ui.widget.TextWidget;

public final class RechargeCoinButton extends Widget {
    private TextureSprite icon;
    private NinePatchBase background;
    private TextWidget countText;
    private TextureButton rechargeButton;

    public RechargeCoinButton(String iconName) {
        icon = new TextureSprite(iconName);

        background = new NinePatch(TextureManager.getInstance().getRegion("value_bg"), true);
        background.setDefaultMargins();

        countText = new TextWidget(FontManager.getInstance().findBitmapFont("data/enter_sansman.fnt"));
        countText.setFontSize(18);
        countText.setText("");

        rechargeButton = new TextureButton("btn_recharge_normal", "btn_recharge_press");

        addChild(background);
        addChild(icon);
        addChild(countText);
        addChild(rechargeButton);

        // The widget's own size stays 150 by 26 whatever the count is; only the background
        // resizes.
        setContentSize(150f, 26f);
    }

    public final TextureButton getRechargeButton() {
        return rechargeButton;
    }

    public final void setCount(int count) {
        countText.setText("#FFCC00#" + count);
        // Calls onLayout directly so the background width matches the new text width.
        onLayout();
    }

    @Override
    protected final void onLayout() {
        super.onLayout();

        // Background grows with the width of the count text
        background.setContentSize(80f + countText.getWidth(), 26f);

        // A count text 40 units wide gives a 120-unit background whose right edge meets the
        // widget's, so text wider than 70 pushes the background past the 150-unit bounds.
        LayoutUtils.alignTo(background, Anchor.RIGHT_CENTER, this, Anchor.RIGHT_CENTER);

        LayoutUtils.alignToOffset(icon, Anchor.CENTER, background, Anchor.LEFT_CENTER, 15f, 0f);

        LayoutUtils.alignToOffset(countText, Anchor.LEFT_CENTER, icon, Anchor.RIGHT_CENTER, 5f, 0f);

        // The button lies over the background's right end and shares its right edge.
        LayoutUtils.alignTo(rechargeButton, Anchor.RIGHT_CENTER, background, Anchor.RIGHT_CENTER);
    }
}

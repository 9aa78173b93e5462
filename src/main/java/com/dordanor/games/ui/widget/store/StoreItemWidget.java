/*
 * Draws one store offer on a bar: an item icon, the amount, and a price placed on or beside a buy
 * button. setItem stores the StoreItem and picks the icon and price text by its type, and onLayout
 * positions the parts. A click on the buy button plays a sound and, for gem items only, starts a
 * BillingHelper purchase chosen by the exact price in cents.
 */
package com.dordanor.games.ui.widget.store;

import com.dordanor.games.RacingActivity;
import com.dordanor.games.data.store.StoreItem;
import com.dordanor.games.global.SoundEffects;
import com.dordanor.games.racingengine.scene.flat.TextureSprite;
import com.dordanor.games.racingengine.ui.Button.OnClickListener;
import com.dordanor.games.racingengine.ui.TextureButton;
import com.dordanor.games.racingengine.ui.Widget;
import com.dordanor.games.racingengine.ui.font.FontManager;
import com.dordanor.games.racingengine.ui.font.bitmapfont.BitmapFont;
import com.dordanor.games.racingengine.ui.layout.Anchor;
import com.dordanor.games.racingengine.ui.layout.LayoutUtils;
import com.dordanor.games.racingengine.ui.widget.TextWidget;
import com.dordanor.games.ui.util.TextureUtil;
import com.game.paymeninapp.BillingHelper;

public final class StoreItemWidget extends Widget implements OnClickListener {
    private StoreItem item;

    private TextureSprite boothBar;
    private TextureSprite itemIcon;
    private TextWidget amountText;
    private TextWidget priceText;

    private TextureButton buyButton;

    public StoreItemWidget() {
        // The size is fixed at 454 by 79, and onLayout positions the children against this widget
        // and against the bar.
        setContentSize(454f, 79f);

        boothBar = new TextureSprite("Theboothbar");
        itemIcon = new TextureSprite("store_icon_coin");
        buyButton = new TextureButton("btn_buy_normal", "btn_buy_press");
        // This widget handles the buy button's clicks through onClick.
        buyButton.setClickListener(this);

        BitmapFont coinFont = FontManager.getInstance().findBitmapFont("data/store_coin.fnt");
        BitmapFont sansFont = FontManager.getInstance().findBitmapFont("data/enter_sansman.fnt");

        amountText = new TextWidget(coinFont);
        amountText.setText("1230");
        amountText.setAnchorPoint(0f, 0.5f);

        priceText = new TextWidget(sansFont);
        priceText.setText("1230");
        priceText.setFontSize(18);
        priceText.setAnchorPoint(1f, 0.5f);

        addChild(boothBar);
        addChild(itemIcon);
        addChild(amountText);
        addChild(buyButton);
        addChild(priceText);
    }

    public final void setItem(StoreItem storeItem) {
        this.item = storeItem;

        amountText.setText(String.valueOf(storeItem.getAmount()));

        // Coin and stamina prices show the raw cost; an item of any other type keeps the previous
        // icon and price text.
        if (item.getType() == StoreItem.ItemType.Coin) {
            TextureUtil.setTexture(itemIcon, "store_icon_coin");
            priceText.setText(String.valueOf(storeItem.getCost()));
        } else if (item.getType() == StoreItem.ItemType.Stamina) {
            TextureUtil.setTexture(itemIcon, "store_icon_tili");
            priceText.setText(String.valueOf(storeItem.getCost()));
        } else if (item.getType() == StoreItem.ItemType.Gem) {
            TextureUtil.setTexture(itemIcon, "store_icon_moshi");
            // Gem cost is in cents, so 499 becomes 4.99 and prints as "$4.99"; dividing by a float
            // keeps the decimals.
            priceText.setText("$" + String.valueOf(storeItem.getCost()/100f));
        }

        // Layout runs again because where the price goes depends on the item type.
        onLayout();
    }

    @Override
    public final void onClick(Widget widget) {
        RacingActivity.playSound(SoundEffects.clickNormal);

        // Coin and stamina items only play the click sound here.
        if (item.getType() == StoreItem.ItemType.Gem) {
            // Gem prices are in cents; each price maps to its own product id
            int cost = item.getCost();
            // Costs 199, 499, 999, 1499 and 1999 map to tiers 1 to 5; any other gem cost starts no
            // purchase and leaves purchaseTier unchanged.
            if (cost == 199) {
                BillingHelper.purchase("racing_coins_1");
                // purchaseTier is a static field set right after the purchase call, and it records
                // which of the five tiers was requested.
                BillingHelper.purchaseTier = 1;
            } else if (cost == 499) {
                BillingHelper.purchase("racing_coins_2");
                BillingHelper.purchaseTier = 2;
            } else if (cost == 999) {
                BillingHelper.purchase("racing_coins_3");
                BillingHelper.purchaseTier = 3;
            } else if (cost == 1499) {
                BillingHelper.purchase("racing_coins_4");
                BillingHelper.purchaseTier = 4;
            } else if (cost == 1999) {
                BillingHelper.purchase("racing_coins_5");
                BillingHelper.purchaseTier = 5;
            }
        }
    }

    @Override
    protected final void onLayout() {
        super.onLayout();

        LayoutUtils.alignTo(boothBar, Anchor.CENTER, this, Anchor.CENTER);
        // The icon sits 50 units in from the left and 22 up from the bottom, and the amount text
        // follows 6 units to its right and 5 units higher.
        LayoutUtils.alignToOffset(itemIcon, Anchor.LEFT_BOTTOM, this, Anchor.LEFT_BOTTOM, 50f, 22f);
        LayoutUtils.alignToOffset(amountText, Anchor.LEFT_BOTTOM, itemIcon, Anchor.RIGHT_BOTTOM, 6f, 5f);
        // The buy button is inset 42 units from the bar's right edge and raised 23 units.
        LayoutUtils.alignToOffset(buyButton, Anchor.RIGHT_BOTTOM, boothBar, Anchor.RIGHT_BOTTOM, -42f, 23f);

        // Dollar prices are centred on the button and moved 2 units right; other prices sit 40
        // units in from the button's right edge.
        if (item.getType() == StoreItem.ItemType.Gem)
            LayoutUtils.alignToOffset(priceText, Anchor.CENTER, buyButton, Anchor.CENTER, 2f, 0f);
        else
            LayoutUtils.alignToOffset(priceText, Anchor.RIGHT_CENTER, buyButton, Anchor.RIGHT_CENTER, -40f, 0f);
    }
}

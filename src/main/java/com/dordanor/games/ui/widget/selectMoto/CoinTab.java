/*
 * Menu tab that holds one RechargeCoinButton inside a RowLayout. updateCoins copies the player's
 * gem count from PlayerData into that button, and pressing its recharge button calls onClick,
 * which opens the store on the "CoinTab" tab.
 */
package com.dordanor.games.ui.widget.selectMoto;

import com.dordanor.games.data.driver.PlayerData;
import com.dordanor.games.global.GameGlobals;
import com.dordanor.games.racingengine.ui.Button.OnClickListener;
import com.dordanor.games.racingengine.ui.Widget;
import com.dordanor.games.racingengine.ui.layout.RowLayout;
import com.dordanor.games.widget.StoreLauncher;

public final class CoinTab extends Widget implements OnClickListener {

    private RowLayout iconLayout;
    private RechargeCoinButton coinIcon;

    public CoinTab() {
        iconLayout = new RowLayout(1, 0f, 0f, 12f);

        coinIcon = new RechargeCoinButton("icon_coin");
        // Only the inner recharge button reports clicks here; the icon and the count do not.
        coinIcon.getRechargeButton().setClickListener(this);

        iconLayout.addChild(coinIcon);
        iconLayout.setContentSize(150f, 100f);

        addChild(iconLayout);

        // The tab takes the row's fixed 150 by 100 size.
        setContentSize(iconLayout.getWidth(), iconLayout.getHeight());
    }

    public final void updateCoins() {
        PlayerData playerData = PlayerData.getInstance();
        coinIcon.setCount(playerData.getGems());
    }

    @Override
    public final void onClick(Widget widget) {
        GameGlobals.getMenuTextures();
        StoreLauncher.showStoreTab("CoinTab");
    }
}

/*
 * Builds a 448 by 604 store window with a 0.7 background alpha, a background image, a title, a
 * close button and a tab widget. The tab widget is a ListWidget whose click handler finds the tab
 * that owns the clicked button, checks the optional tabFilter, then shows the tab, shows an ad and
 * plays a sound. A single tab, "CoinTab", holds a vertical scroll list that the constructor fills
 * with StoreItemWidget rows built from StoreCatalog entries. selectTab lets other code switch tabs
 * by name.
 */
package com.dordanor.games.ui.window;

import com.ads.game.AdManager;
import com.dordanor.games.RacingActivity;
import com.dordanor.games.data.store.StoreItem;
import com.dordanor.games.global.SoundEffects;
import com.dordanor.games.global.StoreCatalog;
import com.dordanor.games.racingengine.scene.flat.SceneNode;
import com.dordanor.games.racingengine.scene.flat.TextureSprite;
import com.dordanor.games.racingengine.ui.Button;
import com.dordanor.games.racingengine.ui.TextureButton;
import com.dordanor.games.racingengine.ui.Widget;
import com.dordanor.games.racingengine.ui.Window;
import com.dordanor.games.racingengine.ui.font.FontManager;
import com.dordanor.games.racingengine.ui.layout.Anchor;
import com.dordanor.games.racingengine.ui.layout.LayoutUtils;
import com.dordanor.games.racingengine.ui.layout.RowLayout;
import com.dordanor.games.racingengine.ui.widget.StateWidget;
import com.dordanor.games.racingengine.ui.widget.TextWidget;
import com.dordanor.games.racingengine.ui.widget.listview.ScrollListView;
import com.dordanor.games.racingengine.ui.widget.scrollview.ScrollIndicator;
import com.dordanor.games.racingengine.ui.widget.scrollview.ScrollView;
import com.dordanor.games.racingengine.ui.widget.scrollview.ScrollParam;
import com.dordanor.games.ui.widget.ListWidget;
import com.dordanor.games.ui.widget.TabWidget;
import com.dordanor.games.ui.widget.store.StoreItemWidget;

/**
 * 商店窗口。
 *
 */
public final class StoreWindow
    extends Window implements Button.OnClickListener {
  private TextureSprite bgImage;
  private TextureSprite titleImage;
  private TextureButton closeButton;
  private TabWidget tabWidget;

  public StoreWindow() {
    super("StoreWindow", 448, 604);

    setBackgroundAlpha(.7f);
    bgImage = new TextureSprite("weeklychart_bg");
    titleImage = new TextureSprite("title_store");

    closeButton = new TextureButton("btn_close_normal", "btn_close_press");
    closeButton.setClickListener(this);

    SceneNode listRoot = new SceneNode();
    listRoot.setContentSize(448, 430);
    tabWidget = new ListWidget(listRoot) {
      // Walks the tabs in order and stops at the first whose button is the clicked widget; a click
      // the filter rejects still ends the loop, with no tab change, ad or sound.
      @Override
      public final void onClick(Widget widget) {
        // Switch to the tab whose button was clicked, unless the filter vetoes it
        for (int i = 0; i < tabs.size(); i++) {
          if (widget == tabs.get(i).getButton()) {
            String tabName = tabs.get(i).getName();
            if (tabFilter == null || tabFilter.accept()) {
              showTab(tabName);
              AdManager.showAd();
              RacingActivity.playSound(SoundEffects.clickNormal);
            }
            break;
          }
        }
      }
    };

    // Tab is an inner class, so it is created through the tabWidget instance; setButton's return
    // value replaces coinTab.
    TabWidget.Tab coinTab = tabWidget.new Tab("CoinTab");

    StateWidget coinTabButton = new StateWidget("tab_normal", "tab_press");
    TextWidget coinTabText = new TextWidget(FontManager.getInstance()
                                 .findBitmapFont("data/enter_sansman.fnt"));
    coinTabText.setFontSize(17);
    coinTabText.setText("Free Coin");
    coinTabButton.addChild(coinTabText);

    LayoutUtils.alignTo(coinTabText, Anchor.CENTER, coinTabButton,
        Anchor.CENTER);

    coinTab = coinTab.setButton(coinTabButton);

    // Vertical scrolling with drag and overshoot past the bounds, with 2400 as the third
    // ScrollParam argument.
    ScrollParam coinTabScrollParam = new
    ScrollParam(ScrollView.ScrollDirection.Vertical,
        ScrollView.BoundsMode.DragAndOvershootBounds, 2400);

    ScrollListView coinListView = new ScrollListView(coinTabScrollParam,
            ScrollListView.Orientation.vertical) {
      @Override
      public final ScrollIndicator createScrollIndicator() {
        // The indicator is built from two bare SceneNodes and centred.
        ScrollIndicator indicator = new ScrollIndicator(new SceneNode(),
            new SceneNode());
        indicator.setCenterAlignment();
        return indicator;
      }
    };
    coinListView.setContent(new RowLayout(1, 0, 0, 20));

    coinListView.setContentSize(448, 430);

    tabWidget.addTab(coinTab.setContent(coinListView));

    tabWidget.setContentSize(448, 480);

    addChild(bgImage);
    addChild(titleImage);
    addChild(closeButton);
    addChild(tabWidget);

    // The list is fetched back from the tab by name and cast; it is the same view that was set as
    // the tab's content above.
    coinListView = (ScrollListView) tabWidget.getTab("CoinTab").getContent();
    for (int i = 0; i < StoreCatalog.staminaOffers.length; i++) {
    }

    for (int i = 0; i < StoreCatalog.coinOffers.length; i++) {
      StoreItem item = StoreCatalog.crystalOffers[i];
      // Each catalog entry becomes its own StoreItemWidget, appended to the list in array order.
      StoreItemWidget w = new StoreItemWidget();
      w.setItem(item);
      coinListView.addChild(w);
    }

    for (int i = 0; i < StoreCatalog.crystalOffers.length; i++) {
    }
  }

  @Override
  public final void onClick(final Widget child) {
    // The sound plays for any click routed here, but only closeButton triggers an action.
    RacingActivity.playSound(SoundEffects.clickNormal);

    if (child == closeButton) {
      closeWindow();
    }
  }

  public final void selectTab(String tabName) {
    // Calls showTab directly, without the tabFilter check, the ad and the sound used for
    // tab-button clicks.
    tabWidget.showTab(tabName);
  }

  @Override
  protected final void onLayout() {
    super.onLayout();
    // The background is centred on the window. The title and close button are placed by fixed
    // offsets from the window's top-left and top-right corners, and the tab widget is centred with
    // a -35 vertical offset.
    LayoutUtils.alignTo(bgImage, Anchor.CENTER, this, Anchor.CENTER);
    LayoutUtils.alignToOffset(titleImage, Anchor.LEFT_TOP, this,
        Anchor.LEFT_TOP,
        5,
        -17);
    LayoutUtils.alignToOffset(closeButton, Anchor.CENTER, this,
        Anchor.RIGHT_TOP,
        -13,
        -13);
    LayoutUtils.alignToOffset(tabWidget, Anchor.CENTER, this, Anchor.CENTER,
        0, -35);
  }
}

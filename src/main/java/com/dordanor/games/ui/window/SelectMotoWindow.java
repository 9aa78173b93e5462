/*
 * Builds the motorcycle selection screen. The constructor creates and adds every button, label,
 * sprite and panel once. onEnter loads textures and materials, makes sure a moto is loaded in
 * MotoManager, then refreshes. The selection lives in MotoManager's current index: prev/next
 * compute a wrapped index and load it, and refreshSelection redraws the stats, name, price row and
 * start-button look from that index and PlayerData, then reruns onLayout. The start button starts
 * the game for an unlocked moto, or opens a store tab, or unlocks the moto, depending on
 * PlayerData.
 */
package com.dordanor.games.ui.window;

import com.dordanor.games.GameSettings;
import com.dordanor.games.RacingActivity;
import com.dordanor.games.controller.CarSelectController;
import com.dordanor.games.controller.GameController;
import com.dordanor.games.data.driver.PlayerData;
import com.dordanor.games.gameentity.MotoGroupData;
import com.dordanor.games.gameentity.MotoManager;
import com.dordanor.games.global.GameGlobals;
import com.dordanor.games.global.SoundEffects;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.asset.AssetHandle;
import com.dordanor.games.racingengine.asset.loader.MaterialLoader;
import com.dordanor.games.racingengine.scene.flat.TextureSprite;
import com.dordanor.games.racingengine.ui.Button;
import com.dordanor.games.racingengine.ui.TextureButton;
import com.dordanor.games.racingengine.ui.Widget;
import com.dordanor.games.racingengine.ui.Window;
import com.dordanor.games.racingengine.ui.font.FontManager;
import com.dordanor.games.racingengine.ui.font.bitmapfont.BitmapFont;
import com.dordanor.games.racingengine.ui.layout.Anchor;
import com.dordanor.games.racingengine.ui.layout.LayoutUtils;
import com.dordanor.games.racingengine.ui.widget.TextWidget;
import com.dordanor.games.ui.util.TextureUtil;
import com.dordanor.games.ui.widget.selectMoto.CoinTab;
import com.dordanor.games.ui.widget.selectMoto.MotoInfoPanel;
import com.dordanor.games.ui.widget.selectMoto.MotoPlaceholderWidget;
import com.dordanor.games.widget.StoreLauncher;

/**
 * 摩托车选择界面窗口。
 *
 */
public final class SelectMotoWindow
    extends Window implements Button.OnClickListener {
  /**
   * Countdown in seconds: update subtracts the frame delta while it is positive, and onEnter
   * resets it to zero.
   */
  private float cooldown = 0;
  private TextureButton backButton;
  private TextureButton startButton;
  private TextureButton prevButton;
  private TextureButton nextButton;
  private TextureSprite selectFrame;
  private TextureSprite coinIcon;
  private TextWidget priceLabel;
  private TextWidget hintLabel;
  private TextWidget carNameLabel;
  private TextureSprite bottomBg;
  private MotoInfoPanel statsPanel;
  private CoinTab controlPanel;
  private MotoPlaceholderWidget unlockedPlaceholder;

  public SelectMotoWindow() {
    super("SelectMoto");

    // A zero alpha makes this window draw no backdrop of its own behind its children.
    setBackgroundAlpha(0.f);

    backButton = new TextureButton("back_a", "back_b");
    backButton.setClickListener(this);

    // The start button gets a third texture besides the two pair textures, and refreshSelection
    // later swaps only the pair.
    startButton =
        new TextureButton("b_start_a", "b_start_b", "b_start_hui");
    startButton.setClickListener(this);

    prevButton = new TextureButton("b_zuo", "b_zuo");
    prevButton.setClickListener(this);

    nextButton = new TextureButton("b_you", "b_you");
    nextButton.setClickListener(this);

    selectFrame = new TextureSprite("select");
    coinIcon = new TextureSprite("icon_coin");

    BitmapFont labelFont =
        FontManager.getInstance().findBitmapFont("data/enter_sansman.fnt");
    // Price and hint labels share one font at size 24 and start empty; their current widths feed
    // the centring sum in onLayout.
    priceLabel = new TextWidget(labelFont);
    priceLabel.setFontSize(24);
    priceLabel.setText("");

    hintLabel = new TextWidget(labelFont);
    hintLabel.setFontSize(24);
    hintLabel.setText("");

    carNameLabel = new TextWidget(
        FontManager.getInstance().findBitmapFont("data/car_name.fnt"));
    carNameLabel.setFontSize(42);

    bottomBg = new TextureSprite("bottom_blackbg");
    statsPanel = new MotoInfoPanel();
    controlPanel = new CoinTab();
    unlockedPlaceholder = new MotoPlaceholderWidget();
    // Stays hidden until refreshSelection finds the current moto unlocked.
    unlockedPlaceholder.setVisible(false);

    addChild(bottomBg);
    addChild(selectFrame);
    addChild(carNameLabel);
    addChild(backButton);
    addChild(nextButton);
    addChild(prevButton);
    addChild(startButton);
    addChild(coinIcon);
    addChild(priceLabel);
    addChild(hintLabel);
    addChild(statsPanel);
    addChild(controlPanel);
    addChild(unlockedPlaceholder);
  }

  /**
   * Refresh the selected car, price, and button state.
   */
  private void refreshSelection() {

    // Runs on every refresh, which includes each prev/next step and each onEnter through
    // refreshPanels.
    CarSelectController.getInstance().enterScene();

    int currentSelected = MotoManager.getInstance().getCurrentIndex();
    MotoGroupData info = MotoManager.getInstance().getGroupData
                             (currentSelected);

    statsPanel.showMotoInfo(info);
    carNameLabel.setText(info.displayName);

    // Unlocked motos show the placeholder and the normal start textures; locked ones show the
    // price row and the unlock texture on the same button, so onClick branches on the same
    // isUnlocked check.
    if (PlayerData.getInstance().isUnlocked(currentSelected) == true) {
      priceLabel.setVisible(false);
      hintLabel.setVisible(false);
      coinIcon.setVisible(false);
      unlockedPlaceholder.setVisible(true);
      TextureUtil.setTexturePair(startButton, "b_start_a", "b_start_b");
    } else {
      TextureUtil.setTexturePair(startButton, "btn_unlock", "btn_unlock");
      coinIcon.setVisible(true);
      priceLabel.setVisible(true);
      hintLabel.setVisible(true);

      // The same info.unlocked flag picks this icon and decides which balance canAfford compares.
      if (info.unlocked) {
        TextureUtil.setTexture(coinIcon, "icon_crystal");
      } else {
        TextureUtil.setTexture(coinIcon, "icon_coin");
      }

      // Only the colour prefix differs between the two cases: a price of 500 becomes "#C90101#500"
      // when unaffordable and "#4D4D4D#500" otherwise.
      if (!canAfford(info)) {
        priceLabel.setText("#C90101#" + String.valueOf(info.unlockScore));
        hintLabel.setText("");
      } else {
        priceLabel.setText("#4D4D4D#" + String.valueOf(info.unlockScore));
        hintLabel.setText("");

      }

      unlockedPlaceholder.setVisible(false);
    }

    // Relayout is needed because text and visibility changed, and onLayout centres the price row
    // from the labels' current widths.
    onLayout();
  }

  /**
   * Compares the player's coins with unlockScore when info.unlocked is true, and gems otherwise;
   * equality counts, so 300 coins afford a price of 300.
   */
  private static boolean canAfford(MotoGroupData info) {
    boolean canAfford = false;

    if (info.unlocked) {
      canAfford = (PlayerData.getInstance().getCoins() >= info.unlockScore);
    } else {
      canAfford = (PlayerData.getInstance().getGems() >= info.unlockScore);
    }

    return canAfford;
  }

  /**
   * index must already be in 0..count-1, and the callers wrap it. The moto is loaded first because
   * refreshSelection reads MotoManager's current index and group data.
   */
  private void setSelectedIndex(int index) {
    MotoManager.getInstance().load(index);
    refreshSelection();
  }

  @Override
  protected final boolean onBackPressed() {
    GameGlobals.getGameLoader().showCoverScene();
    return true;
  }

  /**
   * Refreshes the coin tab's balance before refreshing the selection.
   */
  public final void refreshPanels() {
    // The coin tab balance is updated first, so it matches PlayerData when the selection and
    // affordability are redrawn.
    controlPanel.updateCoins();
    refreshSelection();
  }

  @Override
  public final void update(long msTime) {
    super.update(msTime);

    if (cooldown > 0) {
      // Uses the frame timer's precise delta in seconds, not msTime, so cooldown can end up below
      // zero by up to one frame's delta.
      cooldown -= Globals.frameTimer.getDeltaTime().getSecondsPrecise();
    }

    CarSelectController.getInstance().update(msTime);
  }

  @Override
  public final void onClick(final Widget child) {
    if (child == startButton) {
      RacingActivity.playSound(SoundEffects.clickEngine);

      int currentMoto = MotoManager.getInstance().getCurrentIndex();
      MotoGroupData info = MotoManager.getInstance().getCurrent();

      if (PlayerData.getInstance().isUnlocked(currentMoto) == true) {

        // When the energy check passes, the scene switches, the game mode loads and the index is
        // saved to GameSettings, which onEnter reads when MotoManager has no current scene; when
        // it fails, the stamina store tab opens.
        if ( PlayerData.getInstance().getEnergy() >= 0) {
          Globals.uiSceneManager.switchScene("GameScene");
          GameController.getInstance().loadGameMode();
          GameSettings.setSelectedMoto(currentMoto);
        } else {
          StoreLauncher.showStoreTab("StaminaTab");
        }

      } else {

        //顯示解鎖
        canAfford(info);

        // A locked moto the player cannot afford opens the store tab picked by the same flag
        // canAfford used; an affordable one unlocks the current index in PlayerData.
        if (!canAfford(info)) {

          if (info.unlocked) {
            StoreLauncher.showStoreTab("GemTab");
          } else {
            StoreLauncher.showStoreTab("CoinTab");
          }

        } else {
          int toUnlockMoto = MotoManager.getInstance().getCurrentIndex();
          PlayerData.getInstance().unlockItem(toUnlockMoto);
        }
      }

    } else if (child == backButton) {
      RacingActivity.playSound(SoundEffects.clickNormal);
      GameGlobals.getGameLoader().showCoverScene();
    } else if (child == prevButton) {
      RacingActivity.playSound(SoundEffects.clickNormal);

      // Java's % keeps the sign of the dividend, so the next line adds count back: with count 5
      // and index 0, (0-1)%5 is -1 and the result is 4; index 3 gives plain 2.
      int count = MotoManager.getInstance().getCount();
      int index = MotoManager.getInstance().getCurrentIndex();
      // Wrap around to the last moto when stepping back from the first
      index = (index - 1) % count < 0 ? count + (index - 1) % count : (index -
                                                                               1) % count;
      setSelectedIndex(index);
    } else if (child == nextButton) {
      RacingActivity.playSound(SoundEffects.clickNormal);
      int count = MotoManager.getInstance().getCount();
      int index = MotoManager.getInstance().getCurrentIndex();
      // Wraps forward: with count 5, index 4 becomes 0. A count of zero throws ArithmeticException
      // here and in the prev branch.
      index = (index + 1) % count;
      setSelectedIndex(index);
    }
  }

  @Override
  public final void onEnter() {
    super.onEnter();
    // Loads textures and materials before refreshPanels, which builds widgets from them.
    GameGlobals.getMenuTextures().selectMotoGroup.load();

    GameGlobals.getGameLoader().motosTextures.load();
    GameGlobals.getGameLoader().selectMotoTextures.load();

    // Both material files are loaded through MaterialLoader again on every entry into this window.
    AssetHandle commonMaterial = new AssetHandle(
        Globals.fileManager.create("data/common.material"));
    MaterialLoader.getInstance()
    .load(commonMaterial);
    AssetHandle motoMaterial = new AssetHandle(
        Globals.fileManager.create("data/moto01.material"));
    MaterialLoader.getInstance()
    .load(motoMaterial);

    // Loads the saved moto only when nothing is loaded, so on re-entry the moto last shown here
    // stays selected.
    if (MotoManager.getInstance().getCurrentScene() == null) {
      MotoManager.getInstance()
      .load(GameSettings.getSelectedMoto());
    }

    refreshPanels();
    cooldown = 0;
  }

  @Override
  public final void onLayout() {
    super.onLayout();
    // bottomBg is stretched to the window width before alignment, because startButton and the
    // placeholder are aligned relative to it.
    bottomBg.setWidth(width);

    LayoutUtils.alignToOffset(bottomBg, Anchor.CENTER_BOTTOM, this,
        Anchor.CENTER_BOTTOM, 0,
        0);
    LayoutUtils.alignToOffset(backButton, Anchor.LEFT_CENTER, this,
        Anchor.LEFT_TOP, 0,
        -40);
    LayoutUtils.alignToOffset(startButton, Anchor.CENTER, bottomBg,
        Anchor.CENTER, 0,
        -10);
    LayoutUtils.alignToOffset(selectFrame, Anchor.RIGHT_TOP, this,
        Anchor.RIGHT_TOP, 4, 1);

    LayoutUtils.alignToOffset(carNameLabel, Anchor.CENTER, this,
        Anchor.CENTER_BOTTOM, 0, 183);
    LayoutUtils.alignToOffset(prevButton, Anchor.CENTER, carNameLabel,
        Anchor.CENTER, -160, 0);
    LayoutUtils.alignToOffset(nextButton, Anchor.CENTER, carNameLabel,
        Anchor.CENTER, 160, 0);

    // The hint, icon and price row is centred under carNameLabel. sumW is the three widths plus
    // 12, the sum of the two 6-unit gaps below, and hintLabel starts half of it left of the name's
    // bottom centre. With widths 0, 30 and 60, sumW is 102, so hintLabel's left edge sits 51 left
    // of centre.
    float gap = 12f;
    float sumW = gap + (hintLabel.getWidth() + priceLabel.getWidth() + coinIcon.getWidth());
    float offset = (sumW) / 2f;
    LayoutUtils.alignToOffset(hintLabel, Anchor.LEFT_CENTER, carNameLabel,
        Anchor.CENTER_BOTTOM, -offset, -32);

    LayoutUtils.alignToOffset(coinIcon, Anchor.LEFT_CENTER, hintLabel,
        Anchor.RIGHT_CENTER, 6, 0);
    LayoutUtils.alignToOffset(priceLabel, Anchor.LEFT_CENTER, coinIcon,
        Anchor.RIGHT_CENTER, 6, 0);

    LayoutUtils.alignToOffset(controlPanel, Anchor.RIGHT_TOP, this,
        Anchor.RIGHT_TOP, -5,
        -31.875f);

    LayoutUtils.alignToOffset(statsPanel, Anchor.LEFT_TOP, this,
        Anchor.LEFT_TOP, 35,
        -168);

    // The placeholder's bottom centre is aligned to bottomBg's top centre, offset by 10, in the
    // spot of the start button's price row.
    LayoutUtils.alignToOffset(unlockedPlaceholder, Anchor.CENTER_BOTTOM, bottomBg,
        Anchor.CENTER_TOP, 0, 10);

  }
}

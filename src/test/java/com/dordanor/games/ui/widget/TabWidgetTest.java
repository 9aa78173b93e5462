/*
 * Checks that a TabWidget shows exactly one tab. That tab's content is visible and its button
 * shows the pressed texture, while the other tab's content is hidden and its button shows the
 * normal texture. A click or showTab by name switches tabs, and an unknown name leaves the state
 * unchanged. The store assets are loaded first, so the button textures can be found.
 */
package com.dordanor.games.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dordanor.games.AssetPaths;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.file.FileFactory;
import com.dordanor.games.racingengine.scene.flat.SceneNode;
import com.dordanor.games.racingengine.texture.TextureGroup;
import com.dordanor.games.racingengine.texture.TextureManager;
import com.dordanor.games.racingengine.ui.widget.StateWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabWidgetTest {

  /**
   * Tab is an inner class, so each tab is created on the TabWidget it will join.
   */
  private static TabWidget.Tab tab(TabWidget tabs, String name) {
    return tabs.new Tab(name).setButton(new StateWidget("tab_normal", "tab_press"))
        .setContent(new SceneNode());
  }

  /**
   * The button's first scene child carries the texture, and its key shows whether the button is
   * pressed.
   */
  private static void assertShown(TabWidget.Tab shown, TabWidget.Tab hidden) {
    assertTrue(shown.getContent().isVisible());
    assertFalse(hidden.getContent().isVisible());
    assertEquals("tab_press", shown.getButton().getSceneChild(0).getTexture().getKey());
    assertEquals("tab_normal", hidden.getButton().getSceneChild(0).getTexture().getKey());
  }

  @Test
  public void aClickedTabIsShownAndAnUnknownNameChangesNothing() {
    Globals.fileManager = new FileFactory();
    Globals.fileManager.setAssetManager(RuntimeEnvironment.getApplication().getAssets());
    TextureManager.reset();
    Globals.textureManager = TextureManager.getInstance();
    // Loads the store assets, which the two button textures are looked up in.
    Globals.textureManager.loadFiles(AssetPaths.storeAssets, new TextureGroup("store"));

    ListWidget tabs = new ListWidget(new SceneNode());
    TabWidget.Tab coins = tab(tabs, "CoinTab");
    TabWidget.Tab gems = tab(tabs, "GemTab");
    tabs.addTab(coins);
    tabs.addTab(gems);
    // With no click yet, the first tab added is the one shown.
    assertShown(coins, gems);

    // Clicking a tab's button selects that tab.
    tabs.onClick(gems.getButton());
    assertShown(gems, coins);
    assertEquals(gems, tabs.getTab("GemTab"));

    // No tab is named StaminaTab, so the shown tab stays as it is.
    tabs.showTab("StaminaTab");
    assertShown(gems, coins);
  }
}

/*
 * Static helpers that look up named regions in the TextureManager and apply them to sprites and
 * two-state buttons.
 */
package com.dordanor.games.ui.util;

import com.dordanor.games.racingengine.scene.flat.TextureSprite;
import com.dordanor.games.racingengine.texture.TextureManager;
import com.dordanor.games.racingengine.texture.TextureRegion;
import com.dordanor.games.racingengine.ui.TextureButton;

public final class TextureUtil
{
   /**
    * Depends on the button's child order: child 1 gets the unselected picture and child 2 the
    * selected one.
    */
   public static void setTexturePair(TextureButton button, String selPic, String unSelPic)
   {
      TextureRegion pic1 = TextureManager.getInstance().getRegion(selPic);
      TextureRegion pic2 = TextureManager.getInstance().getRegion(unSelPic);
      button.getSceneChild(1).setTexture(pic2);
      button.getSceneChild(2).setTexture(pic1);
   }

   public static void setTexture(TextureSprite button, String selPic)
   {
      TextureRegion pic1 = TextureManager.getInstance().getRegion(selPic);
      button.setTexture(pic1);
   }
}

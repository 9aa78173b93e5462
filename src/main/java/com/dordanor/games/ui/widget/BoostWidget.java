/*
 * A HUD boost meter. While the game is PLAYING and GameGlobals.boosting is set, each frame adds
 * the frame time to a boost counter. That time becomes a level via per-level thresholds scaled by
 * the current motorcycle's acceleration, and the level drives a masked fill, an "xN" counter and a
 * flashing light. Leaving PLAYING or releasing boost clears all of it, while the static fields
 * expose the level and the time spent not boosting.
 */
package com.dordanor.games.ui.widget;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.dordanor.games.controller.GameController;
import com.dordanor.games.gameentity.MotoGroupData;
import com.dordanor.games.gameentity.MotoManager;
import com.dordanor.games.global.GameGlobals;
import com.dordanor.games.global.LevelThresholds;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.core.system.Chronometer;
import com.dordanor.games.racingengine.scene.flat.SceneNode.SceneNodeTweenAccessor;
import com.dordanor.games.racingengine.scene.flat.TextureSprite;
import com.dordanor.games.racingengine.texture.TextureRegion;
import com.dordanor.games.racingengine.ui.Widget;
import com.dordanor.games.racingengine.ui.font.FontManager;
import com.dordanor.games.racingengine.ui.layout.Anchor;
import com.dordanor.games.racingengine.ui.layout.LayoutUtils;
import com.dordanor.games.racingengine.ui.widget.MaskedWidget;
import com.dordanor.games.racingengine.ui.widget.TextWidget;

public final class BoostWidget extends Widget
{
   private MaskedWidget boostBg;
   private TextureSprite light;
   private TextWidget numberText;
   /**
    * Milliseconds gathered in the current uninterrupted boost run.
    */
   private long boostTime;
   /**
    * Static, so every instance and outside code share one level, which clearBoost resets for all.
    */
   public static int boostLevel;
   /**
    * Milliseconds since boosting last stopped. It is reset to 0 while boosting or outside PLAYING.
    */
   public static long idleTime;

   public BoostWidget()
   {
      setContentSize(140, 70);

      // Starts on "L2", the same texture updateIcon uses for levels 0 and 1.
      boostBg = new MaskedWidget("boost_bg", "L2"); //$NON-NLS-1$
      light = new TextureSprite("L_light"); //$NON-NLS-1$
      light.setVisible(false);
      numberText = new TextWidget(FontManager.getInstance().findBitmapFont(
         "data/number/boost_num")); //$NON-NLS-1$
      numberText.setAnchorPoint(0.5f, 0.5f);
      numberText.setText("x0"); //$NON-NLS-1$

      addChild(boostBg);
      addChild(numberText);
      addChild(light);
   }

   /**
    * Clears boost back to level 0. boostLevel is static, so this resets the level for every
    * instance.
    */
   private void clearBoost()
   {
      boostTime = 0;
      boostLevel = 0;
      updateIcon(boostLevel);
      numberText.setText("x0"); //$NON-NLS-1$
      light.setVisible(false);

      Globals.tweenManager.killTarget(light);

   }

   /**
    * Scales the base threshold by 5 over acceleration: base 1000 with acceleration 5 stays 1000,
    * and with acceleration 10 it becomes 500, so faster motorcycles level up sooner. The level
    * must be a valid index into the thresholds table.
    */
   private static long thresholdFor(int level)
   {
      long base = LevelThresholds.thresholds[level];
      MotoGroupData current = MotoManager.getInstance().getCurrent();
      return (long)(base * 5L / current.acceleration);
   }

   /**
    * Levels below 2 share "L2", so level 0 and level 1 show the same art; level 3 uses "L3".
    */
   private void updateIcon(int level)
   {
      String c = "L" + String.valueOf(level); //$NON-NLS-1$
      if (level < 2)
      {
         c = "L2"; //$NON-NLS-1$
      }
      TextureRegion region = Globals.textureManager.getRegion(c);
      boostBg.getWidget().setTexture(region);
   }

   @Override
   public final void update(long time)
   {
      GameController.GameState state = GameController.getInstance().getState();
      if (state != GameController.GameState.PLAYING)
      {
         idleTime = 0;
         if (boostTime > 0)
         {
            clearBoost();
         }
         return;
      }

      // Uses the frame timer's delta since the last frame rather than the time argument.
      Chronometer chronometer = Globals.frameTimer.getDeltaTime();
      // Boost accumulates only while boosting is set. Otherwise idle time grows and any boost
      // is cleared.
      if (GameGlobals.boosting)
      {
         boostTime += chronometer.getMillis();
         idleTime = 0;
      }
      else
      {
         idleTime += chronometer.getMillis();
         if (boostTime > 0)
         {
            clearBoost();
         }
      }

      if (boostTime > 0)
      {
         // Scans from the motorcycle's top level down and takes the first threshold exceeded. With
         // scaled thresholds 500, 1000, 2000 and 1200 ms of boost, level 3 fails, level 2 passes,
         // and the result is 2; at or below threshold 1 the result is 0.
         int newLevel = 0;
         for (int i = MotoManager.getInstance().getCurrent().level; i > 0; i--)
         {
            if (boostTime > thresholdFor(i))
            {
               newLevel = i;
               break;
            }
            else if (i == 1)
            {
               newLevel = 0;
            }
         }
         if (newLevel != boostLevel)
         {
            boostLevel = newLevel;
            numberText.setText("x" + String.valueOf(boostLevel)); //$NON-NLS-1$

            int level = boostLevel;
            // On reaching the top level, the icon shows the level below it and the light blinks
            // from alpha 1 to 0 and back over 0.6 s.
            if (boostLevel == MotoManager.getInstance().getCurrent().level)
            {
               level = boostLevel - 1;// 升级后，shader的贴图要用降级的！
               light.setVisible(true);
               light.setAlpha(1f);
               // Killing earlier tweens first keeps repeated level changes from stacking
               // animations on the light.
               Globals.tweenManager.killTarget(light);
               Tween tween1 = Tween.to(light, SceneNodeTweenAccessor.TYPE_ALPHA, 0.3f).target(0f);
               Tween tween2 = Tween.to(light, SceneNodeTweenAccessor.TYPE_ALPHA, 0.3f).target(1f);
               Timeline.createSequence().push(tween1).push(tween2).start(Globals.tweenManager);
            }
            else
            {
               light.setVisible(false);
            }

            // Resets the scale, then pops the counter to 1.5 over 0.15 s and back to 1 over 0.05
            // s.
            Globals.tweenManager.killTarget(numberText);
            numberText.setScale(1);
            Tween t1 = Tween.to(numberText, SceneNodeTweenAccessor.TYPE_SCALE, 0.15f).target(1.5f);
            Tween t2 = Tween.to(numberText, SceneNodeTweenAccessor.TYPE_SCALE, 0.05f).target(1.0f);
            Timeline.createSequence().push(t1).push(t2).start(Globals.tweenManager);

            updateIcon(level);
         }
         // Fill shows progress between the current and next thresholds. With 1000 and 2000 and
         // 1500 ms of boost, the fill is 0.5; at the top level it stays full.
         float fraction = 0f;
         if (boostLevel == MotoManager.getInstance().getCurrent().level)
         {
            fraction = 1;
         }
         else
         {
            fraction = (float)(boostTime - thresholdFor(boostLevel))
                     / (thresholdFor(boostLevel + 1) - thresholdFor(boostLevel));
         }
         boostBg.setFraction(fraction);
      }
      else
      {
         // An empty fill whenever no boost time has built up.
         boostBg.setFraction(0);
      }
   }

   @Override
   public final void onLayout()
   {
      super.onLayout();
      LayoutUtils.alignTo(boostBg, Anchor.CENTER, this, Anchor.CENTER);
      LayoutUtils.alignTo(light, Anchor.CENTER, this, Anchor.CENTER);
      // Pins the counter's top-right to the background's bottom-right, offset by (-20, -5).
      LayoutUtils.alignToOffset(numberText, Anchor.RIGHT_TOP, boostBg,
         Anchor.RIGHT_BOTTOM, -20, -5);
   }
}

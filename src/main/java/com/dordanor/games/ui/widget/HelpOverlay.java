/*
 * Tutorial overlay that shows hint sprites for the current tutorial step and, on the last step, a
 * start button that ends the tutorial. The constructor builds every child hidden. showStep picks
 * which hints are visible, update sways the phone image each frame, and onLayout places every
 * child relative to the overlay or to the second hint. A click on start plays a sound, hides the
 * end screen and asks the game controller to end the tutorial.
 */
package com.dordanor.games.ui.widget;

import com.dordanor.games.RacingActivity;
import com.dordanor.games.controller.GameController;
import com.dordanor.games.gamemode.SingleTutorialMode;
import com.dordanor.games.global.SoundEffects;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.core.system.Chronometer;
import com.dordanor.games.racingengine.scene.flat.TextureSprite;
import com.dordanor.games.racingengine.ui.Button;
import com.dordanor.games.racingengine.ui.TextureButton;
import com.dordanor.games.racingengine.ui.Widget;
import com.dordanor.games.racingengine.ui.layout.Anchor;
import com.dordanor.games.racingengine.ui.layout.LayoutUtils;

public final class HelpOverlay extends Widget
    implements Button.OnClickListener {

    /**
     * Static, so one value is shared by every overlay; resetTutorial clears it together with the
     * sway.
     */
    public static boolean vehiclePassed = false;

    /**
     * Rotation passed to the phone image each frame; swaySpeed is its rate per second and changes
     * sign at ±20.
     */
    private float swayOffset = 0;
    /**
     * Grows at pulseRate per second from 1 and snaps back to 1 once it passes 3.
     */
    private float pulseTime = 1;

    private float swaySpeed = 80;
    private float pulseRate = 3;

    private TextureSprite phoneFrame;
    private TextureSprite lineFrame;

    private TextureSprite backgroundFrame;
    private TextureButton startButton;

    private TextureSprite firstHelp;
    private TextureSprite secondHelp;
    private TextureSprite thirdHelp;

    public HelpOverlay() {
        firstHelp = new TextureSprite("help_1");
        addChild(firstHelp);

        secondHelp = new TextureSprite("help_2");
        addChild(secondHelp);

        thirdHelp = new TextureSprite("help_3");
        addChild(thirdHelp);

        lineFrame = new TextureSprite("line");
        addChild(lineFrame);

        phoneFrame = new TextureSprite("phone_new");
        // The anchor sits 20% up the image instead of at its centre, so the sway rotation pivots
        // at that point.
        phoneFrame.setAnchorPoint(0.5f, 0.2f);
        addChild(phoneFrame);

        backgroundFrame = new TextureSprite("help3_bg");
        addChild(backgroundFrame);

        startButton = new TextureButton("b_start_a", "b_start_b");
        startButton.setClickListener(this);
        addChild(startButton);

        firstHelp.setVisible(false);
        secondHelp.setVisible(false);
        thirdHelp.setVisible(false);
        phoneFrame.setVisible(false);
        lineFrame.setVisible(false);
        startButton.setVisible(false);
        backgroundFrame.setVisible(false);
    }

    public final void resetTutorial() {
        swayOffset = 0;
        vehiclePassed = false;
    }

    @Override
    public final void update(final long time) {
        final Chronometer timer = Globals.frameTimer.getDeltaTime();
        final float delta = timer.getSecondsPrecise();
        // Scaling by the frame delta keeps the speed independent of frame rate: at 0.016 s per
        // frame the offset moves 80 * 0.016 = 1.28.
        swayOffset += swaySpeed * delta;

        // The sign only flips after the offset passes ±20, so it can overshoot slightly before
        // turning back.
        if (swayOffset > 20) {
            swaySpeed = -80;
        } else if (swayOffset < -20) {
            swaySpeed = 80;
        }

        phoneFrame.setRotation(swayOffset);

        pulseTime += pulseRate * timer.getSecondsPrecise();
        if (pulseTime > 3) {
            pulseTime = 1;
        }
    }

    public final void showStep(final SingleTutorialMode.TutorialStep step) {
        // All hint sprites are hidden first so nothing from the previous step stays on screen;
        // startButton and backgroundFrame are left alone here and change only on the End step and
        // on the click.
        firstHelp.setVisible(false);
        secondHelp.setVisible(false);
        thirdHelp.setVisible(false);
        phoneFrame.setVisible(false);
        lineFrame.setVisible(false);
        // Boost keeps the first hint and adds the third, Tilt swaps to the second hint with the
        // phone and line, and any other step shows no hint.
        if (step == SingleTutorialMode.TutorialStep.SpeedUp) {
            firstHelp.setVisible(true);
        } else if (step == SingleTutorialMode.TutorialStep.Boost) {
            firstHelp.setVisible(true);
            thirdHelp.setVisible(true);
        } else if (step == SingleTutorialMode.TutorialStep.Tilt) {
            secondHelp.setVisible(true);
            phoneFrame.setVisible(true);
            lineFrame.setVisible(true);
        } else if (step == SingleTutorialMode.TutorialStep.End) {
            startButton.setVisible(true);
            backgroundFrame.setVisible(true);
        }
    }

    @Override
    public final void onClick(final Widget widget) {
        if (widget == startButton) {
            RacingActivity.playSound(SoundEffects.clickNormal);

            startButton.setVisible(false);
            backgroundFrame.setVisible(false);

            // Hides the End screen before ending the tutorial.
            GameController.getInstance().endTutorial();
        }
    }

    @Override
    protected final void onLayout() {
        super.onLayout();

        // Each call matches an anchor of the child to an anchor of the target and then shifts it
        // by the offset pair, here (0, 200) from the overlay's bottom centre.
        LayoutUtils.alignToOffset(firstHelp,
            Anchor.CENTER_TOP,
            this,
            Anchor.CENTER_BOTTOM, 0, 200);

        LayoutUtils.alignToOffset(thirdHelp,
            Anchor.RIGHT_TOP,
            this,
            Anchor.RIGHT_TOP, -35, -110);

        LayoutUtils.alignToOffset(secondHelp,
            Anchor.CENTER_TOP,
            this,
            Anchor.CENTER, 0, 0);

        // The line and phone are placed relative to secondHelp, so they come after secondHelp has
        // been laid out.
        LayoutUtils.alignToOffset(lineFrame,
            Anchor.CENTER_TOP,
            secondHelp,
            Anchor.CENTER_TOP, 0, 130);

        LayoutUtils.alignToOffset(phoneFrame,
            Anchor.CENTER_TOP,
            secondHelp,
            Anchor.CENTER_TOP, 0, 150);

        LayoutUtils.alignToOffset(backgroundFrame,
            Anchor.CENTER,
            this,
            Anchor.CENTER, 0, 0);

        LayoutUtils.alignToOffset(startButton,
            Anchor.CENTER_BOTTOM,
            backgroundFrame,
            Anchor.CENTER_BOTTOM, 0, 20);
    }
}

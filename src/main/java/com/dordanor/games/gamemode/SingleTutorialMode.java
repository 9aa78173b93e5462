package com.dordanor.games.gamemode;

import com.dordanor.games.RacingActivity;
import com.dordanor.games.controller.GameController;
import com.dordanor.games.gameentity.CarStateHolder;
import com.dordanor.games.gameentity.GameEntity;
import com.dordanor.games.gameentity.MotoEntity;
import com.dordanor.games.global.CarPresets;
import com.dordanor.games.global.CarState;
import com.dordanor.games.global.GameGlobals;
import com.dordanor.games.global.SoundEffects;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.core.system.Chronometer;
import com.dordanor.games.racingengine.math.Vec3;
import com.dordanor.games.ui.WindowRegistry;
import com.dordanor.games.ui.widget.BoostWidget;
import com.dordanor.games.ui.widget.HelpOverlay;
import com.dordanor.games.ui.window.GamePanel;

/**
 * Guided tutorial on the empty preset car that moves SpeedUp, Boost, Tilt, End in that order, each
 * step entered from update once its condition holds.
 */
public final class SingleTutorialMode extends BaseGameMode {
    /**
     * Static, so the value is shared by every instance; start() puts it back to 0.
     */
    public static int level = 0;
    public static CarState stats = new CarState();

    private GamePanel panel;
    private HelpOverlay overlay;

    private TutorialStep step;
    private long boostTime = 0;
    private CarStateHolder pickup;

    public enum TutorialStep {
        SpeedUp,
        Boost,
        Tilt,
        End
    }

    // Moves the tutorial to the given step and sets up what that step needs.
    private void onMessage(TutorialStep next) {
        // Calling with the step already current does nothing, not even overlay.setStep, so start()
        // after a run that stopped in SpeedUp leaves the overlay as it was.
        if (step == next) {
            return;
        }
        step = next;
        overlay.showStep(next);

        switch (step) {
            case Tilt:
                pickup = obstacleManager.spawn(GameEntity.Kind.Pickup);
                Vec3 tiltPreset = car.bodyPosition;
                Vec3 tiltBase = car.getRootNode().getPosition();
                Vec3 tiltOffset1 = Vec3.obtain();
                Vec3 tiltOffset2 = Vec3.obtain();
                // Example: root y 2 and body y 0.5 give offset1 y = 2 + 15 * 0.5 = 9.5 and offset2
                // y = -20 + 0.5 = -19.5.
                tiltOffset1.set(tiltBase.x, tiltBase.y + 15f * tiltPreset.y, 0.0f);
                tiltOffset2.set(0.0f, -20f + tiltPreset.y, 0.0f);
                pickup.attach(CarStateHolder.AttachPoint.FRONT,tiltOffset1,tiltOffset2);
                // Both vectors go back to the pool right after attach and must not be touched
                // afterwards.
                Vec3.recycle(tiltOffset2);
                Vec3.recycle(tiltOffset1);
                collisionWorld.update();
                break;

            case End:
                // End is only reached from Tilt, which set pickup.
                obstacleManager.remove(pickup);
                RacingActivity.playSound(SoundEffects.tutorialEnd);
                break;
        }
    }


    public SingleTutorialMode() {
        name = "Single Tutorial Mode";
        modeId = 4;
    }

    /**
     * true resumes the road; false pauses it and shows the overlay between levels. The car is
     * always the empty preset, whatever the level.
     */
    private void startRound(boolean start) {
        if (start) {
            road.resume();
        } else {
            road.pause();
            GameController.getInstance().showOverlay();
        }
        MotoEntity.raisedLevel = CarPresets.emptyCar.handling;
        MotoEntity.normalLevel = CarPresets.emptyCar.topSpeed;
        obstacleManager.setCarState(CarPresets.emptyCar);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        panel.removeChild(overlay);
    }

    @Override
    public void initialize() {
        super.initialize();
        overlay = new HelpOverlay();
        panel = (GamePanel) WindowRegistry.getInstance().getWindow("GamePanel");
        panel.addChild(overlay);
        overlay.setContentSize(panel.getWidth(), panel.getHeight());
        overlay.layout();
    }

    @Override
    public void start() {
        overlay.resetTutorial();
        // Runs before startRound and super.start so the overlay already shows SpeedUp.
        onMessage(TutorialStep.SpeedUp);
        GameGlobals.offsetX = 0.0f;
        GameGlobals.offsetY = 0.0f;
        level = 0;
        boostTime = 0;
        startRound(true);
        super.start();
    }

    @Override
    public void update() {
        // Once End is reached nothing updates any more, super.update included.
        if (step != TutorialStep.End) {
            super.update();
            if (GameController.getInstance().getState() == GameController.GameState.PLAYING) {
                GameGlobals.offsetX += car.bodyPosition.length() * Globals.frameTimer.getDeltaTime().getSecondsPrecise();
                // Example: speed 10, delta 0.016 and level2 2 add 0.16 to offsetX and 0.48 to
                // offsetY.
                GameGlobals.offsetY += car.bodyPosition.length() * Globals.frameTimer.getDeltaTime().getSecondsPrecise() * (BoostWidget.level2 + 1);
            }
            GameGlobals.frameCounter = (int) car.bodyPosition.length();
            // Thresholds grow by 2000 per level: 2000 at level 0, 4000 at level 1.
            if (GameGlobals.offsetX > (1 + level) * 2000.0f) {
                level++;
                startRound(false);
            }
            Chronometer timer = Globals.frameTimer.getDeltaTime();
            switch (step) {
                case SpeedUp:
                    if (GameGlobals.musicEnabled) {
                        // The += converts the sum back to long. Turning music off starts the count
                        // again from 0.
                        boostTime += timer.getSeconds();
                    } else {
                        boostTime = 0;
                    }
                    if (boostTime > 500) {
                        onMessage(TutorialStep.Boost);
                    }
                    break;
                case Boost:
                    if (BoostWidget.level2 >= 3) {
                        onMessage(TutorialStep.Tilt);
                    }
                    break;
                case Tilt:
                    if (HelpOverlay.tutorialShown) {
                        onMessage(TutorialStep.End);
                    }
                    break;
            }
        }
    }
}

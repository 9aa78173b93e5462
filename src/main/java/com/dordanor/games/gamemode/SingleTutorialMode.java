/*
 * Runs a guided tutorial on the empty preset car, moving through four steps: SpeedUp, Boost, Tilt
 * and End. Each step is shown by a HelpOverlay placed on the "GamePanel" window. initialize adds
 * the overlay and onExit removes it, while start resets the overlay, the step, the shared distance
 * and score globals and the level, then rebuilds the road before handing over to the base start.
 * Each update adds distance and score while the controller reports PLAYING, raises the level at
 * distance thresholds and checks the current step's goal. Once End is reached, update no longer
 * calls the base update or changes any global.
 */
package com.dordanor.games.gamemode;

import com.dordanor.games.RacingActivity;
import com.dordanor.games.controller.GameController;
import com.dordanor.games.gameentity.GameEntity;
import com.dordanor.games.gameentity.MotoEntity;
import com.dordanor.games.gameentity.TrafficVehicle;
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

public final class SingleTutorialMode extends BaseGameMode {
    /**
     * Static, so every instance shares it; start sets it back to 0, and each level adds 2000 to
     * the distance needed for the next one.
     */
    public static int level = 0;
    public static CarState stats = new CarState();

    private GamePanel panel;
    private HelpOverlay overlay;

    /**
     * Null until start first calls goToStep; update compares it against each step's goal.
     */
    private TutorialStep step;
    /**
     * Milliseconds of unbroken boosting, counted only during the SpeedUp step.
     */
    private long boostTime = 0;
    /**
     * Spawned on entering Tilt and removed again on entering End.
     */
    private TrafficVehicle pickup;

    public enum TutorialStep {
        SpeedUp,
        Boost,
        Tilt,
        End
    }

    // Moves the tutorial to the given step and sets up what that step needs.
    private void goToStep(TutorialStep next) {
        // A call for the current step changes nothing, so the overlay is not reshown and no second
        // pickup is spawned.
        if (step == next) {
            return;
        }
        step = next;
        overlay.showStep(next);

        switch (step) {
            case Tilt:
                // The pickup is placed ahead of the car along its y velocity and moves 20 units
                // slower in y than the car.
                pickup = obstacleManager.spawn(GameEntity.Kind.Pickup);
                Vec3 carVelocity = car.velocity;
                Vec3 carPosition = car.getRootNode().getPosition();
                Vec3 pickupPosition = Vec3.obtain();
                Vec3 pickupVelocity = Vec3.obtain();
                // Example: root y 2 and car velocity y 0.5 give pickup position y = 2 + 15 * 0.5
                // = 9.5 and pickup velocity y = -20 + 0.5 = -19.5.
                pickupPosition.set(carPosition.x, carPosition.y + 15f * carVelocity.y, 0.0f);
                pickupVelocity.set(0.0f, -20f + carVelocity.y, 0.0f);
                pickup.attach(TrafficVehicle.AttachPoint.FRONT,pickupPosition,pickupVelocity);
                // The pooled vectors go back to the pool only after attach has been given them.
                Vec3.recycle(pickupVelocity);
                Vec3.recycle(pickupPosition);
                // Refreshes the collision world in the same call that placed the pickup.
                collisionWorld.update();
                break;

            case End:
                // Uses the pickup stored when Tilt began; update only asks for End while the step
                // is Tilt.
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
     * true rebuilds the road; false moves it to its next phase and shows "speeding up" between
     * levels. The car is always the empty preset, whatever the level.
     */
    private void startRound(boolean start) {
        if (start) {
            road.rebuild();
        } else {
            road.nextPhase();
            GameController.getInstance().showSpeedingUp();
        }
        MotoEntity.boostSpeed = CarPresets.emptyCar.boostSpeed;
        MotoEntity.normalSpeed = CarPresets.emptyCar.normalSpeed;
        obstacleManager.setCarState(CarPresets.emptyCar);
    }

    @Override
    public void onExit() {
        super.onExit();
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
        // The overlay is reset here because goToStep skips showStep when the step is already
        // SpeedUp.
        overlay.resetTutorial();
        goToStep(TutorialStep.SpeedUp);
        GameGlobals.distance = 0.0f;
        GameGlobals.score = 0.0f;
        level = 0;
        boostTime = 0;
        // The road and car settings are in place before super.start runs.
        startRound(true);
        super.start();
    }

    @Override
    public void update() {
        if (step != TutorialStep.End) {
            super.update();
            if (GameController.getInstance().getState() == GameController.GameState.PLAYING) {
                GameGlobals.distance += car.velocity.length() * Globals.frameTimer.getDeltaTime().getSecondsPrecise();
                // Example: speed 10, delta 0.016 and boostLevel 2 add 0.16 to distance and 0.48 to
                // score.
                GameGlobals.score += car.velocity.length() * Globals.frameTimer.getDeltaTime().getSecondsPrecise() * (BoostWidget.boostLevel + 1);
            }
            // Speed is refreshed even when the controller is not PLAYING.
            GameGlobals.speed = (int) car.velocity.length();
            // Example: at level 0 the level rises once distance passes 2000, and at level 1 once
            // it passes 4000; at most one level is gained per update.
            if (GameGlobals.distance > (1 + level) * 2000.0f) {
                level++;
                startRound(false);
            }
            Chronometer timer = Globals.frameTimer.getDeltaTime();
            switch (step) {
                case SpeedUp:
                    if (GameGlobals.boosting) {
                        // The += converts the sum back to long. Ending the boost starts the count
                        // again from 0.
                        boostTime += timer.getMillis();
                    } else {
                        boostTime = 0;
                    }
                    // Example: at 16 ms per frame, 32 unbroken boosting frames give 512, which
                    // passes 500.
                    if (boostTime > 500) {
                        goToStep(TutorialStep.Boost);
                    }
                    break;
                case Boost:
                    // boostLevel is the static value kept by BoostWidget.
                    if (BoostWidget.boostLevel >= 3) {
                        goToStep(TutorialStep.Tilt);
                    }
                    break;
                case Tilt:
                    // The flag is read from HelpOverlay; this class never sets it.
                    if (HelpOverlay.vehiclePassed) {
                        goToStep(TutorialStep.End);
                    }
                    break;
            }
        }
    }
}

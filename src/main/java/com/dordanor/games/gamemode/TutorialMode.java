/*
 * Runs the novice tutorial and then the endless race in one mode, switching on introPhase. During
 * the intro it follows the same SpeedUp, Boost, Tilt and End steps as the single tutorial, on the
 * empty preset car with 2000-distance levels, and reaching End pauses the game and its sounds.
 * endIntro then marks the tutorial as done, sets the state to Runing and calls start. From then
 * on, startRound, updateObjects and getProgress take the standard-race path, with preset and then
 * generated car stages every 555.55554 distance. The HelpOverlay sits on the base window and is
 * removed on exit.
 */
package com.dordanor.games.gamemode;

import com.dordanor.games.GameSettings;
import com.dordanor.games.RacingActivity;
import com.dordanor.games.controller.GameController;
import com.dordanor.games.data.driver.PlayerData;
import com.dordanor.games.data.driver.PriceTable;
import com.dordanor.games.gameentity.GameEntity;
import com.dordanor.games.gameentity.MotoEntity;
import com.dordanor.games.gameentity.TrafficVehicle;
import com.dordanor.games.global.CarPresets;
import com.dordanor.games.global.CarState;
import com.dordanor.games.global.GameGlobals;
import com.dordanor.games.global.SoundEffects;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.core.system.Chronometer;
import com.dordanor.games.racingengine.math.MathUtil;
import com.dordanor.games.racingengine.math.Vec3;
import com.dordanor.games.ui.widget.BoostWidget;
import com.dordanor.games.ui.widget.HelpOverlay;

public final class TutorialMode extends BaseGameMode {
    private HelpOverlay overlay;
    /**
     * Starts true and is cleared only by endIntro; nothing in this class sets it back.
     */
    private boolean introPhase = true;
    private CarState stats = new CarState();
    /**
     * Counts intro levels during the intro and race stages after it; only restartRace and the
     * initializer set it to 0.
     */
    private int stage = 0;
    private SingleTutorialMode.TutorialStep step;
    /**
     * Milliseconds of unbroken boosting in the SpeedUp step; restartRace clears it only during the
     * intro.
     */
    private long boostTime = 0;
    private TrafficVehicle pickup;
    /**
     * Limits the new-high-score notice to once per race.
     */
    private boolean goalReached;

    // Moves the tutorial to the given step and sets up what that step needs.
    private void goToStep(SingleTutorialMode.TutorialStep next) {
        if (step == next) {
            return;
        }
        step = next;
        overlay.showStep(next);

        switch (step) {
            case Tilt:
                pickup = obstacleManager.spawn(GameEntity.Kind.Pickup);
                Vec3 carVelocity = car.velocity;
                Vec3 carPosition = car.getRootNode().getPosition();
                Vec3 pickupPosition = Vec3.obtain();
                Vec3 pickupVelocity = Vec3.obtain();
                pickupPosition.set(carPosition.x, carPosition.y + 15f * carVelocity.y, 0.0f);
                // Same placement as in the single tutorial: ahead of the car by 15 times its y
                // velocity and 20 units slower in y.
                pickupVelocity.set(0.0f, -20f + carVelocity.y, 0.0f);
                pickup.attach(TrafficVehicle.AttachPoint.FRONT,pickupPosition,pickupVelocity);
                Vec3.recycle(pickupVelocity);
                Vec3.recycle(pickupPosition);
                collisionWorld.update();
                break;

            case End:
                obstacleManager.remove(pickup);
                RacingActivity.playSound(SoundEffects.tutorialEnd);
                // Unlike the single tutorial, End also pauses the game state and the sounds;
                // endIntro later sets the state to Runing.
                setState(GameState.Pause);
                RacingActivity.pauseSounds();
                break;
        }
    }

    private void startRound(boolean start) {
        // The intro branch always uses the empty preset and leaves the controller's level
        // unchanged.
        if (introPhase) {
            if (start) {
                road.rebuild();
            } else {
                road.nextPhase();
                GameController.getInstance().showSpeedingUp();
            }
            MotoEntity.boostSpeed = CarPresets.emptyCar.boostSpeed;
            MotoEntity.normalSpeed = CarPresets.emptyCar.normalSpeed;
            obstacleManager.setCarState(CarPresets.emptyCar);
        } else {
            if (start) {
                road.rebuild();
            } else {
                road.nextPhase();
                GameController.getInstance().showSpeedingUp();
            }
            // stats copies each preset, so stages beyond the presets keep growing from the last
            // one's values; before stage 40 each such stage also raises one vehicleCounts entry
            // chosen by random().
            if (stage < CarPresets.allCars.length) {
                MotoEntity.boostSpeed = CarPresets.allCars[stage].boostSpeed + getSpeedFactor();
                MotoEntity.normalSpeed = CarPresets.allCars[stage].normalSpeed;
                obstacleManager.setCarState(CarPresets.allCars[stage]);
                stats.copyFrom(CarPresets.allCars[stage]);
            } else {
                // Past the preset cars: keep upgrading a generated one.
                if (stage < 40) {
                    int i = (int) (5.0f * MathUtil.random());
                    stats.vehicleCounts[i]++;
                }
                stats.acceleration += 0.1;
                stats.boostSpeed += 20.0f;
                stats.normalSpeed += 10.0f;
                MotoEntity.boostSpeed = stats.boostSpeed + getSpeedFactor();
                MotoEntity.normalSpeed = stats.normalSpeed;
                obstacleManager.setCarState(stats);
            }
            GameController.getInstance().level = stage;
        }
    }

    public TutorialMode() {
        super();
        name = "Tutorial Mode";
        modeId = 2;
    }

    @Override
    public void onExit() {
        super.onExit();
        window.removeChild(overlay);
    }

    @Override
    public float getProgress() {
        // Reports 0 for the whole intro, then the current normal speed.
        return introPhase ? 0 : stats.normalSpeed;
    }

    @Override
    public void initialize() {
        super.initialize();
        // The null check keeps one overlay on the window across repeated initialize calls, while
        // size and layout are refreshed on every call.
        if (overlay == null) {
            overlay = new HelpOverlay();
            window.addChild(overlay);
        }
        overlay.setContentSize(window.getWidth(), window.getHeight());
        overlay.layout();
    }

    @Override
    public void restartRace() {
        // Outside the intro the tutorial state is left as it is, and only the race values are
        // reset.
        if (introPhase) {
            overlay.resetTutorial();
            goToStep(SingleTutorialMode.TutorialStep.SpeedUp);
            boostTime = 0;
        }
        GameGlobals.distance = 0.0f;
        GameGlobals.score = 0.0f;
        stage = 0;
        goalReached = false;
        startRound(true);
        super.restartRace();
    }

    @Override
    public void updateObjects() {
        super.updateObjects();
        // Unlike the single tutorial, the intro branch adds distance and score without checking
        // the controller's PLAYING state.
        if (introPhase) {
            // After End the intro adds no distance or score, though the base updateObjects above
            // still runs.
            if (step != SingleTutorialMode.TutorialStep.End) {
                GameGlobals.distance += car.velocity.length() * Globals.frameTimer.getDeltaTime().getSecondsPrecise();
                GameGlobals.score += car.velocity.length() * Globals.frameTimer.getDeltaTime().getSecondsPrecise() * (BoostWidget.boostLevel + 1);
                GameGlobals.speed = (int) car.velocity.length();
                // Example: stage 2 needs more than 6000 distance here, against more than 1666.6666
                // in the standard branch.
                if (GameGlobals.distance > (1 + stage) * 2000.0f) {
                    stage++;
                    startRound(false);
                }
                Chronometer timer = Globals.frameTimer.getDeltaTime();
                switch (step) {
                    case SpeedUp:
                        if (GameGlobals.boosting) {
                            // Ending a boost resets the count, so the 500 ms must be unbroken.
                            boostTime += timer.getMillis();
                        } else {
                            boostTime = 0;
                        }
                        if (boostTime > 500) {
                            goToStep(SingleTutorialMode.TutorialStep.Boost);
                        }
                        break;
                    case Boost:
                        if (BoostWidget.boostLevel >= 3) {
                            goToStep(SingleTutorialMode.TutorialStep.Tilt);
                        }
                        break;
                    case Tilt:
                        if (HelpOverlay.vehiclePassed) {
                            goToStep(SingleTutorialMode.TutorialStep.End);
                        }
                        break;
                }
            }
        } else {
            // Only distance, score and the high-score check wait for PLAYING; speed and the stage
            // check below run in any state.
            if (GameController.getInstance().getState() == GameController.GameState.PLAYING) {
                float dt = car.velocity.length() * Globals.frameTimer.getDeltaTime().getHours();
                GameGlobals.distance += 1000.0f * dt;
                // Example: dt 0.01, boostLevel 1 and price 20 give 0.01 * 3600 * 2 * 1.2 = 86.4.
                GameGlobals.score += dt * 60.0f * 60.0f * (BoostWidget.boostLevel + 1) * (1 + (float) PriceTable.getInstance().toPrice(PlayerData.getInstance().getTickets()) / 100.0f);

                if (!goalReached && GameGlobals.score > GameSettings.getBestScore()) {
                    window.showNewHighScore();
                    goalReached = true;
                }
            }
            GameGlobals.speed = (int) car.velocity.length();
            // Each stage needs about 555.56 more distance, which at 1000 per unit of dt is about
            // 0.556 of accumulated dt.
            if (GameGlobals.distance > (stage + 1) * 555.55554f) {
                stage++;
                startRound(false);
            }
        }
    }

    public void endIntro() {
        // Cleared before start so that later startRound, updateObjects, getProgress and
        // restartRace calls take their standard-race branches.
        introPhase = false;
        // Records the tutorial as completed before play resumes.
        GameSettings.completeNoviceTutorial();
        setState(GameState.Runing);
        RacingActivity.playSound(SoundEffects.gearNormalShort);
        start();
    }

    public boolean isIntroPhase() {
        return introPhase;
    }
}

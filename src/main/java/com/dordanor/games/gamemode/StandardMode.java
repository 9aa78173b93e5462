/*
 * Runs the endless race, stepping up the car and traffic settings each time the distance passes
 * another multiple of 555.55554. It goes first through the preset cars, then grows a generated
 * state. restartRace clears distance, score and stage and rebuilds the road before the base
 * restart. updateObjects adds distance and score each frame, shows the new-high-score notice once
 * per race and advances the stage. getProgress reports the current normal speed from stats.
 */
package com.dordanor.games.gamemode;

import com.dordanor.games.GameSettings;
import com.dordanor.games.controller.GameController;
import com.dordanor.games.data.driver.PlayerData;
import com.dordanor.games.data.driver.PriceTable;
import com.dordanor.games.gameentity.MotoEntity;
import com.dordanor.games.global.CarPresets;
import com.dordanor.games.global.CarState;
import com.dordanor.games.global.GameGlobals;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.math.MathUtil;
import com.dordanor.games.ui.widget.BoostWidget;

public final class StandardMode extends BaseGameMode {
    private int stage = 0;
    /**
     * Holds a copy of the current preset, so generated stages grow from the last preset's values.
     */
    private CarState stats = new CarState();
    /**
     * Keeps the high-score notice to one showing per race; restartRace clears it.
     */
    private boolean goalReached;

    public StandardMode() {
        super();
        name = "Standard Mode";
        modeId = 0;
    }

    private void startRound(boolean start) {
        if (start) {
            road.rebuild();
        } else {
            road.nextPhase();
            GameController.getInstance().showSpeedingUp();
        }
        if (stage < CarPresets.allCars.length) {
            MotoEntity.boostSpeed = CarPresets.allCars[stage].boostSpeed + getSpeedFactor();
            MotoEntity.normalSpeed = CarPresets.allCars[stage].normalSpeed;
            obstacleManager.setCarState(CarPresets.allCars[stage]);
            stats.copyFrom(CarPresets.allCars[stage]);
        } else {
            // Past the preset cars: keep upgrading a generated one.
            if (stage < 40) {
                // If random() returns values in [0, 1), i is 0 to 4, so vehicleCounts needs at
                // least five entries.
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
        // Published to the controller on every round, whether preset or generated.
        GameController.getInstance().level = stage;
    }

    @Override
    public float getProgress() {
        return stats.normalSpeed;
    }

    @Override
    public void restartRace() {
        GameGlobals.distance = 0.0f;
        GameGlobals.score = 0.0f;
        // Stage goes to 0 before startRound, so the restart uses the first preset.
        stage = 0;
        goalReached = false;
        startRound(true);
        super.restartRace();
    }

    @Override
    protected void updateObjects() {
        super.updateObjects();
        // Example: speed 100 over 0.0001 hours gives dt 0.01, which adds 10 to distance.
        float dt = car.velocity.length() * Globals.frameTimer.getDeltaTime().getHours();
        GameGlobals.distance += 1000.0f * dt;
        // Example: dt 0.01, boostLevel 0 and price 50 give 0.01 * 3600 * 1 * 1.5 = 54. The float
        // cast keeps the fraction of price / 100.
        GameGlobals.score += dt * 60.0f * 60.0f * (BoostWidget.boostLevel + 1) * (1 + (float) PriceTable.getInstance().toPrice(PlayerData.getInstance().getTickets()) / 100.0f);

        if (!goalReached && GameGlobals.score > GameSettings.getBestScore()) {
            window.showNewHighScore();
            goalReached = true;
        }
        GameGlobals.speed = (int) car.velocity.length();
        // Example: stage 0 ends past 555.55554 and stage 1 past 1111.1111; at most one stage is
        // gained per call.
        if (GameGlobals.distance > (stage + 1) * 555.55554f) {
            stage++;
            startRound(false);
        }
    }
}

package com.dordanor.games.gameentity;

import com.dordanor.games.racingengine.physics.PhysicsObject;
import com.dordanor.games.racingengine.scene.SceneRoot;

/**
 * A body of the race. Its root node places it in the scene, and a collider may take it as body.
 */
public abstract class GameEntity extends PhysicsObject
{
    /**
     * Kinds of traffic vehicle, in the order of CarState.vehicleCounts. ObstacleManager finds each
     * kind's model by this name.
     */
    public static enum Kind
    {
        Taxi, Sedan, Pickup, Suv, Sports
    }
    
    public abstract SceneRoot getRootNode();
}

package com.dordanor.games.gameentity;

import com.dordanor.games.racingengine.math.Vec3;
import com.dordanor.games.racingengine.physics.collision.Collider;
import com.dordanor.games.racingengine.scene.SceneRoot;

/**
 * A traffic vehicle. ObstacleManager spawns it, moves it by its velocity and removes it again.
 */
public final class TrafficVehicle extends GameEntity
{
    public static enum AttachPoint
    {
        FRONT
    }
    
    /**
     * State of the player's moto.
     */
    public static enum MotoState
    {
        GearNormal, GearUp, Crash
    }
    
    final Kind kind;
    
    private SceneRoot rootNode;
    
    /**
     * Velocity, in the units of MotoEntity.velocity.
     */
    private Vec3 velocity = new Vec3();
    
    /**
     * Collider of this vehicle. Both boxes follow the root's position; a vehicle never turns.
     */
    public Collider<TrafficVehicle> collider;
    
    TrafficVehicle(final Kind kind, final SceneRoot model)
    {
        super();
        this.kind = kind;
        rootNode = model;
        collider = new Collider<TrafficVehicle>(100.0f, 220.0f, 70.0f, 180.0f)
        {
            @Override
            public final void update()
            {
                boundingBox.translate(body.rootNode.getPosition());
                hitBox.translate(body.rootNode.getPosition());
            }
        };
        collider.body = this;
    }
    
    /**
     * Places the vehicle at position and gives it velocity. Both are copied, so the caller may
     * recycle them at once.
     */
    public final void attach(AttachPoint point, Vec3 position, Vec3 velocity)
    {
        rootNode.setPosition(position);
        this.velocity.copyFrom(velocity);
    }
    
    /**
     * The side of the screen the vehicle is passed on: 0 left, 1 middle, 2 right. The camera
     * looks along the road with +x on its left.
     */
    public final int getSide()
    {
        float x = rootNode.getPosition().x;
        return x > 60.0f ? 0 : (x < -60.0f ? 2 : 1);
    }
    
    /**
     * Moves the vehicle as MotoEntity moves the moto: velocity * hours * 100000.
     */
    final void move(float hours)
    {
        Vec3 p = Vec3.obtain();
        Vec3 step = Vec3.obtain();
        p.copyFrom(rootNode.getPosition())
         .add(velocity.scaleInto(hours * 1000.0f * 100.0f, step));
        rootNode.setPosition(p);
        Vec3.recycle(step);
        Vec3.recycle(p);
    }
    
    @Override
    public final SceneRoot getRootNode()
    {
        return rootNode;
    }
}

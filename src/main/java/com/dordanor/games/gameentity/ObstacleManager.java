package com.dordanor.games.gameentity;

import com.dordanor.games.controller.GameController;
import com.dordanor.games.global.CarPresets;
import com.dordanor.games.global.CarState;
import com.dordanor.games.global.GameGlobals;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.math.MathUtil;
import com.dordanor.games.racingengine.math.Vec3;
import com.dordanor.games.racingengine.model.parser.fbx.FbxSceneCache;
import com.dordanor.games.racingengine.physics.collision.CollisionGroup;
import com.dordanor.games.racingengine.scene.SceneRoot;
import com.dordanor.games.ui.widget.HelpOverlay;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The traffic. The stage's CarState gives how many vehicles of each kind are on the road at once
 * (vehicleCounts, in Kind order). They appear ahead of the moto, a little slower than its top
 * speed, and one that falls behind it counts as overtaken.
 */
public final class ObstacleManager
{
    /**
     * Vehicles appear this far ahead of the moto, inside the camera's 3500 far plane.
     */
    private static final float spawnDistance = 3000.0f;
    
    /**
     * Least distance between a new vehicle and the farthest one already on the road.
     */
    private static final float spawnGap = 900.0f;
    
    /**
     * A vehicle this far behind the moto has been overtaken.
     */
    private static final float passMargin = 300.0f;
    
    /**
     * Lane centres, screen left to right.
     */
    private static final float[] lanes = { 120.0f, 0.0f, -120.0f };
    
    private CollisionGroup collisionWorld;
    
    private SceneRoot rootNode = new SceneRoot("Obstacles");
    
    /**
     * One model per kind, copied for each vehicle.
     */
    private SceneRoot[] models = new SceneRoot[GameEntity.Kind.values().length];
    
    private CarState carState = CarPresets.emptyCar;
    
    private ArrayList<TrafficVehicle> vehicles = new ArrayList<TrafficVehicle>();
    
    /**
     * Removed vehicles, reused by spawn.
     */
    private ArrayList<TrafficVehicle> pool = new ArrayList<TrafficVehicle>();
    
    /**
     * Vehicles of each kind on the road, counted by update().
     */
    private int[] counts = new int[models.length];
    
    public ObstacleManager(final CollisionGroup collisionWorld)
    {
        this.collisionWorld = collisionWorld;
    }
    
    public final void load()
    {
        FbxSceneCache sceneCache = FbxSceneCache.getInstance();
        sceneCache.load(Globals.fileManager.create("data/cars.data"));
        for (GameEntity.Kind kind : GameEntity.Kind.values())
        {
            models[kind.ordinal()] = sceneCache.findMeshByName(kind.name());
        }
    }
    
    public final SceneRoot getRootNode()
    {
        return rootNode;
    }
    
    /**
     * Kept for the vehicles spawned from now on.
     */
    public final void setCarState(final CarState state)
    {
        carState = state;
    }
    
    /**
     * Puts a vehicle of the kind on the road, in the scene and in the collision group.
     */
    public final TrafficVehicle spawn(final GameEntity.Kind kind)
    {
        TrafficVehicle car = null;
        for (int i = 0; i < pool.size(); i++)
        {
            if (pool.get(i).kind == kind)
            {
                car = pool.remove(i);
                break;
            }
        }
        if (car == null)
        {
            car = new TrafficVehicle(kind, models[kind.ordinal()].deepCopy());
        }
        vehicles.add(car);
        rootNode.addChild(car.getRootNode());
        collisionWorld.addChild(car.collider);
        return car;
    }
    
    /**
     * Takes the vehicle off the road. A vehicle already removed is left alone.
     */
    public final void remove(final TrafficVehicle car)
    {
        if (vehicles.remove(car))
        {
            rootNode.removeChild(car.getRootNode());
            collisionWorld.removeChild(car.collider);
            pool.add(car);
        }
    }
    
    public final void reset()
    {
        while (!vehicles.isEmpty())
        {
            remove(vehicles.get(vehicles.size() - 1));
        }
    }
    
    public final void update()
    {
        float hours = Globals.frameTimer.getDeltaTime().getHours();
        float farthest = -Float.MAX_VALUE;
        Arrays.fill(counts, 0);
        
        for (int i = vehicles.size() - 1; i >= 0; i--)
        {
            TrafficVehicle car = vehicles.get(i);
            car.move(hours);
            float y = car.getRootNode().getPosition().y;
            if (y < GameGlobals.motoY - passMargin)
            {
                // Counted once: the vehicle leaves the road as it is counted. Passing the
                // tutorial's pickup ends its Tilt step.
                GameController.getInstance().onBonusCollected(car);
                HelpOverlay.vehiclePassed = true;
                remove(car);
            }
            else
            {
                farthest = Math.max(farthest, y);
                counts[car.kind.ordinal()]++;
            }
        }
        
        // At most one new vehicle a frame: the first kind still below its count.
        float spawnY = GameGlobals.motoY + spawnDistance;
        if (farthest > spawnY - spawnGap)
        {
            return;
        }
        for (int i = 0; i < counts.length; i++)
        {
            if (counts[i] < carState.vehicleCounts[i])
            {
                TrafficVehicle car = spawn(GameEntity.Kind.values()[i]);
                Vec3 position = Vec3.obtain();
                Vec3 velocity = Vec3.obtain();
                position.set(lanes[(int) (MathUtil.random() * lanes.length)], spawnY, 0.0f);
                velocity.set(0.0f, carState.normalSpeed - 20.0f, 0.0f);
                car.attach(TrafficVehicle.AttachPoint.FRONT, position, velocity);
                Vec3.recycle(velocity);
                Vec3.recycle(position);
                return;
            }
        }
    }
}

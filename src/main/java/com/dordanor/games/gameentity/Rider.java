package com.dordanor.games.gameentity;

import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.animation.AnimationPlayer;
import com.dordanor.games.racingengine.core.system.Chronometer;
import com.dordanor.games.racingengine.math.Vec3;
import com.dordanor.games.racingengine.scene.SceneRoot;

/**
 * The rider. It sits on the moto posed for it, and a crash throws it off, animated, until its body
 * comes to rest.
 */
public final class Rider
{
    /**
     * The rider's point mass. Its velocity is in the units of MotoEntity.velocity.
     */
    public static final class Body
    {
        final Vec3 velocity = new Vec3();
        
        public final void launch(Vec3 v)
        {
            velocity.copyFrom(v);
        }
    }
    
    public final Body body = new Body();
    
    private AnimationPlayer player;
    
    /**
     * Wraps the rider mesh, so placing the rider leaves the mesh's own transform to the skinning.
     */
    private SceneRoot node = new SceneRoot("Rider");
    
    public Rider(final AnimationPlayer player)
    {
        this.player = player;
        node.addChild(player.getScene());
    }
    
    public final AnimationPlayer getPlayer()
    {
        return player;
    }
    
    public final SceneRoot getNode()
    {
        return node;
    }
    
    /**
     * Stops the body and poses the rider in the current moto's riding frame.
     */
    public final void reset()
    {
        body.velocity.setZero();
        player.stopUpdating();
        player.playFrame(MotoManager.getInstance().getCurrent().animStart);
    }
    
    /**
     * Plays the clip from now on.
     */
    public final void crash()
    {
        player.setStartTime(Globals.frameTimer.getElapsedTime().getMillis());
        player.startUpdating();
    }
    
    /**
     * Moves the node by the body as MotoEntity moves the moto, with the same drag as a crashed
     * moto, and advances the animation.
     */
    public final void update()
    {
        Chronometer chrono = Globals.frameTimer.getDeltaTime();
        Vec3 v = Vec3.obtain();
        Vec3 p = Vec3.obtain();
        
        p.copyFrom(node.getPosition())
         .add(body.velocity.scaleInto(chrono.getHours() * 1000.0f * 100.0f, v));
        node.setPosition(p);
        body.velocity.add(body.velocity.scaleInto(-0.2f * 3.6f * chrono.getSecondsPrecise(), v));
        
        Vec3.recycle(p);
        Vec3.recycle(v);
        player.update();
    }
}

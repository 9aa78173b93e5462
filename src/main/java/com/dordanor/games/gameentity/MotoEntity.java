package com.dordanor.games.gameentity;

import android.util.Log;

import com.dordanor.games.RacingActivity;
import com.dordanor.games.gameentity.TrafficVehicle.MotoState;
import com.dordanor.games.gameentity.util.MatrixUtil;
import com.dordanor.games.global.GameGlobals;
import com.dordanor.games.global.SoundEffects;
import com.dordanor.games.racingengine.Globals;
import com.dordanor.games.racingengine.core.system.Chronometer;
import com.dordanor.games.racingengine.material.MaterialSlot;
import com.dordanor.games.racingengine.math.MathUtil;
import com.dordanor.games.racingengine.math.Matrix4;
import com.dordanor.games.racingengine.math.Transform;
import com.dordanor.games.racingengine.math.Vec3;
import com.dordanor.games.racingengine.messagesystem.Message;
import com.dordanor.games.racingengine.messagesystem.MessageDispatcher;
import com.dordanor.games.racingengine.physics.collision.CollisionGroup;
import com.dordanor.games.racingengine.physics.collision.Collider;
import com.dordanor.games.racingengine.scene.ModelEntity;
import com.dordanor.games.racingengine.scene.SceneRoot;

/**
 * The player's moto. The loaded model hangs under a physics root node. Each frame, update() moves
 * that root from the gear state and steering, and animates the flame and warning light.
 */
public final class MotoEntity extends GameEntity
{
    /**
     * velocity.y targets per gear. update() snaps y to normalSpeed in GearNormal and to
     * boostSpeed in GearUp once it reaches them.
     */
    public static float normalSpeed = 70.0f;
    public static float boostSpeed = 120.0f;
    
    /**
     * Root node.
     */
    private SceneRoot rootNode;
    
    /**
     * Front wheel.
     */
    private SceneRoot frontWheel;
    
    /**
     * Back wheel.
     */
    private SceneRoot rearWheel;
    
    /**
     * Moto state.
     */
    private MotoState state;
    
    /**
     * Body.
     */
    private SceneRoot chassis;
    
    /**
     * Flame.
     */
    private SceneRoot boostFlame;
    
    /**
     * Warning light.
     */
    private SceneRoot warningLight;
    
    /**
     * Moto shadow.
     */
    private SceneRoot shadow;
    
    /**
     * Locator.
     */
    private SceneRoot locator;
    
    /**
     * Moto group.
     */
    private MotoGroupData group;
    
    /**
     * Collider of this moto.
     */
    public Collider<MotoEntity> collider;
    
    /**
     * Physical body velocity.
     */
    public Vec3 velocity = new Vec3(0.0f, -90.0f, 0.0f);
    
    /**
     * Physical body acceleration.
     */
    private Vec3 acceleration = new Vec3();
    
    private Vec3 scratchVector = new Vec3();
    
    public Vec3 lookOffset = new Vec3();
    
    public Vec3 centerOffset = new Vec3(0.0f, 56.0f, 0.0f);
    
    /**
     * Physical location.
     */
    public Vec3 position = new Vec3();
    
    private float steering;
    
    private float leanLimit = 0.2617994f;
    
    private Matrix4 pendingTransform = new Matrix4();
    
    float spinAmount = 0.0f;
    
    public MotoEntity(final SceneRoot model, final int groupIndex)
    {
        super();
        group = MotoGroups.all[groupIndex];
        rootNode = new SceneRoot("Moto_Physic");
        // The model must end up as the root's only child, because getModelNode() reads childAt(0).
        rootNode.clearChildren();
        rootNode.addChild(model);
        model.setRotation(new Vec3(0.0f, 0.0f, 90.0f));
        
        // The model must contain every named child. boostFlame and warningLight are dereferenced
        // straight away.
        frontWheel = (SceneRoot) model.findChild("qianlun");
        rearWheel = (SceneRoot) model.findChild("houlun");
        chassis = (SceneRoot) model.findChild("cheti");
        boostFlame = (SceneRoot) model.findChild("jiasuqiliu");
        boostFlame.setVisible(false);
        warningLight = (SceneRoot) model.findChild("weiyan");
        warningLight.setVisible(false);
        shadow = (SceneRoot) model.findChild("yingzi");
        locator = (SceneRoot) model.findChild("dingwei");
        
        // The first material slot of the warning light is refilled with the group's textures.
        // update() then steps through it with setFrame.
        final MaterialSlot ms = ((ModelEntity) warningLight.getAttached()).getMaterial()
                                                                        .getSlots()
                                                                        .first();
        ms.reset();
        
        for (String texture : group.textures)
        {
            ms.add(Globals.textureManager.getRegion(texture));
        }
    }
    
    /**
     * Does nothing when the state is unchanged, so gear sounds play only on a real transition.
     * Crash hides the shadow, and only reset() shows it again.
     */
    private void setState(MotoState s)
    {
        if (state != s)
        {
            MotoState old = state;
            state = s;
            switch (state)
            {
                case GearNormal:
                    warningLight.setVisible(false);
                    boostFlame.setVisible(false);
                    RacingActivity.playSound(SoundEffects.gearNormalShort);
                    break;
                case GearUp:
                    warningLight.setVisible(true);
                    boostFlame.setVisible(true);
                    RacingActivity.playSound(SoundEffects.gearUpShort);
                    break;
                case Crash:
                    warningLight.setVisible(false);
                    boostFlame.setVisible(false);
                    shadow.setVisible(false);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Can run more than once. The sounds and the velocity scaling happen on every call, but
     * the lean pose is set only on the first crash. Example: x -45, y 120 becomes x 9, y 8.
     */
    public final void crash()
    {
        RacingActivity.playSound(SoundEffects.gearDown);
        RacingActivity.playSound(SoundEffects.crashShort);
        frontWheel.setOrientation(Transform.IDENTITY);
        velocity.x = -velocity.x / 5.0f;
        velocity.y = velocity.y / 15.0f;
        if (state != MotoState.Crash)
        {
            Vec3 pos = Vec3.obtain();
            Vec3 ang = Vec3.obtain();
            pos.set(0, 0, 0);
            ang.set(0, -90.0f, 0);
            MatrixUtil.computeTransform(pos, ang, leanMatrix);
            Vec3.recycle(pos);
            Vec3.recycle(ang);
        }
        
        setState(MotoState.Crash);
    }
    
    /**
     * Each call halves the gap to handling / 100 * tilt. Example: handling 5 and tilt 1,
     * starting from 0, gives 0.025, then 0.0375, approaching 0.05.
     */
    public final void steer(float tilt)
    {
        // averages the steering over the last frames and the tilt.
        steering = ((group.handling / 100.0f * tilt) + steering) / 2.0f;
    } // MotoEntity.steer
    
    public final void attachCollider(CollisionGroup collisionGroup)
    {
        // update() keeps boundingBox at the root's world position and hitBox at the root's full
        // world transform.
        collider = new Collider<MotoEntity>(129.0f, 129.0f, 38.0f, 110.0f)
        {
            
            @Override
            public final void update()
            {
                Vec3 scratch = Vec3.obtain();
                boundingBox.translate(body.getRootNode()
                                             .getWorldTransform()
                                             .getTranslation(scratch));
                Vec3.recycle(scratch);
                hitBox.transform(body.getRootNode()
                                        .getWorldTransform());
            }
            
            // Posts event 0 only when separating from no collider. Separating from another
            // collider posts nothing.
            @Override
            public final void onSeparated(Collider<MotoEntity> who, Collider<MotoEntity> collider)
            {
                if (collider == null)
                {
                    Message out = Message.createEvent(0);
                    MessageDispatcher.getInstance()
                                     .enqueue(out);
                }
            }
            
            @Override
            public final void onCollided(Collider<MotoEntity> who, Collider<MotoEntity> collider)
            {
                if (collider == null)
                {
                    Message out = Message.createEvent(1);
                    MessageDispatcher.getInstance()
                                     .enqueue(out);
                }
                else if (collider.getActive() && collider.getCallbacksEnabled())
                {
                    Message out = Message.createEvent(2);
                    MessageDispatcher.getInstance()
                                     .enqueue(out);
                }
                else
                {
                    Log.e("RacingMoto", "unexpected collids.");
                }
            } // MotoEntity.onCollided
        }; // Collider<MotoEntity>
        // The collider's update() reads body, so body must be set before the collider runs.
        collider.body = this;
        collisionGroup.owner = collider;
    } // MotoEntity.attachCollider
    
    /**
     * Ignored after a crash. Only reset() leaves Crash.
     */
    public final void shiftDown()
    {
        if (state == MotoState.Crash)
            return;
        setState(MotoState.GearNormal);
    }
    
    public final void shiftUp()
    {
        if (state == MotoState.Crash)
            return;
        setState(MotoState.GearUp);
    }
    
    public final MotoGroupData getGroup()
    {
        return group;
    }
    
    @Override
    public final SceneRoot getRootNode()
    {
        return rootNode;
    }
    
    public final SceneRoot getModelNode()
    {
        return (SceneRoot) rootNode.childAt(0);
    }
    
    private Matrix4 worldMatrix = new Matrix4();
    private Matrix4 leanMatrix = new Matrix4();
    private Vec3 travel = new Vec3();
    private Matrix4 translationMatrix = new Matrix4();
    private Vec3 leanOffset = new Vec3();
    private Vec3 leanRotation = new Vec3();
    
    public final SceneRoot getLocator()
    {
        return locator;
    }
    
    public final MotoState getState()
    {
        return state;
    }
    
    /**
     * The gear sound plays only if the state was not already GearNormal. motoY is zeroed
     * together with travel because update() copies travel.y into it.
     */
    public final void reset()
    {
        setState(MotoState.GearNormal);
        steering = 0;
        frontWheel.setOrientation(Transform.IDENTITY);
        velocity.x = 0.0f;
        velocity.y = normalSpeed;
        leanMatrix.setIdentity();
        travel.setZero();
        GameGlobals.motoY = 0f;
        shadow.setVisible(true);
    }
    
    int textureFrame = 0;
    int textureIndex = 0;
    float[] textureOffsets = new float[] {
            0.0f,
            5.0f
    };
    float textureTime = 0.0f;
    
    /**
     * Per-frame step, in this order: set acceleration from the state, integrate velocity, spin the
     * rear wheel, apply lean, accumulate travel, then write the root transform.
     */
    public final void update()
    {
        Chronometer chrono = Globals.frameTimer.getDeltaTime();
        
        if (state == MotoState.Crash)
        {
            // acceleration becomes -0.2 * velocity, which pulls the body back toward zero.
            // Example: y 8 gives acceleration.y -1.6.
            velocity.scaleInto(-0.2f, scratchVector);
            scratchVector.scaleInto(1.0f, acceleration);
        }
        else if (state == MotoState.GearUp)
        {
            if (velocity.y < boostSpeed)
            {
                acceleration.y = group.acceleration;
            }
            else
            {
                velocity.y = boostSpeed;
                acceleration.y = 0;
            }
        }
        else if (state == MotoState.GearNormal)
        {
            if (velocity.y > normalSpeed)
            {
                acceleration.y = -group.maxSpeed;
            }
            else
            {
                velocity.y = normalSpeed;
                acceleration.y = 0;
            }
        }
        
        Vec3 v = Vec3.obtain();
        // v is reused as the output vector. Example: acceleration.y 5 over 0.016 s adds 5 * 3.6 *
        // 0.016 = 0.288 to y.
        velocity.add(acceleration.scaleInto(3.6f * chrono.getSecondsPrecise(), v));
        
        float deltaFwd = velocity.scaleInto(chrono.getHours(), v)
                                     .length();
        deltaFwd *= 1000.0f; // (so we're not moving in km/s)
        
        // Spin the rear wheel by the distance travelled this frame.
        Vec3 eul = Vec3.obtain();
        rearWheel.getOrientation()
         .getEulerInto(eul);
        // 57.295776 is 180/π, which turns deltaFwd / 0.23 from radians into degrees.
        eul.x -= (deltaFwd / 0.23f) * 57.295776f;
        rearWheel.setRotation(eul);
        Vec3.recycle(eul);
        Vec3.recycle(v);
        
        // Steering at or below 0.004 counts as centred. Centring clears x, straightens the front
        // wheel and drops the lean. Example: steering 0.05 gives x -4.5, a yaw of 5.73 degrees and
        // a roll of 3.58 degrees.
        if (MathUtil.abs(steering) > 0.004)
        {
            if (state != MotoState.Crash)
            {
                velocity.x = -steering * 90.0f;
                leanMatrix.setIdentity();
                
                // leanMatrix starts from identity. A yaw at offset z -44 is written into it, then
                // a roll at offset y -60.
                leanOffset.set(0, 0, -44);
                leanRotation.set(0.0f, ((steering * 57.295776f) / 0.5f), 0.0f);
                MatrixUtil.computeTransform(leanOffset, leanRotation, leanMatrix);
                
                leanOffset.set(0, -60f, 0);
                leanRotation.set(0.0f, 0.0f, ((steering * 57.295776f) / 0.8f));
                MatrixUtil.computeTransform(leanOffset, leanRotation, leanMatrix);
            }
        }
        else
        {
            if (state != MotoState.Crash)
            {
                velocity.x = 0.0f;
                frontWheel.setOrientation(Transform.IDENTITY);
                leanMatrix.setIdentity();
            }
        }
        
        Vec3 travelScale = Vec3.obtain();
        // travel accumulates velocity * hours * 100000 every frame, and reset() is the only
        // place that clears it.
        travel.add(velocity.scaleInto(chrono.getHours() * 1000.0f * 100.0f, travelScale));
        Vec3.recycle(travelScale);
        
        translationMatrix.setTranslation(travel);
        // Operand order matters because matrix products do not commute.
        Matrix4.multiplyInto(translationMatrix, leanMatrix, worldMatrix);
        
        SceneTransformUtil.applyTransform(worldMatrix, rootNode);
        GameGlobals.motoY = travel.y;
        
        if (state != MotoState.Crash)
        {
            /// Process texture animations
            textureFrame++;
            
            // textureFrame alternates between 0 and 1, so the flame's x offset alternates between
            // textureOffsets 0 and 5.
            if (textureFrame > 1)
            {
                textureFrame = 0;
            }
            
            Vec3 newLoc = Vec3.obtain();
            newLoc.set(textureOffsets[textureFrame], 0f, 0f);
            
            boostFlame.setRotation(newLoc);
            Vec3.recycle(newLoc);
            
            MaterialSlot ms = ((ModelEntity) warningLight.getAttached()).getMaterial()
                                                                      .getSlots()
                                                                      .first();
            // Advances 0.8 per frame, not per second. On wrap the remainder is dropped. With two
            // frames the index runs 0,1,0 and then repeats.
            textureTime += 0.8f;
            // wrap around at the slot's frame count.
            if (textureTime >= ms.getFrameCount())
            {
                textureIndex = 0;
                textureTime = 0;
            }
            textureIndex = (int) textureTime;
            
            ms.setFrame(textureIndex);
        }
    }
}// MotoEntity

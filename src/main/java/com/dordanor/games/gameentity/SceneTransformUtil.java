/*
 * Copies a matrix's translation onto a scene node's position and its extracted rotation onto the
 * node's orientation. MotoEntity.update() calls this each frame with its travel-times-lean matrix,
 * and both pooled temporaries are recycled before return.
 */
package com.dordanor.games.gameentity;

import com.dordanor.games.racingengine.math.Matrix4;
import com.dordanor.games.racingengine.math.Transform;
import com.dordanor.games.racingengine.math.Vec3;
import com.dordanor.games.racingengine.scene.SceneRoot;

public final class SceneTransformUtil
{
    
    public static void applyTransform(final Matrix4 t, final SceneRoot root)
    {
        Transform q = Transform.obtain();
        Vec3 p = Vec3.obtain();
        
        t.getTranslation(p);
        root.setPosition(p);
        t.extractRotation(q);
        root.setOrientation(q);
        
        Vec3.recycle(p);
        Transform.recycle(q);
    }
}

/*
 * Abstract scene node that rebuilds its mesh lazily. setFraction clamps the value to [0, 1] and
 * marks the node dirty only when the value changes, and the next drawModel calls buildMesh once
 * before drawing.
 */
package com.dordanor.games.racingengine.ui.widget;

import com.dordanor.games.racingengine.scene.flat.SceneNode;
import javax.microedition.khronos.opengles.GL10;

public abstract class BaseWidget extends SceneNode {
	protected float fraction = 1f;
	protected boolean dirty = true;

	@Override
	protected final void drawModel(GL10 gl) {
		if (dirty) {
			buildMesh();
			dirty = false;
		}
		super.drawModel(gl);
	}

	public final void setFraction(float value) {
		if (value > 1f)
			value = 1f;
		else if (value < 0)
			value = 0;
		if (fraction != value) {
			fraction = value;
			dirty = true;
		}
	}

	protected abstract void buildMesh();
}

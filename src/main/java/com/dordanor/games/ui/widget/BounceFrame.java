/*
 * Plays a one-shot squash-and-spin animation on a sprite. startAnimation shows it and records the
 * start time, update derives scale and angle from wall-clock time since then, and pushMatrix
 * applies them while drawing; after 1100 ms the sprite hides itself.
 */
package com.dordanor.games.ui.widget;

import com.dordanor.games.racingengine.scene.flat.TextureSprite;

import javax.microedition.khronos.opengles.GL10;

public final class BounceFrame extends TextureSprite {
    private long startTime;
    private long elapsed;

    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float angle;

    public BounceFrame(final String textureRegion) {
        super(textureRegion);

        this.visible = false;
    }

    @Override
    public final void update(final long time) {
        if (visible) {
            super.update(time);
            // Timing uses System.currentTimeMillis, not the time argument, so it always counts
            // from startAnimation.
            elapsed = System.currentTimeMillis() - startTime;

            if (elapsed < 700) {
                // Phase one, 0 to 700 ms, stretches wide and flat: at 700 ms scaleX is 1 + 700 *
                // 0.000571 ≈ 1.4 and scaleY ≈ 0.6.
                scaleX = (elapsed * 0.00057142857f) + 1;
                scaleY = 1 - (elapsed * 0.00057142857f);
            } else if (elapsed < 1100) {
                // Phase two, 700 to 1100 ms, shrinks both axes to zero (1.4 - 0.0035 * 400 ≈ 0,
                // 0.6 - 0.0015 * 400 = 0) while the angle climbs to 0.1125 * 400 = 45 degrees.
                scaleX = 1.4f - (0.0034999999f * (elapsed - 700));
                scaleY = 0.6f - (0.0015f * (elapsed - 700));
                angle = (0.1125f * (elapsed - 700));
            } else {
                visible = false;
                elapsed = 0;
                angle = 0;
            }
        }
    }

    @Override
    protected final void pushMatrix(final GL10 gl) {
        super.pushMatrix(gl);

        // Moving to the centre, rotating and scaling, then moving back makes the sprite pivot and
        // scale about its centre instead of its corner.
        gl.glTranslatef(width * .5f, height * .5f, 0);
        gl.glRotatef(-angle, 0, 0, 1);
        gl.glScalef(scaleX, scaleY, 1);

        gl.glTranslatef(width * -.5f, height * -.5f, 0);
    }

    public final void startAnimation() {
        visible = true;
        startTime = System.currentTimeMillis();
    }
}

/*
 * Maps between screen and world coordinates for a 2D orthographic view centered on (centerX,
 * centerY), and loads the matching fixed-function GL projection and modelview matrices. The
 * visible extent is the size given to setSize divided by zoom, and every conversion and apply read
 * that same derived width and height.
 */
package com.dordanor.games.racingengine.scene.camera;

import android.opengl.GLU;

import javax.microedition.khronos.opengles.GL10;

public final class OrthoCamera {
    private float zoom = 1.0f;
    private float centerX;
    private float centerY;

    private float viewHeight;

    private float viewWidth;

    /**
     * World x of the left edge: with centerX 100, viewWidth 200 and zoom 1 this is 100 - 100 = 0.
     */
    private float left() {
        return centerX - getViewWidth() / 2.0f;
    }

    public final float getViewHeight() {
        return viewHeight / zoom;
    }

    public final float toWorldX(float screenX, float screenWidth) {
        return left() + (screenX / screenWidth) * getViewWidth();
    }

    /**
     * The projection box is centered on the origin, and gluLookAt from (centerX, centerY, 1)
     * toward z 0 with +Y up then shifts the world so that the center lands there.
     */
    public final void apply(GL10 gl) {
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(-viewWidth / 2.0f / zoom, viewWidth / 2.0f / zoom, // left, right
                -viewHeight / 2.0f / zoom, viewHeight / 2.0f / zoom, -5, 5); // bottom, top, near, far
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        GLU.gluLookAt(gl, centerX, centerY, 1, centerX, centerY, 0, 0, 1, 0); // eye, center, up
    }

    public final float getViewWidth() {
        return viewWidth / zoom;
    }

    public final float toWorldY(float screenY, float screenHeight) {
        return centerY - getViewHeight() / 2.0f + (screenY / screenHeight) * getViewHeight();
    }


    public final float toScreenX(float worldX, float screenWidth) {
        return ((worldX - left()) / getViewWidth()) * screenWidth;
    }

    public final float toScreenY(float worldY, float screenHeight) {
        return ((this.centerY + getViewHeight() / 2.0f - worldY) / getViewHeight())
                * screenHeight;
    }

    public final void setCenter(float x, float y) {
        this.centerX = x;
        this.centerY = y;
    }

    public final void setSize(float width, float height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

}

package com.dordanor.games.racingengine.scene.camera;

/**
 * fovDegrees starts at 50. setPerspective switches to 44 with near 10 and far 1200, and resetFov
 * restores only the 50.
 */
public final class PerspectiveCamera extends BaseCamera {

    // Camera parameters
    protected float fovDegrees = 50;

    /**
     * Set as "standard" 3D perspective parameters.
     *
     * @param width  Width of the render area
     * @param height Height of the render area
     */
    public final void setPerspective(float width, float height) {
        fovDegrees = 44;

        viewWidth = width;
        viewHeight = height;

        nearPlane = 10;
        farPlane = 1200;

        updateMatrices();
    }

    @Override
    protected final void computeProjection() {
        // 1280/720 gives about 1.78. A viewHeight of 0 gives a non-finite ratio.
        float aspectRatio = viewWidth / viewHeight;
        projectionMatrix.setPerspective(nearPlane, farPlane, fovDegrees, aspectRatio);
    }

    public final void resetFov() {
        fovDegrees = 50;
        updateMatrices();
    }
}

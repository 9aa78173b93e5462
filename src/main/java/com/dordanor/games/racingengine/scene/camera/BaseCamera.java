package com.dordanor.games.racingengine.scene.camera;

import com.dordanor.games.racingengine.math.Matrix4;
import com.dordanor.games.racingengine.math.Transform;
import com.dordanor.games.racingengine.math.Vec3;
import com.dordanor.games.racingengine.scene.SceneRoot;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Camera node whose view and projection matrices are rebuilt by updateMatrices. Subclasses supply
 * only the projection through computeProjection, which runs after the view matrix.
 */
public abstract class BaseCamera extends SceneRoot {
    protected Vec3 viewPosition = new Vec3(); // Eye position
    protected Vec3 yAxis = new Vec3();
    protected Vec3 xAxis = new Vec3();


    // Camera parameters
    private Vec3 zAxis = new Vec3();
    protected float nearPlane = 500f;
    protected float farPlane = 3500f;
    protected float viewWidth = 0;
    protected float viewHeight = 0;

    // Matrices
    protected Matrix4 viewMatrix = new Matrix4();
    protected Matrix4 projectionMatrix = new Matrix4();
    protected Matrix4 modelMatrix = new Matrix4();
    protected final ArrayList<Vec3> axes = new ArrayList<Vec3>(Arrays.asList(new Vec3(), new Vec3(), new Vec3()));

    protected abstract void computeProjection();

    public BaseCamera() {
        type = NodeType.Camera;
    }

    public final void lookAt(Vec3 eye, Vec3 target) {
        lookAt(eye, target, Vec3.Y_AXIS);
    }

    /**
     * Builds an orthonormal basis: zAxis gets the target-to-eye direction, xAxis the side axis and
     * yAxis the corrected up axis.
     */
    public final void lookAt(Vec3 eye, Vec3 target, Vec3 up) {
        viewPosition.copyFrom(eye);
        setPivot(target);

        // Axis pointing from the target towards the eye
        viewPosition.subtractInto(pivot, zAxis).normalize();
        // Axis perpendicular to the given up vector and the eye axis
        up.crossInto(zAxis, xAxis).normalize();
        // Corrected up axis
        zAxis.crossInto(xAxis, yAxis).normalize();

        Transform transform = Transform.obtain();
        transform.setAxes(xAxis, yAxis, zAxis);
        setOrientation(transform);
        Transform.recycle(transform);
        updateMatrices();
        updateMatrices();
    }

    /**
     * Passing -1 for either distance keeps its current value. Any other value, including 0,
     * replaces it.
     */
    public final void setNearFar(float near, float far) {
        if (near != -1) nearPlane = near;
        if (far != -1) farPlane = far;
        updateMatrices();
    }

    /**
     * Both sizes stay 0 until set here or by a subclass, which PerspectiveCamera divides by.
     */
    public final void setViewport(float width, float height) {
        viewWidth = width;
        viewHeight = height;
        updateMatrices();
    }

    public final Matrix4 getProjectionMatrix() {
        return projectionMatrix;
    }

    public final Matrix4 getViewMatrix() {
        return viewMatrix;
    }

    /**
     * Slots 0-2 of axes receive the three basis axes before the matrices are rebuilt.
     */
    protected final void updateMatrices() {
        axes.set(0, xAxis);
        axes.set(1, yAxis);
        axes.set(2, zAxis);

        viewMatrix.setLookAt(pivot, viewPosition, yAxis);
        computeProjection();
    }
}

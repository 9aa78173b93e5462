/*
 * Stand-in for the device's OpenGL ES 1.x context (javax.microedition.khronos.opengles.GL10, also
 * a GL11), which the GL thread hands to the renderer on a device and which Robolectric does not
 * provide. Whoever plays the GL thread's part passes StandInGl.create() to onSurfaceCreated,
 * onSurfaceChanged and onDrawFrame. It draws nothing: every call returns its type's default
 * (0, false, null), except glGenTextures and glGenBuffers, which hand out increasing ids from 1.
 */
package com.dordanor.games.stub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class StandInGl implements InvocationHandler {

    private int nextTexture = 1;
    private int nextBuffer = 1;

    public static GL10 create() {
        return (GL10) Proxy.newProxyInstance(StandInGl.class.getClassLoader(),
                new Class<?>[] { GL10.class, GL11.class }, new StandInGl());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (name.equals("glGenTextures")) {
            nextTexture = fillIds(args, nextTexture);
        } else if (name.equals("glGenBuffers")) {
            nextBuffer = fillIds(args, nextBuffer);
        }
        return defaultOf(method.getReturnType());
    }

    /**
     * Writes n ids from next on into (n, int[], offset) or (n, IntBuffer) and returns the id after
     * them.
     */
    private static int fillIds(Object[] args, int next) {
        int n = (Integer) args[0];
        for (int i = 0; i < n; i++) {
            if (args[1] instanceof int[]) {
                ((int[]) args[1])[(Integer) args[2] + i] = next++;
            } else {
                IntBuffer ids = (IntBuffer) args[1];
                ids.put(ids.position() + i, next++);
            }
        }
        return next;
    }

    private static Object defaultOf(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == float.class) {
            return 0.0f;
        }
        return null;
    }
}

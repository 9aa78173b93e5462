package com.dordanor.games.racingengine.util;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import com.dordanor.games.racingengine.math.Matrix3;
import com.dordanor.games.racingengine.math.Matrix4;
import com.dordanor.games.racingengine.math.Transform;
import com.dordanor.games.racingengine.math.Vec2;
import com.dordanor.games.racingengine.math.Vec3;
import com.dordanor.games.racingengine.math.Vec4;
import com.dordanor.games.racingengine.scene.SceneNode;

/**
 * Temporary variables, made for easy access and avoiding unnecessary allocations during performance-sensitive or high
 * frequency routines. Use the method obtain() to retrieve an instance and release() to give it back. Then use the
 * ivars directly to get stuff done w/o allocating a bunch of containers.
 */
public final class TempVars {

  /**
   * Per-thread stack of TempVars instances.
   */
  private static final ThreadLocal<ThreadStack> POOL = new ThreadLocal<ThreadStack>() {
    // Each thread gets its own stack, so threads never share instances.
    @Override
    public ThreadStack initialValue() {
      return new ThreadStack();
    }
  };

  /** Whether this instance is in use. */
  private boolean inUse = false;

  /**
   * A single int buffer.
   */
  public final IntBuffer singleIntBuffer = BufferUtil.allocateIntBuffer( 1 );

  /**
   * A 16-element int buffer.
   */
  public final IntBuffer intBuffer16 = BufferUtil.allocateIntBuffer( 16 );

  /**
   * A 16-element float buffer.
   */
  public final FloatBuffer matrixBuffer = BufferUtil.allocateFloatBuffer( 16 );

  /**
   * Scratch float array.
   */
  public final float[] scratchFloatsA = new float[ 16 * 16 * 6 ];

  /**
   * Scratch float array.
   */
  public final float[] scratchFloatsB = new float[ 16 * 16 * 6 ];

  /**
   * Scratch matrix.
   */
  public final Matrix3 tempMatrix3 = new Matrix3();

  /** Cartesian coords. */
  public final Vec3 tempVec1 = new Vec3();

  /** Cartesian coords. */
  public final Vec3 tempVec2 = new Vec3();

  /** Cartesian coords. */
  public final Vec3 tempVec3 = new Vec3();

  /** Cartesian coords. */
  public final Vec3 tempVec4 = new Vec3();

  /** Cartesian coords. */
  public final Vec3 tempVec5 = new Vec3();

  /** Cartesian coords. */
  public final Vec3 tempVec6 = new Vec3();

  /** Cartesian coords. */
  public final Vec3 tempVec7 = new Vec3();

  /** Cartesian coords. */
  public final Vec3 tempVec8 = new Vec3();

  /** Cartesian coords. */
  public final Vec3 tempVec9 = new Vec3();

  /** Cartesian coords. */
  public final Vec3 tempVec10 = new Vec3();

  /** Scratch vectors. */
  public final Vec3[] tempVecs = new Vec3[] { new Vec3(), new Vec3(), new Vec3()};

  /**
   * Temporary cartesian coord vars.
   */
  public final Vec2 tempVector2A = new Vec2();

  /** Cartesian coords. */
  public final Vec2 tempVector2B = new Vec2();

  /** Quaternion rotations. */
  public final Transform tempQuat = new Transform();

  /** Scratch matrix. */
  public final Matrix4 tempMatrix4 = new Matrix4();

  /** Transform vars. */
  public final Transform tempTransformA = new Transform();

  /** Transform vars. */
  public final Transform tempTransformB = new Transform();

  /** Scratch vector. */
  public final Vec4 tempVector4A = new Vec4();

  /** Scratch vector. */
  public final Vec4 tempVector4B = new Vec4();

  /** Scratch vector. */
  public final Vec4 tempVector4C = new Vec4();

  /** Scratch vector. */
  public final Vec4 tempVector4D = new Vec4();

  /** Scratch vector. */
  public final Vec4 tempVector4E = new Vec4();

  /** Scratches. */
  public final float[] scratchA3 = new float[ 3 ];

  /** scratch */
  public final float[] scratchB3 = new float[ 3 ];

  /** scratch */
  public final float[] scratchC3 = new float[ 3 ];

  /** scratch */
  public final float[] scratchD3 = new float[ 3 ];

  /** scratch */
  public final float[] scratchE3 = new float[ 3 ];

  /** Misc scenenodes. */
  public final SceneNode[] tempNodes = new SceneNode[ 32 ];

  /** Scratch 9-element float array. */
  public final float[] scratchMat3 = new float[ 9 ];

  /**
   * Instantiate a new TempVars.
   */
  private TempVars() {
  }

  /**
   * Get an instance of this class.
   *
   * @return this class
   */
  public static TempVars obtain() {
    ThreadStack tlst = POOL.get();
    // Instances are reused by depth. Nested obtain calls get distinct objects, while sequential
    // calls at the same depth get the same one.
    TempVars instance = tlst.stack[ tlst.depth ];
    if ( instance == null ) {
      instance = new TempVars();
      // Created lazily on first use at this depth. The stack has 5 slots, so a thread may hold at
      // most 5 instances at once.
      tlst.stack[ tlst.depth ] = instance;
    }
    tlst.depth++;
    instance.inUse = true;
    return instance;
  }

  /**
   * Release this instance, to be used in future.
   */
  public final void release() {
    // Rejects a second release of the same instance.
    if ( !inUse ) {
      throw new IllegalStateException( "This instance of TempVars was already released!" );
    }
    inUse = false;
    ThreadStack tlst = POOL.get();
    // Releases must come in reverse order of obtains. Releasing an outer instance while an inner
    // one is still held fails the check below.
    tlst.depth--;
    if ( tlst.stack[ tlst.depth ] != this ) {
      throw new IllegalStateException( "An instance of TempVars has not been released in a called method!" );
    }
  }

  /** Holds a stack of TempVars */
  private static final class ThreadStack {

    /** Current depth of the stack. */
    int depth;

    /** Stack of TempVars. */
    TempVars[] stack;

    /** Instantiate the thread local stack. */
    private ThreadStack() {
      depth = 0;
      stack = new TempVars[ 5 ];
    }
  }
}

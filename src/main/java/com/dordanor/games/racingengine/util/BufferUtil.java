package com.dordanor.games.racingengine.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * Utility methods related to NIO Buffers, for example FloatBuffer.
 */
public final class BufferUtil {

  /**
   * Converts a float array to a direct float NIO buffer and return a handle to it.
   *
   * @param floatArray
   *          The float array to convert to a FloatBuffer.
   * @return the FloatBuffer object.
   */
  public static FloatBuffer toFloatBuffer(float floatArray[]) {
    // Four bytes per float, so 6 floats take 24 bytes. A direct buffer keeps its contents outside
    // the Java heap.
    final ByteBuffer buffer = ByteBuffer.allocateDirect( floatArray.length * 4 );
    // Native byte order so the floats read back correctly from native code on this device.
    buffer.order( ByteOrder.nativeOrder() );
    final FloatBuffer fbuf = buffer.asFloatBuffer();
    fbuf.put( floatArray );
    // Rewinds after the put so the caller reads from the first element.
    fbuf.position( 0 );
    return fbuf;
  }

  /**
   * Allocates a new direct <code>ShortBuffer</code>.
   *
   * @param numElements
   *          the number of elements.
   * @return the new <code>ShortBuffer</code>
   */
  public static ShortBuffer allocateShortBuffer(int numElements) {
    final ShortBuffer buf = ByteBuffer.allocateDirect( numElements * 2 ).order( ByteOrder.nativeOrder() )
        .asShortBuffer();
    buf.clear();
    return buf;
  }

  /**
   * Allocates a new direct <code>ByteBuffer</code>.
   *
   * @param numElements
   *          the number of elements.
   * @return the new <code>ByteBuffer</code>
   */
  public static ByteBuffer allocateByteBuffer(int numElements) {
    // Capacity is in bytes, one byte per element.
    ByteBuffer buf = ByteBuffer.allocateDirect( numElements );
    buf.order( ByteOrder.nativeOrder() );
    return buf;
  }

  /**
   * Allocates a new direct <code>FloatBuffer</code>.
   *
   * @param numElements
   *          the number of elements.
   * @return the new <code>FloatBuffer</code>
   */
  public static FloatBuffer allocateFloatBuffer(int numElements) {
    // Four bytes per float element, so 16 floats take 64 bytes.
    FloatBuffer buf = ByteBuffer.allocateDirect( numElements * 4 ).order( ByteOrder.nativeOrder() ).asFloatBuffer();
    buf.clear();
    return buf;
  }

  /**
   * Allocates a new direct <code>IntBuffer</code>.
   *
   * @param numElements
   *          the number of elements.
   * @return the new <code>IntBuffer</code>
   */
  public static IntBuffer allocateIntBuffer(int numElements) {
    IntBuffer buf = ByteBuffer.allocateDirect( numElements * 4 ).order( ByteOrder.nativeOrder() ).asIntBuffer();
    buf.clear();
    return buf;
  }
}

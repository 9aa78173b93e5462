package com.dordanor.games.racingengine.util;

import java.util.Collections;
import java.util.Comparator;

/**
 * A thread local pool of float arrays, kept sorted by length.
 */
public final class FloatArrayPool {

  /** Thread local instances of this class. */
  private static ThreadLocal<FloatArrayPool> INSTANCES = new ThreadLocal<FloatArrayPool>() {
    @Override
    protected FloatArrayPool initialValue() {
      return new FloatArrayPool();
    }
  };

  /** Key for searching. */
  private static final class Key {
    public int size;
  }

  /** Comparator for sorting, by array length or key size. */
  private static Comparator SIZE_COMPARATOR = new Comparator() {
    @Override
    public final int compare(Object o1, Object o2) {
      // Lets a Key probe be compared against pooled arrays, so a lookup needs no throwaway array.
      // A null array fails here when its length is read.
      int o1s = o1 instanceof Key ? ( (Key) o1 ).size : ( (float[]) o1 ).length;
      int o2s = o2 instanceof Key ? ( (Key) o2 ).size : ( (float[]) o2 ).length;
      return o1s > o2s ? 1 : o1s < o2s ? -1 : 0;
    }
  };

  /** The buffers. */
  private FloatArrayList buffers;

  /** Search key. */
  private Key probe;

  /** Comparator for searching and inserting. */
  private Comparator comparator;

  /**
   * Get the thread local instance of this pool.
   * 
   * @return the instance.
   */
  public static FloatArrayPool getInstance() {
    // Each thread has its own pool, so an array released on one thread never reaches another
    // thread's pool.
    return INSTANCES.get();
  }

  /**
   * Constructor.
   */
  public FloatArrayPool() {
    buffers = new FloatArrayList();
    // One reusable probe per pool avoids allocating a key on every obtain.
    probe = new Key();
    comparator = SIZE_COMPARATOR;
  }

  /**
   * Release an array back to the pool.
   * 
   * @param obj
   *          The array to release.
   */
  public final void release(float[] obj) {
    final int index = Collections.binarySearch( buffers, obj, comparator );
    // Inserts at the match or at the insertion point, keeping buffers sorted by length. Arrays of
    // equal length sit side by side.
    final int pos = ( index >= 0 ) ? index : -index - 1;
    buffers.insert( pos, obj );
  }

  /**
   * Get a float array of a specific length. Taken from the pool if one is available, otherwise a new instance.
   * The contents of a pooled array are not cleared.
   * 
   * @param size
   *          The length of the array.
   * @return the float array.
   */
  public final float[] obtain(int size) {
    probe.size = size;
    // Only an exact length matches. With lengths 3, 9 and 16 pooled, obtain(9) reuses the 9 and
    // obtain(8) allocates a new array.
    final int index = Collections.binarySearch( buffers, probe, comparator );
    float[] obj = index < 0 ? new float[ size ] : buffers.removeAt( index );
    return obj;
  }
}

package com.dordanor.games.racingengine.util;

import java.util.ArrayList;

/**
 * An object pooling utility.
 */
public abstract class ObjectPool {

  /**
   * State structures.
   */
  private ArrayList<Object> pool = null;

  private int inUse = 0;

  private int initialSize = 5;

  /**
   * Constructor.
   */
  public ObjectPool() {
  }

  /**
   * Release an object back to the pool.
   *
   * @param obj
   *          The object to release.
   */
  public final synchronized void release(Object obj) {
    if ( pool == null ) {
      pool = new ArrayList<Object>();
    }
    synchronized ( pool ) {
      // inUse counts objects handed out and not yet released.
      --inUse;
      pool.add( obj );
    }
  }

  /**
   * Get the next object from the pool.
   *
   * @return Object
   */
  public final synchronized Object obtain() {
    Object obj = null;
    // On the first obtain, unless a release came first, the pool is filled with initialSize
    // objects from create.
    if ( pool == null ) {
      pool = new ArrayList<Object>();
      inUse = 0;
      for (int a = 0; a < initialSize; a++) {
        pool.add( create() );
      }
    }
    synchronized ( pool ) {
      if ( pool.size() > 0 ) {
        // Takes from the end, so the most recently released object is reused first.
        obj = pool.remove( pool.size() - 1 );
      }
      if ( obj == null ) {
        // An empty pool, or a stored null, falls back to a new instance from create.
        obj = create();
      }
      ++inUse;
    }
    return obj;
  }

  /**
   * Creates a new instance of the object to store in the pool.
   *
   * @return A new Object
   */
  public abstract Object create();
}

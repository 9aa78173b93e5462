package com.dordanor.games.racingengine.util;

import java.util.Iterator;

/**
 * Hash map with int keys, like {@link java.util.HashMap} but much simpler and stripped down. The keys are used
 * directly as hashes. The bucket table has a power of two length and is doubled when the load factor of 0.75 is
 * exceeded. Removal is not supported.
 */
public final class IntHashMap<T> implements Cloneable, Iterable<IntHashMap.Entry<T>> {

  /**
   * The current capacity (number of buckets) of the <tt>IntHashMap</tt>.
   */
  private int capacity = 1;

  /**
   * the load factor for the <tt>IntHashMap</tt>. (<tt>0.75</tt>)
   */
  private final float loadFactor;

  /**
   * The table, resized as necessary. Length MUST Always be a power of two.
   */
  private IntHashMap.Entry[] buckets;

  /**
   * The next size value at which to resize (capacity * load factor).
   */
  private int threshold;

  /**
   * The number of key-value mappings contained in this map.
   */
  private int count;

  /**
   * Mask for hash values to keep them at buckets' size.
   */
  private int mask;

  /**
   * Constructs an empty <tt>IntHashMap</tt> with an initial capacity of 16 and a load factor of 0.75.
   */
  public IntHashMap() {
    // Translate the capacity to the closest power of two.
    while ( capacity < 16 ) {
      // Starts at 1 and doubles up to 16.
      capacity <<= 1;
    }
    this.loadFactor = 0.75f;
    // 16 * 0.75 gives a threshold of 12.
    threshold = (int) ( capacity * 0.75f );
    buckets = new IntHashMap.Entry[ capacity ];
    // Because the length is a power of two, key & mask is a valid bucket index. This holds for
    // negative keys too: -1 & 15 is 15.
    mask = capacity - 1;
  }

  /**
   * Returns a copy of this <tt>IntHashMap</tt> instance with copied entries: the values themselves are not
   * cloned.
   * 
   * @return a copy of this map
   */
  private IntHashMap<T> copy() {
    try {
      // super.clone copies the scalar fields. Only the bucket table and its chains are replaced
      // below, and the values stay shared.
      final IntHashMap result = (IntHashMap) super.clone();
      final Entry[] temp = new Entry[ buckets.length ];
      for (int i = buckets.length - 1; i >= 0; i--) {
        if ( buckets[ i ] != null ) {
          // Copies this bucket's whole chain into the same position, since capacity and mask are
          // unchanged.
          temp[ i ] = buckets[ i ].copy();
        }
      }
      result.buckets = temp;
      return result;
    } catch ( CloneNotSupportedException e ) {
      return null;// never reached, this is cloneable.
    }
  }

  /**
   * Associates the specified value with the specified key in this map. If the
   * map previously contained a mapping for the key, the old value is replaced.
   * 
   * @param key
   *          key with which the specified value is to be associated
   * @param value
   *          value to be associated with the specified key
   * @return the previous value associated with <tt>key</tt>, or <tt>null</tt>
   *         if there was no mapping for <tt>key</tt>. (A <tt>null</tt> return
   *         can also indicate that the map previously associated
   *         <tt>null</tt> with <tt>key</tt>.)
   */
  @SuppressWarnings("unchecked")
  public final T put(int key, T value) {
    final int hash = key & mask;
    for (Entry<T> e = buckets[ hash ]; e != null; e = e.next) {
      // Keys are compared directly. An existing key keeps its entry and only its value changes, so
      // count stays the same.
      if ( e.key == key ) {
        final T old = e.value;
        e.value = value;
        return old;
      }
    }
    // Entry doesn't exist already. Create it.
    buckets[ hash ] = new Entry<T>( key, value, buckets[ hash ] );
    // The comparison uses count before the increment, so with a threshold of 12 the table grows on
    // the 13th new key.
    if ( count++ >= threshold ) {
      // Rehash the table if the threshold is exceeded
      final int newCapacity = capacity * 2;
      final IntHashMap.Entry[] newBuckets = new IntHashMap.Entry[ newCapacity ];
      final IntHashMap.Entry[] old = buckets;
      final int newMask = newCapacity - 1;
      IntHashMap.Entry<T> e;
      Entry<T> next;
      int index;
      for (int i = 0; i < old.length; i++) {
        e = old[ i ];
        if ( e != null ) {
          // Entries are relinked, not copied. Each goes to the head of its new bucket, which
          // reverses their relative order. With the doubled mask, a key lands either at its old
          // index or at its old index plus the old capacity.
          old[ i ] = null;
          do {
            next = e.next;
            index = e.key & newMask;
            e.next = newBuckets[ index ];
            newBuckets[ index ] = e;
            e = next;
          } while ( e != null );
        }
      }
      buckets = newBuckets;
      capacity = newCapacity;
      // For example, 32 buckets give a threshold of 24.
      threshold = (int) ( newCapacity * loadFactor );
      // The mask must follow capacity so later lookups index the new table.
      mask = capacity - 1;
    }
    return null;
  }

  /**
   * Returns <tt>true</tt> if this map contains a mapping for the specified key.
   * 
   * @param key
   *          The key whose presence in this map is to be tested
   * @return <tt>true</tt> if this map contains a mapping for the specified key.
   */
  public final boolean containsKey(int key) {
    final int index = key & mask;
    for (IntHashMap.Entry e = buckets[ index ]; e != null; e = e.next) {
      if ( e.key == key ) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the value to which the specified key is mapped, or {@code null} if
   * this map contains no mapping for the key.
   * 
   * @param key
   *          the key whose associated value is to be returned
   * @return the value to which the specified key is mapped, or {@code null} if
   *         this map contains no mapping for the key
   */
  @SuppressWarnings("unchecked")
  public final T get(int key) {
    final int index = key & mask;
    for (IntHashMap.Entry e = buckets[ index ]; e != null; e = e.next) {
      if ( e.key == key ) {
        return (T) e.value;
      }
    }
    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final Object clone() throws CloneNotSupportedException {
    // Delegates to copy, which returns null only on a CloneNotSupportedException.
    return copy();
  }

  /** {@inheritDoc} */
  @Override
  public final Iterator<IntHashMap.Entry<T>> iterator() {
    return new EntryIterator();
  }

  /**
   * A hash map entry, linked to the next entry of the same bucket. The fields are accessed directly instead of
   * through getter methods.
   */
  public static final class Entry<T> implements Cloneable {

    /**
     * The key.
     */
    final int key;

    /**
     * The value.
     */
    T value;

    /**
     * Entry linking.
     */
    Entry next;

    /**
     * Constructor.
     * 
     * @param key
     *          The entry's key.
     * @param value
     *          The entry's value.
     * @param next
     *          The entry's next entry in the linked list.
     */
    Entry(int key, T value, Entry next) {
      this.key = key;
      this.value = value;
      this.next = next;
    }

    /**
     * Creates a copy of this {@code Entry} instance and of the entries linked after it.
     * @return a copy of this {@code Entry} instance
     */
    public final Entry<T> copy() {
      try {
        final Entry<T> clone = (Entry) super.clone();
        // Recurses down the chain so the clone shares no links with the original.
        clone.next = next != null ? next.copy() : null;
        return clone;
      } catch ( final CloneNotSupportedException e ) {
        return null; // will never happen, this is cloneable.
      }
    }

    /**
     * Returns the value.
     *
     * @return the entry's value.
     */
    public final T getValue() {
      return value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
      return copy();
    }

    /**
     * Returns the <code>String</code> representation of this <code>Entry</code>
     * . This is of the form: <code>key => value</code>
     * @return String the string representation of this <tt>Entry</tt>.
     */
    @Override
    public final String toString() {
      return key + " => " + value;
    }

  }

  /**
   * Iterator class over the elements of the map.
   */
  final class EntryIterator implements Iterator<IntHashMap.Entry<T>> {

    /**
     * The index of the current bucket in the table. Used to iterate.
     */
    private int bucketIndex = 0;

    /**
     * The number of entries that were returned.
     */
    private int returned = 0;

    /**
     * The next entry if several entries are in the same bucket.
     */
    private IntHashMap.Entry nextEntry = buckets[ 0 ];

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean hasNext() {
      // Iteration ends after count entries, so empty buckets at the end of the table are never
      // scanned.
      return returned < count;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final IntHashMap.Entry next() {
      if ( returned >= count ) {
        throw new IllegalStateException( "No more elements!" );
      } else {
        IntHashMap.Entry entryToReturn;
        if ( nextEntry != null ) {
          entryToReturn = nextEntry;
          nextEntry = nextEntry.next;
          returned++;
        } else {
          do {
            // Skips empty buckets. hasNext guarantees another entry exists, so this loop finds one
            // before the end of the table.
            nextEntry = buckets[ ++bucketIndex ];
          } while ( nextEntry == null );
          entryToReturn = nextEntry;
          nextEntry = nextEntry.next;
          returned++;
        }
        return entryToReturn;
      }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void remove() {
      // remove is unsupported.
    }
  }
}

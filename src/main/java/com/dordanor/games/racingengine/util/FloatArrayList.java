package com.dordanor.games.racingengine.util;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * An array-backed list of float arrays.
 * <ol>
 * <li>The capacity starts at 16 and is doubled whenever the list is full.</li>
 * <li>There is no version checking for concurrent modification.</li>
 * <li>{@link #clear()} only resets the size and does not null out the underlying array.</li>
 * </ol>
 */
public final class FloatArrayList extends AbstractList<float[]> implements Externalizable, RandomAccess {

  /** The objects in the list. */
  private float[][] elements = new float[16][];

  /** The current size of this list. */
  private int size;

  /** Constructor */
  public FloatArrayList() {
  }

  /** Doubles the capacity of the list */
  private void grow() {
    // Doubles capacity, so 16 slots become 32. All current slots are copied into the new array.
    float[][] dest = new float[elements.length << 1][];
    System.arraycopy( elements, 0, dest, 0, elements.length );
    elements = dest;
  }

  /**
   * Inserts an object at an index.
   * 
   * @param index
   *          The index at which to insert the object.
   * @param element
   *          The object to insert.
   */
  public final void insert(int index, float[] element) {
    if (size == elements.length) {
      grow();
    }
    // Callers must pass 0 <= index <= size. Elements from index onward shift one slot right, and
    // inserting at size appends with no copy.
    int copyLen = size - index;
    if (copyLen > 0) {
      System.arraycopy( elements, index, elements, index + 1, copyLen );
    }
    elements[ index ] = element;
    size++;
  }

  /**
   * Removes an object from a specific index.
   * 
   * @param index
   *          The index of the item to remove.
   * @return the removed item.
   */
  public final float[] removeAt(int index) {
    if ( index < 0 || index >= size ) {
      throw new IndexOutOfBoundsException();
    }
    final float[] obj = elements[ index ];
    // Shifts later elements left by one. The freed last slot is cleared below.
    System.arraycopy( elements, index + 1, elements, index, size - index - 1 );
    elements[ size - 1 ] = null; // avoid a memory leak
    size--;
    return obj;
  }

  /** {@inheritDoc} */
  @Override
  public final void add(int index, float[] element) {
    insert( index, element );
  }

  /** {@inheritDoc} */
  @Override
  public final boolean add(float[] obj) {
    if (size == elements.length) {
      grow();
    }
    elements[ size++ ] = obj;
    return true;
  }

  /** {@inheritDoc} */
  @Override
  public final void clear() {
    size = 0;
  }

  /** {@inheritDoc} */
  @Override
  public final float[] get(int index) {
    // A negative index fails on the array access below instead.
    if ( index >= size ) {
      throw new IndexOutOfBoundsException();
    }
    return elements[ index ];
  }

  /** {@inheritDoc} */
  @Override
  public final int indexOf(Object element) {
    final int size = this.size;
    final float[][] elementData = this.elements;
    for (int i = 0; i < size; i++) {
      // Arrays use identity equals, so this finds the same array instance, not one with equal
      // contents.
      if ( element == null ? elementData[ i ] == null : element.equals( elementData[ i ] ) ) {
        return i;
      }
    }
    return -1;
  }

  /** {@inheritDoc} */
  @Override
  public final void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    size = in.readInt();
    // Capacity becomes the smallest power of two, at least 16, that holds size. For example, 40
    // elements give 64 slots.
    int c = 16;
    while ( c < size ) {
      c <<= 1;
    }
    elements = new float[ c ][];
    for (int i = 0; i < size; i++) {
      elements[ i ] = (float[]) in.readObject();
    }
  }

  /** {@inheritDoc} */
  @Override
  public final float[] remove(int index) {
    return removeAt( index );
  }

  /** {@inheritDoc} */
  @Override
  public final float[] set(int index, float[] element) {
    if ( index >= size ) {
      throw new IndexOutOfBoundsException();
    }
    float[] old = elements[ index ];
    elements[ index ] = element;
    return old;
  }

  /** {@inheritDoc} */
  @Override
  public final int size() {
    return size;
  }

  /** {@inheritDoc} */
  @Override
  public final void writeExternal(ObjectOutput out) throws IOException {
    // readExternal reads this format back: the size, then each array as an object.
    out.writeInt( size );
    for (int i = 0; i < size; i++) {
      out.writeObject( elements[ i ] );
    }
  }
}

package com.dordanor.games.racingengine.ui.font.ttf;

/**
 * A simple circular queue implemented as a fixed-size array.
 * <p>
 * The queue does a push from the head and a pop from the tail
 * 
 * 
 * @param <E>
 *            The type of items contained in the queue.
 */
public final class CircularQueue<E> {
    protected E[] items;
    protected int capacity;
    protected int head, tail;

    /**
     * The queue starts full. Tail 0 and head capacity-1 mark items[0..capacity-2] as queued, so
     * the array should come prefilled. One slot always stays unused, and an empty array makes the
     * modulo divide by zero.
     */
    public CircularQueue(E[] items) {
        this.items = items;

        capacity = items.length;

        tail = 0;
        head = (tail - 1 + capacity) % capacity;
    }

    /**
     * Equal head and tail means empty, so this returns null rather than reading the spare slot.
     */
    public final E poll() {
        E item;
        if (tail == head) {
            item = null;
        } else {
            item = items[tail];
            tail = (tail + 1) % capacity;
        }
        return item;
    }

    /**
     * Returns false rather than overwriting once only the spare slot is left.
     */
    public final boolean offer(E item) {
        boolean pushed;
        int nextHead = (head + 1) % capacity;
        if (nextHead == tail) {
            pushed = false;
        } else {
            items[head] = item;
            head = nextHead;
            pushed = true;
        }
        return pushed;
    }
}

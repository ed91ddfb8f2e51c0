/*
 * Keeps elements in a circular array that starts at index head and runs for size slots, wrapping
 * with modulo. add writes after the last element and removeFirst reads at head, so elements leave
 * in insertion order.
 */
package com.dalnera.common.util.collection;

/**
 * A fixed-capacity queue on an array; add fails once it is full.
 */
public class RingBuffer<T> {
    /**
     * Capacity is the array length and never grows. With capacity 0, every add throws.
     */
    private final Object[] items;
    private int head;
    private int size;

    public RingBuffer(int capacity) {
        items = new Object[capacity];
    }

    public int size() {
        return size;
    }

    public void add(T item) {
        if (size == items.length) {
            throw new IllegalStateException("ring buffer full");
        }
        // With capacity 4, head 3 and size 2, the new item goes to slot (3 + 2) % 4 = 1.
        items[(head + size) % items.length] = item;
        size++;
    }

    @SuppressWarnings("unchecked")
    public T removeFirst() {
        if (size == 0) {
            throw new IllegalStateException("ring buffer empty");
        }
        T item = (T) items[head];
        // Nulling the slot drops the buffer's reference to the removed item.
        items[head] = null;
        head = (head + 1) % items.length;
        size--;
        return item;
    }

    @SuppressWarnings("unchecked")
    public T get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return (T) items[(head + index) % items.length];
    }

    public void clear() {
        for (int i = 0; i < size; i++) {
            // Only occupied slots are nulled. Resetting head to 0 is allowed because the buffer is
            // then empty.
            items[(head + i) % items.length] = null;
        }
        head = 0;
        size = 0;
    }
}

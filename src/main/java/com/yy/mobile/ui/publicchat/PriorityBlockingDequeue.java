/*
 * Bounded list kept in priority order behind one lock, not a blocking queue. add keeps the
 * elements sorted with the highest priority at index 0. poll takes from the front and remove takes
 * from the back. When the list is full, a new element that ranks above some stored element pushes
 * the lowest-ranked element out, and one that ranks above none is rejected.
 */
package com.yy.mobile.ui.publicchat;

import java.util.Comparator;
import java.util.concurrent.locks.ReentrantLock;

public class PriorityBlockingDequeue<T> {
    /**
     * The constructor always overwrites this default. It is the array capacity and must not be
     * negative, or the array allocation throws.
     */
    int limit = 11;
    /**
     * Counts the occupied slots at the front of the array. Slot 0 holds the highest priority.
     */
    int size;
    Object[] objects;
    Comparator<? super T> comparator;
    ReentrantLock lock;

    public PriorityBlockingDequeue(int limit , Comparator<? super T> comparator) {
        this.limit = limit;
        this.comparator = comparator;
        lock = new ReentrantLock();
        objects = new Object[limit];
    }

    public T poll() {
        lock.lock();
        try {
            // Returns null when the list is empty instead of throwing.
            if(size <= 0 || size > limit)
                return null;
            T poll = (T)objects[0];
            // Shifts every remaining element one slot left so the next highest moves to index 0.
            for(int i = 0 ; i < (size - 1); i++)
                objects[i] = objects[i + 1];
            size--;
            return poll;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Takes the lowest-priority element from the tail, or returns null when the list is empty.
     */
    public T remove() {
        lock.lock();
        try {
            if(size <= 0 || size > limit)
                return null;
            T last = (T)objects[size - 1];
            objects[size - 1] = null;
            size--;
            return last;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns false for a null element, a missing comparator, or a full list where the new element
     * ranks above nothing. Example with a natural-order comparator: adding 4 to [5,3,1] fails
     * compare(5,4)<0, passes compare(3,4)<0 and gives [5,4,3,1]. Elements of equal rank keep their
     * arrival order.
     */
    public boolean add(T obj) {
        boolean add = false;
        if(obj == null || comparator == null)
            return add;

        lock.lock();
        try {
            for(int i = 0 ; i < size; i++) {
                T element = (T)objects[i];
                if(comparator.compare(element , obj) < 0) {
                    // 插入到第一个优先级更低的元素之前
                    return insert(obj , i);
                }
            }
            // The new element ranks lowest, so a full list drops it rather than evicting anything.
            if(size == limit)
                return add;

            objects[size] = obj;
            size++;
            add = true;
        } finally {
            lock.unlock();
        }
        return add;
    }

    /**
     * Must be called with the lock held. It calls remove, which takes the same reentrant lock
     * again.
     */
    private boolean insert(T data , int index) {
        if(data == null || index < 0 || index > size)
            return false;

        // Evicts the tail first. With limit 3, adding 4 to [5,3,1] drops 1 and then gives [5,4,3].
        if(size == limit)
            remove();
        // Walks backward so each element moves into the free slot after it before that slot is
        // overwritten.
        for(int i = size - 1; i >= index; i--)
            objects[i + 1] = objects[i];
        objects[index] = data;
        size ++;
        return true;
    }

    /**
     * Nulls every slot up to the capacity so dropped elements are not kept reachable by the array.
     */
    public void clear() {
        lock.lock();
        try {
            this.size = 0;
            for(int i = 0 ; i < limit ; i ++)
                objects[i] = null;
        } finally {
            lock.unlock();
        }
    }

    public boolean isEmpty() {
        lock.lock();
        try {
            return this.size == 0;
        } finally {
            lock.unlock();
        }
    }

    public int size() {
        return this.size;
    }

    /**
     * Lists the elements from highest to lowest priority, shown as "[a, b]". The guard stops a
     * self-reference from printing itself.
     */
    @Override
    public String toString() {
        lock.lock();
        try {
            int size = this.size;
            if(size == 0)
                return "[]";
            StringBuilder builder = new StringBuilder();
            builder.append('[');
            for(int i = 0 ; i < size ; i ++) {
                Object o = objects[i];
                if(o == this)
                    o = "(this Collection)";
                builder.append(o);
                if(i != (size - 1))
                    builder.append(',').append(' ');
            }
            return builder.append(']').toString();
        } finally {
            lock.unlock();
        }
    }
}

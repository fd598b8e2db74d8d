// Stand-in for the support library's android.support.v4.util.LongSparseArray: the platform's
// android.util.LongSparseArray does the work.
package android.support.v4.util;

public class LongSparseArray<E> extends android.util.LongSparseArray<E> {
    public LongSparseArray() {
        super();
    }

    public LongSparseArray(int initialCapacity) {
        super(initialCapacity);
    }
}

/*
 * Stand-in for the MultiType library (me.drakeet.multitype): a RecyclerView adapter that picks each
 * item's ItemViewProvider by the item's class.
 */
package me.drakeet.multitype;

import android.support.annotation.NonNull;

public final class GlobalMultiTypePool {

    private static final MultiTypePool pool = new MultiTypePool();

    public static void register(@NonNull Class<?> clazz, @NonNull ItemViewProvider provider) {
        pool.register(clazz, provider);
    }

    @NonNull
    static MultiTypePool getPool() {
        return pool;
    }
}

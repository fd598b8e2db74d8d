/*
 * Stand-in for the MultiType library (me.drakeet.multitype): a RecyclerView adapter that picks each
 * item's ItemViewProvider by the item's class.
 */
package me.drakeet.multitype;

import android.support.annotation.NonNull;

import java.util.ArrayList;

public interface TypePool {

    void register(@NonNull Class<?> clazz, @NonNull ItemViewProvider provider);

    int indexOf(@NonNull Class<?> clazz);

    @NonNull
    ArrayList<Class<?>> getContents();

    @NonNull
    ArrayList<ItemViewProvider> getProviders();

    @NonNull
    ItemViewProvider getProviderByIndex(int index);

    @NonNull
    <T extends ItemViewProvider> T getProviderByClass(@NonNull Class<?> clazz);
}

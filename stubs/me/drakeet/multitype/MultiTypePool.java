/*
 * Stand-in for the MultiType library (me.drakeet.multitype): a RecyclerView adapter that picks each
 * item's ItemViewProvider by the item's class.
 */
package me.drakeet.multitype;

import android.support.annotation.NonNull;

import java.util.ArrayList;

public class MultiTypePool implements TypePool {

    private final ArrayList<Class<?>> contents = new ArrayList<>();
    private final ArrayList<ItemViewProvider> providers = new ArrayList<>();

    @Override
    public void register(@NonNull Class<?> clazz, @NonNull ItemViewProvider provider) {
        int index = contents.indexOf(clazz);
        if (index >= 0) {
            providers.set(index, provider);
        } else {
            contents.add(clazz);
            providers.add(provider);
        }
    }

    /** Index of the class, or else of the first registered class it extends; -1 when none. */
    @Override
    public int indexOf(@NonNull Class<?> clazz) {
        int index = contents.indexOf(clazz);
        if (index >= 0) {
            return index;
        }
        for (int i = 0; i < contents.size(); i++) {
            if (contents.get(i).isAssignableFrom(clazz)) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public ArrayList<Class<?>> getContents() {
        return contents;
    }

    @NonNull
    @Override
    public ArrayList<ItemViewProvider> getProviders() {
        return providers;
    }

    @NonNull
    @Override
    public ItemViewProvider getProviderByIndex(int index) {
        return providers.get(index);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ItemViewProvider> T getProviderByClass(@NonNull Class<?> clazz) {
        int index = indexOf(clazz);
        if (index < 0) {
            throw new ProviderNotFoundException(clazz);
        }
        return (T) providers.get(index);
    }
}

/*
 * Stand-in for the MultiType library (me.drakeet.multitype): a RecyclerView adapter that picks each
 * item's ItemViewProvider by the item's class.
 */
package me.drakeet.multitype;

import android.support.annotation.NonNull;

public class ProviderNotFoundException extends RuntimeException {

    public ProviderNotFoundException(@NonNull Class<?> clazz) {
        super("Do you have registered the provider for {className}.class in the adapter/pool?"
                .replace("{className}", clazz.getSimpleName()));
    }
}

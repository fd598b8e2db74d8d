/*
 * Stand-in for MultiType (me.drakeet.multitype): MultiTypeAdapter as the obfuscated build some
 * callers were written against names it.
 */
package me.drakeet.multitype;

import java.util.ArrayList;
import java.util.List;

public class c extends MultiTypeAdapter {

    public c() {
        super(new ArrayList<Object>());
    }

    public c(List<?> items) {
        super(items);
    }

    /** register. */
    public void a(Class<?> clazz, ItemViewProvider provider) {
        register(clazz, provider);
    }
}

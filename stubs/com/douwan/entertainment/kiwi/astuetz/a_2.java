/*
 * Stand-in for a helper of the live channel screens' packed libraries (obfuscated name a): a(list)
 * tells whether a list is null or empty.
 */
package com.douwan.entertainment.kiwi.astuetz;

import java.util.Collection;

public final class a_2 {
    private a_2() {
    }

    public static boolean a(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}

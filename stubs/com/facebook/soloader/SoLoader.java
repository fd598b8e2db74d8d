/*
 * Stand-in for SoLoader (com.facebook.soloader), Fresco's native-library loader (not served): it
 * loads a library the platform's way; the .so files are not here, so a native part asked for fails
 * as it would on a device without it.
 */
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {

    public static void init(Context context, int flags) {
    }

    public static boolean loadLibrary(String shortName) {
        System.loadLibrary(shortName);
        return true;
    }
}

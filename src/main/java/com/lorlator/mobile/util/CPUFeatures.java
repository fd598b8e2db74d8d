/*
 * Loads the yyutil native library when the class is first used and exposes a native check for VFP
 * support, while loadNativeLibrary loads it again and sets the loaded flag.
 */
package com.lorlator.mobile.util;

public class CPUFeatures {
    private static boolean libraryLoaded;

    static {
        try {
            System.loadLibrary("yyutil");
        } catch (Exception e) {
        }
        libraryLoaded = false;
    }

    private static native boolean isVFPSupported();

    public static void loadNativeLibrary() {
        System.loadLibrary("yyutil");
        libraryLoaded = true;
    }

    public static boolean checkVfpSupported() {
        return isVFPSupported();
    }
}

package com.yy.mobile.hardwareencoder.util;

public class FpsUtil {

    /** The heap in use, in MB. */
    public static float getUsedMemorySize() {
        Runtime rt = Runtime.getRuntime();
        return (rt.totalMemory() - rt.freeMemory()) / (1024f * 1024f);
    }
}

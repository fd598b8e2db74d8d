package com.melvirex.duowan.mobile.utils;

import java.io.File;

/**
 * The YY base layer's file helpers (com.yy.mobile.util.BasicFileUtils) under this package.
 */
public class BasicFileUtils extends com.yy.mobile.util.BasicFileUtils {

    /** Deletes the file; false when it was not there or could not be deleted. */
    public static boolean removeFile(String path) {
        return path != null && new File(path).delete();
    }
}

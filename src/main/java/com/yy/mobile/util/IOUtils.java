/*
 * Closes a Closeable and swallows its IOException; a null argument is ignored, so it fits in
 * finally blocks.
 */
package com.yy.mobile.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}

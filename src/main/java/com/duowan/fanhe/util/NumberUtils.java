package com.duowan.fanhe.util;

/**
 * Number parsing with a fallback.
 */
public class NumberUtils {

    /** The number the text holds, 0 when it holds none. */
    public static int parseIntDef(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}

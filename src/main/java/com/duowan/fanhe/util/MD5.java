package com.duowan.fanhe.util;

/**
 * MD5 of a text, as the app's MD5 encoder gives it.
 */
public class MD5 {

    public static String toMd5(String text) {
        return com.duowan.lolbox.utils.MD5.getInstance().encode(text);
    }
}

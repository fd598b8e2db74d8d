package com.zalsaza.utils;

/**
 * Wall-clock time stamps of the recorders.
 */
public class Timestamp {
    public static long getCurTimeInMicroSencods() {
        return System.currentTimeMillis() * 1000L;
    }

    public static long getCurTimeInMillSencods() {
        return System.currentTimeMillis();
    }
}

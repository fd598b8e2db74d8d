/*
 * Declares a class with two public int arrays and a native parse method that takes a byte array
 * and returns a boolean.
 */
package com.lorlator.mobile.mediasdk;

public class MediaProto$CallConfig {
    public int[] configKeys;
    public int[] configValues;

    public native boolean parse(byte[] p);
}

/*
 * Holds configKeys and configValues int arrays between two reserved ints, next to a native boolean
 * parse.
 */
package com.lorlator.mobile.mediasdk;

public class MediaProto$MediaParams {
    public int reserved1;
    public int[] configKeys;
    public int[] configValues;
    public int reserved2;

    public native boolean parse(byte[] p);
}

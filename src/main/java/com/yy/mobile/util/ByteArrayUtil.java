/*
 * Turns bytes into lower-case hex text, two characters per byte, by indexing the HEX table with
 * each nibble.
 */
package com.yy.mobile.util;

public class ByteArrayUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** Lower-case hex of the bytes; null for null. */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xF undoes sign extension: byte -1 shifts to -1, masks to 15, and gives
            // "ff".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(out);
    }
}

// Stand-in for the account sign-in SDK's XxTeaUtils (udbopensdk): the XXTEA encryption of passwords
// in sign-in requests.
package com.yy.android.udbopensdk.utils;

public class XxTeaUtils {

    /**
     * XXTEA with the 128-bit key (zero-padded), the data zero-padded to whole 32-bit words.
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        if (data == null || data.length == 0) {
            return data;
        }
        int[] v = toInts(data);
        int[] k = toInts(java.util.Arrays.copyOf(key, 16));
        int n = v.length;
        if (n < 2) {
            v = java.util.Arrays.copyOf(v, 2);
            n = 2;
        }
        int delta = 0x9E3779B9;
        int rounds = 6 + 52 / n;
        int sum = 0;
        int z = v[n - 1];
        int y;
        while (rounds-- > 0) {
            sum += delta;
            int e = (sum >>> 2) & 3;
            for (int p = 0; p < n; p++) {
                y = v[(p + 1) % n];
                int mx = (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
                z = v[p] += mx;
            }
        }
        byte[] out = new byte[n * 4];
        for (int i = 0; i < n; i++) {
            out[i * 4] = (byte) v[i];
            out[i * 4 + 1] = (byte) (v[i] >>> 8);
            out[i * 4 + 2] = (byte) (v[i] >>> 16);
            out[i * 4 + 3] = (byte) (v[i] >>> 24);
        }
        return out;
    }

    private static int[] toInts(byte[] data) {
        int n = (data.length + 3) / 4;
        int[] out = new int[n];
        for (int i = 0; i < data.length; i++) {
            out[i >>> 2] |= (data[i] & 0xFF) << ((i & 3) << 3);
        }
        return out;
    }
}

/*
 * Treats a result code as success only when it equals 200.
 */
package com.im.outlet;

public class ImConstHelper {
    public static boolean ifSuccess(int rescode) {
        return rescode == 200;
    }
}

package com.yy.mobile.util;

/**
 * Reads values that an earlier version of the app stored encrypted. Their key is not part of
 * this program, so nothing is decrypted here: a text is refused and a number falls back to its
 * default.
 */
public class CipherHelper {

    private static final CipherHelper sInstance = new CipherHelper();

    public static CipherHelper getInstance() {
        return sInstance;
    }

    public String decryptString(String encrypted) throws Exception {
        throw new Exception("no key for stored encrypted values");
    }

    public long decryptLong(String encrypted, long defaultValue) {
        return defaultValue;
    }
}

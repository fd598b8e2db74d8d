// Stand-in for the hiido statistics SDK's Base64Util: base64 text of bytes.
package com.yy.hiidostatis.inner.util.cipher;

import android.util.Base64;

public class Base64Util {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}

/*
 * User record that splits properties into intVal (keys 1 to 5) and strVal (keys 100 to 107).
 * Lookups fall back to -1 or empty bytes, and the id getters read the stored int as unsigned.
 */
package com.garvato.core.basechannel;

import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * 用户信息实体（包括属性值）
 */
public class UserInfoProperties {

    /**
     * Neither map has an initializer, and the getters dereference them directly.
     */
    public SparseIntArray intVal;

    public static final int UINFO_INVALID_VALUE = -1;

    public static final String UINFO_INVALID_STR = "";

    public static final int UINFO_UID = 1;

    public static final int UINFO_YYID = 2;

    public static final int UINFO_SEX = 3;

    public static final int UINFO_TOPSID = 4;

    public static final int UINFO_SUBSID = 5;

    public SparseArray<byte[]> strVal;


    public static final int UINFO_NICK = 100;

    public static final int UINFO_SIGN = 101;

    public static final int UINFO_UDB = 102;

    public static final int UINFO_COOKIE = 103;

    public static final int UINFO_PASSPORT = 104;

    public static final int UINFO_EXT = 105;

    public static final int UINFO_ROLE = 106;

    public static final int UINFO_VIP = 107;


    public int getIntVal(int key) {
        return intVal.get(key, UINFO_INVALID_VALUE);
    }

    public byte[] getStrVal(int key) {
        // Falls back to the bytes of UINFO_INVALID_STR, produced anew on each miss.
        return strVal.get(key, UINFO_INVALID_STR.getBytes());
    }


    public long getUid() {
        // A missing uid reads as -1, which becomes 4294967295 after the unsigned conversion.
        return getUnsignedInt(getIntVal(UINFO_UID));
    }

    public long getTopSid() {
        return getUnsignedInt(getIntVal(UINFO_TOPSID));
    }

    public long getSubSid() {
        return getUnsignedInt(getIntVal(UINFO_SUBSID));
    }

    private static long getUnsignedInt(int x) {
        // Masking keeps the low 32 bits, so -2 becomes 4294967294 and non-negative values stay
        // unchanged.
        return x & 0xFFFFFFFFL;
    }

}

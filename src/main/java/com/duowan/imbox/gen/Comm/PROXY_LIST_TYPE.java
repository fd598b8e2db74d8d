/*
 * Enum-like set of five proxy list kinds, each pairing a wire int from 1 to 5 with its own name.
 * Each private constructor call stores its instance into the static __values array at a given
 * slot, so that array must exist before the five constants are built. The two convert methods then
 * scan that array by int value or by name.
 */
package com.duowan.imbox.gen.Comm;

public final class PROXY_LIST_TYPE
{
    public static final int _PROXY_LIST_Wup = 1;
    public static final int _PROXY_LIST_YY_IM = 2;
    public static final int _PROXY_LIST_Res = 3;
    public static final int _PROXY_LIST_NEW_IM = 4;
    public static final int _PROXY_LIST_UDB = 5;

    // Must be initialized before the instances below register themselves in it
    private static PROXY_LIST_TYPE[] __values = new PROXY_LIST_TYPE[5];

    public static final PROXY_LIST_TYPE PROXY_LIST_Wup = new PROXY_LIST_TYPE(0, _PROXY_LIST_Wup, "PROXY_LIST_Wup");
    public static final PROXY_LIST_TYPE PROXY_LIST_YY_IM = new PROXY_LIST_TYPE(1, _PROXY_LIST_YY_IM, "PROXY_LIST_YY_IM");
    public static final PROXY_LIST_TYPE PROXY_LIST_Res = new PROXY_LIST_TYPE(2, _PROXY_LIST_Res, "PROXY_LIST_Res");
    public static final PROXY_LIST_TYPE PROXY_LIST_NEW_IM = new PROXY_LIST_TYPE(3, _PROXY_LIST_NEW_IM, "PROXY_LIST_NEW_IM");
    public static final PROXY_LIST_TYPE PROXY_LIST_UDB = new PROXY_LIST_TYPE(4, _PROXY_LIST_UDB, "PROXY_LIST_UDB");

    public int value()
    {
        return __value;
    }

    /**
     * Linear scan of the five entries, so convert(3) returns PROXY_LIST_Res. An unknown value such
     * as 0 trips the assert when assertions are enabled, and otherwise null comes back.
     */
    public static PROXY_LIST_TYPE convert(int value)
    {
        for(int i = 0; i < __values.length; i++)
        {
            if(__values[i].value() == value)
            {
                return __values[i];
            }
        }
        assert(false);
        return null;
    }

    /**
     * Matches the exact, case-sensitive name that toString returns, so "PROXY_LIST_UDB" gives the
     * last entry. A null argument matches nothing and ends at the assert or at null.
     */
    public static PROXY_LIST_TYPE convert(String value)
    {
        for(int i = 0; i < __values.length; i++)
        {
            if(__values[i].toString().equals(value))
            {
                return __values[i];
            }
        }
        assert(false);
        return null;
    }

    public String toString()
    {
        return __T;
    }

    /**
     * index is the slot in __values and is separate from value: PROXY_LIST_Wup goes to slot 0 but
     * has value 1.
     */
    private PROXY_LIST_TYPE(int index, int value, String str)
    {
        __T = str;
        __value = value;
        __values[index] = this;
    }

    private String __T = new String();
    private int __value;
}

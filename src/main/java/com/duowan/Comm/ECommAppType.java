/*
 * Enum-like class that maps seven named app types to integer codes, with lookup by code or by
 * name. The static block builds each instance, and each constructor stores itself in __values at
 * slot n, which can differ from its code. Slots run 0 to 6 while codes are 0, 1, 2, 4, 5, 6 and 7,
 * so no instance has code 3. Both convert methods scan __values in order and return null for
 * unknown input, after a failing assert when assertions are enabled.
 */
package com.duowan.Comm;

public final class ECommAppType
{
    public static final int _Comm_APP_APP_DAILY = 2;
    private static ECommAppType[] __values;
    private int __value;
    private String __T;
    public static final int _Comm_APP_CARBRUSH = 7;
    public static final int _Comm_APP_DWM = 6;
    public static final int _Comm_APP_GAMENEWS = 4;
    public static final int _Comm_APP_INVALID = 0;
    public static final int _Comm_APP_MBOX = 1;
    public static final int _Comm_APP_SPORTBRUSH = 5;
    public static final ECommAppType Comm_APP_INVALID;
    public static final ECommAppType Comm_APP_MBOX;
    public static final ECommAppType Comm_APP_APP_DAILY;
    public static final ECommAppType Comm_APP_GAMENEWS;
    public static final ECommAppType Comm_APP_SPORTBRUSH;
    public static final ECommAppType Comm_APP_DWM;
    public static final ECommAppType Comm_APP_CARBRUSH;
    
    static {
        // The array must exist before any constructor runs, since each constructor writes into it;
        // its length of 7 matches the seven instances.
        ECommAppType.__values = new ECommAppType[7];
        Comm_APP_INVALID = new ECommAppType(0, 0, "Comm_APP_INVALID");
        Comm_APP_MBOX = new ECommAppType(1, 1, "Comm_APP_MBOX");
        Comm_APP_APP_DAILY = new ECommAppType(2, 2, "Comm_APP_APP_DAILY");
        Comm_APP_GAMENEWS = new ECommAppType(3, 4, "Comm_APP_GAMENEWS");
        Comm_APP_SPORTBRUSH = new ECommAppType(4, 5, "Comm_APP_SPORTBRUSH");
        Comm_APP_DWM = new ECommAppType(5, 6, "Comm_APP_DWM");
        Comm_APP_CARBRUSH = new ECommAppType(6, 7, "Comm_APP_CARBRUSH");
    }
    
    private ECommAppType(final int n, final int value, final String t) {
        this.__T = new String();
        this.__T = t;
        this.__value = value;
        ECommAppType.__values[n] = this;
    }
    
    /**
     * For example, convert(4) finds Comm_APP_GAMENEWS at slot 3, while convert(3) matches nothing
     * and returns null.
     */
    public static ECommAppType convert(final int n) {
        for (int i = 0; i < ECommAppType.__values.length; ++i) {
            if (ECommAppType.__values[i].value() == n) {
                return ECommAppType.__values[i];
            }
        }
        assert false;
        return null;
    }
    
    /**
     * Matches the exact, case-sensitive name stored in __T, which is the same string toString
     * returns.
     */
    public static ECommAppType convert(final String s) {
        for (int i = 0; i < ECommAppType.__values.length; ++i) {
            if (ECommAppType.__values[i].toString().equals(s)) {
                return ECommAppType.__values[i];
            }
        }
        assert false;
        return null;
    }
    
    public final int value() {
        return this.__value;
    }
    
    @Override
    public final String toString() {
        return this.__T;
    }
}

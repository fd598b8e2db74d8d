package com.garvato.core.noble;

/**
 * The logged-in user's noble state, kept statically and read through EntIdentity.UserNobleInfo.
 */
public class EntUserNobleInfo {

    public static long uid;
    public static long topCid;
    public static long subCid;
    /** Noble level, 0 when none. */
    public static int level;
    /** Activity noble type, 0 when none. */
    public static int actNobleType;
    public static long actNobleWarnExp;
    public static String nick = "";
    /** 0 valid, 1 overdue, 2 no noble. */
    public static int isOverdue;
    /** Seconds, as text ("0" until the server tells). */
    public static String overTime = "0";
    public static String nowTime = "0";
    public static int renewNum;
}

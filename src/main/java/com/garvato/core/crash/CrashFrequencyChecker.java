/*
 * Keeps a running crash count and the time of the latest crash in the shared common preferences,
 * through one lazily made instance.
 */
package com.garvato.core.crash;

import com.yy.mobile.util.pref.CommonPref;

/**
 * Counts the crashes reported by the crash SDK in the common preferences.
 */
public class CrashFrequencyChecker {

    private static final String CRASH_COUNT = "crash_count";
    private static final String LAST_CRASH_TIME = "last_crash_time";
    private static CrashFrequencyChecker sInst;

    public static synchronized CrashFrequencyChecker instance() {
        if (sInst == null) {
            sInst = new CrashFrequencyChecker();
        }
        return sInst;
    }

    /**
     * Synchronized so two crash reports cannot both read the same count; a stored 3 becomes 4, and
     * a missing count reads as 0 and becomes 1.
     */
    public synchronized void addCrashCountRecord() {
        CommonPref pref = CommonPref.instance();
        pref.putInt(CRASH_COUNT, pref.getInt(CRASH_COUNT, 0) + 1);
        pref.putLong(LAST_CRASH_TIME, System.currentTimeMillis());
    }
}

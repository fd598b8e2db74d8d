/*
 * Gives a lazily built shared wrapper over the private preference file named by PATCHPREF_NAME. It
 * also holds key names and status values used for patch bookkeeping, and two process-wide running
 * flags.
 */
package com.yy.mobile.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.BasicConfig;

public class PatchPref extends YSharedPref {
    private static PatchPref sInst;
    public static final String PATCHPREF_NAME = "PatchPref";
    //记录rocoofix
    public static final String ROCOOFIX_VERSION = "rocoofixVersion";
    public static final String APP_VERSION = "appVersion";
    //patch状态
    public static final String PATCH_START = "start";
    public static final String PATCH_ERROR = "error";
    public static final String PATCH_SUCCESS = "success";
    //记录andfix
    public static final String ANDFIX_VERSION = "andfixVersion";
    /**
     * Plain static fields that are not stored in the preference file, so each new process starts
     * with both set to false.
     */
    public static boolean isRocooFixRunning = false;
    public static boolean isAndFixRunning = false;

    public synchronized static PatchPref instance() {
        if (sInst == null) {
            SharedPreferences pref = BasicConfig.getInstance()
                    .getAppContext().getSharedPreferences(PATCHPREF_NAME, Context.MODE_PRIVATE);
            sInst = new PatchPref(pref);
        }
        return sInst;
    }

    /**
     * Public, unlike the other preference wrappers, so a caller can wrap any SharedPreferences
     * without going through the cached instance.
     */
    public PatchPref(SharedPreferences p) {
        super(p);
    }
}

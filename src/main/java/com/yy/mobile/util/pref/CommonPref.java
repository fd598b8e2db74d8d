/*
 * Lazily builds, under the class lock, one shared wrapper around the private preference file named
 * by COMMONREF_NAME, using the app context taken from BasicConfig.
 */
package com.yy.mobile.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.BasicConfig;

public class CommonPref extends YSharedPref {
    private static CommonPref sInst;
    public static final String COMMONREF_NAME = "CommonPref";

    public synchronized static CommonPref instance() {
        if (sInst == null) {
            SharedPreferences pref = BasicConfig.getInstance().getAppContext()
                .getSharedPreferences(COMMONREF_NAME, Context.MODE_PRIVATE);
            sInst = new CommonPref(pref);
        }
        return sInst;
    }

    /**
     * Private, so instance() is the only way to get an object.
     */
    private CommonPref(SharedPreferences pref) {
        super(pref);
    }
}

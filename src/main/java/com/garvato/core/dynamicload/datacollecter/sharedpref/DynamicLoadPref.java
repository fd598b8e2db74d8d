/*
 * Lazily creates a single shared wrapper over the private "DynamicLoadPref" SharedPreferences
 * file. The file is opened through the application context held by BasicConfig.
 */
package com.garvato.core.dynamicload.datacollecter.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.pref.YSharedPref;

/**
 * <p>
 *     动态插件 数据采集 shared preference
 */
public class DynamicLoadPref extends YSharedPref {

    private static final String COMMONREF_NAME = "DynamicLoadPref";

    private static volatile DynamicLoadPref sInst = null;

    private DynamicLoadPref(SharedPreferences pref) {
        super(pref);
    }

    public synchronized static DynamicLoadPref instance() {
        if (null == sInst) {
            synchronized (DynamicLoadPref.class) {
                if (null == sInst) {
                    // The file is opened from BasicConfig's application context on the first call,
                    // so that context has to be available by then.
                    sInst = new DynamicLoadPref(BasicConfig.getInstance().getAppContext().getSharedPreferences(COMMONREF_NAME, Context.MODE_PRIVATE));
                }
            }
        }
        return sInst;
    }

}

package com.garvato.core.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.pref.YSharedPref;

/**
 * What the update core keeps across starts: the app's first start, the version being installed
 * and the user's "install later" choice.
 */
public class UpdatePref extends YSharedPref {

    private static final String APP_FIRST_START_TIME = "app_first_start_time";
    static final String INSTALLING_VERSION = "installing_version";
    static final String LATER_INSTALL = "later_install";
    private static UpdatePref sInst;

    public static synchronized UpdatePref instance() {
        if (sInst == null) {
            sInst = new UpdatePref(BasicConfig.getInstance().getAppContext()
                    .getSharedPreferences("UpdatePref", Context.MODE_PRIVATE));
        }
        return sInst;
    }

    private UpdatePref(SharedPreferences pref) {
        super(pref);
    }

    /** The first start in ms, 0 when not recorded. */
    public long getAppFirstStartTime() {
        return getLong(APP_FIRST_START_TIME, 0);
    }

    public void setAppFirstStartTime() {
        putLong(APP_FIRST_START_TIME, System.currentTimeMillis());
    }
}

/*
 * Supplies one id per installation. The id is read from a private preferences file, or else
 * created as a 32-character hex UUID and saved there. getGuid lazily calls the synchronized init,
 * whose null check lets only the first completed call do the work. With no app context set, an id
 * is still generated but not saved, so the next run of the app makes another.
 */
package com.yy.mobile.guid;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.BasicConfig;

import java.util.UUID;

/**
 * The id of this installation: made once (a random UUID without dashes) and kept in the app's
 * preferences.
 */
public class GuidFactory {

    private static final String PREF_NAME = "guid";
    private static final String KEY_GUID = "guid";

    private static final GuidFactory sInstance = new GuidFactory();

    /**
     * Volatile so that getGuid's unsynchronized read sees the value init published.
     */
    private volatile String mGuid;

    public static GuidFactory getInstance() {
        return sInstance;
    }

    public synchronized void init() {
        if (mGuid != null) {
            return;
        }
        Context context = BasicConfig.getInstance().getAppContext();
        SharedPreferences pref = context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String guid = pref == null ? null : pref.getString(KEY_GUID, null);
        if (guid == null) {
            guid = UUID.randomUUID().toString().replace("-", "");
            if (pref != null) {
                pref.edit().putString(KEY_GUID, guid).apply();
            }
        }
        mGuid = guid;
    }

    public String getGuid() {
        if (mGuid == null) {
            init();
        }
        return mGuid;
    }
}

/*
 * Keeps one cached per-account preference object, backed by a private SharedPreferences file named
 * after the uid's decimal digits.
 */
package com.yy.mobile.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.BasicConfig;

public class AccountPref extends YSharedPref {

    private static AccountPref mInstance;
    private final long mUid;

    public synchronized static AccountPref instance(long uid) {
        // Asking for a different uid replaces the cached object, so an AccountPref kept from an
        // earlier call still reads and writes the previous account's file.
        if (mInstance == null || mInstance.mUid != uid) {
            SharedPreferences pref = BasicConfig.getInstance().getAppContext()
                    .getSharedPreferences(String.valueOf(uid),
                            Context.MODE_PRIVATE);
            mInstance = new AccountPref(pref, uid);
        }
        return mInstance;
    }

    private AccountPref(SharedPreferences pref, long uid) {
        super(pref);
        this.mUid = uid;
    }

    public long getUid() {
        return mUid;
    }
}

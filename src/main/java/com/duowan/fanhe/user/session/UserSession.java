package com.duowan.fanhe.user.session;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

/**
 * The signed-in account as UserApi stores it (the UserPrefs preferences): its id, 0 for none.
 */
public class UserSession extends SharedPreferencesHelper {

    public UserSession(Context context) {
        super(context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE));
    }

    public LongPrefField userId() {
        return longField("id", 0L);
    }
}

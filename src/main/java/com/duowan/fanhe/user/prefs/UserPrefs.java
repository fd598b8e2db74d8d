/*
 * Declares the user profile fields stored in the UserPrefs SharedPreferences file. UserPrefs_
 * exposes each field with a default of 0 or an empty string and provides an editor for writes.
 */
package com.duowan.fanhe.user.prefs;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface UserPrefs {

    long id();

    int guest();

    String token();

    String nick();

    String head();

    int defaultHead();

    String mobile();

    int mobileType();

    String mySign();

    int gender();

    String inRegion();

    String inCity();

    String weiboId();

    String weixinId();

    String qqId();

    String weiboNick();

    String weixinNick();

    String qqNick();
}

package com.duowan.fanhe.video.prefs;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * Preferences live in one file named after the interface; each method becomes a long field that
 * reads 0 until written.
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface IndexPage {
    /**
     * Get Timeline.
     *
     * @return The value.
     */
    long timeline();

    /**
     * Get RefreshId.
     *
     * @return The value.
     */
    long refreshId();
}

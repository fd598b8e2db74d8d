package com.duowan.fanhe;

import com.duowan.fanhe.user.prefs.UserPrefs_;

/**
 * The short video app started again after an earlier session of a user (id 1000001, as its
 * sign-in stored it), whose id and token it reads back on start.
 */
public class SignedInDuoboApplication extends DuoboApplication {

    @Override
    public void onCreate() {
        new UserPrefs_(this).edit().id().put(1000001L).token().put("local-token").nick().put("Local user").apply();
        super.onCreate();
    }
}

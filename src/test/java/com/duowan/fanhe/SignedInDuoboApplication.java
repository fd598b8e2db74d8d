package com.duowan.fanhe;

import com.duowan.fanhe.user.prefs.UserPrefs_;
import com.duowan.lolbox.SignedInLolBoxApplication;

/**
 * The app started again after an earlier session of the local user (id 1000001): the IM client
 * restores it as {@link SignedInLolBoxApplication} does, and the short video account that the
 * application's login-state handler set for it then (its id and token stored) is read back on
 * start. Tests with it take {@link SignedInLolBoxApplication#OWN_SANDBOX}.
 */
public class SignedInDuoboApplication extends SignedInLolBoxApplication {

    @Override
    public void onCreate() {
        new UserPrefs_(this).edit().id().put(1000001L).token().put("local-token").nick().put("Local user").apply();
        super.onCreate();
    }
}

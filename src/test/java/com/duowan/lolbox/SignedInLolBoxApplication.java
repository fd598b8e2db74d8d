package com.duowan.lolbox;

import MDW.UserBase;
import MDW.UserProfile;

import com.duowan.imbox.utils.ImPreferences;

/**
 * The app started again after an earlier session of the local user (1000001, "Local user"), which
 * the IM client restores as signed in. A typed sign-in can't run here: it goes through the native
 * signal library, which is not on the test host.
 */
public class SignedInLolBoxApplication extends LolBoxApplication {

    @Override
    public void onCreate() {
        ImPreferences.init(this);
        UserProfile user = new UserProfile();
        user.tUserBase = new UserBase();
        user.tUserBase.yyuid = 1000001L;
        user.tUserBase.sNickName = "Local user";
        ImPreferences.setLastLoginUser(user);
        ImPreferences.setAutoLogin(true);
        super.onCreate();
    }
}

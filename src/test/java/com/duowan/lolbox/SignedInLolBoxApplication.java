package com.duowan.lolbox;

import MDW.UserBase;
import MDW.UserProfile;

import android.os.Handler;

import com.duowan.imbox.utils.ImPreferences;

import de.greenrobot.event.EventBus;

/**
 * The app started again after an earlier session of the local user (1000001, "Local user"), which
 * the IM client restores as signed in. A typed sign-in can't run here: it goes through the native
 * signal library, which is not on the test host.
 * The IM client restores the session once per process, and a Robolectric sandbox keeps it across
 * tests as one process would: tests with this application take the sandbox of their own that
 * {@link #OWN_SANDBOX} keys (instrumentedPackages), where every start is signed in.
 */
public class SignedInLolBoxApplication extends LolBoxApplication {

    public static final String OWN_SANDBOX = "com.duowan.imbox.model";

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
        restartMainThreadEvents();
    }

    /**
     * The event bus outlives each test in this sandbox, its main-thread poster too: a test that ended with an event
     * on its way to the main thread leaves the poster marked busy, its message gone with the looper's reset, so no
     * later test's screen would get one. A message sets it going again (with nothing queued it marks itself idle).
     */
    public static void restartMainThreadEvents() {
        try {
            java.lang.reflect.Field field = EventBus.class.getDeclaredField("mainThreadPoster");
            field.setAccessible(true);
            ((Handler) field.get(EventBus.getDefault())).sendEmptyMessage(0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

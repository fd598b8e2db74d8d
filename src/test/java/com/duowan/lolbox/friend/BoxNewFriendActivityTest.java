package com.duowan.lolbox.friend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;

import com.duowan.fanhe.MainTabsTest;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.model.ModelManager;
import com.duowan.imbox.model.UserModel;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The new friends screen of a signed-in user, as the conversation list's 新的撸友 row opens it: the
 * friend recommended at sign-in (wup/hezi/getRecomFriends.json, Teemo) has a row, and a tap on it
 * opens his page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class BoxNewFriendActivityTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void aRowOpensTheFriendsPage() throws Exception {
        // as sign-in fetches and stores them (the IM channel never goes online here)
        ModelManager.getInstance().get(UserModel.class).refreshNewFriends();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toNewFriend(host);
        BoxNewFriendActivity screen = Robolectric.buildActivity(BoxNewFriendActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        WindowTap.tap((View) MainTabsTest.await(screen.findViewById(R.id.new_friend_lv), "Teemo").getParent());
        // a list hands the tap on once its pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("com.duowan.fanhe.NewBoxUserMomentPageActivity_",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

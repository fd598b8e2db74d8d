/*
 * Starts `BoxMyFriendActivity` directly, clicks its online-friends entry and builds
 * `BoxOnlineFriendActivity` from the captured intent. The backend is started before and stopped
 * after each test, on a loopback WUP address. The list fills from a request, so the test
 * alternates sleeping and draining the main looper until a row appears. It then checks the first
 * row's user line and what its click starts.
 */
package com.duowan.lolbox.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.SignedInLolBoxApplication;

import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The online friends as my friends screen's 在线好友 entry opens them, for a signed-in user: the
 * friends in game (hezi2 getGameOnlineFriends, answered from stubs/backend/data) are listed, each
 * row's user line holding the friend's picture and name, and a tap on it opens the friend's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class BoxOnlineFriendActivityTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        // Replacing the WUP address list for the current network type sends the app's requests to
        // this server's port.
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void listsTheFriendsInGameWithRowsToTap() throws Exception {
        BoxMyFriendActivity friends = Robolectric.buildActivity(BoxMyFriendActivity.class).setup().get();
        friends.findViewById(R.id.online_friend_layout).performClick();
        Intent intent = shadowOf(friends).getNextStartedActivity();
        BoxOnlineFriendActivity screen = Robolectric.buildActivity(BoxOnlineFriendActivity.class, intent).setup().get();

        ListView list = (ListView) screen.findViewById(R.id.content_lv);
        // This allows up to 200 rounds of 20 ms, about 4 seconds. The sleep lets work off the main
        // thread progress, and `idle()` runs whatever that work posted back. If no row ever
        // arrives, `getChildAt(0)` below returns null and the test fails there.
        for (int i = 0; i < 200 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View user = list.getChildAt(0).findViewById(R.id.user_layout);
        assertEquals("Teemo", ((TextView) user.findViewById(R.id.username_tv)).getText().toString());
        // A nonzero width and height show the user line was actually laid out, not only inflated.
        assertTrue(user.getWidth() > 0 && user.getHeight() > 0);
        user.performClick();
        assertEquals("com.duowan.fanhe.NewBoxUserMomentPageActivity_",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Walks from a blank host through `IntentRouter.openAddFriend` to the add-friend screen, then
 * through its nickname entry to the search screen, building each activity from the intent the
 * previous one started. The backend serves the stub folder on a loopback port that replaces the
 * WUP address list, and it is stopped after the test.
 */
package com.duowan.lolbox.friend;

import static com.duowan.fanhe.MainTabsTest.assertShown;
import static com.duowan.fanhe.MainTabsTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import backend.BackendServer;

import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.utils.IntentRouter;

import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Adding a friend as the friends screen opens it (IntentRouter.openAddFriend): its 昵称 entry searches
 * the users by nickname (hezi searchNickName in stubs/backend/data) and lists each with his box id.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxAddFriendActivityTest {

    /**
     * Assigned inside the test itself, so `stopBackend` assumes the test got as far as starting
     * it.
     */
    private BackendServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void aNicknameSearchListsTheUsersWithTheirBoxIds() throws Exception {
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.openAddFriend(host);
        BoxAddFriendActivity add = Robolectric.buildActivity(BoxAddFriendActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The nickname entry starts `BoxAddFriendByYYActivity`, which holds the search field,
        // button and result list used below.
        WindowTap.tap(add.findViewById(R.id.add_friend_by_nick_name));
        BoxAddFriendByYYActivity search = Robolectric.buildActivity(BoxAddFriendByYYActivity.class,
                shadowOf(add).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.box_nick_search_et)).setText("Mid");
        WindowTap.tap(search.findViewById(R.id.box_nick_search_btn));
        // Both the nickname line and the 饭盒号 line of the result must be visible inside the list
        // view, not merely present.
        assertShown(await(search.findViewById(R.id.box_nick_search_lv), "Mid lane daily"));
        assertShown(await(search.findViewById(R.id.box_nick_search_lv), "饭盒号：2001"));
    }
}

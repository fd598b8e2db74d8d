/*
 * Robolectric tests that open MomentTopicListActivity with the intent
 * ActivityNavigationUtil.toMomentTopic starts, against a local BackendServer serving
 * stubs/backend/data. They check the adapter's rows after load, where two leading rows come before
 * the moments. They also check how the list reacts to a BoxMomentEvent posted on the default
 * EventBus, and to a post made on a different topic. Only the last test runs with the signed-in
 * application, since it posts through the editor.
 */
package com.duowan.lolbox.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.fanhe.MainTabsTest;
import com.duowan.lolbox.R;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.event.BoxMomentEvent;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A topic's moments as the app opens them (ActivityNavigationUtil.toMomentTopic): the screen asks
 * the moment servant for the topic (getTopicContent, answered by the back-end stand-in from
 * stubs/backend/data) and lists its moments.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentTopicListActivityTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 picks any free port; the WUP address below points at it before any screen is
        // built.
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
    }

    @After
    public void stopBackend() {
        // Stopping the server after each test frees its port for the next one.
        server.stop();
    }

    @Test
    public void listsTheMomentsTheServerAnswersForTheTopic() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toMomentTopic(host, "#patch#");
        // The helper starts the activity from the host, so its intent is read back from the host's
        // shadow.
        Intent intent = shadowOf(host).getNextStartedActivity();
        MomentTopicListActivity screen = Robolectric.buildActivity(MomentTopicListActivity.class, intent).setup().get();

        // The adapter comes from the inner ListView, so its count includes the two leading rows,
        // not just the moments.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.ptr_msg_gamester)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        // row 0 is the list's refresh header, row 1 the topic's
        for (int i = 0; i < 200 && adapter.getCount() < 4; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, adapter.getCount());
        // The moments start at index 2 because indices 0 and 1 are the leading rows.
        assertEquals("Jungle got faster", ((BoxMoment) adapter.getItem(2)).getMomContent());
        assertEquals("Mid lane is wider", ((BoxMoment) adapter.getItem(3)).getMomContent());
        // each row reads as a text moment, not as an unknown type's
        MainTabsTest.assertShown(MainTabsTest.await(list, "Jungle got faster"));
        TextView unknown = MainTabsTest.findText(list, "不支持显示此动态内容，请升级");
        // Passes whether the unknown-type text is absent or present but hidden.
        assertTrue(unknown == null || !unknown.isShown());
    }

    @Test
    public void aMomentTheUserPostsGoesToTheTopOfTheList() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toMomentTopic(host, "#patch#");
        Intent intent = shadowOf(host).getNextStartedActivity();
        MomentTopicListActivity screen = Robolectric.buildActivity(MomentTopicListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.ptr_msg_gamester)).getRefreshableView();
        MainTabsTest.await(list, "Jungle got faster");

        // what the post screen sends once the server took the new moment
        BoxMomentEvent posted = new BoxMomentEvent();
        posted.opType = BoxMomentEvent.MomentOpType.POST;
        posted.boxMoment = new BoxMoment();
        posted.boxMoment.momId = 987654321L;
        posted.boxMoment.momContent = "Just posted";
        posted.boxMoment.viewType = BoxMoment.BoxMomentViewType.TEXT;
        posted.boxMoment.topics = new ArrayList<String>(Collections.singletonList("patch"));
        EventBus.getDefault().post(posted);
        // Idling delivers the event's work posted to the main thread before the count is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The count rises from 4 to 5, and the new moment takes index 2, the first place after the
        // leading rows.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Just posted", ((BoxMoment) list.getAdapter().getItem(2)).getMomContent());
        MainTabsTest.assertShown(MainTabsTest.await(list, "Just posted"));
    }

    /** From #PatchNotes#'s list the user opens #DuoQueue#'s and posts there (wup/moment/postMoment.json, on DuoQueue). */
    @Test
    @Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void aMomentPostedOnAnotherTopicStaysOutOfTheList() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toMomentTopic(host, "#PatchNotes#");
        MomentTopicListActivity patchNotes = Robolectric.buildActivity(MomentTopicListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = ((PullToRefreshListView) patchNotes.findViewById(R.id.ptr_msg_gamester)).getRefreshableView();
        MainTabsTest.await(list, "Jungle got faster");
        // #DuoQueue# is opened from the first list, so the #PatchNotes# screen and its list stay
        // alive during the post.
        ActivityNavigationUtil.toMomentTopic(patchNotes, "#DuoQueue#");
        MomentTopicListActivity duoQueue = Robolectric.buildActivity(MomentTopicListActivity.class,
                shadowOf(patchNotes).getNextStartedActivity()).setup().get();
        MainTabsTest.await(duoQueue.getWindow().getDecorView(), "Jungle got faster");

        WindowTap.tap(((BoxActionBar) duoQueue.findViewById(R.id.moment_topic_list_action_bar)).getRightView());
        MomentPostActivityNew post = Robolectric.buildActivity(MomentPostActivityNew.class,
                shadowOf(duoQueue).getNextStartedActivity()).setup().get();
        // No text is typed; the wait below passes once "gg wp" appears on #DuoQueue#'s screen.
        WindowTap.tap(((BoxActionBar) post.findViewById(R.id.action_bar)).getRightView());
        MainTabsTest.await(duoQueue.getWindow().getDecorView(), "gg wp");

        // The #PatchNotes# list still has its 4 rows, with its first moment unchanged at index 2.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Jungle got faster", ((BoxMoment) list.getAdapter().getItem(2)).getMomContent());
    }
}

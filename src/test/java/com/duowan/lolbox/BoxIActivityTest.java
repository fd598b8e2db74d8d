package com.duowan.lolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;

import com.duowan.evterex.LolBoxMainActivity;
import com.duowan.fanhe.NewBoxUserMomentPageActivity_;
import com.duowan.fanhe.user.VideoCollectionActivity_;
import com.duowan.fanhe.user.WatchHistoryActivity_;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.video.download.LolBoxVideoDownMainTabActivity;

import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The me tab of a signed-in user, opened from the main screen: the conversation list's header
 * entries (watch history, collected videos, downloads) show and open their screens; the header's
 * arrow opens the user's own page, as the header does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class BoxIActivityTest {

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
    public void headerEntriesOpenTheHistoryTheCollectionAndTheDownloads() throws Exception {
        ActivityNavigationUtil.toMain(RuntimeEnvironment.getApplication(), "tab_me");
        LolBoxMainActivity main = Robolectric.buildActivity(LolBoxMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Intent meTab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        BoxIActivity me = Robolectric.buildActivity(BoxIActivity.class, meTab).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        int[] entries = { R.id.i_watch_history_tv, R.id.i_collection_video_tv, R.id.i_download_tv };
        Class<?>[] screens = { WatchHistoryActivity_.class, VideoCollectionActivity_.class, LolBoxVideoDownMainTabActivity.class };
        for (int i = 0; i < entries.length; i++) {
            View entry = me.findViewById(entries[i]);
            assertTrue(entry.isShown() && entry.getWidth() > 0 && entry.getHeight() > 0);
            entry.performClick();
            assertEquals(screens[i].getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void headerArrowOpensTheUsersOwnPage() throws Exception {
        ActivityNavigationUtil.toMain(RuntimeEnvironment.getApplication(), "tab_me");
        LolBoxMainActivity main = Robolectric.buildActivity(LolBoxMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Intent meTab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        BoxIActivity me = Robolectric.buildActivity(BoxIActivity.class, meTab).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WindowTap.tap(me.findViewById(R.id.i_goto_personal_moment_page_iv));
        Intent page = shadowOf(me).getNextStartedActivity();
        assertEquals(NewBoxUserMomentPageActivity_.class.getName(), page.getComponent().getClassName());
        assertEquals(1000001L, page.getLongExtra("mYYuid", 0));
    }
}

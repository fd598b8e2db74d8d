package com.duowan.fanhe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.fanhe.videolist.VideoListActivity_;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.moment.MomentPagesTest;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The short video part's start (the README's start command): the manifest's application, LolBox's,
 * then the part's main screen with its three tabs, opened by its intent; it prints which screen is
 * up and which tab shows. The back-end stand-in serves beside it.
 */
@RunWith(RobolectricTestRunner.class)
public class FanheStartTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void startShowsTheMainScreenOnItsIndexTab() throws Exception {
        assertEquals(LolBoxApplication.class, RuntimeEnvironment.getApplication().getClass());
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        System.out.println("[fanhe] screen up: " + main.getClass().getName() + ", tab shown: "
                + ((TextView) ((ViewGroup) tabs.getTabAt(pager.getCurrentItem()).getCustomView()).getChildAt(0)).getText()
                + " (" + (pager.getCurrentItem() + 1) + " of " + tabs.getTabCount() + ")");
        assertEquals(3, tabs.getTabCount());
        assertEquals(0, pager.getCurrentItem());
        // the index tab's recommend list, filled from the stand-in's folder
        TextView first = MainTabsTest.await(main.findViewById(R.id.viewpager), "Baron steal at 30 minutes");
        System.out.println("[fanhe] index tab's recommend list shows: " + first.getText());
        // its card opens the video's flow, with the videos related to it
        ((View) first.getParent()).performClick();
        VideoListActivity_ flow = Robolectric.buildActivity(VideoListActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        MainTabsTest.await(flow.findViewById(R.id.fragmenContent), "Tower dive gone right");
        // the start's and the flow's ads (ad/recommends.do, ad/videoBottom.do) are none, without 网络异常
        MomentPagesTest.waitFor(() -> server.requests().toString().contains("ad/videoBottom.do"));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast(main.getString(R.string.network_error)));
    }
}

package com.duowan.lolbox.video.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.lolbox.R;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.PullToRefreshListView;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The older video category screen as a page's link opens it (lolboxAction=toVideoMainCategory), for
 * a user who isn't signed in: its tabs follow the server's custom resource, which the app's start
 * gets with its launch request (launch doLaunch in stubs/backend/data, no tabs of its own: the four
 * built-in ones, as before any launch reply is stored), shown in the indicator above the pages. Its first page shows the categories' tiles
 * (static apiVideoesNormalDuowan), each opening its videos. Its live page (大神直播) lists the lives the web
 * back end gives (live getLiveData).
 * Its own sandbox (the JCE structs' package instrumented): the IM client's models, whose start
 * sends the launch, are set up once in a sandbox, at its first start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.duowan.imbox.gen.Comm")
public class LolBoxVideoMainFragmentActivityTest {

    private static BackendServer server;

    /** Before the application starts: its own start requests reach the stand-in. */
    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void opensSignedOutWithTheLaunchsTabsAndItsLivePageListsTheLives() throws Exception {
        awaitLaunch();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toDestinationByUrl(host, "http://box.example/page?lolboxAction=toVideoMainCategory");
        Intent intent = shadowOf(host).getNextStartedActivity();
        LolBoxVideoMainFragmentActivity screen = Robolectric.buildActivity(LolBoxVideoMainFragmentActivity.class, intent).setup().get();

        ViewPager pager = (ViewPager) screen.findViewById(R.id.video_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("分类导航", pager.getAdapter().getPageTitle(0));
        // the indicator above the pages shows the tabs to tap
        View tab = tab((ViewGroup) screen.findViewById(R.id.video_indicator), "分类导航");
        assertTrue(tab.isShown() && tab.getWidth() > 0 && tab.getHeight() > 0);
        assertTrue(pager.getHeight() > 0);

        // the first page's sub-category tiles (the stand-in's categories): a tile shows its name
        // under its icon and opens that category's videos
        View name = null;
        for (int i = 0; i < 200 && (name == null || name.getHeight() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            name = tab((ViewGroup) screen.findViewById(R.id.video_category_ll), "Faker");
        }
        assertTrue(name.isShown() && name.getWidth() > 0 && name.getHeight() > 0);
        View tile = (View) name.getParent();
        tile.performClick();
        Intent videos = shadowOf(screen).getNextStartedActivity();
        assertEquals(LolBoxVideoListFragmentActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals("faker", videos.getStringExtra("tag"));

        // a swipe to the live page
        assertEquals("大神直播", pager.getAdapter().getPageTitle(2));
        pager.setCurrentItem(2);
        ListView lives = ((PullToRefreshListView) screen.findViewById(R.id.external_live_lv)).getRefreshableView();
        for (int i = 0; i < 200 && lives.getCount() - lives.getHeaderViewsCount() - lives.getFooterViewsCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(lives.isShown() && lives.getHeight() > 0);
        View first = lives.getChildAt(lives.getHeaderViewsCount() - lives.getFirstVisiblePosition());
        assertEquals("Mid lane master", ((TextView) first.findViewById(R.id.anchor_name_tv)).getText().toString());
        assertTrue(first.getHeight() > 0);
    }

    /**
     * A first start with no network, or a launch reply without tResource, stores no resource: the
     * screen keeps its built-in tabs.
     */
    @Test
    @Config(instrumentedPackages = "com.duowan.imbox.utils") // a sandbox of its own, whose start sends the launch
    public void opensWithItsBuiltInTabsBeforeAnyLaunchResourceIsStored() throws Exception {
        SharedPreferences stored = awaitLaunch();
        assertTrue(stored.edit().remove("server_custom_resource").commit());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toDestinationByUrl(host, "http://box.example/page?lolboxAction=toVideoMainCategory");
        LolBoxVideoMainFragmentActivity screen = Robolectric.buildActivity(LolBoxVideoMainFragmentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.video_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("分类导航", pager.getAdapter().getPageTitle(0));
    }

    /** The start's launch is answered: the IM client's preferences keep its custom resource. */
    private static SharedPreferences awaitLaunch() throws Exception {
        SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("imbox_preferences", Context.MODE_PRIVATE);
        MomentPagesTest.waitFor(() -> stored.contains("server_custom_resource"));
        assertTrue(stored.contains("server_custom_resource"));
        return stored;
    }

    private static View tab(ViewGroup group, String title) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && title.equals(((TextView) child).getText().toString())) {
                return child;
            }
            View found = child instanceof ViewGroup ? tab((ViewGroup) child, title) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

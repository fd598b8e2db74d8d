/*
 * Reaches the user search the way the app does: the main activity is opened on its video tab, and
 * the tab's content activity is built from the tab spec's intent. The title bar's left view is
 * then tapped to start the search. The backend serving the stub folder is started before and
 * stopped after each test, with the WUP address pointed at its loopback port.
 */
package com.duowan.lolbox.friend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import backend.BackendServer;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.evterex.LolBoxMainActivity;
import com.duowan.fanhe.MainTabsTest;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.microvideo.newui.BoxMicroVideoMainFragmentActivityNew4;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The user search as the video tab's search icon opens it: before anything is typed it shows the
 * box's recommended users (hezi2 getRecomFollow, answered from stubs/backend/data) side by side.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxSearchActivityTest {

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
    public void recommendedUsersStandSideBySide() throws Exception {
        // `toMain` is called with the application context, so the started intent is read from the
        // application's shadow rather than from an activity's.
        ActivityNavigationUtil.toMain(RuntimeEnvironment.getApplication(), "tab_video");
        LolBoxMainActivity main = Robolectric.buildActivity(LolBoxMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Tab contents are not launched on their own here; the current tab spec's content intent
        // is read out and the video activity is built from it by hand.
        Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        Activity video = Robolectric.buildActivity(BoxMicroVideoMainFragmentActivityNew4.class, tab).setup().get();
        // The left view of the video tab's title bar is the search icon; tapping it starts
        // `BoxSearchActivity`.
        WindowTap.tap(((BoxActionBar) video.findViewById(R.id.title_ac)).getLeftView());
        BoxSearchActivity search = Robolectric.buildActivity(BoxSearchActivity.class,
                shadowOf(video).getNextStartedActivity()).setup().get();
        View grid = search.findViewById(R.id.box_search_gv);
        // Waiting for one recommended name gives the recommendation reply time to fill the grid
        // before both entries are looked up and compared.
        MainTabsTest.await(grid, "Jungler");
        MainTabsTest.assertSideBySide(MainTabsTest.findText(grid, "Mid lane master"), MainTabsTest.findText(grid, "Jungler"));
    }
}

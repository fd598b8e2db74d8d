package com.yy.mobile.ui.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import backend.BackendServer;

import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.garvato.yylive.R;
import com.yy.mobile.backgroundprocess.RemoteBackgroundProcess;
import com.yy.mobile.ui.common.NetworkErrorFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The live part's home as a page's link opens it (lolboxAction=toYYEntertainment, through the
 * live part's entry enterYYLive): its live tab asks the live data host (the back-end stand-in) for
 * its categories.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveHomeTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0, data.getRoot());
        server.proxyHttp();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void liveTabShowsItsRetryPageWhenTheServerHasNoCategories() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the system's part: the live part's background service, as it binds
        Intent bind = new Intent(host.getApplication(), RemoteBackgroundProcess.class);
        shadowOf(host.getApplication()).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(RemoteBackgroundProcess.class, bind).create().get().onBind(bind));

        ActivityNavigationUtil.toDestinationByUrl(host, "http://box.example/page?lolboxAction=toYYEntertainment");
        Intent intent = shadowOf(host).getNextStartedActivity();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Fragment live = home.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_LIVING_FRAGMENT);
        Fragment retry = null;
        for (int i = 0; i < 100 && retry == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            retry = live.getChildFragmentManager().findFragmentById(R.id.rl_no_data);
        }
        // no categories in the stand-in's folder: the request fails and the tab offers a retry
        assertTrue(retry instanceof NetworkErrorFragment);
    }
}

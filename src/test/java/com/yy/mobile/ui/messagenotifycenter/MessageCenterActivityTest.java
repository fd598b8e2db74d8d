/*
 * Opens message-centre screens through their app links and checks their layout under a local
 * backend. The backend is started before and stopped after every test, each time over a new
 * temporary data folder, so no test sees data another left behind. open() hands a link to the
 * navigation handler from a plain host activity, checks which screen that starts, builds that
 * screen from the same intent and lets its pending work settle. Each test then checks the screen's
 * views.
 */
package com.yy.mobile.ui.messagenotifycenter;

import static com.duowan.fanhe.MainTabsTest.assertShown;
import static com.duowan.fanhe.MainTabsTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.View;

import backend.BackendServer;

import com.garvato.yylive.R;
import com.yy.mobile.ui.utils.rest.NavRestHandler;

import java.io.File;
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
 * The live part's message centre as its link opens it (garvato://MessageCenter/MessageMainPage): a
 * signed-out user, who has no messages, is told 暂无消息 under the title bar; a category's history
 * (garvato://MessageCenter/HistoryMessageList/<id>) lists its messages under its title bar.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    /**
     * Recreated for each test, so the backend's data root always starts empty.
     */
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
        // Stopping here lets the next test's @Before start a fresh server.
        server.stop();
    }

    @Test
    public void theMessageCentreTellsASignedOutUserHeHasNoMessages() throws Exception {
        Activity screen = open("garvato://MessageCenter/MessageMainPage", MessageCenterActivity.class);
        // Searches the whole window, so the tip is found wherever the screen places it.
        View tip = findText(screen.getWindow().getDecorView(), "暂无消息");
        assertShown(tip);
        // the page covers the list under it, rows a category's clearing left included
        assertEquals(PixelFormat.OPAQUE, ((View) tip.getParent()).getBackground().getOpacity());
    }

    @Test
    public void aCategorysHistoryFillsTheScreenUnderItsTitleBar() throws Exception {
        Activity screen = open("garvato://MessageCenter/HistoryMessageList/1", MessageHistoryActivity.class);
        View page = screen.getWindow().getDecorView();
        View bar = screen.findViewById(R.id.message_history_title_bar);
        View list = screen.findViewById(R.id.lv_message_history);
        assertEquals(page.getWidth(), bar.getWidth());
        assertEquals(page.getWidth(), list.getWidth());
        // The list must take most of the screen: on a page 800 pixels high it needs more than 400.
        assertTrue(list.getHeight() > page.getHeight() / 2);
    }

    private static Activity open(String link, Class<? extends Activity> screen) throws Exception {
        // A started plain activity gives the navigation handler a real context to start the target
        // screen from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavRestHandler.getInstance().handleNavString(host, link);
        // Runs whatever the handler posted to the main looper, so the started intent exists before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(screen, intent).setup().get();
        // Ten rounds of a 20 ms real sleep and 100 ms of looper time give background threads about
        // 200 ms and the main looper one simulated second to deliver their results.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return shown;
    }
}

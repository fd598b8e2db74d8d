package com.duowan.lolbox.hero;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import backend.BackendServer;

import com.duowan.fanhe.discover.provider.Champion;
import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The hero screen as a page's link opens it (lolboxAction=toHeroMainCategory through
 * ActivityNavigationUtil.toDestinationByUrl): its first tab asks the hero service (service.example,
 * which the hosts file sends to the back-end stand-in) for this week's free heroes and shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class HeroMainActivityNewTest {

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

    private static String champion(int id, String name) {
        return "{\"id\":" + id + ",\"name\":\"c" + id + "\",\"title\":\"t" + id + "\",\"display_name\":\"" + name + "\",\"gold\":4800,\"coupon\":3500}";
    }

    private static GridView awaitHeroes(HeroMainActivityNew screen, int gridId, int count) throws InterruptedException {
        GridView grid = ((PullToRefreshGridView) screen.findViewById(gridId)).getRefreshableView();
        for (int i = 0; i < 200 && grid.getAdapter().getCount() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, grid.getAdapter().getCount());
        return grid;
    }

    @Test
    public void showsTheFreeHeroesTheServiceAnswersWith() throws Exception {
        // the list's address ends with a slash: the file is the last path element
        File reply = new File(data.getRoot(), "http/service.example/api/v2/champion/free");
        reply.getParentFile().mkdirs();
        Files.write(reply.toPath(), ("{\"champion_list\":[" + champion(1, "黑暗之女") + "," + champion(2, "狂战士") + "]}")
                .getBytes(StandardCharsets.UTF_8));
        // the whole list (the last tab): champions.json on the image host, 127.0.0.1:8080/image by the settings
        File all = new File(data.getRoot(), "http/127.0.0.1/image/champions.json");
        all.getParentFile().mkdirs();
        Files.write(all.toPath(), ("{\"champion_list\":[" + champion(1, "黑暗之女") + "," + champion(2, "狂战士") + ","
                + champion(3, "正义巨像") + "]}").getBytes(StandardCharsets.UTF_8));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toDestinationByUrl(host, "http://box.example/page?lolboxAction=toHeroMainCategory");
        Intent intent = shadowOf(host).getNextStartedActivity();
        HeroMainActivityNew screen = Robolectric.buildActivity(HeroMainActivityNew.class, intent).setup().get();

        ListAdapter adapter = awaitHeroes(screen, R.id.hero_free_gv, 2).getAdapter();
        assertEquals("黑暗之女", ((Champion) adapter.getItem(0)).display_name);
        assertEquals("狂战士", ((Champion) adapter.getItem(1)).display_name);
        assertEquals("正义巨像", ((Champion) awaitHeroes(screen, R.id.hero_all_gv, 3).getAdapter().getItem(2)).display_name);
    }
}

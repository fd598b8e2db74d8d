package com.duowan.lolbox.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import backend.BackendServer;

import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.PullToRefreshListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
 * The pushed news screen as the app opens it (ActivityNavigationUtil.toNewsSuggest): it asks the
 * static host (the back-end stand-in on 127.0.0.1) for the first page of suggested news and lists
 * its units, the newest last; a unit's news entry shows with room to tap and opens that news.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsSuggestActivityTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0, data.getRoot());
        // the hosts are 127.0.0.1:8080 by the settings: through the proxy setting to this server
        server.proxyHttp();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private void serverAnswers(String path, String body) throws Exception {
        File reply = new File(data.getRoot(), "http" + path);
        reply.getParentFile().mkdirs();
        Files.write(reply.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    private static String unit(String id, String title, String newsTitle) {
        return "{\"id\":\"" + id + "\",\"createTime\":\"2016-03-01 10:00\",\"title\":\"" + title + "\",\"content\":["
                + "{\"briefs\":\"b\",\"createTime\":\"2016-03-01 10:00\",\"newsId\":\"" + id + "1\",\"pic\":\"http://img.example/n.png\","
                + "\"title\":\"" + newsTitle + "\",\"url\":\"http://news.example/" + id + "\"}]}";
    }

    @Test
    public void listsTheSuggestedNewsTheServerAnswersWith() throws Exception {
        serverAnswers("/static/apiNewsList.php", "[" + unit("7", "今日推荐", "新英雄上线") + "," + unit("8", "版本速递", "平衡性调整") + "]");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toNewsSuggest(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        NewsSuggestActivity screen = Robolectric.buildActivity(NewsSuggestActivity.class, intent).setup().get();

        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.ptr_news_list)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < 200 && adapter.getCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // each answer's units go in front in turn, so the list reads newest (the first answered) last
        int first = adapter.getCount() - 2;
        assertEquals("版本速递", ((NewsSuggestUnit) adapter.getItem(first)).getTitle());
        assertEquals("今日推荐", ((NewsSuggestUnit) adapter.getItem(first + 1)).getTitle());
        assertEquals("新英雄上线", ((NewsSuggestUnit) adapter.getItem(first + 1)).getItems().get(0).getTitle());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View entry = list.findViewById(R.id.single_item_1);
        assertTrue(entry.isShown() && entry.getWidth() > 0 && entry.getHeight() > 0);
        entry.performClick();
        assertNotNull(shadowOf(screen).getNextStartedActivity());
    }
}

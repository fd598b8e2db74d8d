package com.duowan.lolbox.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import backend.BackendServer;

import com.duowan.lolbox.R;
import com.duowan.lolbox.entity.Video;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.video.fragment.LolBoxVideoListFragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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
 * A video tag's list as the app opens it (ActivityNavigationUtil.toVideoListByTag): it asks the
 * static host (the back-end stand-in on 127.0.0.1) for the tag's first page and lists its videos.
 */
@RunWith(RobolectricTestRunner.class)
public class LolBoxVideoListTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0, data.getRoot());
        // the static host is 127.0.0.1:8080 by the settings: through the proxy setting to this server
        server.proxyHttp();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private static String video(String vid, String title) {
        return "{\"vid\":\"" + vid + "\",\"title\":\"" + title + "\",\"cover_url\":\"http://img.example/" + vid + ".png\","
                + "\"upload_time\":\"2016-03-01 10:00:00\",\"video_length\":\"125\",\"totalPage\":\"1\"}";
    }

    @Test
    public void listsTheVideosTheServerAnswersForTheTag() throws Exception {
        File reply = new File(data.getRoot(), "http/static/apiVideoesNormalDuowan.php");
        reply.getParentFile().mkdirs();
        Files.write(reply.toPath(), ("{\"data\":[" + video("3001", "五杀集锦") + "," + video("3002", "新手教学") + "]}")
                .getBytes(StandardCharsets.UTF_8));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toVideoListByTag(host, "jijin", "集锦");
        Intent intent = shadowOf(host).getNextStartedActivity();
        LolBoxVideoListFragmentActivity screen = Robolectric.buildActivity(LolBoxVideoListFragmentActivity.class, intent).setup().get();

        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.videoListView)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        // row 0 is the tag's header
        for (int i = 0; i < 200 && adapter.getCount() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, adapter.getCount());
        assertEquals("五杀集锦", ((Video) adapter.getItem(1)).videoTitle);
        assertEquals("新手教学", ((Video) adapter.getItem(2)).videoTitle);
        assertEquals("2:5", ((Video) adapter.getItem(1)).videoDuration);
    }
}

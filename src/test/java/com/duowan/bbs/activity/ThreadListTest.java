package com.duowan.bbs.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.R;
import com.duowan.bbs.bean.Post;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import backend.BackendServer;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A forum's thread list as the BBS app opens it (ThreadList with the forum id): it asks the forum
 * (bbs.example, which the hosts file sends to the back-end stand-in on 127.0.0.1) for the first page
 * and lists the threads it answers with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class ThreadListTest {

    private static final String PAGE = "{\"Variables\":{\"newpm\":\"0\",\"newnotice\":\"0\",\"formhash\":\"f1\","
            + "\"forum\":{\"threads\":\"2\",\"fid\":\"7\",\"name\":\"综合讨论\",\"subforumonly\":\"false\",\"todayposts\":\"3\","
            + "\"password\":\"0\",\"gameicon\":\"lol\",\"gamename\":\"英雄联盟\"},\"sublist\":[],"
            + "\"forum_threadlist\":[" + thread(101, "新版本攻略") + "," + thread(102, "开黑找队友") + "]}}";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer server;

    private static String thread(int tid, String subject) {
        return "{\"tid\":\"" + tid + "\",\"subject\":\"" + subject + "\",\"author\":\"a" + tid + "\",\"authorid\":\"" + tid
                + "\",\"dateline\":\"今天\",\"imagelist\":[],\"replies\":\"5\",\"attachment\":\"0\",\"displayorder\":\"0\","
                + "\"digest\":\"0\",\"heatlevel\":\"0\",\"commend\":\"0\"}";
    }

    @Before
    public void startForum() throws Exception {
        server = BackendServer.start(0, data.getRoot());
        server.proxyHttp();
    }

    @After
    public void stopForum() {
        server.stop();
    }

    /** The forum's mobile interface answers the query with this body. */
    private void forumAnswers(String query, String body) throws Exception {
        File reply = new File(data.getRoot(), "http/bbs.example/api/mobile/index.php?" + query);
        reply.getParentFile().mkdirs();
        Files.write(reply.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    private ThreadList open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadList.class);
        intent.putExtra("fid", "7");
        ThreadList list = Robolectric.buildActivity(ThreadList.class, intent).setup().get();
        for (int i = 0; i < 200 && list.firstLoad; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    @Test
    public void listsTheThreadsTheForumAnswersWith() throws Exception {
        forumAnswers("version=4&module=forumdisplay&fid=7&page=1", PAGE);
        ThreadList list = open();

        ListAdapter adapter = ((PullToRefreshListView) list.findViewById(R.id.pull_list_view)).getRefreshableView().getAdapter();
        assertEquals(2 + 1, adapter.getCount());
        assertEquals("新版本攻略", ((Post) adapter.getItem(1)).getSubject());
        assertEquals("开黑找队友", ((Post) adapter.getItem(2)).getSubject());
        assertEquals("综合讨论", ((TextView) list.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.content_layout).getVisibility());
    }

    @Test
    public void aFailedReplyIsShownAsItsError() throws Exception {
        // nothing in the data folder: the stand-in answers 404
        ThreadList list = open();

        assertEquals(list.getString(R.string.bbs_httpCodeError, 404), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.posts.size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_container).getVisibility());
    }
}

package com.duowan.fanhe.videolist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import backend.BackendServer;

import com.duowan.fanhe.DuoboApplication;
import com.duowan.fanhe.MainActivity_;
import com.duowan.fanhe.MainTabsTest;
import com.duowan.fanhe.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A video from the index tab's recommend list opens its flow (the video, then its related ones);
 * the current video's comment button opens the comment screen with that video's comments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DuoboApplication.class)
public class VideoFlowTest {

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
    public void aRecommendedVideoOpensItsFlowWhoseCommentButtonListsItsComments() throws Exception {
        MainTabsTest.reply(data.getRoot(), "rArticle/getByNoLogin.do", MainTabsTest.videos("Opened video", "Other video"));
        MainTabsTest.reply(data.getRoot(), "rArticle/getRelated.do", MainTabsTest.videos("Related video", "Second related"));
        MainTabsTest.reply(data.getRoot(), "article/detail.do?articleId=1", "{\"article\":{\"id\":1,\"title\":\"Opened video\"},"
                + "\"comments\":[{\"lComId\":9,\"sNickName\":\"Viewer\",\"sContent\":\"Nice play\"}]}");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        View card = (View) MainTabsTest.await(main.findViewById(R.id.viewpager), "Opened video").getParent();
        card.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoListActivity_.class.getName(), intent.getComponent().getClassName());

        VideoListActivity_ flow = Robolectric.buildActivity(VideoListActivity_.class, intent).setup().get();
        View list = flow.findViewById(R.id.fragmenContent);
        MainTabsTest.await(list, "Related video");
        // the opened video is the flow's current one (a masked card ignores the tap): its detail brings its comments
        View current = MainTabsTest.await(list, "Opened video");
        while (!(current instanceof VideoFlowItemView)) {
            current = (View) current.getParent();
        }
        MainTabsTest.await(current.findViewById(R.id.commentCountTxt), "1");
        current.findViewById(R.id.commentBtn).performClick();
        Intent next = shadowOf(flow).getNextStartedActivity();
        assertEquals(CommentListActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(1L, next.getLongExtra("articleId", 0));
        CommentListActivity_ comments = Robolectric.buildActivity(CommentListActivity_.class, next).setup().get();
        MainTabsTest.await(comments.getWindow().getDecorView(), "Nice play");
        MainTabsTest.await(comments.getWindow().getDecorView(), "Viewer");
    }
}

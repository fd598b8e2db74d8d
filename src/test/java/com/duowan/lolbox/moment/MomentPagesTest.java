package com.duowan.lolbox.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import MDW.MomentInf;
import MDW.PersonalizedInfo;

import backend.BackendServer;

import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.microvideo.BoxMicroVideoDetailActivity;
import com.duowan.lolbox.microvideo.BoxMicroVideoListFragmentActivity;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.moment.view.BoxRotateLayout;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.view.PullToRefreshListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Pages of moments, opened as the app opens them, shown from the moment servant's answers: a
 * moment's page as its comment button opens it (IntentRouter.openComments), with the moment's
 * comments under it, a video moment's full-screen page; a topic's micro videos (a hot topic's
 * click), one row per video, which a moment's page that finds the moment deleted takes out, and a
 * micro video's page headed by its row.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentPagesTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer server;

    private void reply(String path, String json) throws Exception {
        File reply = new File(data.getRoot(), path);
        reply.getParentFile().mkdirs();
        Files.write(reply.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static String listed(ListView lv) {
        ListAdapter adapter = lv.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int p = 0; adapter != null && p < adapter.getCount(); p++) {
            sb.append(texts(adapter.getView(p, null, lv)));
        }
        return sb.toString();
    }

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0, data.getRoot());
        server.proxyHttp();
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void showsTheMomentsComments() throws Exception {
        reply("wup/moment/getMomentContent.json", "{\"tRsp\": {\"class\": \"MDW.MomentContentRsp\", \"lLasComId\": -2,"
                + " \"tMoment\": {\"lMomId\": 42, \"lYyuid\": 7, \"tPersonal\": {}, \"iType\": 1, \"sNickName\": \"Annie\", \"sContent\": \"first blood\", \"iComentCnt\": 1},"
                + " \"vComments\": [{\"lComId\": 5, \"lMomId\": 42, \"lYyuid\": 8, \"sNickName\": \"Garen\", \"sContent\": \"nice shot\"}]}}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.openComments(host, 42L);
        Intent intent = shadowOf(host).getNextStartedActivity();
        BoxMomentActivity screen = Robolectric.buildActivity(BoxMomentActivity.class, intent).setup().get();

        String shown = "";
        for (int i = 0; i < 250 && !shown.contains("nice shot"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            View list = screen.findViewById(R.id.box_moment_detail_ptrlv);
            if (list != null) {
                shown = listed(((PullToRefreshListView) list).getRefreshableView());
            }
        }
        assertTrue(shown, shown.contains("first blood"));
        assertTrue(shown, shown.contains("Garen"));
        assertTrue(shown, shown.contains("nice shot"));
    }

    @Test
    public void videoMomentOpensFullScreen() throws Exception {
        reply("wup/moment/getMomentContent.json", "{\"tRsp\": {\"class\": \"MDW.MomentContentRsp\", \"lLasComId\": -2,"
                + " \"tMoment\": {\"lMomId\": 43, \"lYyuid\": 7, \"tPersonal\": {}, \"iType\": 4, \"sNickName\": \"Annie\", \"sContent\": \"pentakill\","
                + " \"iComentCnt\": 3, \"vPics\": [\"http://img.example/cover.jpg\"]}}}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.openComments(host, 43L);
        Intent intent = shadowOf(host).getNextStartedActivity();
        BoxMomentActivity screen = Robolectric.buildActivity(BoxMomentActivity.class, intent).setup().get();

        TextView comments = null;
        for (int i = 0; i < 250 && (comments == null || comments.getText().length() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            comments = (TextView) screen.findViewById(R.id.box_video_moment_full_screen_comment_num_tv);
        }
        assertTrue(comments != null && "共3条".equals(comments.getText().toString()));
        // the cover lies in the rotating frame that the page sizes
        assertTrue(screen.findViewById(R.id.box_vid_mom_fs_cover_iv).getParent() instanceof BoxRotateLayout);
    }

    @Test
    public void topicsMicroVideosAreListedOneRowEach() throws Exception {
        reply("wup/moment/getVideoTagContent.json", "{\"tRsp\": {\"class\": \"MDW.TagContentRsp\", \"lNextBeginId\": -2, \"vMoments\": ["
                + "{\"lMomId\": 11, \"lYyuid\": 7, \"tPersonal\": {}, \"iType\": 4, \"sNickName\": \"Annie\", \"sContent\": \"pentakill\"},"
                + "{\"lMomId\": 12, \"lYyuid\": 8, \"iType\": 4, \"sNickName\": \"Garen\", \"sContent\": \"spin to win\"}]}}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // a hot topic's click (HotTopicClickListener)
        Intent intent = new Intent(host, BoxMicroVideoListFragmentActivity.class);
        intent.putExtra("KEY_VIDEO_TAG", "五杀");
        BoxMicroVideoListFragmentActivity screen = Robolectric.buildActivity(BoxMicroVideoListFragmentActivity.class, intent)
                .setup().get();

        String shown = "";
        for (int i = 0; i < 250 && !shown.contains("spin to win"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            View list = screen.findViewById(R.id.ptr_video_near_by_list);
            if (list != null) {
                shown = listed(((com.handmark.pulltorefresh.library.PullToRefreshListView) list).getRefreshableView());
            }
        }
        assertTrue(shown, shown.contains("Annie|pentakill|"));
        assertTrue(shown, shown.contains("Garen|spin to win|"));
    }

    @Test
    public void aMomentFoundDeletedLeavesTheTopicsList() throws Exception {
        reply("wup/moment/getVideoTagContent.json", "{\"tRsp\": {\"class\": \"MDW.TagContentRsp\", \"lNextBeginId\": -2, \"vMoments\": ["
                + "{\"lMomId\": 11, \"lYyuid\": 7, \"iType\": 4, \"sNickName\": \"Annie\", \"sContent\": \"pentakill\"},"
                + "{\"lMomId\": 12, \"lYyuid\": 8, \"iType\": 4, \"sNickName\": \"Garen\", \"sContent\": \"spin to win\"}]}}");
        // the moment's page finds it gone on the server
        reply("wup/moment/getMomentContent.json", "{\"tRsp\": {\"class\": \"MDW.MomentContentRsp\"}}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(host, BoxMicroVideoListFragmentActivity.class);
        intent.putExtra("KEY_VIDEO_TAG", "五杀");
        BoxMicroVideoListFragmentActivity topic = Robolectric.buildActivity(BoxMicroVideoListFragmentActivity.class, intent)
                .setup().get();
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) topic.findViewById(R.id.ptr_video_near_by_list))
                .getRefreshableView();
        for (int i = 0; i < 250 && !listed(list).contains("spin to win"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        IntentRouter.openComments(host, 11L);
        BoxMomentActivity screen = Robolectric.buildActivity(BoxMomentActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        String shown = listed(list);
        assertFalse(shown, shown.contains("pentakill"));
        assertTrue(shown, shown.contains("spin to win"));
    }

    @Test
    public void microVideoPageIsHeadedByItsRow() throws Exception {
        // the moment a micro video list hands on (BoxMicroVideoMainFragment.onItemClick)
        MomentInf inf = new MomentInf();
        inf.lMomId = 11;
        inf.lYyuid = 7;
        inf.iType = 4;
        inf.sNickName = "Annie";
        inf.sContent = "pentakill";
        inf.tPersonal = new PersonalizedInfo();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(host, BoxMicroVideoDetailActivity.class);
        intent.putExtra("boxmoment", MomentModel.momentInf2BoxMoment(inf, null));
        BoxMicroVideoDetailActivity screen = Robolectric.buildActivity(BoxMicroVideoDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(screen.isFinishing());
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) screen.findViewById(R.id.ptr_msg_gamester))
                .getRefreshableView();
        View head = list.getAdapter().getView(0, null, list);
        assertEquals("Annie", ((TextView) head.findViewById(R.id.username_tv)).getText().toString());
    }
}

/*
 * Drives the app's moment, video, celebrity-wall and interview pages under Robolectric against a
 * local BackendServer whose replies are JSON files that most tests write into a temporary folder
 * before opening a page. startBackend starts the server on that folder and points the WUP address
 * at it before each test, and stopBackend stops it after. A test opens its page the way the app's
 * own navigation does: a blank host activity makes the call, and the intent it records is used to
 * build the page. The test then polls with waitFor or awaitShown, which sleep real time and run
 * the main looper, until the expected text appears. The view-walking helpers shown, texts, listed
 * and shownLoading read what is on screen, and assertShownWithASize checks that a view is visible
 * with a nonzero size.
 */
package com.duowan.lolbox.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import MDW.MomentInf;
import MDW.PersonalizedInfo;
import MDW.RedEnvlpInfo;

import backend.BackendServer;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.gen.Comm.ServerCustomResource;
import com.duowan.imbox.utils.ImPreferences;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.microvideo.BoxMicroVideoDetailActivity;
import com.duowan.lolbox.microvideo.BoxMicroVideoListFragmentActivity;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.moment.community.BoxLargeVideoMomentActivity;
import com.duowan.lolbox.moment.entity.BoxLargeVideoMomentNavigationParam;
import com.duowan.lolbox.moment.adapter.BoxMomentOuiAdapter;
import com.duowan.lolbox.moment.entity.BoxMomentNavigationParam;
import com.duowan.lolbox.moment.interview.BoxInterviewActivity;
import com.duowan.lolbox.moment.view.BoxRotateLayout;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.social.SocialActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Pages of moments, opened as the app opens them, shown from the moment servant's answers: a
 * moment's page as its comment button opens it (IntentRouter.openComments), with the moment's
 * comments under it, a video moment's full-screen page; a topic's micro videos (a hot topic's
 * click), one row per video, which a moment's page that finds the moment deleted takes out, and a
 * micro video's page headed by its row; a feed row (the moment tab) opening its moment's page, a feed row's GIF mark on its GIF picture only; a
 * video's page (a video list's row), its title, download and comments under the player; the celebrity
 * wall's groups (IntentRouter.toStars), a group's heading opening its celebrities; a password red
 * envelope's page, whose envelope types its password; an album moment's pictures with their back
 * arrow; a link moment's page, whose link block opens its link; a moment's page whose author's 关注, once tapped and not before, reads 已关注
 * (a link moment's alone); a video row's 评论, opening its comments pulled up over the video; a voice row whose clip is missing,
 * reading 加载失败; an interview's 公屏 tab, showing its comment list, and its 发送, which waits for a typed comment; a video
 * page's first tips, in words, each going on a tap. What the user reads or taps there is shown with a size on the default
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentPagesTest {

    /**
     * Holds the reply files. JUnit creates the folder before each test and deletes it afterwards,
     * so replies never carry over from one test to the next.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * Started fresh in startBackend and stopped in stopBackend, so each test talks to its own
     * server instance.
     */
    private BackendServer server;

    /**
     * Stores json as a UTF-8 file at path under the folder's root, which is the same root
     * startBackend passes to BackendServer.start. Calling reply again with the same path
     * overwrites the file, and the interview test relies on that to swap a reply partway through.
     */
    private void reply(String path, String json) throws Exception {
        File reply = new File(data.getRoot(), path);
        // Paths such as wup/moment/getMomentContent.json have subdirectories, and Files.write
        // throws if the parent directory is missing. mkdirs returns false when the directory
        // already exists, and that result is ignored.
        reply.getParentFile().mkdirs();
        Files.write(reply.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Joins the texts of every row the adapter holds, so rows scrolled out of view count as well.
     * A list with no adapter yet yields an empty string, which lets the polling loops call this
     * before the first reply arrives.
     */
    private static String listed(ListView lv) {
        ListAdapter adapter = lv.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int p = 0; adapter != null && p < adapter.getCount(); p++) {
            // Passing null as the convert view makes each row be inflated fresh from the adapter,
            // instead of being read from the ListView's own children. For two rows showing "a" and
            // "b" in single text views, the result is "a|b|".
            sb.append(texts(adapter.getView(p, null, lv)));
        }
        return sb.toString();
    }

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the system choose a free port, and the chosen port is read back through
        // getPort just below.
        server = BackendServer.start(0, data.getRoot());
        server.proxyHttp();
        // Routes WUP requests for the network type HttpCore currently reports to one address, the
        // local server on loopback. The tests' reply paths under wup/ are the replies for those
        // requests.
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
    }

    /**
     * Runs after each test, even a failing one, so no server is left holding its port when the
     * next test starts.
     */
    @After
    public void stopBackend() {
        server.stop();
    }

    /** Idles the main looper, the clock moving on, until done holds (at most 30 s). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Checks done before every wait, so the loop returns at once if done already holds. It
        // runs 1500 rounds of 20 ms, 30 s in all, and on a timeout it returns without failing,
        // leaving the verdict to the caller's next assertion.
        for (int i = 0; i < 1500 && !done.call(); i++) {
            // The real sleep gives background threads, such as network calls, time to finish.
            // idleFor then moves the main looper's clock forward by 20 ms, so delayed posts and
            // timers come due along with the work those threads posted back.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Waits until a view with that text shows on the page; returns it. */
    public static View awaitShown(View page, String text) throws Exception {
        // Looks up the view again after the wait, rather than capturing it inside the lambda. If
        // the text never appears, the assertion fails with the text in its message instead of
        // returning null to the caller.
        waitFor(() -> shown(page, text) != null);
        assertNotNull("shows " + text, shown(page, text));
        return shown(page, text);
    }

    /** Opens a moment's page as a row's click in a moment list does. */
    public static BoxMomentActivity openAsARowDoes(MomentInf inf) {
        // Robolectric never really starts the activity that the host asks for. It records the
        // intent, and getNextStartedActivity below takes that intent back out.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The BoxMoment built from inf travels in the navigation param, so the page has a moment
        // to show before the server's reply arrives.
        ActivityNavigationUtil.toBoxMomentActivity(host,
                new BoxMomentNavigationParam(inf.lMomId, 0, false, MomentModel.momentInf2BoxMoment(inf, null), null, 0));
        // Building the page from the recorded intent means it receives exactly the extras the
        // navigation call put in.
        return Robolectric.buildActivity(BoxMomentActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The laid-out, shown text view with that text, or null. */
    private static View shown(View view, String text) {
        // Matches the whole text exactly, so a search for "关注" does not find a view reading "已关注".
        // isShown also requires every ancestor to be visible, which means a view inside a hidden
        // container never matches.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The walk is depth-first and pre-order, and the first match in child order wins. Any view
        // that is not a ViewGroup ends the loop right away.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void assertShownWithASize(View view) {
        assertTrue(view != null && view.isShown());
        // The failure message is the size, for example "0x0" for a view that was never laid out.
        assertTrue(view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
    }

    /**
     * Flattens a view tree's text for the substring and regex checks. Each TextView, which
     * includes EditText, contributes its text followed by "|", and visibility is not checked.
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            // A TextView's children are not visited; its own text is the whole of its
            // contribution.
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        // Views that are neither a TextView nor a ViewGroup, such as images, contribute nothing.
        // For example, a row with a name, an empty label and a body gives "name||body|".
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
        // Opens the page the way a moment's comment button does, with moment id 42 to match the
        // reply's lMomId.
        IntentRouter.openComments(host, 42L);
        Intent intent = shadowOf(host).getNextStartedActivity();
        BoxMomentActivity screen = Robolectric.buildActivity(BoxMomentActivity.class, intent).setup().get();

        String shown = "";
        // Polls until the comment from vComments appears. The moment's own text arrives in the
        // same reply, so it can be asserted once the loop ends.
        for (int i = 0; i < 1500 && !shown.contains("nice shot"); i++) {
            Thread.sleep(20);
            // idle() runs only the tasks that are already due and does not move the clock, unlike
            // waitFor.
            shadowOf(Looper.getMainLooper()).idle();
            View list = screen.findViewById(R.id.box_moment_detail_ptrlv);
            if (list != null) {
                // The list view may not exist until the page's layout is in place, so it is looked
                // up afresh on every round.
                shown = listed(((PullToRefreshListView) list).getRefreshableView());
            }
        }
        assertTrue(shown, shown.contains("first blood"));
        assertTrue(shown, shown.contains("Garen"));
        assertTrue(shown, shown.contains("nice shot"));
    }

    @Test
    @Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void aFeedMomentsPageShowsItWithItsCommentsAndSendsATypedComment() throws Exception {
        // The moment as the server returns it, together with one comment from another user.
        reply("wup/moment/getMomentContent.json", "{\"tRsp\": {\"class\": \"MDW.MomentContentRsp\", \"lLasComId\": -2,"
                + " \"tMoment\": {\"lMomId\": 42, \"lYyuid\": 7, \"tPersonal\": {}, \"iType\": 1, \"sNickName\": \"Annie\", \"sContent\": \"first blood\", \"iComentCnt\": 1},"
                + " \"vComments\": [{\"lComId\": 5, \"lMomId\": 42, \"lYyuid\": 8, \"sNickName\": \"Garen\", \"sContent\": \"nice shot\"}]}}");
        // The reply to the comment post, echoing the typed text under the signed-in application's
        // user.
        reply("wup/moment/postComment.json", "{\"tRsp\": {\"class\": \"MDW.PostCommentRsp\","
                + " \"tComment\": {\"lComId\": 6, \"lMomId\": 42, \"lYyuid\": 1000001, \"sNickName\": \"Local user\", \"sContent\": \"gg wp\"}}}");
        MomentInf inf = new MomentInf();
        inf.lMomId = 42;
        inf.lYyuid = 7;
        inf.iType = 1;
        inf.sNickName = "Annie";
        inf.sContent = "first blood";
        inf.tPersonal = new PersonalizedInfo();

        // a moment row's click in the moment tab's feed (BoxMomentOuiAdapter)
        final BoxMomentActivity screen = openAsARowDoes(inf);
        final View page = screen.getWindow().getDecorView();
        // Waiting for the comment makes sure the server's reply has been applied, not just the
        // moment handed over by the row.
        awaitShown(page, "nice shot");
        assertShownWithASize(shown(page, "first blood"));
        assertShownWithASize(shown(page, "nice shot"));

        // the comment box opens the input bar, whose 发送 posts the typed comment into the list
        View commentBox = screen.findViewById(R.id.input_comment);
        assertShownWithASize(commentBox);
        commentBox.performClick();
        // Lets the click's posted work run so the input bar is shown before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertShownWithASize(screen.sendTv);
        assertEquals("发送", screen.sendTv.getText().toString());
        // sendTv and inputEt are reached as fields, which works because this test lives in the
        // page's own package.
        screen.inputEt.setText("gg wp");
        screen.sendTv.performClick();
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.box_moment_detail_ptrlv)).getRefreshableView();
        // The new comment arrives through the postComment reply, so the wait is for the list to
        // show the echoed text.
        waitFor(() -> listed(list).contains("gg wp"));
        // The trailing "|" requires a TextView that reads exactly "Local user", not merely one
        // that contains those words.
        assertTrue(listed(list), listed(list).contains("Local user|"));
    }

    @Test
    public void videoMomentOpensFullScreen() throws Exception {
        // Moment 43 has type 4 and three comments, but vComments is absent, so only the count
        // reaches the page.
        reply("wup/moment/getMomentContent.json", "{\"tRsp\": {\"class\": \"MDW.MomentContentRsp\", \"lLasComId\": -2,"
                + " \"tMoment\": {\"lMomId\": 43, \"lYyuid\": 7, \"tPersonal\": {}, \"iType\": 4, \"sNickName\": \"Annie\", \"sContent\": \"pentakill\","
                + " \"iComentCnt\": 3, \"vPics\": [\"http://img.example/cover.jpg\"]}}}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.openComments(host, 43L);
        Intent intent = shadowOf(host).getNextStartedActivity();
        BoxMomentActivity screen = Robolectric.buildActivity(BoxMomentActivity.class, intent).setup().get();

        TextView comments = null;
        // a moment 43 that an earlier page kept may show first, so the wait is for this reply
        for (int i = 0; i < 1500 && (comments == null || !"共3条".equals(comments.getText().toString())); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // Looked up again on every round, because the full-screen views may not have been
            // inflated yet.
            comments = (TextView) screen.findViewById(R.id.box_video_moment_full_screen_comment_num_tv);
        }
        // The awaited text holds the reply's iComentCnt of 3.
        assertTrue(comments != null && "共3条".equals(comments.getText().toString()));
        // the count is the comment button's, which opens the input bar
        assertTrue(comments.getParent() == screen.findViewById(R.id.box_video_moment_full_screen_comment_ll));
        assertShownWithASize(screen.findViewById(R.id.box_video_moment_full_screen_comment_ll));
        // The reply carries a moment, so the page's deleted notice stays hidden.
        assertFalse(screen.findViewById(R.id.box_vid_mom_fs_deled_tv).isShown());
        // the cover lies in the rotating frame that the page sizes
        assertTrue(screen.findViewById(R.id.box_vid_mom_fs_cover_iv).getParent() instanceof BoxRotateLayout);
    }

    @Test
    public void aVideoRowsFullScreenKeepsShareAndRewardBesideThreeComments() throws Exception {
        // Three comments, so the full-screen comment strip below should fill to three children.
        reply("wup/moment/getMomentContent.json", "{\"tRsp\": {\"class\": \"MDW.MomentContentRsp\", \"lLasComId\": -2,"
                + " \"tMoment\": {\"lMomId\": 43, \"lYyuid\": 7, \"tPersonal\": {}, \"iType\": 4, \"iComentCnt\": 3},"
                + " \"vComments\": [{\"lComId\": 1, \"lMomId\": 43, \"sContent\": \"gg\"}, {\"lComId\": 2, \"lMomId\": 43, \"sContent\": \"wp\"},"
                + " {\"lComId\": 3, \"lMomId\": 43, \"sContent\": \"ez\"}]}}");
        MomentInf inf = new MomentInf();
        inf.lMomId = 43;
        inf.lYyuid = 7;
        inf.iType = 4;
        inf.tPersonal = new PersonalizedInfo();
        // a video row's click in a moment list
        BoxMomentActivity screen = openAsARowDoes(inf);
        final ViewGroup comments = (ViewGroup) screen.findViewById(R.id.box_video_moment_full_screen_show_comment_ll);
        // The strip is captured once before the wait, and a child count of 3 is taken to mean the
        // reply has been applied.
        waitFor(() -> comments != null && comments.getChildCount() == 3);
        // WindowTap.tap is used instead of performClick, and the started intent must name
        // SocialActivity.
        WindowTap.tap(screen.findViewById(R.id.box_vid_mom_fs_share_tv));
        assertEquals(SocialActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Whether this tap starts anything depends on the sign-in state, which the assertion below
        // handles.
        WindowTap.tap(screen.findViewById(R.id.box_vid_mom_fs_reward_iv));
        // a signed-out user is sent to the login first (a test before this one may have signed in)
        assertTrue(ImClient.isLogin() || shadowOf(screen).getNextStartedActivity().getComponent().getClassName().contains("Login"));
    }

    @Test
    public void topicsMicroVideosAreListedOneRowEach() throws Exception {
        // Two video moments for one topic, in the order the list should show them.
        reply("wup/moment/getVideoTagContent.json", "{\"tRsp\": {\"class\": \"MDW.TagContentRsp\", \"lNextBeginId\": -2, \"vMoments\": ["
                + "{\"lMomId\": 11, \"lYyuid\": 7, \"tPersonal\": {}, \"iType\": 4, \"sNickName\": \"Annie\", \"sContent\": \"pentakill\"},"
                + "{\"lMomId\": 12, \"lYyuid\": 8, \"iType\": 4, \"sNickName\": \"Garen\", \"sContent\": \"spin to win\"}]}}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // a hot topic's click (HotTopicClickListener)
        Intent intent = new Intent(host, BoxMicroVideoListFragmentActivity.class);
        // The topic tag travels under the KEY_VIDEO_TAG extra, as it does when a hot topic is
        // clicked.
        intent.putExtra("KEY_VIDEO_TAG", "五杀");
        BoxMicroVideoListFragmentActivity screen = Robolectric.buildActivity(BoxMicroVideoListFragmentActivity.class, intent)
                .setup().get();

        String shown = "";
        for (int i = 0; i < 1500 && !shown.contains("spin to win"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            View list = screen.findViewById(R.id.ptr_video_near_by_list);
            if (list != null) {
                // This page's list comes from the third-party pull-to-refresh library, not from
                // the app's own PullToRefreshListView.
                shown = listed(((com.handmark.pulltorefresh.library.PullToRefreshListView) list).getRefreshableView());
            }
        }
        // each row names its author before its text, the first before the second
        assertTrue(shown, shown.matches(".*Annie\\|.*\\|pentakill\\|.*Garen\\|.*\\|spin to win\\|.*"));
    }

    @Test
    public void aMomentFoundDeletedLeavesTheTopicsList() throws Exception {
        // Both rows are needed so the test can show that only the deleted moment leaves the list.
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
        // The topic's list must be populated before the moment's page opens, or the removal could
        // not be told apart from a list that never loaded.
        for (int i = 0; i < 1500 && !listed(list).contains("spin to win"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Opens moment 11, the first row. Its content reply carries no tMoment, so the page finds
        // the moment gone.
        IntentRouter.openComments(host, 11L);
        BoxMomentActivity screen = Robolectric.buildActivity(BoxMomentActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        // The page closes itself on finding the moment gone, and the loop waits for isFinishing
        // instead of a fixed time.
        for (int i = 0; i < 1500 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        String shown = listed(list);
        // The topic page is still alive and must have dropped row 11 while keeping row 12.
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
        // The page gets its moment from the "boxmoment" extra alone; no reply is written for this
        // test.
        intent.putExtra("boxmoment", MomentModel.momentInf2BoxMoment(inf, null));
        BoxMicroVideoDetailActivity screen = Robolectric.buildActivity(BoxMicroVideoDetailActivity.class, intent).setup().get();
        // One idle pass is enough here, because no server reply is awaited.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(screen.isFinishing());
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) screen.findViewById(R.id.ptr_msg_gamester))
                .getRefreshableView();
        // Turns adapter position 1 into a child index by subtracting the first visible position.
        // With a first visible position of 0, this is child 1.
        View head = list.getChildAt(1 - list.getFirstVisiblePosition());
        assertEquals("Annie", ((TextView) head.findViewById(R.id.username_tv)).getText().toString());
        // under its title the row's favor and the comment box with its 发送 can be tapped
        assertShownWithASize(screen.findViewById(R.id.titleview_newsdetail_gamester));
        assertShownWithASize(head.findViewById(R.id.favor_layout));
        assertShownWithASize(screen.findViewById(R.id.edit_post));
        assertShownWithASize(screen.findViewById(R.id.btn_post));
    }

    /** A video's page, opened the first time, lays its gesture tip over the player, in words; a tap takes it away, and so the danmaku tip that follows. */
    @Test
    public void aVideosFirstTipsSayWhatTheyAreAndGoOnATap() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The param carries video id 101, a cover and a title. The test writes no reply, so only
        // the page's first-run tips are examined.
        ActivityNavigationUtil.toLargeVideoMoment(host, new BoxLargeVideoMomentNavigationParam(101, null, "http://img.example/101.jpg", "Faker solo kill"));
        BoxLargeVideoMomentActivity screen = Robolectric.buildActivity(BoxLargeVideoMomentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final View page = screen.getWindow().getDecorView();
        // The tip is found by its string resource text, so the check is written in terms of the
        // words the user reads.
        View gestures = awaitShown(page, screen.getString(R.string.box_media_controller_gesture_tips));
        assertShownWithASize(gestures);
        WindowTap.tap(gestures);
        // After the tap the gesture tip's view is no longer shown, and the danmaku tip is expected
        // to appear next.
        assertFalse(gestures.isShown());
        // then, the player offering danmaku, the danmaku tip
        View danmaku = awaitShown(page, screen.getString(R.string.box_media_controller_danmaku_tips));
        assertShownWithASize(danmaku);
        WindowTap.tap(danmaku);
        assertFalse(danmaku.isShown());
    }

    @Test
    public void aVideosPageShowsItsTitleDownloadAndCommentsUnderThePlayer() throws Exception {
        // The large video's detail comes from its own getLargeVideoDetail reply, with one comment
        // under it.
        reply("wup/moment/getLargeVideoDetail.json", "{\"tRsp\": {\"class\": \"MDW.MomentContentRsp\", \"lLasComId\": -2,"
                + " \"tMoment\": {\"lMomId\": 601, \"lYyuid\": 7, \"tPersonal\": {}, \"iType\": 10, \"iComentCnt\": 1,"
                + " \"tLargeVideoDetail\": {\"lVId\": 101, \"sTitle\": \"Faker solo kill\", \"sTextContent\": \"level 1\"}},"
                + " \"vComments\": [{\"lComId\": 7, \"lMomId\": 601, \"lYyuid\": 8, \"sNickName\": \"Garen\", \"sContent\": \"what a play\"}]}}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // a video list's row (BoxLargeVideoListAdapter, LolBoxVideoFragment)
        ActivityNavigationUtil.toLargeVideoMoment(host, new BoxLargeVideoMomentNavigationParam(101, null, "http://img.example/101.jpg", "Faker solo kill"));
        BoxLargeVideoMomentActivity screen = Robolectric.buildActivity(BoxLargeVideoMomentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The title, the text and the download word are searched for inside this pager only, so
        // matching text elsewhere on the page does not count.
        final ViewPager pager = (ViewPager) screen.findViewById(R.id.box_large_video_vp);
        final ListView comments = ((PullToRefreshListView) screen.findViewById(R.id.box_large_video_comment_ptrlv)).getRefreshableView();
        waitFor(() -> listed(comments).contains("what a play"));
        assertShownWithASize(pager);
        // "Faker solo kill" is also passed in the navigation param, so its presence alone does not
        // prove the reply was applied; the awaited comment does.
        assertShownWithASize(shown(pager, "Faker solo kill"));
        assertShownWithASize(shown(pager, "level 1"));
        assertShownWithASize(shown(pager, "下载"));
        assertTrue(listed(comments), listed(comments).contains("Garen|"));
        // the related videos' tab turns the pager
        View recommend = screen.findViewById(R.id.box_large_video_recommend_tab_tv);
        assertShownWithASize(recommend);
        recommend.performClick();
        // Index 1 is the related-videos page, reached through the tab rather than by swiping.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aFeedRowOpensItsMomentsPage() throws Exception {
        // One text moment in the feed, whose id 42 must come back out in the started page's extra.
        reply("wup/moment/getMomentList.json", "{\"tRsp\": {\"class\": \"MDW.MomentListRsp\", \"lNextEndId\": -2, \"vMoments\": ["
                + "{\"lMomId\": 42, \"lYyuid\": 7, \"tPersonal\": {}, \"iType\": 1, \"sNickName\": \"Annie\", \"sContent\": \"first blood\"}]}}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the moment tab, the feed, as the app's navigation does.
        ActivityNavigationUtil.toMoment(host);
        Activity feed = Robolectric.buildActivity(BoxMomentTabActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final View page = feed.getWindow().getDecorView();
        awaitShown(page, "first blood");
        // the row's body, and its share, favor and comment buttons with their words
        View content = shown(page, "first blood");
        // The content text view's grandparent must be the row's main layout, which is the view
        // whose click opens the page.
        View row = (View) content.getParent().getParent();
        assertEquals(R.id.box_moment_oui_main_rl, row.getId());
        assertShownWithASize(row);
        assertShownWithASize(shown(page, "分享"));
        assertShownWithASize(shown(page, "赞"));
        assertShownWithASize(shown(page, "评论"));
        row.performClick();
        Intent opened = shadowOf(feed).getNextStartedActivity();
        assertEquals(BoxMomentActivity.class.getName(), opened.getComponent().getClassName());
        // The default of 0 makes a missing extra fail this check instead of passing by accident.
        assertEquals(42L, opened.getLongExtra(BoxMomentActivity.EXTRA_MOMID, 0));
    }

    @Test
    public void aFeedRowsGifMarkStandsOnItsGifPictureOnly() throws Exception {
        // The middle one of three pictures is a .gif, so exactly one of the row's picture slots
        // should carry the mark.
        reply("wup/moment/getMomentList.json", "{\"tRsp\": {\"class\": \"MDW.MomentListRsp\", \"lNextEndId\": -2, \"vMoments\": ["
                + "{\"lMomId\": 42, \"lYyuid\": 7, \"tPersonal\": {}, \"iType\": 1, \"sNickName\": \"Annie\", \"sContent\": \"three shots\","
                + " \"vPics\": [\"http://img.example/a.jpg\", \"http://img.example/b.gif\", \"http://img.example/c.jpg\"]}]}}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toMoment(host);
        Activity feed = Robolectric.buildActivity(BoxMomentTabActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final View page = feed.getWindow().getDecorView();
        awaitShown(page, "three shots");
        // of the row's nine GIF marks only the second picture's shows, inside that picture's corner
        View gifPicture = feed.findViewById(R.id.box_moment_oui_image_content_image1_iv);
        assertShownWithASize(gifPicture);
        // The row has one mark per picture slot, nine in all. Index i belongs to picture slot i.
        int[] marks = { R.id.box_moment_gif0_tv, R.id.box_moment_gif1_tv, R.id.box_moment_gif2_tv, R.id.box_moment_gif3_tv,
                R.id.box_moment_gif4_tv, R.id.box_moment_gif5_tv, R.id.box_moment_gif6_tv, R.id.box_moment_gif7_tv, R.id.box_moment_gif8_tv };
        for (int i = 0; i < marks.length; i++) {
            // Only index 1, the slot of the .gif picture, may show its mark. The other eight must
            // stay hidden.
            assertEquals("GIF mark " + i, i == 1, feed.findViewById(marks[i]).isShown());
        }
        View mark = feed.findViewById(R.id.box_moment_gif1_tv);
        assertShownWithASize(mark);
        // getRight and getBottom are measured in each view's parent coordinates, so these checks
        // compare the mark's bottom-right edges with the picture's.
        assertEquals(gifPicture.getRight(), mark.getRight());
        assertEquals(gifPicture.getBottom(), mark.getBottom());
    }

    @Test
    public void theCelebrityWallListsItsGroupsAndAGroupOpensItsCelebrities() throws Exception {
        // The group reply lists one group with one celebrity. The by-type reply holds a different
        // celebrity, so the second page can be told apart from the first.
        reply("wup/publicaccount/getCelebrityGroup.json", "{\"tRsp\": {\"class\": \"MDW.GetCelebrityGroupRsp\", \"vCelebrityGroup\": ["
                + "{\"sGroupName\": \"职业选手\", \"iCelebrityType\": 1, \"vCelebrity\": [{\"tProfile\": {\"tUserBase\": {\"yyuid\": 2001, \"sNickName\": \"Faker\"}}}]}]}}");
        reply("wup/publicaccount/getCelebrityByType.json", "{\"tRsp\": {\"class\": \"MDW.GetCelebrityByTypeRsp\", \"lNextId\": -1, \"vCelebrity\": ["
                + "{\"tProfile\": {\"tUserBase\": {\"yyuid\": 2002, \"sNickName\": \"Uzi\"}}}]}}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the celebrity wall's groups page, as the app's route to it does.
        IntentRouter.toStars(host);
        Activity category = Robolectric.buildActivity(CelebrityWallCategoryActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        final View page = category.getWindow().getDecorView();
        assertShownWithASize(awaitShown(page, "Faker"));
        // the group's heading opens its wall, which lists the group's celebrities
        final View heading = shown(page, "职业选手");
        assertShownWithASize(heading);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) category.findViewById(R.id.celebrity_wall_category_lv))
                .getRefreshableView();
        // Climbs from the heading text to the view that is a direct child of the list, which is
        // the row the list knows about.
        View row = heading;
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // Item clicks go by adapter position, so the row's position and id are read back from the
        // list.
        int position = list.getPositionForView(row);
        // performItemClick runs the list's item listener as a user's tap would. The test expects
        // it to start CelebrityWallActivity.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Activity wall = Robolectric.buildActivity(CelebrityWallActivity.class, shadowOf(category).getNextStartedActivity())
                .setup().get();
        final View wallPage = wall.getWindow().getDecorView();
        assertShownWithASize(awaitShown(wallPage, "Uzi"));
    }

    @Test
    public void aCelebrityWallOpenedWithoutAWallListsItsCelebrities() throws Exception {
        // Only the by-type reply is written; with no group reply, the wall must load its list on
        // its own.
        reply("wup/publicaccount/getCelebrityByType.json", "{\"tRsp\": {\"class\": \"MDW.GetCelebrityByTypeRsp\", \"lNextId\": -1, \"vCelebrity\": ["
                + "{\"tProfile\": {\"tUserBase\": {\"yyuid\": 2002, \"sNickName\": \"Uzi\"}}}]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare intent with no extras, unlike the one a group's heading sends.
        Activity wall = Robolectric.buildActivity(CelebrityWallActivity.class, new Intent(host, CelebrityWallActivity.class))
                .setup().get();
        assertShownWithASize(awaitShown(wall.getWindow().getDecorView(), "Uzi"));
    }

    @Test
    @Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void aPasswordRedEnvelopesPageShowsItAndATapTypesItsPassword() throws Exception {
        reply("wup/moment/getMomentContent.json", "{\"tRsp\": {\"class\": \"MDW.MomentContentRsp\", \"lLasComId\": -2,"
                + " \"tMoment\": {\"lMomId\": 44, \"lYyuid\": 7, \"tPersonal\": {}, \"iType\": 8, \"sNickName\": \"Annie\", \"sContent\": \"hongbao\","
                + " \"tRedEnvlpInfo\": {\"lRedEnvlpId\": 3, \"iType\": 2, \"sPassword\": \"gg wp\", \"tMyInfo\": {}}}}}");
        // the launch keeps the server's custom resource
        ImPreferences.setServerCustomResource(new ServerCustomResource());
        MomentInf inf = new MomentInf();
        inf.lMomId = 44;
        inf.lYyuid = 7;
        inf.iType = 8;
        inf.sNickName = "Annie";
        inf.tPersonal = new PersonalizedInfo();
        // The row hands over an empty envelope; its type and password come only from the server's
        // reply.
        inf.tRedEnvlpInfo = new RedEnvlpInfo();

        final BoxMomentActivity screen = openAsARowDoes(inf);
        final View page = screen.getWindow().getDecorView();
        // "口令红包" is the label the page shows for the reply's envelope. Waiting for it means the
        // reply has been applied.
        awaitShown(page, "口令红包");
        assertShownWithASize(shown(page, "gg wp"));
        View envelope = screen.findViewById(R.id.box_moment_oui_red_envelope_layout);
        assertShownWithASize(envelope);
        envelope.performClick();
        // A tap on the envelope puts its password, "gg wp", into the comment input.
        assertEquals("gg wp", screen.inputEt.getText().toString());
    }

    @Test
    public void aSinglePictureMomentsPageShowsItsPictureWithASize() throws Exception {
        reply("wup/moment/getMomentContent.json", "{\"tRsp\": {\"class\": \"MDW.MomentContentRsp\", \"lLasComId\": -2,"
                + " \"tMoment\": {\"lMomId\": 48, \"lYyuid\": 7, \"tPersonal\": {}, \"iType\": 1, \"sNickName\": \"Annie\", \"sContent\": \"one shot\","
                + " \"vPics\": [\"http://img.example/one.jpg\"]}}}");
        MomentInf inf = new MomentInf();
        inf.lMomId = 48;
        inf.lYyuid = 7;
        inf.iType = 1;
        inf.sNickName = "Annie";
        inf.sContent = "one shot";
        // The row hands over the same single picture the reply carries, in a mutable list.
        inf.vPics = new java.util.ArrayList<>(Collections.singletonList("http://img.example/one.jpg"));
        inf.tPersonal = new PersonalizedInfo();
        BoxMomentActivity screen = openAsARowDoes(inf);
        final View page = screen.getWindow().getDecorView();
        assertShownWithASize(awaitShown(page, "one shot"));
        // With exactly one picture, the page uses its single-picture view instead of the grid.
        assertShownWithASize(screen.findViewById(R.id.box_moment_oui_image_content_single_iv));
    }

    @Test
    public void aLinkMomentsPageOpensItsLinkFromItsLinkBlock() throws Exception {
        reply("wup/moment/getMomentContent.json", "{\"tRsp\": {\"class\": \"MDW.MomentContentRsp\", \"lLasComId\": -2,"
                + " \"tMoment\": {\"lMomId\": 46, \"lYyuid\": 7, \"tPersonal\": {}, \"iType\": 3, \"sNickName\": \"Annie\","
                + " \"sShareTitle\": \"patch notes\", \"sShareUrl\": \"http://news.example/a?id=1\"}}}");
        MomentInf inf = new MomentInf();
        inf.lMomId = 46;
        inf.lYyuid = 7;
        inf.iType = 3;
        inf.sShareTitle = "patch notes";
        inf.sShareUrl = "http://news.example/a?id=1";
        inf.tPersonal = new PersonalizedInfo();
        BoxMomentActivity screen = openAsARowDoes(inf);
        final View page = screen.getWindow().getDecorView();
        awaitShown(page, "patch notes");
        // the link's block holds its icon and title, and a tap on it opens the link
        View link = screen.findViewById(R.id.box_moment_oui_url_content_ll);
        // The title must sit directly inside the link block, so a tap on the block covers the
        // title's area.
        assertTrue(shown(page, "patch notes").getParent() == link);
        assertShownWithASize(link);
        WindowTap.tap(link);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // The link is handed on under the "page" extra, and it must equal the reply's sShareUrl
        // exactly, query included.
        assertEquals("http://news.example/a?id=1", opened.getStringExtra("page"));
    }

    @Test
    public void anAlbumMomentShowsItsPicturesAndItsBackArrowClosesIt() throws Exception {
        // The album moment's sExtend URL is answered from this file under http/, laid out by the
        // URL's host and path. It lists two pictures with their captions.
        reply("http/img.example/album.json", "{\"pictures\": [{\"source\": \"http://img.example/a.jpg\", \"picDesc\": \"mid lane\"},"
                + " {\"source\": \"http://img.example/b.jpg\", \"picDesc\": \"top lane\"}]}");
        MomentInf inf = new MomentInf();
        inf.lMomId = 45;
        inf.lYyuid = 7;
        inf.iType = 11;
        inf.sNickName = "Annie";
        inf.sExtend = "http://img.example/album.json";
        inf.tPersonal = new PersonalizedInfo();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // an album row's click in a moment list (MomentFragment)
        ActivityNavigationUtil.toBoxMomentActivity(host, new BoxMomentNavigationParam(BoxMomentActivity.UiType.GET_MOMENT_ALBUM,
                45, 0, false, MomentModel.momentInf2BoxMoment(inf, null), BoxMomentOuiAdapter.BoxMomentPageType.MAIN_LIST, 2));
        // The param names the album UI type, the main-list page type and a count of 2 pictures, so
        // the page opens in album mode.
        BoxMomentActivity screen = Robolectric.buildActivity(BoxMomentActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        final View page = screen.getWindow().getDecorView();
        assertShownWithASize(awaitShown(page, "mid lane"));
        // "/2" is the counter's total of two pictures, shown as a text of its own.
        assertShownWithASize(shown(page, "/2"));
        assertShownWithASize(screen.findViewById(R.id.user_photo_album_gallery_viewpager));
        View back = screen.findViewById(R.id.album_detail_goback);
        assertShownWithASize(back);
        back.performClick();
        // The back arrow finishes the page rather than leaving it open.
        assertTrue(screen.isFinishing());
    }
    @Test
    @Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void aMomentsPageReadsFollowedOnceItsAuthorsFollowIsTapped() throws Exception {
        reply("wup/moment/getMomentContent.json", "{\"tRsp\": {\"class\": \"MDW.MomentContentRsp\", \"lLasComId\": -2,"
                + " \"tMoment\": {\"lMomId\": 47, \"lYyuid\": 7, \"tPersonal\": {}, \"iType\": 1, \"sNickName\": \"Annie\", \"sContent\": \"first blood\"}}}");
        // The follow call's reply sets the relation to 1, which the page shows as "已关注".
        reply("wup/hezi/modFollow.json", "{\"tRsp\": {\"class\": \"MDW.ModFollowRsp\", \"iNewRelation\": 1}}");
        MomentInf inf = new MomentInf();
        inf.lMomId = 47;
        inf.lYyuid = 7;
        inf.iType = 1;
        inf.sNickName = "Annie";
        inf.sContent = "first blood";
        inf.tPersonal = new PersonalizedInfo();
        BoxMomentActivity screen = openAsARowDoes(inf);
        final View page = screen.getWindow().getDecorView();
        awaitShown(page, "first blood");
        // the author isn't followed (relation 0): 关注 stands without 已关注 until it is tapped
        assertTrue(shown(page, "已关注") == null);
        // The follow view is tapped through the window so the tap lands only if the view is
        // actually reachable there.
        WindowTap.tap(screen.findViewById(R.id.box_moment_oui_follow_v));
        assertShownWithASize(awaitShown(page, "已关注"));
    }

    @Test
    @Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void aLinkMomentsPageReadsOnlyFollowedOnceItsAuthorsFollowIsTapped() throws Exception {
        reply("wup/moment/getMomentContent.json", "{\"tRsp\": {\"class\": \"MDW.MomentContentRsp\", \"lLasComId\": -2,"
                + " \"tMoment\": {\"lMomId\": 49, \"lYyuid\": 7, \"tPersonal\": {}, \"iType\": 3, \"sNickName\": \"Annie\", \"sShareTitle\": \"patch notes\"}}}");
        // The same follow reply as the text moment's, used here for a link moment's header.
        reply("wup/hezi/modFollow.json", "{\"tRsp\": {\"class\": \"MDW.ModFollowRsp\", \"iNewRelation\": 1}}");
        MomentInf inf = new MomentInf();
        inf.lMomId = 49;
        inf.lYyuid = 7;
        inf.iType = 3;
        inf.sShareTitle = "patch notes";
        inf.tPersonal = new PersonalizedInfo();
        BoxMomentActivity screen = openAsARowDoes(inf);
        final View page = screen.getWindow().getDecorView();
        awaitShown(page, "patch notes");
        // the link header's follow view is tapped inside the window; afterwards 已关注 stands alone
        WindowTap.tap(screen.findViewById(R.id.box_moment_oui_follow_v));
        assertShownWithASize(awaitShown(page, "已关注"));
        // Exact matching means this checks that no separate "关注" text remains once "已关注" appears.
        assertTrue(shown(page, "关注") == null);
    }

    @Test
    @Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void aVideoRowsCommentOpensItsCommentsInTheWindow() throws Exception {
        reply("wup/moment/getMomentList.json", "{\"tRsp\": {\"class\": \"MDW.MomentListRsp\", \"lNextEndId\": -2, \"vMoments\": ["
                + "{\"lMomId\": 43, \"lYyuid\": 7, \"tPersonal\": {}, \"iType\": 4, \"sNickName\": \"Annie\", \"sContent\": \"pentakill\"}]}}");
        reply("wup/moment/getMomentContent.json", "{\"tRsp\": {\"class\": \"MDW.MomentContentRsp\", \"lLasComId\": -2,"
                + " \"tMoment\": {\"lMomId\": 43, \"lYyuid\": 7, \"tPersonal\": {}, \"iType\": 4, \"sNickName\": \"Annie\", \"sContent\": \"pentakill\", \"iComentCnt\": 1},"
                + " \"vComments\": [{\"lComId\": 5, \"lMomId\": 43, \"lYyuid\": 8, \"sNickName\": \"Garen\", \"sContent\": \"nice shot\"}]}}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toMoment(host);
        Activity feed = Robolectric.buildActivity(BoxMomentTabActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final View feedPage = feed.getWindow().getDecorView();
        awaitShown(feedPage, "pentakill");
        // Taps the video row's comment button in the feed, which must start the moment's page.
        WindowTap.tap(feed.findViewById(R.id.box_moment_oui_comment_rl));
        // Builds the page from the intent the feed recorded, so it opens with whatever the row's
        // comment button put in.
        final BoxMomentActivity screen = Robolectric.buildActivity(BoxMomentActivity.class, shadowOf(feed).getNextStartedActivity())
                .setup().get();
        // the comments' list (not the video's three comments) stands pulled up over the video, inside the window
        waitFor(() -> screen.findViewById(R.id.box_moment_detail_ptrlv) != null
                && shown(screen.findViewById(R.id.box_moment_detail_ptrlv), "nice shot") != null);
        View comments = screen.findViewById(R.id.box_moment_detail_ptrlv);
        assertShownWithASize(comments);
        // Filled by getLocationInWindow with x and y, and only y, at index 1, is checked.
        int[] at = new int[2];
        comments.getLocationInWindow(at);
        // The list must fit inside the window vertically. For example, a top of 300 and a height
        // of 1200 in a root of 1920 end at 1500 and pass.
        assertTrue(at[1] + "+" + comments.getHeight() + " in " + comments.getRootView().getHeight(),
                at[1] >= 0 && at[1] + comments.getHeight() <= comments.getRootView().getHeight());
    }

    @Test
    public void aVoiceRowWhoseClipIsMissingReadsLoadFailed() throws Exception {
        // A text moment whose share URL carries an audio action with a clip URL and a duration, so
        // the feed shows it as a voice row.
        reply("wup/moment/getMomentList.json", "{\"tRsp\": {\"class\": \"MDW.MomentListRsp\", \"lNextEndId\": -2, \"vMoments\": ["
                + "{\"lMomId\": 51, \"lYyuid\": 7, \"tPersonal\": {}, \"iType\": 1, \"sNickName\": \"Annie\", \"sContent\": \"listen\","
                + " \"sShareUrl\": \"http://box.example/unsupport.php?lolboxAction=audio&url=http://static.cdn.example/voice/gone.amr&duration=5\"}]}}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toMoment(host);
        Activity feed = Robolectric.buildActivity(BoxMomentTabActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final View page = feed.getWindow().getDecorView();
        awaitShown(page, "listen");
        // the clip isn't on the server: its download fails and the row says so
        WindowTap.tap(feed.findViewById(R.id.box_moment_oui_audio_content_sv));
        // The failure text appears only after the download attempt ends, so it is awaited.
        assertShownWithASize(awaitShown(page, "加载失败"));
    }

    @Test
    @Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void anInterviewsPublicTabShowsItsCommentList() throws Exception {
        reply("wup/moment/getInterviewInfo.json", "{\"tRsp\": {\"class\": \"MDW.InterviewInfoRsp\", \"iIntervState\": 1}}");
        // A template, not a reply: %d fills the comment id and %s fills its text, so the same
        // moment can be answered with different comments.
        String comments = "{\"tRsp\": {\"class\": \"MDW.MomentContentRsp\", \"lLasComId\": -2, \"tMoment\": {\"lMomId\": 50, \"lYyuid\": 7, \"tPersonal\": {}},"
                + " \"vComments\": [{\"lComId\": %d, \"lMomId\": 50, \"lYyuid\": 8, \"sNickName\": \"Garen\", \"sContent\": \"%s\"}]}}";
        // The first answer holds comment 5. A later answer replaces it with comment 6, which tells
        // the reload apart from the first load.
        reply("wup/moment/getInterviewContent.json", String.format(comments, 5, "nice shot"));

        // a feed row's toInterview link
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The interview opens from a toInterview link carrying the author's yyuid and the moment
        // id, as a feed row's link does.
        ActivityNavigationUtil.toDestinationByUrl(host, "http://box.example/unsupport.php?lolboxAction=toInterview&yyuid=7&momentId=50");
        ActivityController<BoxInterviewActivity> controller = Robolectric.buildActivity(BoxInterviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        BoxInterviewActivity screen = controller.get();
        final View page = screen.getWindow().getDecorView();
        // Fragments created by a FragmentPagerAdapter are tagged "android:switcher:" plus the
        // pager's id and the position, so this finds the page at position 1. setup() must already
        // have created it, since its view is read straight away.
        final View list = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.box_interview_viewpager + ":1")
                .getView().findViewById(R.id.box_interview_comment_list_lv);
        // the 公屏 page's own first load has come (a later answer would put back the comments it read)
        awaitShown(list, "nice shot");
        // the 公屏 tab turns to its page and reloads its comments, which fill the page
        reply("wup/moment/getInterviewContent.json", String.format(comments, 6, "gg wp"));
        // Tapping the tab by its text must both turn the pager to index 1 and trigger a new load,
        // which the new comment proves.
        WindowTap.tap(shown(page, "公屏"));
        ViewPager pager = (ViewPager) screen.findViewById(R.id.box_interview_viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertShownWithASize(awaitShown(list, "gg wp"));
        // The list must take more than half the pager's height; for a pager of 1000, the list must
        // exceed 500.
        assertTrue(list.getHeight() + " of " + pager.getHeight(), list.getHeight() > pager.getHeight() / 2);
        // its timer's polling stops
        controller.pause();
    }

    /** A LoadingView shown on the page, or null. */
    private static View shownLoading(View view) {
        // Uses the same pre-order walk as shown, but looks for any visible LoadingView instead of
        // a text.
        if (view instanceof LoadingView && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownLoading(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    @Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void anInterviewsSendWaitsForATypedComment() throws Exception {
        // The interview's info and comments are served here without a follow reply, so no sign-in
        // flow is expected to succeed.
        reply("wup/moment/getInterviewInfo.json", "{\"tRsp\": {\"class\": \"MDW.InterviewInfoRsp\", \"iIntervState\": 1}}");
        reply("wup/moment/getInterviewContent.json", "{\"tRsp\": {\"class\": \"MDW.MomentContentRsp\", \"lLasComId\": -2,"
                + " \"tMoment\": {\"lMomId\": 50, \"lYyuid\": 7, \"tPersonal\": {}},"
                + " \"vComments\": [{\"lComId\": 5, \"lMomId\": 50, \"lYyuid\": 8, \"sNickName\": \"Garen\", \"sContent\": \"nice shot\"}]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toDestinationByUrl(host, "http://box.example/unsupport.php?lolboxAction=toInterview&yyuid=7&momentId=50");
        ActivityController<BoxInterviewActivity> controller = Robolectric.buildActivity(BoxInterviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        BoxInterviewActivity screen = controller.get();
        final View page = screen.getWindow().getDecorView();
        awaitShown(page, "nice shot");
        // The page's own first-load indicator must be gone first, or the checks after the empty
        // send would see it and mistake it for a send.
        waitFor(() -> shownLoading(page) == null);
        View send = screen.findViewById(R.id.btn_post);
        // 发送 on the empty box does nothing: it neither sends (a comment sent shows the page's loading at once) nor
        // goes on to sign in
        WindowTap.tap(send);
        // getNextStartedActivity below removes the intent it returns, but on this empty tap there
        // should be none to remove.
        assertNull("sends nothing", shownLoading(page));
        assertNull("opens nothing", shadowOf(screen).getNextStartedActivity());
        // a typed comment's 发送 takes the tap (the sandbox's session has no sign-in ticket, so it goes on to sign in)
        ((EditText) screen.findViewById(R.id.edit_post)).setText("gg wp");
        WindowTap.tap(send);
        // Either outcome is accepted: a send shows the loading view at once, or the page starts
        // the sign-in flow.
        assertTrue("takes the tap", shownLoading(page) != null || shadowOf(screen).getNextStartedActivity() != null);
        controller.pause();
    }
}

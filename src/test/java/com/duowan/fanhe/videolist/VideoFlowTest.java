/*
 * Runs the video flow from the main screen against a local BackendServer. startBackend points both
 * the HTTP proxy and the WUP address at it. Reply files in a temporary folder, or the checked-in
 * stubs folder, supply the answers. openFlow and openStandInsFlow walk from a recommend card to
 * the flow card each test works on. @Config varies the application and the instrumented package,
 * and that decides whether the user starts signed in. Each screen is built from the intent the
 * previous one recorded, and waits poll the main looper until a text, a toast count or a state
 * appears.
 */
package com.duowan.fanhe.videolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.fanhe.MainActivity_;
import com.duowan.fanhe.MainTabsTest;
import com.duowan.fanhe.NewBoxUserMomentPageActivity_;
import com.duowan.fanhe.R;
import com.duowan.fanhe.SignedInDuoboApplication;
import com.duowan.fanhe.base.BaseApplication;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.yy.mobile.ui.login.LoginActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A video from the index tab's recommend list opens its flow (the video, then its related ones);
 * the current video's buttons list its comments, post a comment, follow its author and open the
 * author's page; a visitor's follow signs in first.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFlowTest {

    /** The sign-in test's own sandbox, where the IM client starts signed out. */
    private static final String SIGN_IN_SANDBOX = "com.duowan.fanhe.user.event";

    /**
     * Per-test folder for HTTP reply files, written through MainTabsTest.reply, and for WUP reply
     * files under wup/, written by wupReply.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer server;
    /**
     * Set by openFlow and openStandInsFlow, so a test can return to the main screen's tabs after a
     * flow, as the visitor sign-in test does.
     */
    private MainActivity_ main;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0, data.getRoot());
        server.proxyHttp();
        // WUP calls are pointed at a single local address, built from the server's port, for the
        // current network type, so they reach the same server as the HTTP calls.
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Example: wupReply("hezi/modFollow.json", ...) writes wup/hezi/modFollow.json under the data
     * folder. Parent folders are made first because the folder starts empty.
     */
    private void wupReply(String path, String json) throws Exception {
        File file = new File(data.getRoot(), "wup/" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Searches depth-first and returns true if the view or any descendant is a SurfaceView. For a
     * view that is not a ViewGroup the loop never runs, and only the final instanceof decides.
     */
    private static boolean holdsSurface(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holdsSurface(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return view instanceof SurfaceView;
    }

    private static void assertShown(View view) {
        // isShown alone can pass for a view that was never laid out, so a width and height above
        // zero are required as well.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    /** Starts the main screen and opens its first recommended video's flow; returns its current card. */
    private VideoFlowItemView openFlow() throws Exception {
        // a visitor's recommend list, and a signed-in user's (after the user's tags)
        MainTabsTest.reply(data.getRoot(), "rArticle/getByNoLogin.do", MainTabsTest.videos("Opened video", "Other video"));
        // With no tags, a signed-in user's list comes from getNew.do. Both lists hold the same two
        // videos, so the flow opens the same way whichever application the test runs with.
        MainTabsTest.reply(data.getRoot(), "tag/mine.do", "{\"roots\":[],\"customIds\":[]}");
        MainTabsTest.reply(data.getRoot(), "rArticle/getNew.do", MainTabsTest.videos("Opened video", "Other video"));
        // The related list supplies the cards that follow the opened video in the flow.
        MainTabsTest.reply(data.getRoot(), "rArticle/getRelated.do", MainTabsTest.videos("Related video", "Second related"));
        // The detail carries one comment, which is why the count awaited below is 1. Its
        // commenter's yyuid, 2001, is the id that the comment list's icon must pass on.
        MainTabsTest.reply(data.getRoot(), "article/detail.do?articleId=1", "{\"article\":{\"id\":1,\"title\":\"Opened video\"},"
                + "\"comments\":[{\"lComId\":9,\"lYyuid\":2001,\"sNickName\":\"Viewer\",\"sContent\":\"Nice play\"}]}");
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The title's parent is the card that takes the click.
        View card = (View) MainTabsTest.await(main.findViewById(R.id.viewpager), "Opened video").getParent();
        card.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Robolectric records the start instead of performing it, so the flow is built from this
        // intent.
        assertEquals(VideoListActivity_.class.getName(), intent.getComponent().getClassName());

        VideoListActivity_ flow = Robolectric.buildActivity(VideoListActivity_.class, intent).setup().get();
        View list = flow.findViewById(R.id.fragmenContent);
        MainTabsTest.await(list, "Related video");
        // the opened video is the flow's current one (a masked card ignores the tap): its detail brings its comments
        View current = MainTabsTest.await(list, "Opened video");
        // Climbs from the title text to the enclosing flow card; the loop relies on the title
        // lying inside one.
        while (!(current instanceof VideoFlowItemView)) {
            current = (View) current.getParent();
        }
        // The card is only returned once its detail has loaded, so callers can rely on the comment
        // count and the rest of the detail's data.
        MainTabsTest.await(current.findViewById(R.id.commentCountTxt), "1");
        return (VideoFlowItemView) current;
    }

    @Test
    public void aRecommendedVideoOpensItsFlowWhoseCommentButtonListsItsComments() throws Exception {
        VideoFlowItemView current = openFlow();
        // the card's buttons show their icons with room to tap
        for (int id : new int[] { R.id.videoPlayBtn, R.id.houseBtn, R.id.commentBtn, R.id.downloadBtn, R.id.linkBtn, R.id.noLinkBtn }) {
            assertShown(current.findViewById(id));
        }
        // its comments fly over the video's top
        View danmaku = current.findViewById(R.id.danmakuView), cover = current.findViewById(R.id.videoCoverAvatar);
        assertShown(danmaku);
        int[] d = new int[2], c = new int[2];
        danmaku.getLocationInWindow(d);
        cover.getLocationInWindow(c);
        // Example: a cover at y 300 with height 400 spans 300 to 700. The danmaku view passes only
        // if its top is at least 300 and its bottom at most 700.
        assertTrue(d[1] >= c[1] && d[1] + danmaku.getHeight() <= c[1] + cover.getHeight());
        // the card fits the screen; scrolled to its end, its bar holds the comment button, which takes a tap
        View list = (View) current.getParent(), comment = current.findViewById(R.id.commentBtn);
        // The card may not be taller than the window, so a single scroll can bring its bottom bar
        // into view.
        assertTrue(current.getHeight() <= list.getRootView().getHeight());
        assertEquals(current.findViewById(R.id.bottomFl), comment.getParent());
        // Scrolls by the card's bottom minus the list's height, which lines the card's bottom up
        // with the list's. A card ending at 1900 in a list 1600 high scrolls by 300 pixels.
        list.scrollBy(0, current.getBottom() - list.getHeight());
        WindowTap.tap(comment);
        Intent next = shadowOf((VideoListActivity_) current.getContext()).getNextStartedActivity();
        assertEquals(CommentListActivity_.class.getName(), next.getComponent().getClassName());
        // The comment list is told which video to show through the long extra articleId, here 1
        // from the detail reply.
        assertEquals(1L, next.getLongExtra("articleId", 0));
        CommentListActivity_ comments = Robolectric.buildActivity(CommentListActivity_.class, next).setup().get();
        MainTabsTest.await(comments.getWindow().getDecorView(), "Nice play");
        View row = (View) MainTabsTest.await(comments.getWindow().getDecorView(), "Viewer").getParent();
        // the commenter's picture, with room for a finger (24dp at least), opens the commenter's page
        View icon = row.findViewById(R.id.iconView);
        assertTrue(icon.getWidth() >= 24 && icon.getHeight() >= 24);
        WindowTap.tap(icon);
        // 2001 is the lYyuid of the comment in the detail reply, passed on as the mYYuid extra.
        assertEquals(2001L, shadowOf(comments).getNextStartedActivity().getLongExtra("mYYuid", 0));
    }

    @Test
    public void aTappedVideoPlaysOnItsCoverBelowTheCardsHeader() throws Exception {
        // Written before the flow opens, so the info request made by the play button finds it.
        MainTabsTest.reply(data.getRoot(), "other/getVideoInfo.do", "{\"videoUrls\":[],\"urls\":[\"http://video.example/fanhe/1.mp4\"]}");
        VideoFlowItemView current = openFlow();
        VideoListActivity_ flow = (VideoListActivity_) current.getContext();
        // no player lies over the card before a video plays
        View player = ((ViewGroup) flow.findViewById(R.id.overlayView)).getChildAt(0);
        assertFalse(player.isShown());
        // the ads this folder lacks, the start's and the flow's, have had their answers (网络异常 each) before the user taps
        MomentPagesTest.waitFor(() -> ShadowToast.shownToastCount() == 2);
        ShadowToast.reset();
        WindowTap.tap(current.findViewById(R.id.videoPlayBtn));
        // the video's info comes and its surface shows in the player
        MomentPagesTest.waitFor(() -> holdsSurface(player));
        assertFalse(ShadowToast.showedToast(flow.getString(R.string.network_error)));
        assertTrue(holdsSurface(player));
        // the player lies exactly on the cover, below the header with the author and the title
        View cover = current.findViewById(R.id.videoCoverAvatar), title = current.findViewById(R.id.videoTitleTxt),
                author = current.findViewById(R.id.videoAuthorTxt);
        assertShown(player);
        int[] p = new int[2], c = new int[2], t = new int[2], a = new int[2];
        player.getLocationInWindow(p);
        cover.getLocationInWindow(c);
        title.getLocationInWindow(t);
        author.getLocationInWindow(a);
        // Comparing position and size as one string makes a failure message show both rectangles
        // side by side.
        assertEquals(c[0] + "," + c[1] + " " + cover.getWidth() + "x" + cover.getHeight(),
                p[0] + "," + p[1] + " " + player.getWidth() + "x" + player.getHeight());
        // The bottoms of both the title and the author must lie at or above the cover's top, so
        // the player never covers the header.
        assertTrue(t[1] + title.getHeight() <= c[1] && a[1] + author.getHeight() <= c[1]);
    }

    @Test
    @Config(instrumentedPackages = SIGN_IN_SANDBOX)
    public void aVisitorsFollowSignsInAndTheMyTabShowsTheUser() throws Exception {
        // The user info and access token replies carry the same uid 1000001 and token local-token
        // that the assertions expect after sign-in. This test runs with the default application,
        // so the user starts as a visitor.
        wupReply("hezi/getUserInfo.json", "{\"tProfile\": {\"class\": \"MDW.UserProfile\", \"tUserBase\": {\"yyuid\": 1000001,"
                + " \"sNickName\": \"Local user\"}}}");
        MainTabsTest.reply(data.getRoot(), "auth/accessToken.do", "{\"uid\":1000001,\"token\":\"local-token\","
                + "\"user\":{\"id\":1000001,\"guest\":0,\"nick\":\"Local user\"}}");
        VideoFlowItemView current = openFlow();
        assertShown(current.findViewById(R.id.followTxt));
        // For a visitor, following starts the login screen rather than sending a follow.
        current.findViewById(R.id.followTxt).performClick();
        Intent login = shadowOf((VideoListActivity_) current.getContext()).getNextStartedActivity();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) screen.findViewById(com.garvato.yylive.R.id.EdtAccount)).setText("player1");
        ((EditText) screen.findViewById(com.garvato.yylive.R.id.EdtPassword)).setText("secret");
        screen.findViewById(com.garvato.yylive.R.id.btn_login).performClick();
        // the application's login-state handler sets the short video account from the signed-in user
        for (int i = 0; i < 250 && !"local-token".equals(BaseApplication.APP_TOKEN); i++) {
            // Polls for up to about five seconds, running the main looper each round so posted
            // sign-in work can complete.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // All three must agree: the IM client's yyuid, and the app's uid and token taken from the
        // access token reply.
        assertEquals(1000001L, ImClient.getYYuid());
        assertEquals("1000001", BaseApplication.APP_UID);
        assertEquals("local-token", BaseApplication.APP_TOKEN);

        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        ViewPager tabs = (ViewPager) main.findViewById(R.id.viewPager);
        View mine = tabs.getChildAt(0);
        // Keeps the pager page that holds the collect view as the My tab, falling back to the
        // first child if none does.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            mine = tabs.getChildAt(i).findViewById(R.id.collect) != null ? tabs.getChildAt(i) : mine;
        }
        TextView nick = MainTabsTest.await(mine, "Local user");
        assertEquals(R.id.nick, nick.getId());
        assertShown(nick);
        // The sns_layout block must be GONE once the user is signed in.
        assertEquals(View.GONE, mine.findViewById(R.id.sns_layout).getVisibility());
    }

    @Test
    @Config(application = SignedInDuoboApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void aUserPostsACommentAndAnEmptyOneSendsNothing() throws Exception {
        // An empty JSON body answers comment.do; the test counts requests rather than reading the
        // answer.
        MainTabsTest.reply(data.getRoot(), "article/comment.do", "{}");
        VideoFlowItemView current = openFlow();
        VideoListActivity_ flow = (VideoListActivity_) current.getContext();
        assertShown(current.findViewById(R.id.writeBarrageBtn));
        current.findViewById(R.id.writeBarrageBtn).performClick();
        // 100 ms of main-looper time lets the comment bar open before the field is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        EditText field = (EditText) flow.findViewById(R.id.commentETxt);
        assertShown(field);

        // Pressing done on an empty field must send nothing: the footer stays visible and the
        // request count checked below stays at one.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, flow.findViewById(R.id.footerView).getVisibility());
        field.setText("Great play");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The count moving from the detail's 1 to 2 shows the comment was posted and added.
        MainTabsTest.await(current.findViewById(R.id.commentCountTxt), "2");
        assertEquals(View.GONE, flow.findViewById(R.id.footerView).getVisibility());
        long sent = server.requests().stream().filter(r -> r.contains("/article/comment.do")).count();
        assertEquals(1, sent);
        // The content is URL-encoded in the query, so the space in Great play arrives as %20.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("comment.do?articleId=1&content=Great%20play")));
    }

    @Test
    @Config(application = SignedInDuoboApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void aUserFollowsTheVideosAuthor() throws Exception {
        // iNewRelation 1 in the follow reply is what turns the button to 已关注 and selects it.
        wupReply("hezi/modFollow.json", "{\"tRsp\": {\"class\": \"MDW.ModFollowRsp\", \"iNewRelation\": 1}}");
        VideoFlowItemView current = openFlow();
        TextView follow = (TextView) current.findViewById(R.id.followTxt);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        MainTabsTest.await(current, "已关注");
        assertTrue(follow.isSelected());
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAuthorsNameOpensTheAuthorsPageWithItsVideos() throws Exception {
        // The file name includes the query, so this reply only answers getUserInfo for yyuid 77,
        // the author id the name click passes as mYYuid. iFansNum 300 is expected as 粉丝：300 on the
        // page.
        wupReply("hezi/getUserInfo?yyuid=77.json", "{\"tProfile\": {\"class\": \"MDW.UserProfile\", \"tUserBase\": {\"yyuid\": 77,"
                + " \"sNickName\": \"Creator\", \"iMediaAccount\": 1, \"lSvideoCount\": 1, \"iFansNum\": 300}, \"tPlayerInfo\": {}}}");
        MainTabsTest.reply(data.getRoot(), "article/getMaNew.do", MainTabsTest.videos("Creator's video"));
        VideoFlowItemView current = openFlow();
        assertShown(current.findViewById(R.id.videoAuthorTxt));
        current.findViewById(R.id.videoAuthorTxt).performClick();
        Intent intent = shadowOf((VideoListActivity_) current.getContext()).getNextStartedActivity();
        assertEquals(77L, intent.getLongExtra("mYYuid", 0));
        NewBoxUserMomentPageActivity_ page = Robolectric.buildActivity(NewBoxUserMomentPageActivity_.class, intent).setup().get();
        assertShown(MainTabsTest.await(page.findViewById(R.id.userInfoLy), "Creator"));
        assertShown(MainTabsTest.await(page.findViewById(R.id.userInfoLy), "粉丝：300"));
        assertShown(page.findViewById(R.id.relationTv));
        // a creator's page opens on its videos
        assertEquals(1, ((ViewPager) page.findViewById(R.id.viewpager)).getCurrentItem());
        assertShown(MainTabsTest.await(page.findViewById(R.id.viewpager), "Creator's video"));
        assertFalse(page.isFinishing());
    }

    /** With the stand-in's own folder, a signed-in user opens the first recommended video's flow; returns its card. */
    private VideoFlowItemView openStandInsFlow() throws Exception {
        // Stops the server from startBackend first. The field then holds the replacement, which
        // stopBackend stops after the test.
        server.stop();
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The title's parent card is tapped through WindowTap rather than performClick.
        WindowTap.tap((View) MainTabsTest.await(main.findViewById(R.id.viewpager), "Baron steal at 30 minutes").getParent());
        VideoListActivity_ flow = Robolectric.buildActivity(VideoListActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View current = MainTabsTest.await(flow.findViewById(R.id.fragmenContent), "Baron steal at 30 minutes");
        while (!(current instanceof VideoFlowItemView)) {
            current = (View) current.getParent();
        }
        MainTabsTest.await(current.findViewById(R.id.commentCountTxt), "1");
        View list = (View) current.getParent();
        // Brings the card's bottom bar into view with the same scroll the comment-button test
        // uses.
        list.scrollBy(0, current.getBottom() - list.getHeight());
        // Toasts shown while opening are cleared, so tests can wait for a toast count of 1 and
        // then 2 for the answers to their own taps.
        ShadowToast.reset();
        return (VideoFlowItemView) current;
    }

    /** A 收藏 that fails leaves the button to the user's next tap, which keeps the video. */
    @Test
    public void aFailedKeepLeavesTheButtonForTheNextTap() throws Exception {
        // Uses the temporary folder, which holds no favorite.do reply at first, so the first tap's
        // request gets no reply.
        VideoFlowItemView current = openFlow();
        View list = (View) current.getParent();
        list.scrollBy(0, current.getBottom() - list.getHeight());
        View keep = current.findViewById(R.id.houseBtn);
        WindowTap.tap(keep);
        // Waits until the server has seen that request before writing a reply, so the first tap
        // cannot pick the reply up.
        MainTabsTest.awaitReply(server, "article/favorite.do");
        // A body of null is enough for the second tap to succeed.
        MainTabsTest.reply(data.getRoot(), "article/favorite.do", "null");
        WindowTap.tap(keep);
        // The button only turns selected on the second tap's success, which shows the failure left
        // it usable.
        MomentPagesTest.waitFor(keep::isSelected);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    /** With the stand-in's own folder, the card's comments read when each was posted. */
    @Test
    @Config(application = SignedInDuoboApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void aVideosCommentReadsWhenItWasPosted() throws Exception {
        VideoFlowItemView current = openStandInsFlow();
        WindowTap.tap(current.findViewById(R.id.commentBtn));
        CommentListActivity_ comments = Robolectric.buildActivity(CommentListActivity_.class,
                shadowOf((VideoListActivity_) current.getContext()).getNextStartedActivity()).setup().get();
        View row = (View) MainTabsTest.await(comments.getWindow().getDecorView(), "What a steal").getParent();
        // days or months ago, not the hundreds of months since 1970
        String time = ((TextView) row.findViewById(R.id.timeTxt)).getText().toString();
        // The time text doubles as the failure message, so a mismatch shows what was actually
        // displayed.
        assertTrue(time, time.matches("\\d{1,2}(秒|分钟|小时|天|个月)前"));
    }

    /** With the stand-in's own folder, the card's 赞 and 踩 are taken and show which one stands. */
    @Test
    @Config(application = SignedInDuoboApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void aUserLikesThenDislikesAVideo() throws Exception {
        VideoFlowItemView current = openStandInsFlow();
        View like = current.findViewById(R.id.linkBtn), dislike = current.findViewById(R.id.noLinkBtn);
        WindowTap.tap(like);
        // Waiting on the toast count, rather than on the selection, ties each check to the answer
        // to its own tap.
        MomentPagesTest.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertTrue(like.isSelected());
        WindowTap.tap(dislike);
        MomentPagesTest.waitFor(() -> ShadowToast.shownToastCount() > 1);
        assertEquals("点踩成功", ShadowToast.getTextOfLatestToast());
        // Disliking clears the like, so only one of the two buttons stays selected.
        assertTrue(dislike.isSelected() && !like.isSelected());
    }

    /** With the stand-in's own folder, the card's 收藏 keeps the video, and a second tap lets it go. */
    @Test
    @Config(application = SignedInDuoboApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void aUserKeepsAVideoAndLetsItGo() throws Exception {
        View keep = openStandInsFlow().findViewById(R.id.houseBtn);
        WindowTap.tap(keep);
        MomentPagesTest.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(keep.isSelected());
        WindowTap.tap(keep);
        MomentPagesTest.waitFor(() -> ShadowToast.shownToastCount() > 1);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertFalse(keep.isSelected());
    }
}

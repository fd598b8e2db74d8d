/*
 * Robolectric tests drive the main screen and the screens it opens against a local back-end server
 * whose replies are files in a folder. Most tests write reply files first, with reply and videos
 * or by hand, then start MainActivity_. They run the main looper until a text shows (await,
 * findText), tap views, and build each next activity from the intent the last one started. Then
 * they check shown views, the requests the server recorded and the toasts shown. The server field
 * is started on the test's temporary folder before each test and stopped after it. Some tests swap
 * it for one serving the repository's stubs/backend/data folder. The public static helpers are
 * also called from FanheStartTest.
 */
package com.duowan.fanhe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.fanhe.following.DingyuehaoListActivity_;
import com.duowan.fanhe.user.SnsActivity_;
import com.duowan.fanhe.user.UserInfoActivity_;
import com.duowan.fanhe.user.UserInfoNickActivity_;
import com.duowan.fanhe.user.VideoCollectionActivity_;
import com.duowan.fanhe.user.WatchHistoryActivity_;
import com.duowan.fanhe.user.prefs.UserPrefs_;
import com.duowan.fanhe.video.activity.SearchActivity_;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.moment.MomentPagesTest;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's tabs as the start opens them, filled from the back-end stand-in's folder.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * JUnit gives each test a new empty folder and deletes it afterwards, so reply files written
     * by one test never answer another test's requests.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * Some tests replace this server mid-test, so stopBackend always stops whichever server the
     * field holds last.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 is passed, and tests that need the real port read it back with getPort instead of
        // assuming a number.
        server = BackendServer.start(0, data.getRoot());
        // Done here, before any test builds an activity, because screens begin requesting data as
        // soon as setup creates them.
        server.proxyHttp();
    }

    @After
    public void stopBackend() {
        // Runs even when a test fails, so a test's server never outlives it.
        server.stop();
    }

    /** Puts the API's reply to that path (under the API host) in the stand-in's folder. */
    public static void reply(File folder, String path, String json) throws Exception {
        File file = new File(folder, "http/127.0.0.1/svideo/" + path);
        // Creates nested folders such as rArticle/ when needed; an existing folder is left as it
        // is.
        file.getParentFile().mkdirs();
        // Wraps the given JSON in a success envelope without checking it: reply(root,
        // "user/updateNick.do", "{}") writes {"code":0,"data":{}}. Files.write replaces any
        // earlier reply at the same path.
        Files.write(file.toPath(), ("{\"code\":0,\"data\":" + json + "}").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Builds one page of an article list with no next page. Ids are assigned in argument order
     * starting at 1, and every article is 1280x720 by the same account, uid 77. Titles go in
     * unescaped, so they must not hold quotes or backslashes.
     */
    public static String videos(String... titles) {
        StringBuilder articles = new StringBuilder();
        for (int i = 0; i < titles.length; i++) {
            // The comma goes before each article but the first. Tracing videos("Recommended one",
            // "Recommended two") gives id 1 for "Recommended one" and id 2 for "Recommended two".
            // The dislike test relies on this when it expects articleId=1.
            articles.append(i == 0 ? "" : ",").append("{\"id\":").append(i + 1).append(",\"title\":\"")
                    .append(titles[i]).append("\",\"width\":1280,\"height\":720,\"mAccount\":{\"uid\":77,\"name\":\"Creator\"}}");
        }
        // The next of 0 and the fixed timeline are the same for every list this helper builds.
        return "{\"next\":0,\"timeline\":1001,\"articles\":[" + articles + "]}";
    }

    /** Runs the main thread until a text view with that text shows; returns it. */
    public static TextView await(View root, String text) throws InterruptedException {
        // The loop condition assigns found on each pass, so the text is checked before the looper
        // runs. A text already on screen returns at once.
        TextView found = null;
        // There are at most 1500 passes of 20 ms of looper time plus 20 ms of real sleep, so about
        // 30 s of each before the assertion fails.
        for (int i = 0; i < 1500 && (found = findText(root, text)) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The real sleep gives background threads time to receive replies; idling the looper
            // alone only runs tasks already posted to the main thread.
            Thread.sleep(20);
        }
        // When time runs out, the failure message names the text that never showed, for example
        // "shows Recommended two".
        assertNotNull("shows " + text, found);
        return found;
    }

    public static TextView findText(View view, String text) {
        // The view itself is tested before its children, so a TextView passed as root can match.
        // The comparison is exact and case-sensitive after strip removes leading and trailing
        // whitespace.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().strip())) {
            return (TextView) view;
        }
        // The instanceof test in the condition lets plain views skip the loop. Children are
        // searched depth-first in order, and the first match wins. Visibility is not checked, so a
        // null result means no TextView in the tree has that text, hidden ones included.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // Reached when neither the view nor any descendant matches.
        return null;
    }

    /** What a user reads or taps is on the screen with a size. */
    public static void assertShown(View view) {
        // Runs pending layout passes first, so the width and height reflect the latest layout and
        // not an earlier one.
        shadowOf(Looper.getMainLooper()).idle();
        // isShown also requires every ancestor to be visible and attached. A zero width or height
        // fails the assertion even when the view is visible.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    /** A box that takes its row: shown, wider than half its window and inside it. */
    public static void assertSpansTheWindow(View box) {
        shadowOf(Looper.getMainLooper()).idle();
        // The root view's width stands for the window's width.
        int window = box.getRootView().getWidth();
        // The width must be strictly more than half the window: with a 1080-wide window, 541
        // through 1080 pass and 540 fails. The message shows both widths.
        assertTrue(box.getWidth() + " of " + window, box.isShown() && box.getWidth() > window / 2 && box.getWidth() <= window);
    }

    /** Two cells of one grid row: the right one shown at the left one's height, beside it and inside the window. */
    public static void assertSideBySide(View left, View right) {
        // Both cells go through assertShown, whose looper idle also settles the layout before
        // positions are read below.
        assertShown(left);
        assertShown(right);
        int[] a = new int[2];
        int[] b = new int[2];
        left.getLocationInWindow(a);
        right.getLocationInWindow(b);
        // Equal tops in window coordinates put both cells on one row.
        assertEquals("one row", a[1], b[1]);
        // The right cell must start at or after the left cell's right edge, and its own right edge
        // must stay within the root view's width.
        assertTrue("beside it", b[0] >= a[0] + left.getWidth() && b[0] + right.getWidth() <= right.getRootView().getWidth());
    }

    /** A picture shows at a size a user sees (24dp at least), not at the 1px that nothing to measure leaves. */
    static void assertPicture(View picture) {
        // assertShown already requires a nonzero size; this adds the lower bound on width and
        // height as getWidth and getHeight report them.
        assertShown(picture);
        assertTrue(picture.getWidth() >= 24 && picture.getHeight() >= 24);
    }

    static MainActivity_ start() {
        // setup takes the activity through create, start, resume and visible. Each call gives a
        // new activity, so replies must be in the folder before it runs for the first load to find
        // them.
        return Robolectric.buildActivity(MainActivity_.class).setup().get();
    }

    @Test
    public void indexTabShowsTheRecommendListOfAVisitor() throws Exception {
        // Written before start, since getByNoLogin.do is the list this visitor's index tab asks
        // for.
        reply(data.getRoot(), "rArticle/getByNoLogin.do", videos("Recommended one", "Recommended two"));
        MainActivity_ main = start();
        View index = main.findViewById(R.id.viewpager);
        // The last title is awaited, so the list has bound both rows when the assertion runs.
        assertShown(await(index, "Recommended two"));
        // R.id.tab is the index tab's own tab row, not the main screen's tabLayout.
        assertShown(await(main.findViewById(R.id.tab), "推荐"));
    }

    @Test
    public void aRecommendedVideoIsDislikedWithAReason() throws Exception {
        reply(data.getRoot(), "rArticle/getByNoLogin.do", videos("Recommended one", "Recommended two"));
        MainActivity_ main = start();
        // The title's parent is a view inside the row, not yet the row itself.
        View row = (View) await(main.findViewById(R.id.viewpager), "Recommended one").getParent();
        // Climbs until the view's parent is the RecyclerView, so that row is the list item. Its
        // del button is then found within that item and not in another row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.del).performClick();
        // The dialog opened by del is the latest one shown.
        Dialog dislike = ShadowDialog.getLatestDialog();
        View reason = dislike.findViewById(R.id.dislike_uninterested);
        assertShown(reason);
        reason.performClick();
        // Picking a reason has to close the dialog.
        assertTrue(!dislike.isShowing());
        // Runs the removal's follow-up work for a second of looper time before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(findText(main.findViewById(R.id.viewpager), "Recommended one"));
        assertNotNull(findText(main.findViewById(R.id.viewpager), "Recommended two"));
        // Waits until the request is recorded, so the check below does not race the app's network
        // thread.
        awaitReply(server, "article/dislike.do");
        // articleId=1 is the id videos() gave "Recommended one"; type=1 is what this test expects
        // from the uninterested reason.
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("article/dislike.do?articleId=1&type=1")));
    }

    /** Under the games row that heads the list, the disliked video is the one that leaves it. */
    @Test
    public void aRecommendedVideoIsDislikedUnderTheGamesRow() throws Exception {
        reply(data.getRoot(), "rArticle/getByNoLogin.do", videos("Recommended one", "Recommended two"));
        // The games reply lives under svideo-ad, not svideo, so reply() cannot write it. Its data
        // holds a list of games, not articles.
        File games = new File(data.getRoot(), "http/127.0.0.1/svideo-ad/ad/mobileGame.do");
        games.getParentFile().mkdirs();
        Files.write(games.toPath(), "{\"code\":0,\"data\":{\"list\":[{\"title\":\"Game one\"}]}}".getBytes(StandardCharsets.UTF_8));
        MainActivity_ main = start();
        View list = main.findViewById(R.id.viewpager);
        View row = (View) await(list, "Recommended one").getParent();
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView rows = (RecyclerView) row.getParent();
        View videoRow = row;
        // Lambdas need effectively final variables, and row was reassigned in the loop, hence the
        // copy. The wait ends once another row, the games row, sits above the video row.
        MomentPagesTest.waitFor(() -> rows.getChildAt(0) != videoRow);
        // Repeats the wait's condition with a message, so a timeout reports which rule failed.
        assertTrue("the games row heads the list", rows.getChildAt(0) != row);
        row.findViewById(R.id.del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dislike_uninterested).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Rebinding every row makes the checks below read the adapter's current data, not rows
        // left over from the removal. A video removed by its old position would show up here.
        rows.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(findText(list, "Recommended one"));
        assertNotNull(findText(list, "Recommended two"));
    }

/**
 * Runs under the signed-in application, and its replies are tag/mine.do and getByTagId.do rather
 * than the visitor's getByNoLogin.do.
 */
@Test
    @Config(application = SignedInDuoboApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void indexTabOfAUserShowsItsTagsAndATagsList() throws Exception {
        // The reply has one root tag, id 5, which is also in the user's custom ids.
        reply(data.getRoot(), "tag/mine.do", "{\"roots\":[{\"id\":5,\"name\":\"Mid lane\"}],\"customIds\":[5]}");
        reply(data.getRoot(), "article/getByTagId.do", videos("Tagged video"));
        MainActivity_ main = start();
        View index = main.findViewById(R.id.viewpager);
        TabLayout tags = (TabLayout) main.findViewById(R.id.tab);
        await(tags, "Mid lane");
        // The row has three tabs for a reply with one tag; index 2 is the one whose list this test
        // expects.
        assertEquals(3, tags.getTabCount());
        // the tab row selects its first tab 400 ms after it fills
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Selected only after the delayed first-tab selection has run, so that selection cannot
        // override this one.
        tags.getTabAt(2).select();
        assertShown(await(index, "Tagged video"));
    }

    @Test
    public void searchBarFindsVideosAndUsers() throws Exception {
        // Points the WUP address list at this server's real port, so the user search in
        // searchNickName.json is served from this folder.
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
        // The keyword is part of the file name, so this reply answers only the search for Baron.
        reply(data.getRoot(), "home/search.do?keyword=Baron", videos("Baron steal"));
        reply(data.getRoot(), "ma/recommend.do", "{\"categories\":[{\"cid\":1,\"name\":\"Game videos\",\"mediaAccounts\":[{\"uid\":2001,\"name\":\"Mid lane daily\"}]}]}");
        // The WUP reply sits under wup/, outside the http/ tree that reply() writes to, and names
        // its response class.
        File users = new File(data.getRoot(), "wup/hezi/searchNickName.json");
        users.getParentFile().mkdirs();
        Files.write(users.toPath(), ("{\"tRsp\": {\"class\": \"MDW.SearchNickNameRsp\", \"vUsers\": [{\"tUserBase\": {\"yyuid\": 77,"
                + " \"sNickName\": \"Baron fan\"}}]}}").getBytes(StandardCharsets.UTF_8));
        MainActivity_ main = start();
        // Found by the search bar's hint text.
        View bar = await(main.findViewById(R.id.viewpager), "搜索精彩视频/知名播主");
        assertTrue(bar.isShown() && bar.getWidth() > 0);
        ((View) bar.getParent().getParent()).performClick();
        // Robolectric records the started intent but does not open it; the test builds the search
        // screen from that intent.
        SearchActivity_ search = Robolectric.buildActivity(SearchActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // before a search, the recommended accounts show with their pictures
        assertPicture(((View) await(search.findViewById(R.id.replaceLayout), "Mid lane daily").getParent()).findViewById(R.id.imageView));
        // in a grid of four columns across the row, each at a quarter of its width
        View grid = (View) findText(search.findViewById(R.id.replaceLayout), "Mid lane daily").getParent().getParent();
        // The grid fills the results area's full width.
        assertEquals(search.findViewById(R.id.replaceLayout).getWidth(), grid.getWidth());
        ((EditText) search.findViewById(R.id.search)).setText("Baron");
        View go = search.findViewById(R.id.go);
        assertTrue(go.isShown() && go.getWidth() > 0 && go.getHeight() > 0);
        go.performClick();
        View results = search.findViewById(R.id.replaceLayout);
        // The video and user results must both show for the one search.
        TextView video = await(results, "Baron steal");
        assertTrue(video.isShown() && video.getWidth() > 0 && video.getHeight() > 0);
        await(results, "Baron fan");

        // a new search's results replace the last ones
        reply(data.getRoot(), "home/search.do?keyword=Lulu", videos("Lulu gank"));
        ((EditText) search.findViewById(R.id.search)).setText("Lulu");
        // The Lulu reply was written before this tap, so the screen's second request finds it.
        go.performClick();
        await(results, "Lulu gank");
        // The earlier results must be gone, not listed beside the new ones.
        assertNull(findText(results, "Baron steal"));
    }

    /** With the stand-in's own folder, the search screen's recommended account Replay room opens its own page. */
    @Test
    public void aRecommendedAccountOpensItsPage() throws Exception {
        // The old server is stopped before the new one starts on the repository's folder;
        // stopBackend later stops the new one.
        server.stop();
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        // The new server has a new port, so the WUP address has to be set again.
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
        MainActivity_ main = start();
        // Taps the same view, the hint's grandparent, that opens search in
        // searchBarFindsVideosAndUsers.
        WindowTap.tap((View) await(main.findViewById(R.id.viewpager), "搜索精彩视频/知名播主").getParent().getParent());
        SearchActivity_ search = Robolectric.buildActivity(SearchActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Replay room is an account in the repository's folder, not one written by this test.
        WindowTap.tap((View) await(search.findViewById(R.id.replaceLayout), "Replay room").getParent());
        NewBoxUserMomentPageActivity_ page = Robolectric.buildActivity(NewBoxUserMomentPageActivity_.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        // The name must show in the user info area of the account's page.
        assertShown(await(page.findViewById(R.id.userInfoLy), "Replay room"));
    }

    /** The search results' 更多 "Ahri" 视频 opens the videos alone; a new keyword's videos replace them. */
    @Test
    public void moreVideosShowANewSearchsVideosAlone() throws Exception {
        // The file name has to match the request exactly, with count=10 and page=0 in this order.
        reply(data.getRoot(), "article/searchMore.do?count=10&keyword=Ahri&page=0", videos("Ahri combo"));
        reply(data.getRoot(), "article/searchMore.do?count=10&keyword=Lulu&page=0", videos("Lulu gank"));
        // A plain activity stands as host, since the screen is opened straight by its intent and
        // not through a search.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // as SearchAllFragment.onMoreClick opens it
        SearchActivity_.intent(host).type(2).keyword("Ahri").start();
        // Built from the intent the host started, as the other screens are.
        SearchActivity_ more = Robolectric.buildActivity(SearchActivity_.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View results = more.findViewById(R.id.replaceLayout);
        await(results, "Ahri combo");
        ((EditText) more.findViewById(R.id.search)).setText("Lulu");
        WindowTap.tap(more.findViewById(R.id.go));
        await(results, "Lulu gank");
        // A new keyword's videos replace the earlier ones.
        assertNull(findText(results, "Ahri combo"));
    }

    @Test
    public void followTabListsFollowingsAndItsMenuOpensTheSubscriptionList() throws Exception {
        // The folder is empty here; the test switches to the second tab.
        MainActivity_ main = start();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The pager must follow the tab selection.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView followings = (RecyclerView) main.findViewById(R.id.followRecyclerView);
        await(followings, "测试用户");
        // Exactly ten followings must be loaded.
        assertEquals(10, followings.getAdapter().getItemCount());
        // a following's picture and its videos' covers show
        assertPicture(followings.findViewById(R.id.avatarImageView));
        assertPicture(followings.findViewById(R.id.coverImageView));

        // The tap goes to the TextView labelled 关注 in the toolbar.
        await(main.findViewById(R.id.toolbar), "关注").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The class is checked before the screen is built, so a wrong screen fails with a clear
        // message.
        assertEquals(DingyuehaoListActivity_.class.getName(), next.getComponent().getClassName());
        DingyuehaoListActivity_ subscriptions = Robolectric.buildActivity(DingyuehaoListActivity_.class, next).setup().get();
        await(subscriptions.getWindow().getDecorView(), "社会");
    }

    @Test
    public void aGuestsMyTabShowsTheSignInButtonsAndWeChatsOpensItsSignIn() throws Exception {
        // Marks the user as a guest with an id before start, so the activity reads it when
        // created.
        new UserPrefs_(RuntimeEnvironment.getApplication()).edit().guest().put(1).id().put(900001L).apply();
        MainActivity_ main = start();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // All three sign-in buttons are checked for a size and a background.
        for (int id : new int[] { R.id.snsWechat, R.id.snsQq, R.id.snsWeico }) {
            assertShown(main.findViewById(id));
            assertNotNull(main.findViewById(id).getBackground());
        }
        WindowTap.tap(main.findViewById(R.id.snsWechat));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SnsActivity_.class.getName(), next.getComponent().getClassName());
        // A missing extra would read as 0 and fail, so 1 must be sent.
        assertEquals(1, next.getIntExtra("socialType", 0));
    }

    @Test
    @Config(application = SignedInDuoboApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void myTabShowsTheUserAndOpensHistoryAndCollection() throws Exception {
        // Runs under the signed-in application, whose user's nick is Local user.
        MainActivity_ main = start();
        // a while later the user taps 关注, then 我的: each tap reaches its tab
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        // Lets a second of looper time pass before the taps, as the comment above describes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WindowTap.tap(tabs.getTabAt(1).getCustomView());
        WindowTap.tap(tabs.getTabAt(2).getCustomView());
        // The second tap must reach its tab, so the pager ends on 我的.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("Local user", ((TextView) main.findViewById(R.id.nick)).getText().toString());

        assertShown(main.findViewById(R.id.history));
        main.findViewById(R.id.history).performClick();
        // The history entry opens WatchHistoryActivity_.
        assertEquals(WatchHistoryActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // This path has no svideo/ segment and its reply no code field, so reply() is not used. It
        // is written after start but before the tap, since the collection screen requests it once
        // built.
        File favorites = new File(data.getRoot(), "http/127.0.0.1/article/myFavorite.do");
        favorites.getParentFile().mkdirs();
        Files.write(favorites.toPath(), "{\"data\":{\"next\":0,\"articles\":[{\"id\":3,\"title\":\"Kept video\"}]}}"
                .getBytes(StandardCharsets.UTF_8));
        assertShown(main.findViewById(R.id.collect));
        main.findViewById(R.id.collect).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        VideoCollectionActivity_ collection = Robolectric.buildActivity(VideoCollectionActivity_.class, next).setup().get();
        assertShown(await(collection.getWindow().getDecorView(), "Kept video"));
        // The kept video's cover has to show at a visible size.
        assertPicture(collection.findViewById(R.id.coverImageView));
    }

    /** Waits until the stand-in has had that request and the app's network threads are done with its reply. */
    public static void awaitReply(BackendServer server, String request) throws Exception {
        // Done once the request is recorded and no RxIoScheduler thread is RUNNABLE; idle pool
        // threads are waiting, not runnable. The request is matched as a substring of the whole
        // list's toString.
        MomentPagesTest.waitFor(() -> server.requests().toString().contains(request) && Thread.getAllStackTraces().keySet()
                .stream().noneMatch(t -> t.getName().startsWith("RxIoScheduler") && t.getState() == Thread.State.RUNNABLE));
        // Runs main-thread callbacks posted by those threads, so the screen has applied the reply
        // before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** With the stand-in's own folder, a tag unticked in the index tab's tag editor leaves its row and is saved without 网络异常. */
    @Test
    @Config(application = SignedInDuoboApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void aTagUntickedInTheEditorIsSavedWithoutNetworkError() throws Exception {
        // Restarted on the repository's folder, which serves this signed-in user's tags and the
        // save request.
        server.stop();
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        MainActivity_ main = start();
        // The editor is opened only after the tag has loaded into the row.
        await(main.findViewById(R.id.tab), "Mid lane");
        WindowTap.tap(main.findViewById(R.id.subscibe));
        // The latest dialog is the editor the subscibe button opened.
        android.app.AlertDialog editor = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        WindowTap.tap(findText(editor.getWindow().getDecorView(), "Mid lane"));
        // the list takes the tap once its press has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The positive button saves the edited tags.
        WindowTap.tap(editor.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // The tag must leave the row, and no 网络异常 toast may show.
        awaitReply(server, "tag/saveCustom.do");
        assertNull(findText(main.findViewById(R.id.tab), "Mid lane"));
        assertFalse(ShadowToast.showedToast(main.getString(R.string.network_error)));
    }

    /** With the stand-in's own folder, favourites deleted from 我的收藏 (编辑, 全选, 删除, 确定) go without 网络异常. */
    @Test
    @Config(application = SignedInDuoboApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void favouritesAreDeletedWithoutNetworkError() throws Exception {
        // Restarted on the repository's folder, which holds this user's favourites.
        server.stop();
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        MainActivity_ main = start();
        WindowTap.tap(((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).getCustomView());
        // Tapped on the 我的 tab selected just above.
        WindowTap.tap(main.findViewById(R.id.collect));
        VideoCollectionActivity_ collection = Robolectric.buildActivity(VideoCollectionActivity_.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Waits for the favourite to load before editing.
        await(collection.getWindow().getDecorView(), "Five-man ace in the jungle");
        WindowTap.tap(collection.findViewById(R.id.action_edit));
        WindowTap.tap(collection.findViewById(R.id.selectAllTextView));
        WindowTap.tap(collection.findViewById(R.id.deleteTextView));
        // 确定 confirms the delete in the latest dialog.
        WindowTap.tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // The request must carry 102 as the deleted article id.
        awaitReply(server, "delFavorites.do?articleIds=102");
        assertNull(findText(collection.getWindow().getDecorView(), "Five-man ace in the jungle"));
        assertFalse(ShadowToast.showedToast(collection.getString(R.string.network_error)));
    }

    @Test
    @Config(application = SignedInDuoboApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void myProfilesNickIsSavedFromTheToolbar() throws Exception {
        // The save gets an empty success reply.
        reply(data.getRoot(), "user/updateNick.do", "{}");
        MainActivity_ main = start();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // The head opens the profile.
        main.findViewById(R.id.head).performClick();
        UserInfoActivity_ profile = Robolectric.buildActivity(UserInfoActivity_.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertPicture(profile.findViewById(R.id.head));
        profile.findViewById(R.id.nick).performClick();
        // The nick screen was started for a result, so its intent is read from that record.
        UserInfoNickActivity_ nick = Robolectric.buildActivity(UserInfoNickActivity_.class,
                shadowOf(profile).getNextStartedActivityForResult().intent).setup().get();
        // The field is the app's own EditText type, not the platform's.
        com.duowan.fanhe.user.view.EditText name = nick.findViewById(R.id.editText);
        View save = nick.findViewById(R.id.action_save);
        assertShown(save);
        // a blank name sends nothing
        name.setText(" ");
        save.performClick();
        name.setText("New nick");
        save.performClick();
        // Runs the looper and real time together, as await does, until the nick screen finishes.
        for (int i = 0; i < 1500 && !nick.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(nick).getResultCode());
        // Exactly one update request: the blank save sent none.
        assertEquals(1, server.requests().stream().filter(r -> r.contains("user/updateNick.do")).count());
    }

    /** With the stand-in's own folder, a saved nick brings the profile the account again (its city), without 网络异常. */
    @Test
    @Config(application = SignedInDuoboApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void aSavedNickReloadsTheProfilesAccount() throws Exception {
        // Restarted on the repository's folder, which serves the profile's account details.
        server.stop();
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        MainActivity_ main = start();
        WindowTap.tap(((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).getCustomView());
        // The head is found beside the collection entry, in its parent.
        WindowTap.tap(((View) main.findViewById(R.id.collect).getParent()).findViewById(R.id.head));
        UserInfoActivity_ profile = Robolectric.buildActivity(UserInfoActivity_.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        WindowTap.tap(profile.findViewById(R.id.nick));
        Intent edit = shadowOf(profile).getNextStartedActivityForResult().intent;
        UserInfoNickActivity_ nick = Robolectric.buildActivity(UserInfoNickActivity_.class, edit).setup().get();
        nick.<com.duowan.fanhe.user.view.EditText>findViewById(R.id.editText).setText("New nick");
        WindowTap.tap(nick.findViewById(R.id.action_save));
        // Waits until the save finishes the nick screen.
        MomentPagesTest.waitFor(nick::isFinishing);
        // The result is not delivered to the profile by itself, so the test hands the nick
        // screen's result code to it.
        shadowOf(profile).receiveResult(edit, shadowOf(nick).getResultCode(), null);
        // Shanghai comes from the account the profile reloads after the result.
        assertShown(await(profile.findViewById(R.id.cityValue), "Shanghai"));
        assertFalse(ShadowToast.showedToast(profile.getString(R.string.network_error)));
    }
}

package com.duowan.lolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import MDW.HomePageItemInfo;
import MDW.SplashRsp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.evterex.LolBoxMainActivity;
import com.duowan.fanhe.MainTabsTest;
import com.duowan.lolbox.bar.BoxMomentAndBarMainActivity;
import com.duowan.fanhe.event.MainTabClickOnCheackedEvent;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.db.DBCacheCategory;
import com.duowan.lolbox.hero.BoxRankListFragmentActivity;
import com.duowan.lolbox.hero.HeroMainActivityNew;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.moment.community.BoxNewsMomentActivity;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.widget.CarouselViewPager2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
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
 * The program's start as it runs (the README's start command): the manifest's application, the
 * launcher, then the main screen; it prints which screen is up and which tab shows. The back-end
 * stand-in serves beside it, from before the application starts.
 */
@RunWith(RobolectricTestRunner.class)
public class LolBoxStartTest {

    private static BackendServer server;
    private String clickedTab;

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /** Before the application starts: its own start requests reach the stand-in. */
    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    /** Runs the launcher past its start delay; returns it. */
    private LolBoxStartActivity launch() {
        LolBoxStartActivity start = Robolectric.buildActivity(LolBoxStartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return start;
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void print(Activity screen) {
        System.out.println("[start] screen up: " + screen.getClass().getName()
                + (screen instanceof LolBoxMainActivity ? ", tab shown: " + ((LolBoxMainActivity) screen).getTabHost().getCurrentTabTag() : ""));
    }

    private void cacheSplash(int beginTime, int endTime) {
        SplashRsp splash = new SplashRsp("http://img.example/splash.png", "http://box.example/splash?lolboxAction=toSetting",
                beginTime, endTime, "md5-1");
        DBCache.getInstance(DBCacheCategory.WUP_CUSTOM_CACHE).set(splash.sMd5, splash);
        PreferenceService.getInstance().setSplashMd5(splash.sMd5);
        // Not the first start: the launcher reads this flag through its own PreferenceService.
        new PreferenceService(RuntimeEnvironment.getApplication()).setIsFirstStartForV3(false);
    }

    @Test
    public void startReachesTheMainScreenOnItsHomeTab() throws Exception {
        assertEquals(LolBoxApplication.class, RuntimeEnvironment.getApplication().getClass());
        // The first start shows the user guide, whose click goes on to the main screen.
        Activity guide = open(shadowOf(launch()).getNextStartedActivity());
        print(guide);
        guide.findViewById(R.id.content_rl).performClick();
        LolBoxMainActivity main = (LolBoxMainActivity) open(shadowOf(guide).getNextStartedActivity());
        print(main);
        assertEquals("tab_home", main.getTabHost().getCurrentTabTag());
        assertEquals(LolBoxMainActivity.getInstance(), main);
        // Robolectric's TabHost keeps the tab's intent without starting it: the home tab's screen is
        // opened from it.
        Activity home = open(shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
        print(home);
        assertEquals(BoxHomeNewActivity.class, home.getClass());
        // its bar names the tab
        MainTabsTest.assertShown(MainTabsTest.findText(home.findViewById(R.id.home_action_bar), "首页"));
        // its headline page (hezi2 getHeadLinePage in the stand-in's folder) fills the function tiles
        View heroes = (View) waitForText(home, "Heroes").getParent();
        assertTrue(heroes.isShown() && heroes.getWidth() > 0 && heroes.getHeight() > 0);
        // a tile opens its link
        heroes.performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(LolBoxDuoWanWebViewActivity.class.getName(), link.getComponent().getClassName());
    }

    @Test
    public void toolTabShowsTheFunctionsItLoads() throws Exception {
        ActivityNavigationUtil.toMain(RuntimeEnvironment.getApplication(), "tab_tool");
        LolBoxMainActivity main = (LolBoxMainActivity) open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Activity tool = open(shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
        print(tool);
        // the tool page's list (hezi2 getHomePageList) names its function buttons
        waitForLoadedButtons(tool);
        assertEquals(R.id.fun2_btn, waitForText(tool, "游戏百科").getId());
        MainTabsTest.assertShown(MainTabsTest.findText(tool.findViewById(R.id.home_action_bar), "工具"));
    }

    /** The tool tab's 英雄数据 button (lolboxAction toHeroMainCategory) opens the hero screen. */
    @Test
    public void toolTabsHeroButtonOpensTheHeroScreen() throws Exception {
        ActivityNavigationUtil.toMain(RuntimeEnvironment.getApplication(), "tab_tool");
        LolBoxMainActivity main = (LolBoxMainActivity) open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Activity tool = open(shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
        // the loaded buttons (their list's row comes in the same reply), not the defaults, whose clicks do nothing
        waitForLoadedButtons(tool);
        WindowTap.tap(waitForText(tool, "英雄数据"));
        Activity heroes = open(shadowOf(tool).getNextStartedActivity());
        assertEquals(HeroMainActivityNew.class, heroes.getClass());
        shownWithSize(waitForText(heroes, "黑暗之女"));
    }

    /** A row of the tool tab's list opens its link, as the home tab's rows do. */
    @Test
    public void toolTabsRowOpensItsLink() throws Exception {
        ActivityNavigationUtil.toMain(RuntimeEnvironment.getApplication(), "tab_tool");
        LolBoxMainActivity main = (LolBoxMainActivity) open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Activity tool = open(shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
        waitForLoadedButtons(tool);
        // the user scrolls the list past its header to the row
        ((PullToRefreshListView) tool.findViewById(R.id.home_ptr_lv)).getRefreshableView().setSelection(2);
        WindowTap.tap(waitForText(tool, "Patch notes"));
        // the list hands the tap on once its pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent link = shadowOf(tool).getNextStartedActivity();
        assertEquals(LolBoxDuoWanWebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://box.example/news/1", link.getStringExtra("page"));
        // the row's date is the one its item gives
        assertEquals("16年5月1日", ((TextView) tool.findViewById(R.id.time_tv)).getText().toString());
    }

    /** The tool tab's 排行榜 button (lolboxAction toRankList) opens the rank lists. */
    @Test
    public void toolTabsRankButtonOpensTheRankLists() throws Exception {
        ActivityNavigationUtil.toMain(RuntimeEnvironment.getApplication(), "tab_tool");
        LolBoxMainActivity main = (LolBoxMainActivity) open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Activity tool = open(shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
        // the loaded buttons (their list's row comes in the same reply), not the defaults, whose clicks do nothing
        waitForLoadedButtons(tool);
        WindowTap.tap(tool.findViewById(R.id.fun3_btn));
        Activity ranks = open(shadowOf(tool).getNextStartedActivity());
        assertEquals(BoxRankListFragmentActivity.class, ranks.getClass());
    }

    /** The tool tab's header: the add-player entry, then, once a player is followed, that player's line. */
    @Test
    public void toolTabsHeaderAddsAPlayerAndShowsTheFollowedOne() throws Exception {
        // no player followed yet (an earlier test in this sandbox may have collected one)
        PreferenceService.getInstance().save("", "", "", "", 0);
        ActivityNavigationUtil.toMain(RuntimeEnvironment.getApplication(), "tab_tool");
        LolBoxMainActivity main = (LolBoxMainActivity) open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Intent toolTab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        Activity tool = open(toolTab);
        waitForText(tool, tool.getString(R.string.box_home_add_focus_player));
        View add = shownWithSize(tool.findViewById(R.id.unset_player_ll));
        add.performClick();
        assertEquals(LolBoxAddFocusActivity.class.getName(), shadowOf(tool).getNextStartedActivity().getComponent().getClassName());

        PreferenceService.getInstance().save("艾欧尼亚", "艾欧尼亚[电信一]", "dx1", "Teemo", 7L);
        tool = open(toolTab);
        // the player's detail (hezi getPlayerDetail in the stand-in's folder)
        shownWithSize(waitForText(tool, "5200"));
        assertEquals(View.GONE, tool.findViewById(R.id.unset_player_ll).getVisibility());
        View player = shownWithSize(tool.findViewById(R.id.seted_player_rl));
        assertEquals("Teemo", ((TextView) player.findViewById(R.id.player_name_tv)).getText().toString());
        player.performClick();
        Intent detail = shadowOf(tool).getNextStartedActivity();
        assertEquals("Teemo", detail.getStringExtra("playerName"));
        assertEquals("艾欧尼亚", detail.getStringExtra("serverName"));
        // the player's page: its bar, then the page only, no other screen's bar or pages under it
        Activity page = open(detail);
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View shown = root.getChildAt(i);
            assertTrue(!shown.isShown() || shown.getId() == R.id.action_bar || shown.getId() == R.id.webview);
        }
        shownWithSize(page.findViewById(R.id.action_bar));
    }

    /** The tool tab's 新闻 entry opens the news, whose first tab lists the news (apiNewsList.php in the stand-in's folder). */
    @Test
    public void toolTabsNewsEntryOpensTheNewsList() throws Exception {
        ActivityNavigationUtil.toMain(RuntimeEnvironment.getApplication(), "tab_tool");
        LolBoxMainActivity main = (LolBoxMainActivity) open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Activity tool = open(shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
        waitForText(tool, tool.getString(R.string.box_home_news));
        shownWithSize(tool.findViewById(R.id.news_rl)).performClick();
        Activity news = open(shadowOf(tool).getNextStartedActivity());
        assertEquals(LolBoxNewsActivity.class, news.getClass());
        shownWithSize(waitForText(news, "New champion revealed"));
    }

    /** The news opens without a network error (its headline banners and its 视频 tab are answered), and 视频 lists its videos. */
    @Test
    public void newsVideoTabListsItsVideosWithoutANetworkError() throws Exception {
        Activity news = openNews();
        waitForText(news, "New champion revealed");
        WindowTap.tap(waitForText(news, "视频"));
        shownWithSize(waitForText(news, "Pentakill of the week"));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** The news' picture tabs 靓照, 囧图 and 壁纸 list their albums, and a tapped album shows its pictures (设为壁纸 for a wallpaper only). */
    @Test
    public void newsPictureTabsListTheirAlbums() throws Exception {
        Activity news = openNews();
        waitForText(news, "New champion revealed");
        String[][] tabs = {{"靓照", "安妮 cosplay", "安妮和她的提伯斯"}, {"囧图", "提伯斯迷路了", "提伯斯找不到安妮了"}, {"壁纸", "黑暗之女 壁纸", "黑暗之女"}};
        for (String[] tab : tabs) {
            WindowTap.tap(waitForText(news, tab[0]));
            View album = shownWithSize(waitForText(news, tab[1]));
            // on the page shown, not on a neighbour the pager keeps beside it
            int[] at = new int[2];
            album.getLocationInWindow(at);
            assertTrue(at[0] >= 0 && at[0] < news.getWindow().getDecorView().getWidth());
            // its link (lolboxAction toAlbumDetail) opens the album's page, after the warning that
            // pictures cost data off Wi-Fi
            WindowTap.tap(album);
            WindowTap.tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), news.getString(R.string.label_yes_i_know_continue)));
            Activity pictures = open(shadowOf(news).getNextStartedActivity());
            assertEquals(LolBoxAlbumDetailActivity.class, pictures.getClass());
            // its pictures (apiAlbum.php?action=d in the stand-in's folder): the first one's text and place
            shownWithSize(waitForText(pictures, tab[2]));
            shownWithSize(waitForText(pictures, "1/1"));
            shownWithSize(((ViewGroup) pictures.findViewById(R.id.album_detail_viewpager)).getChildAt(0));
            // 设为壁纸 on a wallpaper album's page only
            assertEquals(tab[0].equals("壁纸"), findText(pictures.getWindow().getDecorView(), pictures.getString(R.string.image_set_wallpaper)).isShown());
            tabStripComesToRest(news);
        }
    }

    /** A picture tab whose first page fails (no connection) shows 加载失败，点击重试, and a tap then lists its albums. */
    @Test
    public void newsPictureTabsFailedFirstPageOffersARetry() throws Exception {
        Activity news = openNews();
        waitForText(news, "New champion revealed");
        server.stop();
        View retry;
        try {
            WindowTap.tap(waitForText(news, "靓照"));
            retry = MomentPagesTest.awaitShown(news.getWindow().getDecorView(), "加载失败，点击重试");
        } finally {
            startBackend();
        }
        WindowTap.tap(retry);
        shownWithSize(waitForText(news, "安妮 cosplay"));
    }

    /**
     * The tab strip's scroll to the chosen tab ends before the user's next tap, which a strip still
     * scrolling takes as a stop of its scroll, not as a tap on a tab: the host draws no frames, so one
     * is drawn here once the scroll's time has run (a scroll view steps its scroll as it draws).
     */
    private static void tabStripComesToRest(Activity news) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        news.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
    }

    /** A picture tab's 没有更多了 spans the list below its albums, and still shows after a pull-down that brings a new album. */
    @Test
    public void newsPictureTabsEndStaysBelowItsAlbumsAfterAPullDown() throws Exception {
        // the stand-in serves a copy of its folder, whose 靓照 list gains an album before the pull-down
        server.stop();
        FileUtils.copyDirectory(new File("stubs/backend/data"), data.getRoot());
        server = BackendServer.start(0, data.getRoot());
        server.proxyHttp();
        try {
            Activity news = openNews();
            waitForText(news, "New champion revealed");
            // the user comes to 靓照 from its neighbour 补丁, beside which its list is laid out before it loads
            WindowTap.tap(waitForText(news, "补丁"));
            waitForText(news, "Patch 6.9 notes");
            tabStripComesToRest(news);
            WindowTap.tap(waitForText(news, "靓照"));
            View album = itemOf(waitForText(news, "安妮 cosplay"));
            RecyclerView list = (RecyclerView) album.getParent();
            assertEndBelow(list, album);

            File page = new File(data.getRoot(), "http/static/apiAlbum.php?action=l&albumsTag=beautifulWoman&p=null");
            String reply = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
            String first = reply.substring(reply.indexOf('{', 1), reply.indexOf('}') + 1);
            Files.write(page.toPath(), reply.replace(first, first.replace("安妮 cosplay", "安妮 新皮肤") + ", " + first).getBytes(StandardCharsets.UTF_8));
            // the user draws the list down from its top
            int[] at = new int[2];
            list.getLocationInWindow(at);
            long down = SystemClock.uptimeMillis();
            for (int i = 0; i <= 5; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                news.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, action, at[0] + 100, at[1] + 10 + 40 * i, 0));
            }
            assertEndBelow(list, itemOf(waitForText(news, "安妮 新皮肤")), itemOf(findText(list, "安妮 cosplay")));
        } finally {
            server.stop();
            startBackend();
        }
    }

    /** The list's 没有更多了 is shown across the list, below the albums. */
    private static void assertEndBelow(RecyclerView list, View... albums) throws Exception {
        View end = itemOf(shownWithSize(MainTabsTest.await(list, list.getContext().getString(R.string.default_footer_end))));
        assertTrue(end.getWidth() > list.getWidth() / 2);
        for (View album : albums) {
            assertTrue(end.getTop() >= album.getBottom());
        }
    }

    /** The list's item that holds the view. */
    private static View itemOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A headline row of the news opens its article's page (lolboxAction toNewsDetail), its comments under it. */
    @Test
    public void newsHeadlineRowOpensItsArticleWithItsComments() throws Exception {
        Activity news = openNews();
        WindowTap.tap(waitForText(news, "New champion revealed"));
        // the list hands the tap on once its pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Activity article = open(shadowOf(news).getNextStartedActivity());
        assertEquals(BoxNewsMomentActivity.class, article.getClass());
        shownWithSize(waitForText(article, "Can't wait to play her"));
    }

    /** A signed-in user's comment, typed under an article and sent, shows among its comments. */
    @Test
    @Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void signedInUsersCommentOnAnArticleShowsAmongItsComments() throws Exception {
        Activity news = openNews();
        WindowTap.tap(waitForText(news, "New champion revealed"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Activity article = open(shadowOf(news).getNextStartedActivity());
        waitForText(article, "Can't wait to play her");
        WindowTap.tap(article.findViewById(R.id.input_comment));
        ((TextView) article.findViewById(R.id.input_et)).setText("gg wp");
        WindowTap.tap(article.findViewById(R.id.send_tv));
        View list = article.findViewById(R.id.pull_to_refresh_list_view);
        shownWithSize(MainTabsTest.await(list, "gg wp"));
    }

    /** The home tab's banner shows its picture across the carousel, and a tap on it opens its link. */
    @Test
    public void homeTabsBannerShowsItsPictureAndOpensItsLink() throws Exception {
        ActivityNavigationUtil.toMain(RuntimeEnvironment.getApplication(), "tab_home");
        LolBoxMainActivity main = (LolBoxMainActivity) open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Activity home = open(shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
        waitForText(home, "Heroes");
        // the page shown, not a neighbour the carousel keeps beside it
        ViewGroup carousel = (ViewGroup) home.findViewById(R.id.news_viewpager);
        // it moves on by itself every 4 s: held, as a finger on it holds it, with a move under way settled
        ((CarouselViewPager2) carousel).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View banner = null;
        for (int i = 0; i < carousel.getChildCount(); i++) {
            View page = carousel.getChildAt(i);
            if (page.getLeft() == carousel.getScrollX()) {
                banner = page.findViewById(R.id.home_viewpager_iv);
            }
        }
        shownWithSize(banner);
        assertTrue(banner.getWidth() >= 24 && banner.getHeight() >= 24);
        WindowTap.tap(banner);
        assertEquals("http://box.example/season", shadowOf(home).getNextStartedActivity().getStringExtra("page"));
    }

    private Activity openNews() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toDestinationByUrl(host, "http://box.example/page?lolboxAction=toBoxNews");
        return open(shadowOf(host).getNextStartedActivity());
    }

    private static View shownWithSize(View view) {
        // a frame passes, so that what was just handed to the screen is laid out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }

    private static View waitForText(Activity screen, String text) throws Exception {
        // the clock moves on while it waits, so that the lists lay out the rows they were handed
        return MainTabsTest.await(screen.getWindow().getDecorView(), text);
    }

    /** Waits until the tool tab's function buttons hold the server's items (their list's rows come in the same reply). */
    private static void waitForLoadedButtons(Activity tool) throws Exception {
        MomentPagesTest.waitFor(() -> tool.findViewById(R.id.fun1_btn).getTag() instanceof HomePageItemInfo);
        assertTrue("the tool tab's buttons hold the server's items", tool.findViewById(R.id.fun1_btn).getTag() instanceof HomePageItemInfo);
    }

    @Test
    public void splashInsideItsTimeWindowOpensItsLink() throws Exception {
        int now = (int) (System.currentTimeMillis() / 1000);
        cacheSplash(now - 60, now + 60);
        LolBoxStartActivity start = launch();
        View splash = start.findViewById(R.id.box_adv_iv);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertNull(shadowOf(start).peekNextStartedActivity());

        splash.performClick();
        // The link's screen opens after the main screen, on top of it (the last started comes first).
        assertEquals(LolBoxSettingActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertEquals(LolBoxMainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashOutsideItsTimeWindowIsNotShown() throws Exception {
        int now = (int) (System.currentTimeMillis() / 1000);
        cacheSplash(now - 120, now - 60);
        LolBoxStartActivity start = launch();
        assertEquals(View.GONE, start.findViewById(R.id.box_adv_iv).getVisibility());
        LolBoxMainActivity main = (LolBoxMainActivity) open(shadowOf(start).getNextStartedActivity());
        print(main);
        assertEquals("tab_home", main.getTabHost().getCurrentTabTag());
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void onEvent(MainTabClickOnCheackedEvent event) {
        clickedTab = event.getMainTab();
    }

    @Test
    public void extraTabChoosesTheTabAndASecondClickIsPosted() throws Exception {
        ActivityNavigationUtil.toMain(RuntimeEnvironment.getApplication(), "tab_moment");
        LolBoxMainActivity main = (LolBoxMainActivity) open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        print(main);
        assertEquals("tab_moment", main.getTabHost().getCurrentTabTag());

        EventBus.getDefault().register(this);
        try {
            findText(main.getTabHost(), main.getString(R.string.main_tab_moment)).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("tab_moment", clickedTab);
        // the moment tab's list (moment getMomentList in the stand-in's folder)
        Activity moments = open(shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
        assertEquals(BoxMomentAndBarMainActivity.class, moments.getClass());
        assertEquals(View.VISIBLE, waitForText(moments, "First blood in the mid lane").getVisibility());
    }
}

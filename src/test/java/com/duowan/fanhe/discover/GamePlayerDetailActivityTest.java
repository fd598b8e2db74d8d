/*
 * Exercises the game player's detail and search screens against a local backend that serves the
 * data folder, with HTTP proxied through it; the backend is started before and stopped after each
 * test. Most tests go through openCard, which has a host activity resolve a card link into an
 * intent and builds the detail screen from that intent. search() scans the server's logged
 * requests for the player search call, so its query can be checked. The detail tests cover the
 * title, record, collect menu, hero tab, paging swipe and load-more. The search tests cover the
 * name field, the zone row, and failed and successful searches.
 */
package com.duowan.fanhe.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.fanhe.MainTabsTest;
import com.duowan.lolbox.LolBoxPlayerFocusHistoryActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.hero.HeroMainActivityNew;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.TitleView;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A player card's link (lolboxAction=toPlayerDetailWithCard, sn: the zone, pn: the player) opens the
 * player's page, whose player search goes to the player service (service.example) with the zone
 * and its signature; the page, titled with the player, shows the player's record (the player service's
 * answers in stubs/backend/data) and its toolbar's menu collects the player.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePlayerDetailActivityTest {

    /**
     * Started fresh for each test, so search() scans only the requests made since that test began.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 is passed; no WUP address is set here, so only proxied HTTP reaches this backend.
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Returns the first logged request whose text contains the search path, or null if none was
     * sent; callers await that reply first, so a null means no search was made.
     */
    private String search() {
        for (String request : server.requests()) {
            if (request.contains("/api/v3/player/search/")) {
                return request;
            }
        }
        return null;
    }

    private GamePlayerDetailActivity_ openCard() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The link's query names the action and carries sn and pn; the helper resolves it into the
        // detail screen's intent, which the host records.
        ActivityNavigationUtil.toDestinationByUrl(host, "http://box.example/card?lolboxAction=toPlayerDetailWithCard&sn=Ionia&pn=Faker");
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(GamePlayerDetailActivity_.class, intent).setup().get();
    }

    /**
     * Asserts that the view is visible and laid out with a size, then returns it so checks can be
     * chained in one expression.
     */
    private static View shownWithSize(View view) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }

    @Test
    public void cardShowsThePlayersRecordAndItsMenuCollectsIt() throws Exception {
        // no default player yet (an earlier test in this sandbox may have set one)
        PreferenceService.getInstance().save("", "", "", "", 0);
        GamePlayerDetailActivity_ screen = openCard();
        // The record layout exists only once the player's data has come back, so the lookups below
        // wait on it.
        MomentPagesTest.waitFor(() -> screen.findViewById(R.id.detailLayout) != null);
        assertEquals("Faker", ((TextView) shownWithSize(screen.findViewById(R.id.custom_title_name))).getText().toString());
        assertEquals("Faker", ((TextView) shownWithSize(screen.findViewById(R.id.nickTextView))).getText().toString());
        shownWithSize(screen.findViewById(R.id.detailLayout));
        // The hero cell puts games and win rate on two lines: 12场, then 58%胜.
        assertEquals("12场\n58%胜", ((TextView) screen.findViewById(R.id.hero1TextView)).getText().toString());

        TextView collect = (TextView) shownWithSize(screen.findViewById(R.id.action_collect));
        assertEquals("添加收藏", collect.getText().toString());
        // The label must switch from 添加收藏 to 取消收藏 at once on the click, with no looper idle in
        // between.
        collect.performClick();
        assertEquals("取消收藏", collect.getText().toString());
        // the first collected player becomes the default one
        assertEquals("Faker", PreferenceService.getInstance().getPlayerName());
    }

    /** The card's hero record opens the hero screen on 常用英雄, whose rows show the hero's portrait. */
    @Test
    public void cardsHeroRecordOpensItsHeroesWithTheirPortraits() throws Exception {
        GamePlayerDetailActivity_ screen = openCard();
        MomentPagesTest.waitFor(() -> screen.findViewById(R.id.detailLayout) != null);
        // The 英雄 tab label is awaited, then tapped; the tap on heroLayout then starts the hero
        // screen.
        WindowTap.tap(MainTabsTest.await(screen.findViewById(R.id.tabLayout), "英雄"));
        WindowTap.tap(screen.findViewById(R.id.heroLayout));
        HeroMainActivityNew heroes = Robolectric.buildActivity(HeroMainActivityNew.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        MomentPagesTest.waitFor(() -> heroes.findViewById(R.id.hero_own_icon_iv) != null);
        View portrait = heroes.findViewById(R.id.hero_own_icon_iv);
        MainTabsTest.assertShown(portrait);
        // The portrait must be at least 24 px each way.
        assertTrue(portrait.getWidth() >= 24 && portrait.getHeight() >= 24);
    }

    /** A sideways swipe over the record turns to the hero tab, though one of its first steps runs more down than across. */
    @Test
    public void aSidewaysSwipeWithADownwardStepTurnsTheRecordsTab() throws Exception {
        GamePlayerDetailActivity_ screen = openCard();
        MomentPagesTest.waitFor(() -> screen.findViewById(R.id.detailLayout) != null);
        ViewPager pages = (ViewPager) shownWithSize(screen.findViewById(R.id.viewPager));
        assertEquals(0, pages.getCurrentItem());
        int[] at = new int[2];
        pages.getLocationInWindow(at);
        // The finger starts at 80% of the pager's width and half its height, in window
        // coordinates, leaving room to move left.
        float x = at[0] + pages.getWidth() * 0.8f, y = at[1] + pages.getHeight() / 2f;
        // the finger wavers down at the start of its way to the left
        float[][] steps = {{-24, 4}, {-4, 14}, {-30, 0}, {-30, 0}, {-30, 0}, {-30, 0}, {-30, 0}, {-30, 0}};
        View window = screen.getWindow().getDecorView();
        // All events share the down time; each move comes 20 ms after the one before, and the up
        // comes 20 ms after the last move.
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The steps add up to 208 px left and 18 px down; the second step goes 14 down but only 4
        // left, so it runs more down than across.
        for (int i = 0; i < steps.length; i++) {
            x += steps[i][0];
            y += steps[i][1];
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * (i + 1), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * (steps.length + 1), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // Item 1 is the hero tab, and the refresh layout must not have taken the downward step as
        // a pull to refresh.
        assertEquals(1, pages.getCurrentItem());
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.refreshLayout)).isRefreshing());
    }

    /** The record's 加载更多 lists the player's recent games (the player service's game_recent) without a network error. */
    @Test
    public void recordsLoadMoreListsTheRecentGames() throws Exception {
        GamePlayerDetailActivity_ screen = openCard();
        // Taps the parent of the 加载更多 label, the clickable row; the recent games count as listed
        // once 排位赛 shows.
        WindowTap.tap((View) MainTabsTest.await(screen.getWindow().getDecorView(), "加载更多").getParent());
        MainTabsTest.assertShown(MainTabsTest.await(screen.getWindow().getDecorView(), "排位赛"));
        // String.valueOf turns a missing latest toast into text, so contains still works when no
        // toast was shown.
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("网络异常"));
    }

    @Test
    public void cardLinksSearchCarriesItsZone() throws Exception {
        // Only the request this causes matters here, so the returned screen is not kept.
        openCard();

        MainTabsTest.awaitReply(server, "/api/v3/player/search/");
        String search = search();
        // The search must carry the name and zone from the card link and a 32-hex-digit wsSecret
        // signature; each assertion prints the request if it fails.
        assertTrue(search, search.contains("player_name_list=Faker"));
        assertTrue(search, search.contains("game_zone=Ionia"));
        assertTrue(search, search.matches(".*wsSecret=[0-9a-fA-F]{32}.*"));
    }

    @Test
    public void collectedListsAddOpensThePlayerSearchWhoseNameFillsItsRow() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The collected list is built directly; its title's right view opens the player search.
        LolBoxPlayerFocusHistoryActivity collected = Robolectric.buildActivity(LolBoxPlayerFocusHistoryActivity.class,
                new Intent(host, LolBoxPlayerFocusHistoryActivity.class)).setup().get();
        ((TitleView) collected.findViewById(R.id.title_tv)).getRightView().performClick();
        PlayerSearchActivity_ search = Robolectric.buildActivity(PlayerSearchActivity_.class,
                shadowOf(collected).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        EditText name = (EditText) shownWithSize(search.findViewById(R.id.playerEdit));
        // The name field must be exactly as wide as the result list.
        assertEquals(search.findViewById(R.id.recyclerView).getWidth(), name.getWidth());
        assertEquals("请输入召唤师名称", name.getHint().toString());
        name.setText("Faker");
        shownWithSize(search.findViewById(R.id.searchButton)).performClick();
        MainTabsTest.awaitReply(server, "/api/v3/player/search/");
        assertTrue(search(), search().contains("player_name_list=Faker"));
    }

    /** The search sends the zone its row shows (艾欧尼亚): an unknown name reads 召唤师不存在, a held one opens the player's page with his record. */
    @Test
    public void playerSearchWithTheShownZoneOpensThePlayersRecord() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerSearchActivity_.intent(host).start();
        PlayerSearchActivity_ search = Robolectric.buildActivity(PlayerSearchActivity_.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        EditText name = (EditText) search.findViewById(R.id.playerEdit);
        name.setText("Uzi");
        WindowTap.tap(search.findViewById(R.id.searchButton));
        // Waits for the first toast, which is the answer for a name the service does not hold.
        MomentPagesTest.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("召唤师不存在，请检查", ShadowToast.getTextOfLatestToast());

        name.setText("Faker");
        WindowTap.tap(search.findViewById(R.id.searchButton));
        // Waits for either the detail screen's start or a second toast; the toast count of 1 then
        // shows that the second search raised no error.
        MomentPagesTest.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 1);
        assertEquals(1, ShadowToast.shownToastCount());
        GamePlayerDetailActivity_ page = Robolectric.buildActivity(GamePlayerDetailActivity_.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        // A second toast also ends the wait, so an error fails the assertion below instead of
        // waiting on a layout that never appears.
        MomentPagesTest.waitFor(() -> page.findViewById(R.id.detailLayout) != null || ShadowToast.shownToastCount() > 1);
        assertEquals("12场\n58%胜", ((TextView) shownWithSize(page.findViewById(R.id.hero1TextView))).getText().toString());
    }

    @Test
    public void playerSearchsServerRowListsTheServedZones() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerSearchActivity_.intent(host).start();
        PlayerSearchActivity_ search = Robolectric.buildActivity(PlayerSearchActivity_.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // the served zones replace the built-in list before the row's tap
        MomentPagesTest.waitFor(() -> Arrays.asList(search.serverList).contains("Zaun 祖安"));
        // serverList is read straight from the screen; the wait above ensures the served zones
        // replaced it before this tap.
        WindowTap.tap(search.findViewById(R.id.serverTextView));
        assertFalse(ShadowToast.showedToast("获取服务器列表失败"));
        // The served zone must appear, with a size, in the dialog that the tap opened.
        shownWithSize(MainTabsTest.await(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Zaun 祖安"));
    }
}

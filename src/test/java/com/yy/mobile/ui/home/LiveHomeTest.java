package com.yy.mobile.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.fanhe.MainTabsTest;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.garvato.core.live.livedata.DataParser;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.yylive.R;
import com.yy.mobile.backgroundprocess.RemoteBackgroundProcess;
import com.yy.mobile.ui.common.NetworkErrorFragment;
import com.yy.mobile.ui.home.label.LivingLabelPageActivity;
import com.yy.mobile.ui.home.navto.TopicListActivity;
import com.yy.mobile.ui.login.LoginActivity;
import com.yy.mobile.ui.profile.anchor.NewPersonPageActivity;
import com.yy.mobile.ui.setting.SettingActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.NavRestHandler;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The live part's home as a page's link opens it (lolboxAction=toYYEntertainment, through the
 * live part's entry enterYYLive): its live tab asks the live data host (the back-end stand-in) for
 * its categories, one tab and page each, and each page for its list; the pages the home's modules
 * open (a module's more, the previews, the topics) show what the host answers, a module's more with
 * no channels its status page that says so; the more categories panel and the me tab's entries
 * stand several to a row; the me tab's title bar opens the settings; the start-live button offers
 * a signed-out user the login; a short video's detail link opens the home with that video.
 */
@RunWith(RobolectricTestRunner.class)
// the live core keeps the first categories it gets for the life of the process, as in the app:
// the no-reply test (liveTabShowsIts...) runs before the one that gives it categories
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LiveHomeTest {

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
    public void liveTabShowsTheServersCategoriesAndAPageListFromTheServer() throws Exception {
        // the first category has two sub navs, their row above the first one's page
        reply("mobyy/nav", "{\"code\": 0, \"data\": [{\"id\": 1, \"serv\": 1, \"name\": \"Square\", \"biz\": \"index\","
                + " \"navs\": [{\"serv\": 1, \"name\": \"All\", \"biz\": \"idx\", \"id\": 1}, {\"serv\": 1, \"name\": \"New\", \"biz\": \"new\", \"id\": 2}]},"
                + " {\"id\": 2, \"serv\": 2, \"name\": \"Music\", \"biz\": \"sing\"}]}");
        // the first sub nav's page (serv 1: the index host), a two-column module of live channels
        reply("mobyy/index/mobyy/nav/index/idx", "{\"code\": 0, \"data\": [{\"type\": 1005, \"id\": 3, \"name\": \"Hot now\","
                + " \"head\": 1, \"data\": [{\"type\": 1, \"id\": 11, \"uid\": 501, \"sid\": 7001, \"desc\": \"Evening songs\"},"
                + " {\"type\": 1, \"id\": 12, \"uid\": 502, \"sid\": 7002, \"desc\": \"Morning talk\"}]},"
                // a rank of anchors and a rank of shows, one row each
                + " {\"type\": 1009, \"id\": 4, \"data\": [{\"uid\": 601, \"name\": \"Singer A\", \"isAnchor\": 1}]},"
                + " {\"type\": 1010, \"id\": 5, \"data\": [{\"name\": \"Show B\", \"url\": \"garvato://YY5LiveIndex/topicList\"}]},"
                + " {\"type\": 1005, \"id\": 6, \"name\": \"Late now\", \"head\": 1, \"data\": [{\"type\": 1, \"id\": 13, \"uid\": 503, \"sid\": 7003},"
                + " {\"type\": 1, \"id\": 14, \"uid\": 504, \"sid\": 7004}]}]}");
        Fragment live = openLiveTab();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 100 && !rows.contains("Morning talk"); i++) {
            idle();
            rows.clear();
            shownTexts(live.getView().findViewById(R.id.pager), rows);
        }
        List<String> tabs = new ArrayList<String>();
        shownTexts(live.getView().findViewById(R.id.top_tabs_live), tabs);
        assertEquals(Arrays.asList("Square", "Music"), tabs);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("All", "New", "Hot now", "Evening songs", "Morning talk")));
        View newSubNav = findText(live.getView().findViewById(R.id.pager), "New");
        assertTrue(newSubNav.getWidth() > 0 && findText(live.getView().findViewById(R.id.pager), "Morning talk").getGlobalVisibleRect(new Rect()));

        // a rank row is one tap target: the anchor's row opens the person page, its follow button
        // the login, the show's row its link
        View list = findText(live.getView().findViewById(R.id.pager), "Morning talk");
        while (!(list instanceof ListView)) {
            list = (View) list.getParent();
        }
        int rank = 0;
        while (((ListView) list).getAdapter().getItemViewType(rank) != DataParser.typeList.indexOf(1009) + 1) {
            rank++;
        }
        // the ranks at the list's top, clear of the start-live button over the page's foot (once their rows are drawn)
        for (int i = 0; i < 100 && (findText(list, "Singer A") == null || findText(list, "Show B") == null); i++) {
            ((ListView) list).setSelectionFromTop(rank, 0);
            idle();
        }
        Activity home = live.getActivity();
        assertTrue(findText(list, "Singer A").getGlobalVisibleRect(new Rect()) && findText(list, "Show B").getGlobalVisibleRect(new Rect()));
        WindowTap.tap(list.findViewById(R.id.rl_user_rank_container));
        assertEquals(NewPersonPageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        WindowTap.tap(list.findViewById(R.id.rl_user_rank_follow_btn));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        WindowTap.tap(list.findViewById(R.id.rl_content_rank_container));
        idle();
        assertEquals(TopicListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // the second category's page has no reply in the folder: its status page tells so over its list
        ((ViewPager) live.getView().findViewById(R.id.pager)).setCurrentItem(1);
        View none = null;
        for (int i = 0; i < 100 && (none == null || !none.getGlobalVisibleRect(new Rect())); i++) {
            idle();
            none = findText(live.getView().findViewById(R.id.pager), "暂时没有直播");
        }
        assertTrue(none != null && none.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void liveTabsSecondPagesShowTheDefaultRows() throws Exception {
        defaultReplies();
        Fragment live = openLiveTab();
        View pager = live.getView().findViewById(R.id.pager);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) live.getView().findViewById(R.id.top_tabs_live)).getChildAt(0);
        MomentPagesTest.waitFor(() -> tabs.getChildCount() > 1);
        // the second category's page and the first category's second sub nav list their channels
        WindowTap.tap(tabs.getChildAt(1));
        MomentPagesTest.waitFor(() -> shown(findText(pager, "午夜民谣")));
        assertTrue(shown(findText(pager, "午夜民谣")));
        WindowTap.tap(tabs.getChildAt(0));
        WindowTap.tap(pager.findViewById(R.id.living_sub_nav_txt_2));
        MomentPagesTest.waitFor(() -> shown(findText(pager, "新人报到")));
        assertTrue(shown(findText(pager, "新人报到")));
    }

    @Test
    public void moreCategoriesPanelClosesWithItsCloseButton() throws Exception {
        defaultReplies();
        Fragment live = openLiveTab();
        View more = live.getView().findViewById(R.id.nav_img_more);
        MomentPagesTest.waitFor(() -> more.isShown());
        WindowTap.tap(more);
        View panel = live.getActivity().findViewById(R.id.living_grid_nav);
        MomentPagesTest.waitFor(() -> panel.isShown());
        WindowTap.tap(panel.findViewById(R.id.nav_close));
        MomentPagesTest.waitFor(() -> !panel.isShown());
        assertTrue(!panel.isShown());
    }

    @Test
    public void navPanelAndMeTabStandTheirEntriesSeveralToARow() throws Exception {
        defaultReplies();
        Fragment live = openLiveTab();
        Activity home = live.getActivity();
        // the more categories panel: the categories side by side, as the sub navs stand four to a row
        View more = live.getView().findViewById(R.id.nav_img_more);
        MomentPagesTest.waitFor(() -> more.isShown());
        WindowTap.tap(more);
        View panel = home.findViewById(R.id.living_grid_nav);
        // the categories the live core got first in this run, whichever test gave them
        ViewGroup categories = (ViewGroup) panel.findViewById(R.id.nav_gridview);
        MomentPagesTest.waitFor(() -> categories.getChildCount() > 1 && shown(categories.getChildAt(1)));
        MainTabsTest.assertSideBySide(categories.getChildAt(0), categories.getChildAt(1));
        WindowTap.tap(panel.findViewById(R.id.nav_close));
        MomentPagesTest.waitFor(() -> !panel.isShown());
        // the me tab's entries, three to a row: 我的钱包 begins the second row
        WindowTap.tap(home.findViewById(R.id.rb_profile));
        View grid = home.findViewById(R.id.me_gridView);
        MomentPagesTest.waitFor(() -> shown(findText(grid, "我的钱包")));
        MainTabsTest.assertSideBySide(findText(grid, "我的频道"), findText(grid, "特权中心"));
        MainTabsTest.assertSideBySide(findText(grid, "特权中心"), findText(grid, "充值中心"));
        MainTabsTest.assertSideBySide(findText(grid, "我的钱包"), findText(grid, "意见反馈"));
    }

    /** The back-end stand-in's own folder in place of this test's. */
    private void defaultReplies() throws Exception {
        server.stop();
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
    }

    private static boolean shown(View view) {
        return view != null && view.getGlobalVisibleRect(new Rect());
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

    @Test
    public void liveTabShowsItsRetryPageWhenTheServerHasNoCategories() throws Exception {
        Fragment live = openLiveTab();
        Fragment retry = null;
        for (int i = 0; i < 100 && retry == null; i++) {
            idle();
            retry = live.getChildFragmentManager().findFragmentById(R.id.rl_no_data);
        }
        // no categories in the stand-in's folder: the request fails and the tab offers a retry
        assertTrue(retry instanceof NetworkErrorFragment);
        idle();
        assertTrue(retry.getView().isShown() && retry.getView().getHeight() > 0);
    }

    @Test
    public void modulesMorePageShowsTheModulesChannels() throws Exception {
        // a module's "more" (the index tab's hot sub-page, module 3): one module with its channels
        reply("mobyy/index/mobyy/module/index/hot/3", "{\"code\": 0, \"data\": {\"type\": 1005, \"id\": 3, \"name\": \"Hot now\","
                + " \"isLastPage\": 1, \"data\": [{\"type\": 1, \"id\": 11, \"uid\": 501, \"sid\": 7001, \"desc\": \"Evening songs\"},"
                + " {\"type\": 1, \"id\": 12, \"uid\": 502, \"sid\": 7002, \"desc\": \"Morning talk\"}]}}");
        LiveNavInfo nav = new LiveNavInfo();
        nav.biz = "index";
        SubLiveNavItem hot = new SubLiveNavItem(1, "Hot", "hot", 0, 2);
        List<String> shown = openPage(host -> NavigationUtils.toLivingMorePage(host, "Hot", nav, hot, 3), "Morning talk");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Hot", "Evening songs", "Morning talk")));
    }

    @Test
    public void modulesMorePageWithNoChannelsSaysSo() throws Exception {
        reply("mobyy/index/mobyy/module/index/hot/3", "{\"code\": 0, \"data\": {\"type\": 1005, \"id\": 3, \"name\": \"Hot now\","
                + " \"isLastPage\": 1, \"data\": []}}");
        LiveNavInfo nav = new LiveNavInfo();
        nav.biz = "index";
        SubLiveNavItem hot = new SubLiveNavItem(1, "Hot", "hot", 0, 2);
        List<String> shown = openPage(host -> NavigationUtils.toLivingMorePage(host, "Hot", nav, hot, 3), "暂时没有直播");
        assertTrue(shown.toString(), shown.contains("暂时没有直播"));
    }

    @Test
    public void previewPageShowsTheServersPreviews() throws Exception {
        reply("mobyy/preview/v2", "{\"code\": 0, \"data\": {\"isLastPage\": 1, \"data\": [{\"biz\": \"sing\", \"uid\": 501,"
                + " \"id\": 5, \"title\": \"Tonight songs\", \"desc\": \"Songs till late\", \"sid\": 7001, \"timeStart\": 1900000000}]}}");
        List<String> shown = openPage(host -> NavigationUtils.toLivingPerviewPage(host, 0), "Songs till late");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Tonight songs", "Songs till late")));
    }

    @Test
    public void topicListShowsTheServersTopics() throws Exception {
        reply("mobyy/topic/list", "{\"code\": 0, \"data\": {\"isLastPage\": 1, \"data\": [{\"id\": 5, \"name\": \"Summer songs\","
                + " \"desc\": \"The season's hits\", \"pic\": \"http://img.example/t.jpg\"}]}}");
        List<String> shown = openPage(NavigationUtils::toLivingTopicListPage, "Summer songs");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Summer songs", "The season's hits")));
    }

    @Test
    public void labelPageReopenedForAnotherLabelKeepsItThroughARotation() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toLivingLabelPage(host, "Dance", "1");
        ActivityController<LivingLabelPageActivity> page = Robolectric.buildActivity(LivingLabelPageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        // a second label reuses the page on top (single top), then the screen turns
        NavigationUtils.toLivingLabelPage(page.get(), "Music", "1");
        page.newIntent(shadowOf(page.get()).getNextStartedActivity());
        // the system relaunches a turned activity with the intent it holds last (Robolectric's
        // recreate takes the first one): its saved state and getIntent
        Bundle saved = new Bundle();
        page.pause().saveInstanceState(saved).stop().destroy();
        Activity turned = Robolectric.buildActivity(LivingLabelPageActivity.class, page.get().getIntent()).setup(saved).get();
        idle();
        List<String> shown = new ArrayList<String>();
        shownTexts(turned.findViewById(R.id.living_label_page_bar), shown);
        assertTrue(shown.toString(), shown.contains("Music") && !shown.contains("Dance"));
    }

    private List<String> openPage(Consumer<Activity> route, String awaited) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        route.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(screen, intent).setup().get();
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < 100 && !shown.contains(awaited); i++) {
            idle();
            shown.clear();
            shownTexts(page.getWindow().getDecorView(), shown);
        }
        return shown;
    }

    @Test
    public void meTabOpensTheSettings() throws Exception {
        MainActivity home = (MainActivity) openLiveTab().getActivity();
        home.findViewById(R.id.rb_profile).performClick();
        idle();
        // the me tab's title bar holds the settings entry, as the tab's click handler knows it
        View settings = home.findViewById(R.id.me_setting);
        assertTrue(settings.isShown() && settings.getWidth() > 0 && settings.getHeight() > 0);
        settings.performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noticeBellOffersASignedOutUserTheLogin() throws Exception {
        MainActivity home = (MainActivity) openLiveTab().getActivity();
        home.findViewById(R.id.img_live_notice).performClick();
        idle();
        // the notice list's overlay spans the screen under the title bar, its login entry in it
        View login = home.findViewById(R.id.live_notice_login_btn);
        assertTrue(login.isShown() && login.getWidth() > 0 && login.getHeight() > 0);
        assertEquals(home.getWindow().getDecorView().getWidth(), home.findViewById(R.id.live_notice_bg2).getWidth());
        login.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startLiveButtonOffersASignedOutUserTheLogin() throws Exception {
        MainActivity home = (MainActivity) openLiveTab().getActivity();
        // the button takes a tap only half a second after the last one: the user looks a while first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the start-live button above the tab row lies over the page, so a tap reaches it
        WindowTap.tap(home.findViewById(R.id.rb_channel_mask));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shenquDetailLinkOpensTheVideoThroughTheHome() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavRestHandler.getInstance().handleNavString(host, "garvato://Shenqu/Detail/7/" + Uri.encode("http://v.example/7.mp4"));
        idle();
        // the home opens with the video, which it plays over itself
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(7L, intent.getLongExtra("com.yy.mobile.ui.shenqu.shenqu_id", 0));
        assertEquals("http://v.example/7.mp4", intent.getStringExtra("param_video_url"));
    }

    @Test
    public void shenquDetailLinkWithoutAddressOpensTheVideoThroughTheHome() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // a link as a home row or a page gives it, with nothing more than the link
        NavRestHandler.getInstance().handleNavString(host, "garvato://Shenqu/Detail/7");
        idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(7L, intent.getLongExtra("com.yy.mobile.ui.shenqu.shenqu_id", 0));
    }

    private Fragment openLiveTab() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the system's part: the live part's background service, as it binds
        Intent bind = new Intent(host.getApplication(), RemoteBackgroundProcess.class);
        shadowOf(host.getApplication()).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(RemoteBackgroundProcess.class, bind).create().get().onBind(bind));

        ActivityNavigationUtil.toDestinationByUrl(host, "http://box.example/page?lolboxAction=toYYEntertainment");
        Intent intent = shadowOf(host).getNextStartedActivity();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return home.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_LIVING_FRAGMENT);
    }

    private void reply(String path, String body) throws Exception {
        File file = new File(data.getRoot(), "http/data.3g.stream.example/" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes("UTF-8"));
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void shownTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && view.getHeight() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

package com.duowan.lolbox.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.fanhe.MainTabsTest;
import com.duowan.fanhe.base.PageActivity;
import com.duowan.fanhe.base.PageActivity_;
import com.duowan.evterex.LolBoxMainActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.bar.fragment.BoxBarEntranceFragment;
import com.duowan.lolbox.chat.BoxImRoomChatActivity;
import com.duowan.lolbox.moment.MomentMyNoticeActivity;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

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
 * A bar's page as the app opens it by the bar's id (ActivityNavigationUtil.toBoxBarProfileNewActivity):
 * it asks the moment servant for the bar (getBarInfo, answered by the back-end stand-in from
 * stubs/backend/data) and heads the page with its name and member count. The bars' entrance page
 * (the discover tab's 盒吧) lays out the user's bars and each module's bars as entrances. The bar's
 * name opens its members (moment getBarMemberList), whose manager settings list the managers and
 * offer the members to add, whose search box opens the search at a single tap. A bar's page lists
 * the bar's moments under its name, which stands below the page's top bar. The moment tab's 吧 page opens a module's bars (its 热门 title) in a grid
 * over the screen, whose bar opens its page; its 我的盒吧 heading opens the user's bars, where a pull-down after the
 * last page's 已到最后一页 asks the first page again. A signed-in member quits the bar from its page and joins
 * it again (moment quitBar, joinBar), and enters its chat room (moment joinChatRoom), whose row reads the
 * room's count (moment getChatRoomInfo). The moment tab of a signed-in user tells of his new notices
 * (moment getMsgNum), whose line opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxBarProfileActivityTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        serve(new File("stubs/backend/data"));
    }

    /** The stand-in answering from that folder, the app's requests pointed at it. */
    private void serve(File folder) throws Exception {
        server = BackendServer.start(0, folder);
        server.proxyHttp();
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private BoxBarProfileActivity screen;

    /** The bar's page opened by the bar's id; returns its head (the list's header) once the bar shows. */
    private View openBar() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toBoxBarProfileNewActivity(host, 7L);
        Intent intent = shadowOf(host).getNextStartedActivity();
        screen = Robolectric.buildActivity(BoxBarProfileActivity.class, intent).setup().get();

        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.content_ptr)).getRefreshableView();
        View head = list.getAdapter().getView(1, null, list);
        TextView name = (TextView) head.findViewById(R.id.bar_name_tv);
        for (int i = 0; i < 200 && name.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // and its moments, whose reply would otherwise land in the next test's set-up
        final View page = screen.getWindow().getDecorView();
        MomentPagesTest.waitFor(() -> texts(page).contains("Who takes mid tonight?"));
        return head;
    }

    @Test
    public void headsThePageWithTheBarTheServerAnswers() throws Exception {
        View head = openBar();
        // a bar the user may open shows its name as a link to its members
        assertEquals("Mid lane  >", ((TextView) head.findViewById(R.id.bar_name_tv)).getText().toString());
        assertEquals("128 人", ((TextView) head.findViewById(R.id.bar_person_count_tv)).getText().toString());
    }

    @Test
    public void barNameOpensItsMembersAsTheServerAnswers() throws Exception {
        openBar().findViewById(R.id.bar_name_tv).performClick();
        BoxBarMembersActivity members = Robolectric.buildActivity(BoxBarMembersActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();

        ExpandableListView list = ((PullToRefreshExpandableListView) members.findViewById(R.id.box_user_list))
                .getRefreshableView();
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        // the list shows a cached answer first (CACHE_NET), then the server's
        for (int i = 0; i < 200 && (groups.getGroupCount() < 3 || groups.getChildrenCount(0) == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the bar from the page heads the list; the owner, then the managers, then the members
        assertEquals("128", ((TextView) members.findViewById(R.id.bar_number_tv)).getText().toString());
        assertEquals(3, groups.getGroupCount());
        assertEquals("Mid laner", memberName(groups.getChildView(0, 0, true, null, list)));
        assertEquals("Jungle main", memberName(groups.getChildView(1, 0, true, null, list)));
        assertEquals("Support main", memberName(groups.getChildView(2, 0, true, null, list)));

        // the members' menu's manager settings (BoxBarMembersActivity, index 4) list the managers
        Intent intent = new Intent(members, BoxBarManagerSetting.class);
        intent.putExtra("extra_bar_id", 7L);
        BoxBarManagerSetting settings = Robolectric.buildActivity(BoxBarManagerSetting.class, intent).setup().get();
        String shown = "";
        for (int i = 0; i < 200 && !shown.contains("Jungle main"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            shown = texts(settings.findViewById(R.id.bar_member_manager_ptr_list_view));
        }
        assertTrue(shown, shown.contains("Jungle main"));

        // the settings' 添加管理员 lists the members to choose from
        View add = settings.findViewById(R.id.add_manager_rl);
        assertTrue(add.isShown() && add.getWidth() > 0 && add.getHeight() > 0);
        add.performClick();
        BoxBarManagerMemberActivity choose = Robolectric.buildActivity(BoxBarManagerMemberActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        View member = null;
        for (int i = 0; i < 200 && member == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            member = choose.findViewById(R.id.item_member_layout);
        }
        assertTrue(member.isShown() && member.getWidth() > 0 && member.getHeight() > 0);
        assertEquals("Support main", ((TextView) member.findViewById(R.id.item_member_name_tv)).getText().toString());
    }

    @Test
    public void theMembersSearchBoxOpensTheSearchAtTheFirstTap() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the members' menu's manager settings, whose 添加管理员 lists the members with a search box over them
        Intent intent = new Intent(host, BoxBarManagerSetting.class);
        intent.putExtra("extra_bar_id", 7L);
        BoxBarManagerSetting settings = Robolectric.buildActivity(BoxBarManagerSetting.class, intent).setup().get();
        WindowTap.tap(settings.findViewById(R.id.add_manager_rl));
        BoxBarManagerMemberActivity choose = Robolectric.buildActivity(BoxBarManagerMemberActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        MomentPagesTest.waitFor(() -> choose.findViewById(R.id.item_member_layout) != null);
        WindowTap.tap(choose.findViewById(R.id.search_et));
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertTrue("the search opened", next != null);
        assertEquals(BoxBarManagerMemberSearchActivity.class.getName(), next.getComponent().getClassName());
        // whose own box spans the window
        BoxBarManagerMemberSearchActivity search = Robolectric.buildActivity(BoxBarManagerMemberSearchActivity.class, next).setup().get();
        MainTabsTest.assertSpansTheWindow(search.findViewById(R.id.search_et));
    }

    private static String memberName(View row) {
        return ((TextView) row.findViewById(R.id.bar_member_name)).getText().toString();
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    sb.append(texts(child));
                }
            }
        }
        return sb.toString();
    }

    private static String bar(long id, String name) {
        return "{\"lBarId\": " + id + ", \"sName\": \"" + name + "\", \"iMemberNum\": 3}";
    }

    @Test
    public void entrancePageShowsMyBarsAndEachModulesBars() throws Exception {
        server.stop();
        serve(data.getRoot());
        File reply = new File(data.getRoot(), "wup/moment/getBarListBatch.json");
        reply.getParentFile().mkdirs();
        Files.write(reply.toPath(), ("{\"tRsp\": {\"class\": \"MDW.BarListBatchRsp\", \"vItems\": ["
                + "{\"iType\": 1, \"sTitle\": \"我的盒吧\", \"vItems\": [" + bar(1, "Top lane") + "]},"
                + "{\"iType\": 2, \"sTitle\": \"热门\", \"vItems\": [" + bar(2, "Jungle") + "," + bar(3, "Bot lane") + ","
                + bar(4, "Support") + "," + bar(5, "ARAM") + "]}]}}").getBytes(StandardCharsets.UTF_8));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the discover tab's 盒吧 entry
        Intent intent = PageActivity_.intent(host).fragmentClassName(BoxBarEntranceFragment.class.getName())
                .title("盒吧").screenPortrait(true).get();
        PageActivity screen = Robolectric.buildActivity(PageActivity_.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) screen
                .findViewById(R.id.box_bar_entrance_ptrlv)).getRefreshableView();
        for (int i = 0; i < 200 && list.getAdapter().getCount() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // after the list's refresh header, the header: the user's bars; the rows: one per other module
        assertEquals(3, list.getAdapter().getCount());
        String mine = texts(screen.findViewById(R.id.bar_entrance_layout));
        assertTrue(mine, mine.contains("Top lane"));
        String module = texts(list.getAdapter().getView(2, null, list));
        assertTrue(module, module.startsWith("热门|"));
        for (String name : new String[] { "Jungle", "Bot lane", "Support", "ARAM" }) {
            assertTrue(module, module.contains(name));
        }
    }

    @Test
    public void aBarsPageListsItsMomentsUnderItsNameWhichStandsBelowTheTopBar() throws Exception {
        View head = openBar();
        final View page = screen.getWindow().getDecorView();
        assertTrue(texts(page), texts(page).contains("Who takes mid tonight?|"));
        View name = head.findViewById(R.id.bar_name_tv);
        int[] at = new int[2];
        name.getLocationInWindow(at);
        View top = screen.findViewById(R.id.top_layout_rl);
        assertTrue(at[1] + " under " + top.getBottom(), at[1] >= top.getBottom());
        WindowTap.tap(name);
        assertEquals(BoxBarMembersActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The main screen's moment tab, as the app opens it, at its 吧 page. */
    private static Activity openBarsPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toMain(host, "tab_moment");
        LolBoxMainActivity main = Robolectric.buildActivity(LolBoxMainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        Activity moments = Robolectric.buildActivity(BoxMomentAndBarMainActivity.class, tab).setup().get();
        ((android.support.v4.view.ViewPager) moments.findViewById(R.id.tab_pager)).setCurrentItem(1);
        return moments;
    }

    @Test
    public void theMomentTabsHotTitleGridsItsBarsOverTheScreenAndABarOpensItsPage() throws Exception {
        final Activity moments = openBarsPage();
        final View page = moments.getWindow().getDecorView();
        MomentPagesTest.waitFor(() -> texts(page).contains("热门|"));
        View hot = null;
        ViewGroup list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) moments.findViewById(R.id.box_bar_entrance_ptrlv)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View theme = list.getChildAt(i).findViewById(R.id.bar_theme_rl);
            if (theme != null && texts(theme).equals("热门|")) {
                hot = theme;
            }
        }
        WindowTap.tap(hot);
        Intent bars = shadowOf(moments).getNextStartedActivity();
        final BoxBarsClassifiedActivity classified = Robolectric.buildActivity(BoxBarsClassifiedActivity.class, bars).setup().get();
        final GridView grid = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) classified.findViewById(R.id.ptrgv)).getRefreshableView();
        MomentPagesTest.waitFor(() -> grid.getChildCount() == 2);
        // the grid takes the screen below the action bar, and the bars of getBarListByType show whole
        assertEquals(classified.getWindow().getDecorView().getHeight(), classified.findViewById(R.id.ptrgv).getBottom());
        View jungle = grid.getChildAt(1);
        assertTrue(texts(jungle), texts(jungle).startsWith("Jungle|"));
        assertTrue(jungle.getBottom() <= grid.getHeight());
        WindowTap.tap(jungle);
        MomentPagesTest.waitFor(() -> shadowOf(classified).peekNextStartedActivity() != null);
        assertEquals(BoxBarProfileActivity.class.getName(), shadowOf(classified).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterTheLastPageOfMyBarsAPullDownAsksTheFirstPageAgain() throws Exception {
        File moment = data.newFolder("wup", "moment");
        Files.copy(new File("stubs/backend/data/wup/moment/getBarListBatch.json").toPath(), new File(moment, "getBarListBatch.json").toPath());
        File reply = new File(moment, "getBarListByType.json");
        Files.copy(new File("stubs/backend/data/wup/moment/getBarListByType.json").toPath(), reply.toPath());
        String page = new String(Files.readAllBytes(reply.toPath()), StandardCharsets.UTF_8);
        server.stop();
        serve(data.getRoot());
        Activity moments = openBarsPage();
        // the heading shows once the page's bars are answered
        WindowTap.tap(MomentPagesTest.awaitShown(moments.getWindow().getDecorView(), "我的盒吧"));
        BoxBarsClassifiedActivity mine = Robolectric.buildActivity(BoxBarsClassifiedActivity.class, shadowOf(moments).getNextStartedActivity()).setup().get();
        View grid = mine.findViewById(R.id.ptrgv);
        MainTabsTest.await(grid, "Jungle");
        // the stand-in's one page ends the list (-2): a pull-up tells so
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        float middle = at[1] + grid.getHeight() / 2f;
        WindowTap.drag(grid.getRootView(), at[0] + grid.getWidth() / 2f, middle, middle - 200);
        assertEquals("已到最后一页", toast());
        // the first page now holds another bar, which a pull-down brings
        Files.write(reply.toPath(), page.replace("Jungle", "Top lane").getBytes(StandardCharsets.UTF_8));
        WindowTap.drag(grid.getRootView(), at[0] + grid.getWidth() / 2f, middle, middle + 200);
        MainTabsTest.assertShown(MainTabsTest.await(grid, "Top lane"));
    }

    @Test
    @Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void theMomentTabsNoticeLineTellsOfTheNewNoticesAndOpensThem() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toMain(host, "tab_moment");
        LolBoxMainActivity main = Robolectric.buildActivity(LolBoxMainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        final Activity moments = Robolectric.buildActivity(BoxMomentAndBarMainActivity.class, tab).setup().get();
        final TextView line = (TextView) moments.findViewById(R.id.box_moment_oui_unread_moment_num);
        MomentPagesTest.waitFor(() -> line.isShown() && texts(moments.getWindow().getDecorView()).contains("热门|"));
        assertEquals("你有2条新提醒，去看看", line.getText().toString());
        WindowTap.tap(moments.findViewById(R.id.box_moment_oui_unread_moment_num_rl));
        Intent notices = shadowOf(moments).getNextStartedActivity();
        assertEquals(MomentMyNoticeActivity.class.getName(), notices.getComponent().getClassName());
        assertEquals(1000001L, notices.getLongExtra("yyuid", 0));
    }

    @Test
    public void theChatRowReadsTheRoomsCountBesideItsLatestFaces() throws Exception {
        openBar();
        final TextView count = (TextView) screen.findViewById(R.id.bar_chat_person_count_tv);
        // the wall's grid of faces (beside its empty text)
        final GridView faces = (GridView) ((ViewGroup) screen.findViewById(R.id.bar_avatar_wall)).getChildAt(1);
        MomentPagesTest.waitFor(() -> count.getText().toString().startsWith("当前") && faces.getChildCount() == 2);
        assertEquals("当前23人", count.getText().toString());
        assertTrue(faces.isShown() && faces.getChildAt(1).getWidth() > 0 && faces.getChildAt(1).getHeight() > 0);
    }

    /** A signed-in user's 发动态 on a bar's page whose bar request fails asks him to join first. */
    @Test
    @Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void sendMomentOnABarWhoseRequestFailsAsksToJoinFirst() throws Exception {
        File reply = new File(data.newFolder("wup", "moment"), "getBarInfo.json");
        Files.write(reply.toPath(), "{\"\": -1}".getBytes(StandardCharsets.UTF_8));
        server.stop();
        serve(data.getRoot());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toBoxBarProfileNewActivity(host, 9L);
        screen = Robolectric.buildActivity(BoxBarProfileActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // the bar's request failed, and after it the moments' came (none)
        final TextView empty = (TextView) screen.findViewById(R.id.empty_view_tv);
        MomentPagesTest.waitFor(() -> "暂无数据".equals(empty.getText().toString()));
        WindowTap.tap(screen.findViewById(R.id.send_moment_tv));
        String dialog = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog, dialog.contains("加入吧才能发动态哦|"));
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    @Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void aMemberQuitsTheBarAndJoinsItAgain() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_mode_sp", Context.MODE_PRIVATE).edit()
                .putString("user_base", "{\"yyuid\":1000001,\"sNickName\":\"Local user\"}").commit();
        openBar();
        final TextView shown = (TextView) screen.findViewById(R.id.bar_join_tv);
        assertEquals("已加入", shown.getText().toString());
        WindowTap.tap(shown);
        WindowTap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.box_alert_dialog_ok_btn));
        MomentPagesTest.waitFor(() -> "加入".equals(shown.getText().toString()));
        assertEquals("已退出该吧", toast());
        assertEquals("127 人", ((TextView) screen.findViewById(R.id.bar_person_count_tv)).getText().toString());
        WindowTap.tap(shown);
        MomentPagesTest.waitFor(() -> "已加入".equals(shown.getText().toString()));
        assertEquals("加入成功", toast());
        assertEquals("128 人", ((TextView) screen.findViewById(R.id.bar_person_count_tv)).getText().toString());
    }

    @Test
    @Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void theChatRowEntersTheBarsChatRoom() throws Exception {
        openBar();
        // its centre, once the room's latest faces show there
        MomentPagesTest.waitFor(() -> ((TextView) screen.findViewById(R.id.bar_chat_person_count_tv)).getText().toString().startsWith("当前"));
        WindowTap.tap(screen.findViewById(R.id.bar_chat_ll));
        MomentPagesTest.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent room = shadowOf(screen).getNextStartedActivity();
        assertEquals(BoxImRoomChatActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(7L, room.getLongExtra("extra_roomid", 0));
    }
}

package com.duowan.lolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import MDW.BarMsg;
import MDW.FriendAuth;
import MDW.MomentCommentMsg;
import MDW.RecomFriend;
import MDW.SysMsg;
import MDW.UserBase;
import MDW.UserProfile;

import backend.BackendServer;

import com.duowan.evterex.LolBoxMainActivity;
import com.duowan.fanhe.MainTabsTest;
import com.duowan.fanhe.NewBoxUserMomentPageActivity_;
import com.duowan.fanhe.user.VideoCollectionActivity_;
import com.duowan.fanhe.user.WatchHistoryActivity_;
import com.duowan.imbox.HostApi;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.db.RecentMessage;
import com.duowan.imbox.db.SingleMessage;
import com.duowan.imbox.gen.Comm.PushCmdCOM_MessagePack;
import com.duowan.imbox.gen.Comm.PushCommand;
import com.duowan.imbox.gen.Comm.PushCommonMessage;
import com.duowan.imbox.model.ModelManager;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.bar.BoxMomentAndBarMainActivity;
import com.duowan.lolbox.bar.BoxBarNotifyMessageActivity;
import com.duowan.lolbox.chat.BoxImSingleChatActivity;
import com.duowan.lolbox.friend.BoxNewFriendActivity;
import com.duowan.lolbox.moment.BoxCommonMessageListActivity;
import com.duowan.lolbox.moment.BoxMomentActivity;
import com.duowan.lolbox.moment.MomentMyNoticeActivity;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.video.download.LolBoxVideoDownMainTabActivity;
import com.duowan.taf.jce.JceStruct;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The me tab of a signed-in user, opened from the main screen: the conversation list's header
 * entries (watch history, collected videos, downloads) show and open their screens; the header's
 * arrow opens the user's own page, as the header does. A conversation's row opens its chat, and a
 * row of the comments and likes list (the conversation list's 提醒) opens its moment. The notices,
 * there and on the notice screen, are dated by their comments' times; the list's 我评论的, and the
 * notice screen's 我的评论 opened from the moment tab's notice line, list the user's comments, and
 * a pull-up there adds the next page; a pull-up on the notices shows them again, each once.
 * A friend request, a bar notice and a comment the IM channel hands on make the
 * list's 新的朋友, 贴吧小喇叭 and 提醒 rows, each counting its notices and opening its screen.
 * A friend's two messages, the newer handed on first, make his row count two and preview the newer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class BoxIActivityTest {

    private BackendServer server;

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Before
    public void startBackend() throws Exception {
        serve(new File("stubs/backend/data"));
    }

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

    @Test
    public void headerEntriesOpenTheHistoryTheCollectionAndTheDownloads() throws Exception {
        BoxIActivity me = openMeTab();
        shadowOf(Looper.getMainLooper()).idle();

        int[] entries = { R.id.i_watch_history_tv, R.id.i_collection_video_tv, R.id.i_download_tv };
        Class<?>[] screens = { WatchHistoryActivity_.class, VideoCollectionActivity_.class, LolBoxVideoDownMainTabActivity.class };
        for (int i = 0; i < entries.length; i++) {
            View entry = me.findViewById(entries[i]);
            assertTrue(entry.isShown() && entry.getWidth() > 0 && entry.getHeight() > 0);
            entry.performClick();
            assertEquals(screens[i].getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void headerArrowOpensTheUsersOwnPage() throws Exception {
        BoxIActivity me = openMeTab();
        shadowOf(Looper.getMainLooper()).idle();

        WindowTap.tap(me.findViewById(R.id.i_goto_personal_moment_page_iv));
        Intent page = shadowOf(me).getNextStartedActivity();
        assertEquals(NewBoxUserMomentPageActivity_.class.getName(), page.getComponent().getClassName());
        assertEquals(1000001L, page.getLongExtra("mYYuid", 0));
    }

    @Test
    public void aConversationRowOpensItsChat() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // a message sent in a chat makes the chat's row (another user's than the chat tests', whose chat the IM store keeps)
        ActivityNavigationUtil.toChat(host, 1000003L);
        ActivityController<BoxImSingleChatActivity> chat = Robolectric.buildActivity(BoxImSingleChatActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        ((EditText) chat.get().findViewById(R.id.box_im_input_panel_edit)).setText("gg wp");
        chat.get().findViewById(R.id.box_im_input_panel_send).performClick();
        // and left
        chat.pause().stop().destroy();

        BoxIActivity me = openMeTab();
        ListView conversations = (ListView) me.findViewById(R.id.message_list);
        // scrolled to, below the list's header
        WindowTap.tap(row(conversations, "gg wp"));
        Intent next = shadowOf(me).getNextStartedActivity();
        assertEquals(BoxImSingleChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1000003L, next.getLongExtra("extra_userid", 0));
    }

    @Test
    public void aNotificationRowOpensItsMoment() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // as the conversation list's 提醒 row opens it
        BoxCommonMessageListActivity.toThis(host, BoxCommonMessageListActivity.MessageType.My_Notif_Msg, 1);
        BoxCommonMessageListActivity list = Robolectric.buildActivity(BoxCommonMessageListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // the stand-in's comment on moment 42 (wup/moment/getMsgList.json)
        WindowTap.tap((View) MainTabsTest.await(list.getWindow().getDecorView(), "first blood").getParent());
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(BoxMomentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theRemindersAndTheNoticesDateTheirRows() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BoxCommonMessageListActivity.toThis(host, BoxCommonMessageListActivity.MessageType.My_Notif_Msg, 1);
        BoxCommonMessageListActivity list = Robolectric.buildActivity(BoxCommonMessageListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View row = (View) MainTabsTest.await(list.getWindow().getDecorView(), "nice shot").getParent();
        assertEquals("2026年11月20日", ((TextView) row.findViewById(R.id.msg_time_tv)).getText().toString());
        // as the moment tab's notice line opens them
        Intent intent = new Intent(host, MomentMyNoticeActivity.class);
        intent.putExtra("yyuid", 1000001L);
        MomentMyNoticeActivity notices = Robolectric.buildActivity(MomentMyNoticeActivity.class, intent).setup().get();
        row = (View) MainTabsTest.await(notices.getWindow().getDecorView(), "nice shot").getParent();
        assertEquals("2026年11月20日", ((TextView) row.findViewById(R.id.msg_time_tv)).getText().toString());
    }

    @Test
    public void theRemindersMyCommentsListTheUsersComment() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BoxCommonMessageListActivity.toThis(host, BoxCommonMessageListActivity.MessageType.My_Notif_Msg, 1);
        BoxCommonMessageListActivity list = Robolectric.buildActivity(BoxCommonMessageListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        MainTabsTest.await(list.getWindow().getDecorView(), "nice shot");
        WindowTap.tap(list.findViewById(R.id.box_goto_mine_comment_tv));
        BoxCommonMessageListActivity mine = Robolectric.buildActivity(BoxCommonMessageListActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        MainTabsTest.await(mine.getWindow().getDecorView(), "gg, mid was open");
        assertTrue(!mine.findViewById(R.id.none_msg_tv).isShown());
    }

    @Test
    public void theMomentTabsNoticesMyCommentsListTheUsersOwnComments() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toMain(host, "tab_moment");
        LolBoxMainActivity main = Robolectric.buildActivity(LolBoxMainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        final Activity moments = Robolectric.buildActivity(BoxMomentAndBarMainActivity.class, tab).setup().get();
        final View line = moments.findViewById(R.id.box_moment_oui_unread_moment_num);
        MomentPagesTest.waitFor(() -> line.isShown());
        WindowTap.tap(moments.findViewById(R.id.box_moment_oui_unread_moment_num_rl));
        MomentMyNoticeActivity notices = Robolectric.buildActivity(MomentMyNoticeActivity.class,
                shadowOf(moments).getNextStartedActivity()).setup().get();
        MainTabsTest.await(notices.getWindow().getDecorView(), "nice shot");
        WindowTap.tap(MainTabsTest.await(notices.getWindow().getDecorView(), "我的评论"));
        MomentMyNoticeActivity mine = Robolectric.buildActivity(MomentMyNoticeActivity.class,
                shadowOf(notices).getNextStartedActivity()).setup().get();
        // the user's comment of wup/moment/getCommentList.json, not the notice of another's
        MainTabsTest.assertShown(MainTabsTest.await(mine.getWindow().getDecorView(), "gg, mid was open"));
        assertNull(MainTabsTest.findText(mine.getWindow().getDecorView(), "nice shot"));
    }

    @Test
    public void aPullUpOnMyCommentsListsTheNextPage() throws Exception {
        // the stand-in's page of the user's comments, going on from comment 7
        File replies = new File(data.newFolder("wup", "moment"), "getCommentList.json");
        String page = new String(Files.readAllBytes(new File("stubs/backend/data/wup/moment/getCommentList.json").toPath()), StandardCharsets.UTF_8);
        Files.write(replies.toPath(), page.replace("\"lNextBeginId\": -2", "\"lNextBeginId\": 7").getBytes(StandardCharsets.UTF_8));
        server.stop();
        serve(data.getRoot());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // as the notice screen's 我的评论 opens it
        MomentMyNoticeActivity mine = Robolectric.buildActivity(MomentMyNoticeActivity.class,
                new Intent(host, MomentMyNoticeActivity.class).putExtra("IComment", true)).setup().get();
        View list = mine.findViewById(R.id.lv_mynotice_gamester);
        // answered by the stand-in (the loading note goes), not only from what a run before kept
        MomentPagesTest.waitFor(() -> !MainTabsTest.findText(list.getRootView(), "正在加载数据...").isShown());
        MainTabsTest.await(list, "gg, mid was open");
        // the page from comment 7 holds an older comment
        Files.write(replies.toPath(), page.replace("gg, mid was open", "ward the baron").getBytes(StandardCharsets.UTF_8));
        // the user draws the list up from its middle
        int[] at = new int[2];
        list.getLocationInWindow(at);
        WindowTap.drag(list.getRootView(), at[0] + list.getWidth() / 2f, at[1] + list.getHeight() / 2f, at[1] + list.getHeight() / 2f - 200);
        MainTabsTest.assertShown(MainTabsTest.await(list, "ward the baron"));
        MainTabsTest.assertShown(MainTabsTest.findText(list, "gg, mid was open"));
    }

    @Test
    public void aPullUpOnTheNoticesKeepsTheirThreeRows() throws Exception {
        String notice = "{\"tComment\": {\"lComId\": %d, \"lMomId\": 42, \"sNickName\": \"Faker\", \"sContent\": \"%s\", \"iComTime\": 1795147200}}";
        File reply = new File(data.newFolder("wup", "moment"), "getMsgList.json");
        String page = "{\"tRsp\": {\"class\": \"MDW.MsgListRsp\", \"vMsgs\": [" + String.format(notice, 5, "nice shot") + ","
                + String.format(notice, 6, "gg wp") + "," + String.format(notice, 7, "baron steal") + "]}}";
        Files.write(reply.toPath(), page.getBytes(StandardCharsets.UTF_8));
        server.stop();
        serve(data.getRoot());
        // as the moment tab's notice line opens them
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).setup().get(), MomentMyNoticeActivity.class);
        MomentMyNoticeActivity notices = Robolectric.buildActivity(MomentMyNoticeActivity.class, intent.putExtra("yyuid", 1000001L)).setup().get();
        PullToRefreshListView pulled = (PullToRefreshListView) notices.findViewById(R.id.lv_mynotice_gamester);
        MomentPagesTest.waitFor(() -> !MainTabsTest.findText(pulled.getRootView(), "正在加载数据...").isShown());
        MainTabsTest.await(pulled, "gg wp");
        // the user scrolls to the last notice and draws the list up from its middle
        ListView rows = pulled.getRefreshableView();
        rows.setSelection(rows.getCount() - 1);
        MainTabsTest.assertShown(MainTabsTest.await(pulled, "baron steal"));
        int[] at = new int[2];
        pulled.getLocationInWindow(at);
        // the stand-in's next answer names the last notice anew
        Files.write(reply.toPath(), page.replace("baron steal", "dragon taken").getBytes(StandardCharsets.UTF_8));
        WindowTap.drag(pulled.getRootView(), at[0] + pulled.getWidth() / 2f, at[1] + pulled.getHeight() / 2f, at[1] + pulled.getHeight() / 2f - 200);
        // the pull-up's answers (kept, then the stand-in's) shown, the list scrolled to its last notice
        MomentPagesTest.waitFor(() -> {
            rows.setSelection(rows.getCount() - 1);
            return MainTabsTest.findText(pulled, "dragon taken") != null;
        });
        MainTabsTest.assertShown(MainTabsTest.await(pulled, "dragon taken"));
        assertEquals(3, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }

    /** The me tab, as the main screen opens its 我 tab. */
    public static BoxIActivity openMeTab() {
        ActivityNavigationUtil.toMain(RuntimeEnvironment.getApplication(), "tab_me");
        LolBoxMainActivity main = Robolectric.buildActivity(LolBoxMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Intent meTab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        return Robolectric.buildActivity(BoxIActivity.class, meTab).setup().get();
    }

    /** The IM channel hands on a system message (command 7, app sysmsg) of that type to the user. */
    private static void receiveSystem(long msgId, int type, JceStruct payload) {
        SysMsg sys = new SysMsg(msgId, type, 0L, 1000001L, payload.toByteArray(), (byte) 0, false,
                (int) (System.currentTimeMillis() / 1000), "", 0);
        PushCommonMessage message = new PushCommonMessage(msgId, 0, "sysmsg", 0, sys.toByteArray(), false);
        ModelManager.getInstance().handleReceivePacket(new PushCommand(7, 0,
                new PushCmdCOM_MessagePack(new ArrayList<>(Collections.singletonList(message))).toByteArray()));
    }

    /** Waits for the me tab's row with that title or preview and scrolls it into view (newer rows may stand above it); returns it. */
    private static View row(ListView conversations, String text) throws Exception {
        MomentPagesTest.waitFor(() -> position(conversations, text) >= 0);
        int at = position(conversations, text);
        assertTrue("lists " + text, at >= 0);
        conversations.setSelection(at);
        shadowOf(Looper.getMainLooper()).idle();
        return conversations.getChildAt(at - conversations.getFirstVisiblePosition());
    }

    private static int position(ListView list, String text) {
        for (int n = 0; n < list.getAdapter().getCount(); n++) {
            Object item = list.getAdapter().getItem(n);
            if (item instanceof RecentMessage && (text.equals(((RecentMessage) item).getTitle())
                    || text.equals(((RecentMessage) item).getContent()))) {
                return n;
            }
        }
        return -1;
    }

    /** The me tab's row of that title counts its notices, and its tap opens that screen; returns the row. */
    private static View tapRow(BoxIActivity me, ListView conversations, String title, Class<?> screen) throws Exception {
        View row = row(conversations, title);
        assertEquals(title, ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
        TextView unread = (TextView) row.findViewById(R.id.unread_tv);
        MainTabsTest.assertShown(unread);
        assertTrue(title + " counts its notices", Integer.parseInt(unread.getText().toString()) > 0);
        WindowTap.tap(row);
        assertEquals(screen.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
        return row;
    }

    @Test
    public void aFriendRequestABarNoticeAndACommentMakeTheirRowsWhichOpenTheirScreens() throws Exception {
        UserProfile from = new UserProfile();
        from.tUserBase = new UserBase();
        from.tUserBase.yyuid = 2002L;
        from.tUserBase.sNickName = "Replay room";
        receiveSystem(301, 0, new FriendAuth(new RecomFriend(from, 0, 0), "duo?"));
        receiveSystem(302, 10, new BarMsg(5L, "攻略吧", 0, from, "Replay room joined"));
        receiveSystem(303, 14, new MomentCommentMsg("Replay room评论了你的动态"));

        BoxIActivity me = openMeTab();
        ListView conversations = (ListView) me.findViewById(R.id.message_list);
        tapRow(me, conversations, "新的朋友", BoxNewFriendActivity.class);
        tapRow(me, conversations, "贴吧小喇叭", BoxBarNotifyMessageActivity.class);
        View reminders = tapRow(me, conversations, "提醒", BoxCommonMessageListActivity.class);
        // the reminders' row previews the comment
        TextView preview = (TextView) reminders.findViewById(R.id.message_tv);
        assertEquals("Replay room评论了你的动态", preview.getText().toString());
        MainTabsTest.assertShown(preview);
    }

    @Test
    public void aCountedRowShowsItsIconAtTheLeftItsTitleOverItsPreviewBesideItAndItsTimeOverItsCountAtTheRight() throws Exception {
        receiveSystem(304, 14, new MomentCommentMsg("Replay room赞了你的动态"));
        BoxIActivity me = openMeTab();
        View row = row((ListView) me.findViewById(R.id.message_list), "提醒");
        View title = row.findViewById(R.id.title_tv);
        View time = row.findViewById(R.id.time_tv);
        MainTabsTest.assertSideBySide(row.findViewById(R.id.icon_iv), title);
        MainTabsTest.assertSideBySide(title, time);
        int[] t = new int[2], p = new int[2], c = new int[2], u = new int[2];
        View preview = row.findViewById(R.id.message_tv);
        View unread = row.findViewById(R.id.unread_tv);
        MainTabsTest.assertShown(preview);
        MainTabsTest.assertShown(unread);
        title.getLocationInWindow(t);
        preview.getLocationInWindow(p);
        time.getLocationInWindow(c);
        unread.getLocationInWindow(u);
        assertTrue("preview under the title", p[0] == t[0] && p[1] >= t[1] + title.getHeight());
        assertTrue("count under the time, at its right", u[1] >= c[1] + time.getHeight()
                && u[0] + unread.getWidth() == c[0] + time.getWidth() && u[0] >= p[0] + preview.getWidth());
    }

    @Test
    public void aFriendsTwoMessagesHandedOnNewerFirstMakeARowCountingTwoAndPreviewingTheNewer() throws Exception {
        long now = System.currentTimeMillis();
        // the IM client hands each batch on once it has the sender's profile, so a later batch may come first
        HostApi.receiveSingleMessageEvent(Collections.singletonList(fromKai("mid is back", now + 800)));
        HostApi.receiveSingleMessageEvent(Collections.singletonList(fromKai("care mid", now)));
        ListView conversations = (ListView) openMeTab().findViewById(R.id.message_list);
        MomentPagesTest.waitFor(() -> position(conversations, "Kai") >= 0 && Integer.valueOf(2).equals(
                ((RecentMessage) conversations.getAdapter().getItem(position(conversations, "Kai"))).getUnreadCount()));
        View row = row(conversations, "Kai");
        TextView unread = (TextView) row.findViewById(R.id.unread_tv);
        assertEquals("2", unread.getText().toString());
        MainTabsTest.assertShown(unread);
        TextView preview = (TextView) row.findViewById(R.id.message_tv);
        assertEquals("mid is back", preview.getText().toString());
        MainTabsTest.assertShown(preview);
    }

    /** A text from Kai (1000006), received as the IM client makes it of the channel's message, sent at that time. */
    private static SingleMessage fromKai(String text, long time) {
        SingleMessage message = new SingleMessage();
        message.setRemoteId(1000006L);
        message.setRemoteName("Kai");
        message.setDirection(0);
        message.setType(1);
        message.setContent(text);
        message.setState(4);
        message.setTime(time);
        return message;
    }
}

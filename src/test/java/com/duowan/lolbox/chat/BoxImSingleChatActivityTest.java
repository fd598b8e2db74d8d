package com.duowan.lolbox.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.fanhe.MainTabsTest;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.db.ImDBManager;
import com.duowan.imbox.db.RecentMessage;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.gen.Comm.MsgChat;
import com.duowan.imbox.gen.Comm.MsgContent;
import com.duowan.imbox.gen.Comm.PushCmdCOM_MessagePack;
import com.duowan.imbox.gen.Comm.PushCommand;
import com.duowan.imbox.gen.Comm.PushCommonMessage;
import com.duowan.imbox.message.TextMessage;
import com.duowan.imbox.model.ModelManager;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.BoxIActivityTest;
import com.duowan.lolbox.LolBoxDuoWanWebViewActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.chat.v340.BoxImChatSettingActivity;
import com.duowan.lolbox.chat.v350.BoxImRecordActivity;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.moment.redpacket.BoxCreateNormalRedEnvelopeActivity;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.PullToRefreshListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A chat with another user as the app opens it (ActivityNavigationUtil.toChat), for a signed-in
 * user: the screen asks for the other user's profile (hezi getUserInfo, answered by the back-end
 * stand-in from stubs/backend/data, which holds one profile for every user) and shows his name; a
 * message sent there shows in the conversation list; a first chat's guide goes on a tap. The chat's
 * settings open its record (hezi2 getHistoryIMMsg) for a member. A message the IM channel pushes
 * shows in the open chat and, as a brief ([开黑] ...), in the me tab's row. The 加关注 over the chat
 * follows the other user (hezi modFollow) and then reads 已关注. The chat's 红包 opens the red envelope form, whose
 * 塞进红包 waits for an amount and then finds the balance short (hezi getAccountBalance, getHeziTicket); an
 * envelope the server refuses (moment createChatRedEnvelope) reads 发送红包失败！. The chat's
 * last message deleted, the me tab's row previews the one before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class BoxImSingleChatActivityTest {

    private BackendServer server;

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void titleShowsTheNameTheServerAnswersForTheOtherUser() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toChat(host, 1000002L);
        Intent intent = shadowOf(host).getNextStartedActivity();
        BoxImSingleChatActivity screen = Robolectric.buildActivity(BoxImSingleChatActivity.class, intent).setup().get();

        TextView title = ((BoxActionBar) screen.findViewById(R.id.chat_title_view)).getTitleView();
        MainTabsTest.await(title, "Local user");
        assertEquals("Local user", title.getText().toString());

        // a sent message makes the chat's entry in the conversation list (the "me" tab's messages)
        ((EditText) screen.findViewById(R.id.box_im_input_panel_edit)).setText("gg wp");
        View send = screen.findViewById(R.id.box_im_input_panel_send);
        assertTrue(send.isShown() && send.getWidth() > 0 && send.getHeight() > 0);
        send.performClick();
        ListView conversations = meTabsConversations();
        MomentPagesTest.waitFor(() -> chatRow(conversations) >= 0);
        assertTrue("lists the chat", chatRow(conversations) >= 0);
        assertEquals("gg wp", ((RecentMessage) conversations.getAdapter().getItem(chatRow(conversations))).getContent());
    }

    /** The me tab's message list, as the main screen opens its 我 tab. */
    private static ListView meTabsConversations() {
        return (ListView) BoxIActivityTest.openMeTab().findViewById(R.id.message_list);
    }

    /** The position of the chat with the other user among the me tab's rows, or -1. */
    private static int chatRow(ListView conversations) {
        for (int n = 0; n < conversations.getAdapter().getCount(); n++) {
            Object item = conversations.getAdapter().getItem(n);
            if (item instanceof RecentMessage && ((RecentMessage) item).getTargetId() == 1000002L) {
                return n;
            }
        }
        return -1;
    }

    @Test
    public void aFirstChatsGuideGoesOnATap() throws Exception {
        // a first chat: the process's preferences may keep a guide that an earlier chat took away
        PreferenceService.getInstance().setShowImSingleGuide(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toChat(host, 1000002L);
        BoxImSingleChatActivity screen = Robolectric.buildActivity(BoxImSingleChatActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // the guide points at the settings' 聊天背景 over the screen
        TextView tips = (TextView) screen.findViewById(R.id.im_single_guide_tips);
        assertEquals("聊天背景", tips.getText().toString());
        assertTrue(tips.isShown() && tips.getWidth() > 0 && tips.getHeight() > 0);
        View icon = screen.findViewById(R.id.im_single_guide_icon);
        assertTrue(icon.isShown() && icon.getWidth() > 0 && icon.getHeight() > 0);
        tips.performClick();
        assertFalse(tips.isShown());
        assertFalse(icon.isShown());
    }

    @Test
    public void recordFromTheChatSettingsShowsTheHistoryTheServerAnswers() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the chat screen's settings button
        ActivityNavigationUtil.toBoxChatSettingActivity(host, 1000002L, 0);
        BoxImChatSettingActivity settings = Robolectric.buildActivity(BoxImChatSettingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView remote = (TextView) settings.findViewById(R.id.im_single_chat_remote_tv);
        for (int i = 0; i < 1500 && remote.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the record is for members: the signed-in user is one
        UserClient.getUserBase().iVipLevel = 1;
        View recordRow = settings.findViewById(R.id.im_single_chat_record_ll);
        assertTrue(recordRow.isShown() && recordRow.getWidth() > 0 && recordRow.getHeight() > 0);
        recordRow.performClick();
        BoxImRecordActivity record = Robolectric.buildActivity(BoxImRecordActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        ListView list = ((PullToRefreshListView) record.findViewById(R.id.box_im_msg_record_ptrlv)).getRefreshableView();
        for (int i = 0; i < 1500 && list.getAdapter().getCount() < 1 + 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // hezi2 getHistoryIMMsg's messages from the other user: a text, a kaihei and a shared link
        assertEquals(1 + 3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("gank mid", ((TextView) row.findViewById(R.id.text_content_tv)).getText().toString());
        // the invitation's time is the one the server gives (in milliseconds), not a day of 1970
        assertTrue(((TextView) record.findViewById(R.id.kaihei_time_tv)).getText().toString().startsWith("2023年11月"));
        // the kaihei bubble wraps its text, so a press at its centre reaches it (its long press is its listener)
        View kaihei = record.findViewById(R.id.kaihei_msg_ll);
        assertTrue(kaihei.getHeight() > record.findViewById(R.id.kaihei_content_tv).getHeight());
        long now = SystemClock.uptimeMillis();
        int[] at = new int[2];
        kaihei.getLocationInWindow(at);
        kaihei.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                at[0] + kaihei.getWidth() / 2f, at[1] + kaihei.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(kaihei.isPressed());
        kaihei.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        // a tap on the shared link opens it
        WindowTap.tap(record.findViewById(R.id.share_link_rl));
        assertEquals(LolBoxDuoWanWebViewActivity.class.getName(), shadowOf(record).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedPullForOlderHistoryLetsTheRecordsHeaderGo() throws Exception {
        FileUtils.copyDirectory(new File("stubs/backend/data"), data.getRoot());
        Files.write(new File(data.getRoot(), "wup/hezi2/getHistoryIMMsg.json").toPath(),
                "{\"\": -1}".getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = BackendServer.start(0, data.getRoot());
        server.proxyHttp();
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toBoxChatSettingActivity(host, 1000002L, 0);
        BoxImChatSettingActivity settings = Robolectric.buildActivity(BoxImChatSettingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView remote = (TextView) settings.findViewById(R.id.im_single_chat_remote_tv);
        MomentPagesTest.waitFor(() -> remote.getText().length() > 0);
        UserClient.getUserBase().iVipLevel = 1;
        WindowTap.tap(settings.findViewById(R.id.im_single_chat_record_ll));
        BoxImRecordActivity record = Robolectric.buildActivity(BoxImRecordActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        PullToRefreshListView records = (PullToRefreshListView) record.findViewById(R.id.box_im_msg_record_ptrlv);
        // the first load fails too; the user pulls the list down for the older messages
        int[] at = new int[2];
        records.getLocationInWindow(at);
        int before = server.requests().size();
        WindowTap.drag(records.getRootView(), at[0] + records.getWidth() / 2f, at[1] + 20, at[1] + 20 + records.getHeight() / 2f);
        assertTrue("the pull asks for the history", records.isRefreshing());
        MomentPagesTest.waitFor(() -> server.requests().size() > before && !records.isRefreshing());
        assertFalse("the header is let go", records.isRefreshing());
    }

    /** The IM channel hands on a pushed frame (command 7) with a message from the other user, 1000002. */
    private static void receive(long msgId, int type, String text) {
        receive(msgId, type, text, 0);
    }

    /** ... from a sender with that relation to the user (3: they follow each other, friends). */
    private static void receive(long msgId, int type, String text, int relation) {
        receive(msgId, type, text, relation, System.currentTimeMillis());
    }

    /** ... sent at that time. */
    private static void receive(long msgId, int type, String text, int relation, long time) {
        MsgChat chat = new MsgChat(msgId, 1000002L, 1000001L, new MsgContent(type, null, text), time, "", relation, null);
        PushCommonMessage message = new PushCommonMessage(msgId, 0, "im", 0, chat.toByteArray(), false);
        ModelManager.getInstance().handleReceivePacket(new PushCommand(7, 0,
                new PushCmdCOM_MessagePack(new ArrayList<>(Collections.singletonList(message))).toByteArray()));
    }

    /**
     * The chat with the other user as ActivityNavigationUtil.toChat opens it, from a tap: in touch mode, as a device
     * is then (the host's window starts out of it while a view not yet attached reads touch mode, so the chat's list
     * would ignore its setSelection and open at its first rows, not its newest).
     */
    private static BoxImSingleChatActivity openChat() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toChat(host, 1000002L);
        return Robolectric.buildActivity(BoxImSingleChatActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The text of the chat's newest row, or null where it has none. */
    private static String newestText(ListView list) {
        int count = list.getAdapter().getCount();
        Object newest = count == 0 ? null : ((MessageItem) list.getAdapter().getItem(count - 1)).msgContent;
        return newest instanceof TextMessage ? ((TextMessage) newest).getText() : null;
    }

    @Test
    public void aMessageReceivedWhileTheChatIsOpenShowsInIt() throws Exception {
        // one received before the chat opens is in the stored record, which the chat reads first
        receive(20, 1, "gank mid");
        BoxImSingleChatActivity screen = openChat();
        ListView list = (ListView) screen.findViewById(R.id.conversation_lv);
        // the user sees the chat at its newest row before the next message comes, as the list follows new rows from there
        MomentPagesTest.waitFor(() -> list.getCount() > 0 && list.getLastVisiblePosition() == list.getCount() - 1);
        assertEquals("the chat stands at its newest row", list.getCount() - 1, list.getLastVisiblePosition());
        receive(21, 1, "care baron");
        MomentPagesTest.waitFor(() -> "care baron".equals(newestText(list)));
        assertEquals("the chat's newest row", "care baron", newestText(list));
        // it shows with a size (a full run once found it before it did); where a row above grew after the list followed
        // it (its picture or name coming in), the user scrolls down to it
        MomentPagesTest.waitFor(() -> {
            TextView message = MainTabsTest.findText(list, "care baron");
            if (message == null) {
                list.setSelection(list.getCount() - 1);
            }
            return message != null && message.isShown() && message.getWidth() > 0 && message.getHeight() > 0;
        });
        MainTabsTest.assertShown(MainTabsTest.await(list, "care baron"));
    }

    @Test
    public void theMeTabsMessageRowReadsAReceivedKaiheiAsTheOtherPreviewsDo() throws Exception {
        receive(22, 6, "1797220959428|duo tonight? bring wards");
        View conversations = meTabsConversations();
        MainTabsTest.assertShown(MainTabsTest.await(conversations, "[开黑]"));
    }

    @Test
    public void aLongPressOnAKaiheiBubbleOpensTheDeleteMenu() throws Exception {
        receive(23, 6, "1797220959428|duo tonight?");
        BoxImSingleChatActivity screen = openChat();
        MomentPagesTest.waitFor(() -> screen.findViewById(R.id.kaihei_msg_ll) != null);
        View kaihei = screen.findViewById(R.id.kaihei_msg_ll);
        assertNotNull("shows the kaihei bubble", kaihei);
        MainTabsTest.assertShown(kaihei);
        WindowTap.longPress(kaihei);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu != null && menu.isShowing());
        MainTabsTest.assertShown(MainTabsTest.findText(menu.getWindow().getDecorView(), "删除"));
    }
    @Test
    public void theFollowButtonOverTheChatFollowsTheOtherUser() throws Exception {
        BoxImSingleChatActivity screen = openChat();
        View page = screen.getWindow().getDecorView();
        MomentPagesTest.waitFor(() -> MainTabsTest.findText(page, "加关注") != null && MainTabsTest.findText(page, "加关注").isShown());
        dismissGuide(screen);
        WindowTap.tap(MainTabsTest.await(page, "加关注"));
        MainTabsTest.assertShown(MainTabsTest.await(page, "已关注"));
    }

    @Test
    public void aPictureFromTheDevicesPicturesIsUploadedAndSent() throws Exception {
        BoxImSingleChatActivity screen = openChat();
        MainTabsTest.await(((BoxActionBar) screen.findViewById(R.id.chat_title_view)).getTitleView(), "Local user");
        dismissGuide(screen);
        // pictures are for friends: a message from the other user as one
        ListView list = (ListView) screen.findViewById(R.id.conversation_lv);
        receive(24, 1, "send the map", 3);
        // in the chat's record (the list follows it only where it stood at its end)
        MomentPagesTest.waitFor(() -> "send the map".equals(newestText(list)));
        WindowTap.tap(screen.findViewById(R.id.box_im_input_panel_photo));
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picture = new File(screen.getCacheDir(), "map.png");
        ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // its preview's 发送
        ShadowActivity.IntentForResult preview = shadowOf(screen).getNextStartedActivityForResult();
        BoxImPickPictureActivity pick = Robolectric.buildActivity(BoxImPickPictureActivity.class, preview.intent).setup().get();
        MomentPagesTest.waitFor(() -> pick.findViewById(R.id.load_pb).getVisibility() == View.GONE);
        WindowTap.tap(pick.findViewById(R.id.send_btn));
        shadowOf(screen).receiveResult(preview.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // the picture goes up to the resource server, and the message carries its address
        MomentPagesTest.waitFor(() -> ((MessageItem) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).msgContentType == 2);
        int at = list.getAdapter().getCount() - 1;
        MessageItem sent = (MessageItem) list.getAdapter().getItem(at);
        MomentPagesTest.waitFor(() -> sent.state == 3 || ImDBManager.getInstance().singleMessageDao().loadByRequestId(sent.requestId).getContent() != null);
        assertEquals("http://img.example/im/1.jpg", ImDBManager.getInstance().singleMessageDao().loadByRequestId(sent.requestId).getContent());
        assertFalse(list.getChildAt(at - list.getFirstVisiblePosition()).findViewById(R.id.resend_iv).isShown());
    }

    @Test
    public void theChatsRedEnvelopeWaitsForAnAmountAndThenForMoreYuanbao() throws Exception {
        BoxImSingleChatActivity screen = openChat();
        View page = screen.getWindow().getDecorView();
        MomentPagesTest.waitFor(() -> MainTabsTest.findText(page, "加关注") != null && MainTabsTest.findText(page, "加关注").isShown());
        dismissGuide(screen);
        WindowTap.tap(screen.findViewById(R.id.box_im_input_panel_packet));
        BoxCreateNormalRedEnvelopeActivity form = Robolectric.buildActivity(BoxCreateNormalRedEnvelopeActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // 塞进红包 before an amount is typed
        WindowTap.tap(form.findViewById(R.id.btn_create_red_envelope));
        ((EditText) form.findViewById(R.id.yuanbao_count_et)).setText("1000");
        WindowTap.tap(form.findViewById(R.id.btn_create_red_envelope));
        // the balance (320) and the tickets (50) fall short
        MomentPagesTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        MainTabsTest.assertShown(MainTabsTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "元宝余额不足"));
        // closed, so it stands over none of the next tests' chats
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void aRedEnvelopeTheServerRefusesReadsAsNotSent() throws Exception {
        FileUtils.copyDirectory(new File("stubs/backend/data"), data.getRoot());
        Files.write(new File(data.getRoot(), "wup/moment/createChatRedEnvelope.json").toPath(),
                "{\"\": -1}".getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = BackendServer.start(0, data.getRoot());
        server.proxyHttp();
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
        BoxImSingleChatActivity screen = openChat();
        View page = screen.getWindow().getDecorView();
        MomentPagesTest.waitFor(() -> MainTabsTest.findText(page, "加关注") != null && MainTabsTest.findText(page, "加关注").isShown());
        dismissGuide(screen);
        WindowTap.tap(screen.findViewById(R.id.box_im_input_panel_packet));
        BoxCreateNormalRedEnvelopeActivity form = Robolectric.buildActivity(BoxCreateNormalRedEnvelopeActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // within the balance (320), so the confirm comes, and is confirmed
        ((EditText) form.findViewById(R.id.yuanbao_count_et)).setText("100");
        WindowTap.tap(form.findViewById(R.id.btn_create_red_envelope));
        MomentPagesTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        WindowTap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.box_alert_dialog_ok_btn));
        MomentPagesTest.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("发送红包失败！", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        assertFalse(form.isFinishing());
    }

    /** The first chat's guide goes first (an earlier chat may have taken it away). */
    private static void dismissGuide(BoxImSingleChatActivity screen) {
        View guide = screen.findViewById(R.id.im_single_guide_tips);
        if (guide != null && guide.isShown()) {
            WindowTap.tap(guide);
        }
    }

    @Test
    public void deletingTheChatsLastMessageLeavesTheMeTabsRowPreviewingTheOneBefore() throws Exception {
        long now = System.currentTimeMillis();
        receive(25, 1, "ward the dragon", 0, now);
        receive(26, 1, "oops, wrong chat", 0, now + 1000);
        BoxImSingleChatActivity screen = openChat();
        ListView list = (ListView) screen.findViewById(R.id.conversation_lv);
        MainTabsTest.await(list, "oops, wrong chat");
        dismissGuide(screen);
        // its long press's 删除, confirmed; where the list changed under the held finger (a reply landing), the press is let go
        // and the user presses again; where a row above grew (an earlier test's picture loading) and pushed it below the list,
        // the user scrolls down to it first
        MomentPagesTest.waitFor(() -> {
            Dialog menu = ShadowDialog.getLatestDialog();
            if (menu != null && menu.isShowing()) {
                return true;
            }
            View row = MainTabsTest.findText(list, "oops, wrong chat");
            int[] rowAt = new int[2], listAt = new int[2];
            if (row != null) {
                row.getLocationInWindow(rowAt);
                list.getLocationInWindow(listAt);
            }
            if (row == null || rowAt[1] + row.getHeight() / 2 >= listAt[1] + list.getHeight()) {
                list.setSelection(list.getCount() - 1);
            } else {
                WindowTap.longPress(row);
            }
            return false;
        });
        assertTrue("the long press's menu", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        WindowTap.tap(MainTabsTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        // the menu takes its tapped row after its pressed state's time
        MomentPagesTest.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.box_alert_dialog_ok_btn) != null);
        WindowTap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.box_alert_dialog_ok_btn));
        MomentPagesTest.waitFor(() -> MainTabsTest.findText(list, "oops, wrong chat") == null);

        ListView conversations = meTabsConversations();
        // the chat's row, scrolled to, previews the message before, at its time
        MomentPagesTest.waitFor(() -> chatRow(conversations) >= 0
                && "ward the dragon".equals(((RecentMessage) conversations.getAdapter().getItem(chatRow(conversations))).getContent()));
        int at = chatRow(conversations);
        assertTrue("lists the chat", at >= 0);
        assertEquals("the row's time, the previewed message's", Long.valueOf(now),
                ((RecentMessage) conversations.getAdapter().getItem(at)).getTime());
        conversations.setSelection(at);
        shadowOf(Looper.getMainLooper()).idle();
        TextView preview = (TextView) conversations.getChildAt(at - conversations.getFirstVisiblePosition()).findViewById(R.id.message_tv);
        assertEquals("ward the dragon", preview.getText().toString());
        MainTabsTest.assertShown(preview);
    }
}

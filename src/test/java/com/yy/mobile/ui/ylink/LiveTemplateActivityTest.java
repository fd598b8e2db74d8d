package com.yy.mobile.ui.ylink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.BackendServer;
import com.bratevik.base.Marshallable;
import com.bratevik.jni.ShadowLorlaTor;
import com.bratevik.outlet.SessEvent;
import com.bratevik.outlet.SvcEvent;
import com.duowan.fanhe.MainTabsTest;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.moment.MomentPagesTest;

import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.garvato.core.Env;
import com.garvato.core.ent.protos.PMobcli;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftProtocol;
import com.garvato.yylive.R;
import com.yy.mobile.GarvaToSdkManager;
import com.yy.mobile.ui.chatemotion.ChatEmotionComponent;
import com.yy.mobile.ui.channellinklist.ChannelLinkSubListActivity;
import com.yy.mobile.ui.login.LoginActivityTest;
import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint16;
import com.yy.small.pluginmanager.PluginConfig;
import com.yy.small.pluginmanager.PluginService;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A page's live link (lolboxAction=toLive) as the app follows it: it enters the live part through
 * its entry (GarvaToSdkManager.enterChannel), which opens the channel screen on the channel and,
 * starting the live part, its plug-in manager. The template's parts sit in their places: the
 * bottom bar's slide menu button opens the functions panel, whose grid lists its functions; the live
 * component's modules add their fragments into its layers (the gift stream light's "stream"). A
 * signed-in viewer's chat button opens the chat row: 表情, the hot words button and 发送 leave the
 * input box most of the row, and after 表情 the 键盘 button takes its place beside the hot words, and
 * the emoticon panel's 删除 takes out a whole emoticon; a
 * sent message shows in the chat list's place (chatlist_layout), not over 节目信息 at the top; the hot
 * words button lists the server's words (channelWords.json), and a tapped word is sent; the open row
 * leaves the chat list ending where 扣1 begins, its newest line clear of the quick-speech buttons. In an
 * entertainment channel in mic-queue mode the gift icon lies above the bottom bar, and the gift panel
 * it opens too: a picked gift's cell is marked, and 赠送 takes its tap. The open panel lies over the chat:
 * a gift of its second row and the amount, where the chat lies, take their taps. The functions panel's
 * 子频道 opens the room's channel list, where a group's toggle shows the group's channels.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTemplateActivityTest {

    private static boolean holds(android.app.FragmentManager fm, String tag) {
        if (fm.findFragmentByTag(tag) != null) {
            return true;
        }
        for (android.app.Fragment fragment : fm.getFragments()) {
            if (holds(fragment.getChildFragmentManager(), tag)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void liveLinkOpensTheChannelScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toDestinationByUrl(host, "http://box.example/page?lolboxAction=toLive&channelId=4321");
        // while a channel screen of an earlier start is alive, the selector starts the new one 650 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveTemplateActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4321L, intent.getLongExtra("channel_sid", -1));

        LiveTemplateActivity screen = Robolectric.buildActivity(LiveTemplateActivity.class, intent).setup().get();
        // the template is applied 800 ms after the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(screen.findViewById(com.garvato.yylive.R.id.view_loading));
        View slideMenu = screen.findViewById(com.garvato.yylive.R.id.btn_slide_menu_portrait);
        assertTrue(slideMenu.isShown() && slideMenu.getWidth() > 0 && slideMenu.getHeight() > 0);
        slideMenu.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView functions = (GridView) screen.findViewById(com.garvato.yylive.R.id.grid_function_option);
        assertTrue(functions.isShown() && functions.getHeight() > 0);
        assertTrue(functions.getChildCount() > 0 && functions.getChildAt(0).getHeight() > 0);
        assertTrue(holds(screen.getFragmentManager(), "stream"));
        // the live part's start has set its plug-ins up from the built-in list (none) before asking the server's
        PluginConfig plugins = PluginService.getPluginConfig();
        assertEquals("plugins", plugins.pluginDir());
        assertTrue(plugins.pluginList().isEmpty());
    }

    @Test
    public void signedInViewersChatRowLeavesTheInputBoxRoom() throws Exception {
        BackendServer server = BackendServer.start(0, new File("stubs/backend/data"));
        try {
            server.proxyHttp();
            AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                    Collections.singletonList("127.0.0.1:" + server.getPort()));
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // signs in on the login screen, unless a sign-in of an earlier test in this sandbox still stands
            LoginActivityTest.signIn(host);
            GarvaToSdkManager.enterChannel(host, 1001L);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            LiveTemplateActivity screen = Robolectric.buildActivity(LiveTemplateActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            // the first entry's slide tip lies over the screen until its picture is tapped
            View tip = screen.findViewById(R.id.sliding_img_query_tip);
            if (tip != null && tip.isShown()) {
                WindowTap.tap(tip);
            }
            WindowTap.tap(screen.findViewById(R.id.btn_private_chat_portrait));
            View row = screen.findViewById(R.id.rl_input_container);
            View input = screen.findViewById(R.id.input_box);
            assertTrue(input.isShown() && input.getWidth() > row.getWidth() / 2 && input.getHeight() > 0);
            for (int id : new int[] {R.id.btn_emoticon, R.id.btn_hot_words, R.id.btn_send}) {
                View button = screen.findViewById(id);
                assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
            }

            // a sent message shows in the chat list's place, which the code sizes and puts near the bottom
            ((EditText) screen.findViewById(R.id.input_box)).setText("hello all");
            WindowTap.tap(screen.findViewById(R.id.btn_send));
            ListView chat = (ListView) screen.findViewById(R.id.basic_live_plugin_chat_screen);
            for (int i = 0; i < 100 && chat.getChildCount() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            TextView message = (TextView) chat.getChildAt(0).findViewById(R.id.tv_chat_content);
            assertTrue(message.getText().toString().endsWith("hello all"));
            Rect messageAt = new Rect();
            Rect chatAt = new Rect();
            assertTrue(message.getGlobalVisibleRect(messageAt));
            screen.findViewById(R.id.chatlist_layout).getGlobalVisibleRect(chatAt);
            assertTrue(chatAt.contains(messageAt));

            screen.findViewById(R.id.btn_emoticon).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View keyboard = screen.findViewById(R.id.btn_keyboard);
            assertTrue(keyboard.isShown() && keyboard.getWidth() > 0);
            assertTrue(screen.findViewById(R.id.btn_hot_words).getLeft() >= keyboard.getRight());
        } finally {
            server.stop();
        }
    }

    @Test
    public void emoticonPanelsDeleteTakesAWholeEmoticon() throws Exception {
        BackendServer server = BackendServer.start(0, new File("stubs/backend/data"));
        try {
            server.proxyHttp();
            AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                    Collections.singletonList("127.0.0.1:" + server.getPort()));
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            LoginActivityTest.signIn(host);
            GarvaToSdkManager.enterChannel(host, 1001L);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            LiveTemplateActivity screen = Robolectric.buildActivity(LiveTemplateActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View tip = screen.findViewById(R.id.sliding_img_query_tip);
            if (tip != null && tip.isShown()) {
                WindowTap.tap(tip);
            }
            WindowTap.tap(screen.findViewById(R.id.btn_private_chat_portrait));
            EditText input = (EditText) screen.findViewById(R.id.input_box);
            input.setText("hi");
            input.setSelection(2);
            WindowTap.tap(screen.findViewById(R.id.btn_emoticon));
            // the panel's first emoticon goes in after "hi"; its delete key takes it out whole
            View window = screen.getWindow().getDecorView();
            GridView emoticons = (GridView) ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.emoticon_layout)).getChildAt(0)).getChildAt(0);
            WindowTap.tap(emoticons.getChildAt(0));
            MomentPagesTest.waitFor(() -> input.getText().length() > 2);
            assertTrue(input.getText().length() > 3);
            WindowTap.tap(MainTabsTest.findText(window, "删除"));
            assertEquals("hi", input.getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void chatsNewestLineEndsAboveTheQuickSpeechButtons() throws Exception {
        BackendServer server = BackendServer.start(0, new File("stubs/backend/data"));
        try {
            server.proxyHttp();
            AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                    Collections.singletonList("127.0.0.1:" + server.getPort()));
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            LoginActivityTest.signIn(host);
            GarvaToSdkManager.enterChannel(host, 1001L);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            LiveTemplateActivity screen = Robolectric.buildActivity(LiveTemplateActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View tip = screen.findViewById(R.id.sliding_img_query_tip);
            if (tip != null && tip.isShown()) {
                WindowTap.tap(tip);
            }
            // with the chat row open the chat list, whose newest line is its lowest, ends where 扣1 begins
            WindowTap.tap(screen.findViewById(R.id.btn_private_chat_portrait));
            View chat = screen.findViewById(R.id.basic_live_plugin_chat_screen);
            View kouOne = screen.findViewById(R.id.input_one);
            assertTrue(kouOne.isShown() && kouOne.getHeight() > 0);
            int[] chatAt = new int[2];
            int[] kouOneAt = new int[2];
            chat.getLocationInWindow(chatAt);
            kouOne.getLocationInWindow(kouOneAt);
            assertTrue(chatAt[1] + chat.getHeight() <= kouOneAt[1]);
        } finally {
            server.stop();
        }
    }

    @Test
    public void hotWordsButtonListsTheServersWordsAndSendsOne() throws Exception {
        BackendServer server = BackendServer.start(0, new File("stubs/backend/data"));
        try {
            server.proxyHttp();
            AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                    Collections.singletonList("127.0.0.1:" + server.getPort()));
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            LoginActivityTest.signIn(host);
            GarvaToSdkManager.enterChannel(host, 1001L);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            LiveTemplateActivity screen = Robolectric.buildActivity(LiveTemplateActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View tip = screen.findViewById(R.id.sliding_img_query_tip);
            if (tip != null && tip.isShown()) {
                WindowTap.tap(tip);
            }
            WindowTap.tap(screen.findViewById(R.id.btn_private_chat_portrait));
            WindowTap.tap(screen.findViewById(R.id.btn_hot_words));
            // the hot words panel lists the words of the server's list, not 加载中… for want of it
            View window = screen.getWindow().getDecorView();
            MomentPagesTest.waitFor(() -> MainTabsTest.findText(window, "主播好") != null);
            WindowTap.tap(MainTabsTest.findText(window, "主播好"));
            ListView chat = (ListView) screen.findViewById(R.id.basic_live_plugin_chat_screen);
            MomentPagesTest.waitFor(() -> MainTabsTest.findText(chat, "主播好") != null
                    || chat.getChildCount() > 0 && ((TextView) chat.getChildAt(chat.getChildCount() - 1).findViewById(R.id.tv_chat_content)).getText().toString().endsWith("主播好"));
            TextView message = (TextView) chat.getChildAt(chat.getChildCount() - 1).findViewById(R.id.tv_chat_content);
            assertTrue(message.getText().toString(), message.getText().toString().endsWith("主播好"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void giftIconAndPanelLieAboveTheBottomBar() throws Exception {
        BackendServer server = BackendServer.start(0, new File("stubs/backend/data"));
        try {
            server.proxyHttp();
            AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                    Collections.singletonList("127.0.0.1:" + server.getPort()));
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            LoginActivityTest.signIn(host);
            GarvaToSdkManager.enterChannel(host, 1001L);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            LiveTemplateActivity screen = Robolectric.buildActivity(LiveTemplateActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            // the servers' answers through the signal SDK: the join, the channel's info (template
            // 16777217, an entertainment channel; style 2, mic-queue mode) and the gift config's link
            playJoin(1001, "16777217", "2");
            playGiftConfig("http://static.cdn.example/gift/config.xml");

            View icon = screen.findViewById(R.id.icon_gift);
            MomentPagesTest.waitFor(() -> icon.isShown());
            // the panel takes the config's gifts when it opens: the config's parse (on the scheduled
            // task) has reached the last gift tapped here, 跑车, before the tap, as it has long before a user's tap
            MomentPagesTest.waitFor(() -> GiftConfigParser.getInstance().getPaidPropsList().stream()
                    .anyMatch(gift -> "跑车".equals(gift.name)));
            View tip = screen.findViewById(R.id.sliding_img_query_tip);
            if (tip != null && tip.isShown()) {
                WindowTap.tap(tip);
            }
            WindowTap.tap(icon);
            // the icon's tap opens the gift panel with the config's gifts, not the functions panel
            View window = screen.getWindow().getDecorView();
            MomentPagesTest.waitFor(() -> MainTabsTest.findText(window, "棒棒糖") != null);
            assertNotNull(MainTabsTest.findText(window, "棒棒糖"));
            View rose = (View) MainTabsTest.findText(window, "玫瑰").getParent();
            View lollipop = (View) MainTabsTest.findText(window, "棒棒糖").getParent();
            WindowTap.tap(rose);
            View mark = rose.findViewById(R.id.iv_selected_tag);
            assertTrue(mark.isShown() && mark.getWidth() > 0 && mark.getHeight() > 0);
            assertFalse(lollipop.findViewById(R.id.iv_selected_tag).isShown());
            // the panel lies over the chat's place: its second row and its amount take their taps
            View car = (View) MainTabsTest.findText(window, "跑车").getParent();
            WindowTap.tap(car);
            assertTrue(car.findViewById(R.id.iv_selected_tag).isShown());
            assertFalse(mark.isShown());
            WindowTap.tap(screen.findViewById(R.id.tv_gift_amount));
            PopupWindow amounts = shadowOf(screen.getApplication()).getLatestPopupWindow();
            assertTrue(amounts != null && amounts.isShowing());
            amounts.dismiss();

            // no anchor is on the mic: the send path tells so
            WindowTap.tap(screen.findViewById(R.id.btn_gift_send));
            assertTrue(ShadowToast.showedToast(screen.getString(R.string.yyui_gift_no_receiver)));
        } finally {
            server.stop();
        }
    }

    @Test
    public void subChannelGroupExpandsToItsChannels() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GarvaToSdkManager.enterChannel(host, 1001L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LiveTemplateActivity screen = Robolectric.buildActivity(LiveTemplateActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        playJoin(1001, "16777217", "0");
        View tip = screen.findViewById(R.id.sliding_img_query_tip);
        if (tip != null && tip.isShown()) {
            WindowTap.tap(tip);
        }
        // 子频道 of the functions panel opens the room's channel list
        WindowTap.tap(screen.findViewById(R.id.btn_slide_menu_portrait));
        WindowTap.tap(MainTabsTest.await(screen.getWindow().getDecorView(), "子频道"));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChannelLinkSubListActivity.class.getName(), opened.getComponent().getClassName());
        ChannelLinkSubListActivity list = Robolectric.buildActivity(ChannelLinkSubListActivity.class, opened).setup().get();

        // the server's channel tree: the room, its group 语音大厅 and the group's two channels
        playChannels(1001, new String[][] {{"1001", "0", "根频道"}, {"2001", "1001", "语音大厅"},
                {"3001", "2001", "一号房"}, {"3002", "2001", "二号房"}});
        View window = list.getWindow().getDecorView();
        View group = (View) MainTabsTest.await(window, "语音大厅").getParent();
        assertNull(MainTabsTest.findText(window, "一号房"));
        WindowTap.tap(group.findViewById(R.id.iv_toggle));
        MainTabsTest.assertShown(MainTabsTest.await(window, "一号房"));
        MainTabsTest.assertShown(MainTabsTest.await(window, "二号房"));
    }

    @Test
    public void chatOverlayTakesTouchesAfterItsViewIsBuiltAgain() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GarvaToSdkManager.enterChannel(host, 1001L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LiveTemplateActivity screen = Robolectric.buildActivity(LiveTemplateActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the public chat's view is taken down and built again, its fragment kept (as on a back stack)
        android.support.v4.app.Fragment chat = findSupport(screen.getSupportFragmentManager(), ChatEmotionComponent.TAG_CHAT);
        android.support.v4.app.FragmentManager fm = chat.getFragmentManager();
        fm.beginTransaction().detach(chat).commitAllowingStateLoss();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(chat).commitAllowingStateLoss();
        fm.executePendingTransactions();
        // the like-lamp overlay over the chat still takes a finger put down on it
        View overlay = chat.getView().findViewById(R.id.rl_likelamp_touch);
        long now = SystemClock.uptimeMillis();
        assertTrue(overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
    }

    private static android.support.v4.app.Fragment findSupport(android.support.v4.app.FragmentManager fm, String tag) {
        if (fm.findFragmentByTag(tag) != null) {
            return fm.findFragmentByTag(tag);
        }
        for (android.support.v4.app.Fragment fragment : fm.getFragments()) {
            android.support.v4.app.Fragment found = findSupport(fragment.getChildFragmentManager(), tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The session's answer to the channel list's request: each channel's sid, parent and name. */
    private static void playChannels(long sid, String[][] channels) {
        Marshallable list = sessEvent(sid);
        list.pushInt(channels.length);
        for (String[] channel : channels) {
            list.pushInt(4);
            list.pushInt(SessEvent.ChInfoKeyVal.CHINFO_SID);
            list.pushString16(channel[0]);
            list.pushInt(SessEvent.ChInfoKeyVal.CHINFO_PID);
            list.pushString16(channel[1]);
            list.pushInt(SessEvent.ChInfoKeyVal.CHINFO_NAME);
            list.pushString16(channel[2]);
            list.pushInt(SessEvent.ChInfoKeyVal.CHINFO_HASPASSWD);
            list.pushString16("0");
        }
        ShadowLorlaTor.play(1, SessEvent.evtType.EVENT_CHINFO_KEY_VAL, list.marshall());
    }

    /** The session's join of channel sid, then the channel's info: its template and its style. */
    private static void playJoin(long sid, String template, String style) {
        Marshallable join = sessEvent(sid);
        join.pushBool(true);
        join.pushInt(200);
        join.pushInt(sid);
        join.pushInt(sid);
        join.pushInt(sid);
        ShadowLorlaTor.play(1, SessEvent.evtType.EVENT_JOIN_RES, join.marshall());
        Marshallable info = sessEvent(sid);
        info.pushInt(1);
        info.pushInt(3);
        info.pushInt(SessEvent.ChInfoKeyVal.CHINFO_SID);
        info.pushString16(String.valueOf(sid));
        info.pushInt(SessEvent.ChInfoKeyVal.CHINFO_TEMPLATE_ID);
        info.pushString16(template);
        info.pushInt(SessEvent.ChInfoKeyVal.CHINFO_STYLE);
        info.pushString16(style);
        ShadowLorlaTor.play(1, SessEvent.evtType.EVENT_SUBCHINFO_KEY_VAL, info.marshall());
    }

    /** A session event's head: its context and channel. */
    private static Marshallable sessEvent(long sid) {
        Marshallable event = new Marshallable();
        event.pushString16("");
        event.pushInt(sid);
        event.pushInt(sid);
        return event;
    }

    /** The mobile service's gift config answer, through the service module: the config's link. */
    private static void playGiftConfig(String url) {
        Pack config = new Pack();
        MarshalContainer.marshalMapStringString(config, Collections.singletonMap("109", url));
        MarshalContainer.marshalMapStringString(config, null);
        PMobcli.MobPacket packet = new PMobcli.MobPacket();
        packet.head.maxType = new Uint16(GiftProtocol.PGiftConfigRsp.sMaxType.intValue());
        packet.head.minType = new Uint16(GiftProtocol.PGiftConfigRsp.sMinType.intValue());
        packet.data = config.toBytes();
        ByteString packed = new ByteString();
        packet.toString(packed);
        Marshallable data = new Marshallable();
        data.pushInt(SvcEvent.evtType.ETSVC_SERVICE_DATA);
        data.pushInt(Env.sMobileSrv.getAppId());
        data.pushBytes32(packed.getBytes());
        ShadowLorlaTor.play(4, SvcEvent.evtType.ETSVC_SERVICE_DATA, data.marshall());
    }
}

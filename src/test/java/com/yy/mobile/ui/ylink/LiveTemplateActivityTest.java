package com.yy.mobile.ui.ylink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.WindowTap;

import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.garvato.yylive.R;
import com.yy.mobile.GarvaToSdkManager;
import com.yy.mobile.ui.login.LoginActivityTest;
import com.yy.small.pluginmanager.PluginConfig;
import com.yy.small.pluginmanager.PluginService;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A page's live link (lolboxAction=toLive) as the app follows it: it enters the live part through
 * its entry (GarvaToSdkManager.enterChannel), which opens the channel screen on the channel and,
 * starting the live part, its plug-in manager. The template's parts sit in their places: the
 * bottom bar's slide menu button opens the functions panel, whose grid lists its functions; the live
 * component's modules add their fragments into its layers (the gift stream light's "stream"). A
 * signed-in viewer's chat button opens the chat row: 表情, the hot words button and 发送 leave the
 * input box most of the row, and after 表情 the 键盘 button takes its place beside the hot words; a
 * sent message shows in the chat list's place (chatlist_layout), not over 节目信息 at the top.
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
}

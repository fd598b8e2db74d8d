/*
 * Drives the add-player screen and the player search through their real views against a local
 * BackendServer. The server answers from files in a folder: most tests write their replies into a
 * fresh TemporaryFolder with reply(), and two restart the server on the fixed stubs/backend/data
 * folder. proxyHttp sends the app's HTTP traffic to that server. Replies come back on other
 * threads, so each test alternates short sleeps with runs of the main looper until the screen
 * changes. Taps go through WindowTap and dialogs are found with ShadowDialog.getLatestDialog, so
 * every dialog step depends on the tap just made.
 */
package com.duowan.lolbox.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.fanhe.MainTabsTest;
import com.duowan.fanhe.discover.GamePlayerDetailActivity_;
import com.duowan.lolbox.LolBoxAddFocusActivity;
import com.duowan.lolbox.LolBoxPlayerFocusHistoryActivity;
import com.duowan.lolbox.LolBoxPlayerSearchActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The add-player screen as the home screen's add button opens it for a new user: the server line
 * opens 选择服务器 with the API's server list, and the save button checks the chosen server's
 * player with the API and, when the API knows the player, adds it to the followed players and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class LolBoxAddFocusActivityTest {

    /**
     * The rule creates an empty folder before each test and deletes it afterwards, so replies
     * written by one test never reach another.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * Two tests assign a new server to this field partway through, and tearDown stops whichever
     * server it holds at that point.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 leaves the choice of port to the server; this file never reads it back because
        // the app reaches the server through the HTTP proxy setting.
        server = BackendServer.start(0, data.getRoot());
        // Without the proxy the app's API requests would go to their configured hosts rather than
        // this server, and no reply file would be read.
        server.proxyHttp();
    }

    @After
    public void stopBackend() {
        // Each test gets its own server, so the server must be stopped here or its socket stays
        // bound after the test.
        server.stop();
    }

    /**
     * The path is relative to the temporary folder, for example "http/api/phone/apiServers.php".
     * Parent folders are created first because the folder starts empty, and any existing file at
     * that path is overwritten.
     */
    private void reply(String path, String body) throws Exception {
        File reply = new File(data.getRoot(), path);
        reply.getParentFile().mkdirs();
        Files.write(reply.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aNewUserPicksAServerAndAddsThePlayerTheApiKnows() throws Exception {
        // The server list holds two entries, each with an fn (full name) and an sn (short name).
        // After row 1 is picked, the label checked below reads "祖安[电信二] 祖安", which is that row's
        // fn, a space, and its sn.
        reply("http/api/phone/apiServers.php", "[{\"fn\":\"艾欧尼亚[电信一]\",\"sn\":\"艾欧尼亚\"},"
                + "{\"fn\":\"祖安[电信二]\",\"sn\":\"祖安\"}]");
        // The check-user reply is one JSON object keyed by player name, and the save later looks
        // up the name the test types under that key.
        reply("http/api/phone/apiCheckUser.php", "{\"Faker\":{\"icon\":\"1\",\"zdl\":\"9000\",\"tier\":\"0\",\"rank\":\"1\","
                + "\"league_points\":\"100\",\"sn\":\"祖安\",\"pn\":\"Faker\",\"level\":\"30\"}}");

        // A bare activity serves only as the context for the Intent that opens the screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LolBoxAddFocusActivity screen = Robolectric.buildActivity(LolBoxAddFocusActivity.class,
                new Intent(host, LolBoxAddFocusActivity.class)).setup().get();
        Button save = (Button) screen.findViewById(R.id.bind_save_label);
        // No tap is made until the save button shows the lolbox_faverate text.
        MainTabsTest.await(save, screen.getString(R.string.lolbox_faverate));
        // 选择服务器 lists the servers the API gave, each row as wide as the dialog
        TextView serverName = (TextView) screen.findViewById(R.id.server_name_tv);
        WindowTap.tap(serverName);
        ListView servers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.box_radio_dialog_content_lv);
        // getChildCount counts the rows the list has laid out; the two rows match the two servers
        // written above.
        assertEquals(2, servers.getChildCount());
        View zuan = servers.getChildAt(1);
        // Each row must fill the width of the list's parent; a narrower row would only take taps
        // on part of the dialog.
        assertEquals(((View) servers.getParent()).getWidth(), zuan.getWidth());
        WindowTap.tap(zuan);
        // This runs main-looper tasks posted up to 200 ms ahead, so the click handling scheduled
        // after the tap has finished before the label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("祖安[电信二] 祖安", serverName.getText().toString());

        ((TextView) screen.findViewById(R.id.playerName)).setText("Faker");
        WindowTap.tap(save);
        // This loop makes up to 200 rounds of a 20 ms sleep followed by a looper run, about four
        // seconds in all. The sleep lets the check request finish on its own thread, and idle()
        // delivers its result. The loop ends quietly on timeout, which is why the next line
        // asserts.
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        // The success toast is read after finishing so that it shows the result of this save.
        assertEquals(screen.getString(R.string.lolbox_add_faverate_success), ShadowToast.getTextOfLatestToast());
    }

    /** A player the API's reply does not hold is not added: the save tells the user so and stays open. */
    @Test
    public void aPlayerTheApiDoesNotKnowIsNotAddedAndTheUserIsTold() throws Exception {
        // These are the same replies as the first test, so only the typed name differs.
        reply("http/api/phone/apiServers.php", "[{\"fn\":\"艾欧尼亚[电信一]\",\"sn\":\"艾欧尼亚\"},"
                + "{\"fn\":\"祖安[电信二]\",\"sn\":\"祖安\"}]");
        reply("http/api/phone/apiCheckUser.php", "{\"Faker\":{\"icon\":\"1\",\"zdl\":\"9000\",\"tier\":\"0\",\"rank\":\"1\","
                + "\"league_points\":\"100\",\"sn\":\"祖安\",\"pn\":\"Faker\",\"level\":\"30\"}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LolBoxAddFocusActivity screen = Robolectric.buildActivity(LolBoxAddFocusActivity.class,
                new Intent(host, LolBoxAddFocusActivity.class)).setup().get();
        Button save = (Button) screen.findViewById(R.id.bind_save_label);
        MainTabsTest.await(save, screen.getString(R.string.lolbox_faverate));
        WindowTap.tap(screen.findViewById(R.id.server_name_tv));
        // Row 0 is picked here, the first server in the list.
        WindowTap.tap(((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.box_radio_dialog_content_lv)).getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((TextView) screen.findViewById(R.id.playerName)).setText("Nobody");
        // "Nobody" is not a key of the check-user reply, so the save has no player to add.
        WindowTap.tap(save);
        // The test waits for the button to show lolbox_save_faverate again before it looks for the
        // failure dialog.
        MainTabsTest.await(save, screen.getString(R.string.lolbox_save_faverate));
        // The lolbox_add_focus_fail text is searched for anywhere in the latest dialog's window.
        assertNotNull(MainTabsTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                screen.getString(R.string.lolbox_add_focus_fail)));
        assertFalse(screen.isFinishing());
    }

    /** With the stand-in's own folder, 收藏 Faker of a built-in server adds him and closes. */
    @Test
    public void defaultRepliesLetTheUserCollectFaker() throws Exception {
        // The temporary-folder server is stopped before its replacement starts. The new one is
        // stored in the same field, so tearDown stops it.
        server.stop();
        server = BackendServer.start(0, new File("stubs/backend/data"));
        // The proxy is set again so that requests go to the newly started server.
        server.proxyHttp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LolBoxAddFocusActivity screen = Robolectric.buildActivity(LolBoxAddFocusActivity.class,
                new Intent(host, LolBoxAddFocusActivity.class)).setup().get();
        Button save = (Button) screen.findViewById(R.id.bind_save_label);
        // MomentPagesTest.waitFor takes a condition; here the condition is that the save button
        // shows lolbox_faverate.
        MomentPagesTest.waitFor(() -> save.getText().toString().equals(screen.getString(R.string.lolbox_faverate)));
        WindowTap.tap(screen.findViewById(R.id.server_name_tv));
        WindowTap.tap(((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.box_radio_dialog_content_lv)).getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((TextView) screen.findViewById(R.id.playerName)).setText("Faker");
        WindowTap.tap(save);
        MomentPagesTest.waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.lolbox_add_faverate_success), ShadowToast.getTextOfLatestToast());

        // 收藏列表 lists him; a tap on his row opens his page with his record (the player service by his server 电信一)
        LolBoxPlayerFocusHistoryActivity collected = Robolectric.buildActivity(LolBoxPlayerFocusHistoryActivity.class,
                new Intent(host, LolBoxPlayerFocusHistoryActivity.class).putExtra("from", "Focus")).setup().get();
        WindowTap.tap(MainTabsTest.await(collected.getWindow().getDecorView(), "Faker"));
        // The row tap starts the next activity only after delayed main-looper work, so that work
        // is run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent open = shadowOf(collected).getNextStartedActivity();
        assertEquals(GamePlayerDetailActivity_.class.getName(), open.getComponent().getClassName());
        GamePlayerDetailActivity_ page = Robolectric.buildActivity(GamePlayerDetailActivity_.class, open).setup().get();
        // 匹配赛 must appear and be shown on the player's page once the player service answers.
        MainTabsTest.assertShown(MainTabsTest.await(page.getWindow().getDecorView(), "匹配赛"));
    }

    /** 召唤师 with no followed player opens the search; the stand-in's own folder knows Faker, whose row then lists him. */
    @Test
    public void searchFindsThePlayerOfTheDefaultReplies() throws Exception {
        server.stop();
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        // Saving empty strings and 0 leaves the preferences with no followed player, so the
        // toSummoner action opens the search screen.
        PreferenceService.getInstance().save("", "", "", "", 0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The host activity records the intent this link starts instead of opening it, and the
        // next line builds the search screen from that intent.
        ActivityNavigationUtil.toDestinationByUrl(host, "http://box.example/page?lolboxAction=toSummoner");
        LolBoxPlayerSearchActivity screen = Robolectric.buildActivity(LolBoxPlayerSearchActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ((TextView) screen.findViewById(R.id.playerName)).setText("Faker");
        WindowTap.tap(screen.findViewById(R.id.btn_search));
        // The rank view is looked up on the whole screen; it is null until a search result row has
        // been inflated.
        MomentPagesTest.waitFor(() -> screen.findViewById(R.id.player_rank_display_tv) != null);
        TextView rank = (TextView) screen.findViewById(R.id.player_rank_display_tv);
        assertEquals("黄金 II", rank.getText().toString());
        assertEquals("Faker", ((TextView) screen.findViewById(R.id.player_pn_tv)).getText().toString());
        assertTrue(rank.isShown() && rank.getHeight() > 0);
    }

    /** The search's server picker, opened again after a server other than the first was picked, has that server checked. */
    @Test
    public void theSearchsServerPickerOpensWithTheShownServerChecked() throws Exception {
        // This test writes no replies and keeps the temporary-folder server.
        PreferenceService.getInstance().save("", "", "", "", 0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toDestinationByUrl(host, "http://box.example/page?lolboxAction=toSummoner");
        LolBoxPlayerSearchActivity screen = Robolectric.buildActivity(LolBoxPlayerSearchActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView serverName = (TextView) screen.findViewById(R.id.server_name_tv);
        WindowTap.tap(serverName);
        ListView servers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.box_radio_dialog_content_lv);
        // The picker adapter's items are read as plain strings, and the one at index 1 is the name
        // the label must show after the pick.
        String second = (String) servers.getAdapter().getItem(1);
        WindowTap.tap(servers.getChildAt(1));
        MomentPagesTest.waitFor(() -> serverName.getText().toString().equals(second));

        WindowTap.tap(serverName);
        ListView again = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.box_radio_dialog_content_lv);
        // The checked row is the one whose icon has a drawable; row 1 must have one and row 0 must
        // not.
        assertNotNull(((ImageView) again.getChildAt(1).findViewById(R.id.box_raido_dialog_item_icon_iv)).getDrawable());
        assertNull(((ImageView) again.getChildAt(0).findViewById(R.id.box_raido_dialog_item_icon_iv)).getDrawable());
    }
}

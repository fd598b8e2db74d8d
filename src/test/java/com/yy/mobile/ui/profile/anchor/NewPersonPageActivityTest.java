package com.yy.mobile.ui.profile.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.fanhe.MainTabsTest;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.user.BoxProfileEditActivity;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.channelout.IChannelOutClient;
import com.garvato.core.db.DbManager;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.mobilelive.IMobileLiveReplayClient;
import com.garvato.core.mobilelive.MobileLiveProtocol;
import com.garvato.core.profile.MyChannelInfo;
import com.garvato.core.user.IUserDbCore;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;
import com.yy.mobile.ui.login.LoginActivityTest;
import com.yy.mobile.ui.mobilelive.MobileLiveReplayActivity;
import com.yy.mobile.ui.profile.personal.ChannelListActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The user's own person page (NavigationUtils.toPersonPage) after a sign-in on the login screen: it
 * opens, its document tab shows the user's baike from the stand-in's folder, its header the city of
 * the user's kept details, and its title bar's edit button opens the app's profile editor. An
 * anchor's page takes a touch on its scrolled tabs: 个人档 opens its document tab, and 回放 its replays,
 * whose covers show whole with their titles under them; scrolled to its end, its tab strip stands
 * whole under the title bar, where 回放 takes a tap. A replay opened from its cover shows its chat line
 * above its progress row, a line without a name under one of the replay nicknames the app ships.
 */
@RunWith(RobolectricTestRunner.class)
// decodes pictures as the platform does, so a picture that is no image decodes to none
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewPersonPageActivityTest {

    private BackendServer server;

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
    public void ownPageOpensAndItsEditButtonOpensTheProfileEditor() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // signs in on the login screen, unless a sign-in of an earlier test in this sandbox still stands
        LoginActivityTest.signIn(host);

        // the user's details as an earlier session kept them: from Guangzhou
        UserInfo details = new UserInfo();
        details.userId = 1000001L;
        details.nickName = "Local user";
        details.area = 156;
        details.province = 44;
        details.city = 4401;
        DbManager.getDb(IUserDbCore.class).saveDetailUserInfo(details);
        NavigationUtils.toPersonPage(host, 1000001L);
        NewPersonPageActivity page = Robolectric.buildActivity(NewPersonPageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        TextView baike = (TextView) page.findViewById(R.id.baike_txt);
        for (int i = 0; i < 200 && baike.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Plays mid lane.", baike.getText().toString().trim());
        // the header's picture (the app's own where the user has none) lies under the title bar's white icons
        Drawable header = ((ImageView) page.findViewById(R.id.iv_header_bg)).getDrawable();
        assertTrue(header instanceof BitmapDrawable && ((BitmapDrawable) header).getBitmap() != null);
        TextView address = (TextView) page.findViewById(R.id.address);
        // the kept details come from the database, on a thread of its own
        MomentPagesTest.waitFor(() -> address.getText().length() > 0);
        // the city of its province, by the app's province and city list
        assertEquals("广州", address.getText().toString());
        assertTrue(address.isShown() && address.getWidth() > 0 && address.getHeight() > 0);

        page.findViewById(R.id.iv_more).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(BoxProfileEditActivity.class.getName(), edit.getComponent().getClassName());
        BoxProfileEditActivity editor = Robolectric.buildActivity(BoxProfileEditActivity.class, edit).setup().get();
        assertFalse(editor.isFinishing());
    }

    @Test
    public void anchorsPageTakesATouchOnItsScrolledTabs() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toPersonPage(host, 601L);
        NewPersonPageActivity page = Robolectric.buildActivity(NewPersonPageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // scrolled up, its tabs lie above the bottom bar; a touch on the page reaches 个人档
        View document = MainTabsTest.findText(page.findViewById(R.id.tabs_anchor_info), "个人档");
        page.findViewById(R.id.document_scrollview).scrollTo(0, 200);
        WindowTap.tap(document);
        assertEquals(3, ((ViewPager) page.findViewById(R.id.pager_anchor_info_tab)).getCurrentItem());
    }

    @Test
    public void anchorsPageScrolledToItsEndKeepsItsTabsUnderTheTitleBar() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toPersonPage(host, 601L);
        NewPersonPageActivity page = Robolectric.buildActivity(NewPersonPageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // flung up, the page goes as far as it scrolls
        ViewGroup scroll = (ViewGroup) page.findViewById(R.id.document_scrollview);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // the tab strip sticks whole under the title bar, and 回放 takes a tap there
        int[] bar = new int[2], strip = new int[2];
        page.findViewById(R.id.sticky_title_bar).getLocationInWindow(bar);
        page.findViewById(R.id.tabs_anchor_info).getLocationInWindow(strip);
        assertEquals(bar[1] + page.findViewById(R.id.sticky_title_bar).getHeight(), strip[1]);
        WindowTap.tap(MainTabsTest.findText(page.findViewById(R.id.tabs_anchor_info), "回放"));
        assertEquals(1, ((ViewPager) page.findViewById(R.id.pager_anchor_info_tab)).getCurrentItem());
    }

    @Test
    public void anchorsReplayTabShowsItsCoversWithTheirTitles() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toPersonPage(host, 601L);
        NewPersonPageActivity page = Robolectric.buildActivity(NewPersonPageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View replays = MainTabsTest.findText(page.findViewById(R.id.tabs_anchor_info), "回放");
        View scroll = page.findViewById(R.id.document_scrollview);
        scroll.scrollTo(0, 200);
        WindowTap.tap(replays);
        ViewPager pager = (ViewPager) page.findViewById(R.id.pager_anchor_info_tab);
        assertEquals(1, pager.getCurrentItem());

        // the live service's answer to the tab's query of the anchor's replays, newest first
        MobileLiveProtocol.QueryUserReplayRes answer = new MobileLiveProtocol.QueryUserReplayRes();
        answer.recordlist.add(replay("Mid lane night", "http://img.example/replay/1.jpg"));
        answer.recordlist.add(replay("Top lane duel", "http://img.example/replay/2.jpg"));
        answer.recordlist.add(replay("Bot lane dive", "http://img.example/replay/3.jpg"));
        answer.recordlist.add(replay("Jungle invade", "http://img.example/replay/4.jpg"));
        answer.extendInfo.put("has_more", "0");
        CoreManager.notifyClients(IEntClient.class, "onReceive", answer);

        // a finger drags the page up until each row, the last too, shows above the bottom bar: its
        // covers whole, each with its title under it
        int[] bar = new int[2];
        page.findViewById(R.id.person_page_bottom).getLocationInWindow(bar);
        for (String first : new String[] {"Mid lane night", "Bot lane dive"}) {
            View row = (View) MainTabsTest.await(pager, first).getParent().getParent();
            for (int drags = 0; drags < 10 && !shownAbove(row.findViewById(R.id.song_name1), bar[1]); drags++) {
                View window = page.getWindow().getDecorView();
                WindowTap.drag(window, window.getWidth() / 2f, bar[1] - 10, bar[1] - 130);
            }
            for (int id : new int[] {R.id.videoPicIv1, R.id.song_name1, R.id.videoPicIv2, R.id.song_name2}) {
                View shown = row.findViewById(id);
                Rect visible = new Rect();
                assertTrue(first + " row shown", shown.isShown() && shown.getGlobalVisibleRect(visible));
                assertTrue(visible + " of " + shown.getWidth() + "x" + shown.getHeight(), shown.getWidth() > 0 && shown.getHeight() > 0
                        && visible.height() == shown.getHeight() && visible.bottom <= bar[1]);
            }
        }
        assertEquals("Jungle invade", MainTabsTest.findText(pager, "Jungle invade").getText().toString());
    }

    @Test
    public void aReplaysChatLineShowsAboveItsProgressRowNamedFromTheReplayNicknames() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toPersonPage(host, 601L);
        NewPersonPageActivity page = Robolectric.buildActivity(NewPersonPageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.document_scrollview).scrollTo(0, 200);
        WindowTap.tap(MainTabsTest.findText(page.findViewById(R.id.tabs_anchor_info), "回放"));
        MobileLiveProtocol.QueryUserReplayRes answer = new MobileLiveProtocol.QueryUserReplayRes();
        answer.recordlist.add(replay("Mid lane night", "http://img.example/replay/1.jpg"));
        answer.extendInfo.put("has_more", "0");
        CoreManager.notifyClients(IEntClient.class, "onReceive", answer);
        View row = (View) MainTabsTest.await(page.findViewById(R.id.pager_anchor_info_tab), "Mid lane night").getParent().getParent();
        WindowTap.tap(row.findViewById(R.id.videoPicIv1));
        MobileLiveReplayActivity replay = Robolectric.buildActivity(MobileLiveReplayActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();

        // the live service's answer to the screen's query of the replay's record, sent half a second after it opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        MobileLiveProtocol.QueryLiveSetRecordRsp record = new MobileLiveProtocol.QueryLiveSetRecordRsp();
        record.recordlist.add(replay("Mid lane night", "http://img.example/replay/1.jpg"));
        CoreManager.notifyClients(IEntClient.class, "onReceive", record);
        // the replay's nicknames load from the app's asset on its task thread
        CountDownLatch loaded = new CountDownLatch(1);
        ScheduledTask.getInstance().scheduledDelayed(loaded::countDown, 0);
        assertTrue(loaded.await(10, TimeUnit.SECONDS));

        // 25 s in, as the player reports it (its core here plays nothing), the chat asks for its lines
        // from 20 s on; the live service's answer holds a line at 25 s that comes without a name
        CoreManager.notifyClients(IMobileLiveReplayClient.class, "onReplayTimeChanged", "1", 25000, 60000);
        MobileLiveProtocol.GetTapeRsp tape = new MobileLiveProtocol.GetTapeRsp();
        tape.begin_time = new Uint32(20000);
        MobileLiveProtocol.MobileLiveTanmuInfoMarshall line = new MobileLiveProtocol.MobileLiveTanmuInfoMarshall();
        line.content = "gank incoming";
        MobileLiveProtocol.MobileLiveTanmuList lines = new MobileLiveProtocol.MobileLiveTanmuList();
        lines.content.add(line);
        tape.discuss_map.put(new Uint32(25), lines);
        CoreManager.notifyClients(IEntClient.class, "onReceive", tape);
        CoreManager.notifyClients(IMobileLiveReplayClient.class, "onReplayTimeChanged", "1", 25500, 60000);

        // the line shows whole over the video, above the progress row, under one of the replay's nicknames
        ListView chat = (ListView) replay.findViewById(R.id.live_chat_messages).findViewById(R.id.basic_live_plugin_chat_screen);
        MomentPagesTest.waitFor(() -> chat.getChildCount() > 0);
        TextView said = (TextView) chat.getChildAt(chat.getChildCount() - 1).findViewById(R.id.tv_chat_content);
        assertTrue(said.getText().toString(), said.getText().toString().matches("(Mid lane fan|Jungle main|Support sage) gank incoming"));
        Rect visible = new Rect();
        int[] progress = new int[2];
        replay.findViewById(R.id.replay_progress_layout).getLocationInWindow(progress);
        assertTrue(visible + " of " + said.getWidth() + "x" + said.getHeight(), said.isShown() && said.getGlobalVisibleRect(visible)
                && visible.width() == said.getWidth() && visible.height() == said.getHeight() && visible.bottom <= progress[1]);
    }

    @Test
    public void ownChannelsManageButtonOpensThatChannelsManagement() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginActivityTest.signIn(host);
        NavigationUtils.toPersonChannelListActivity(host, CoreManager.getAuthCore().getUserId());
        ChannelListActivity channels = Robolectric.buildActivity(ChannelListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the channel service's answer: the user owns channel 3001 (sub channel 3002); the user is in no channel
        MyChannelInfo owned = new MyChannelInfo();
        owned.setTopSid(3001L);
        owned.setSubSid(3002L);
        owned.setTopAsid(88L);
        owned.setRole(255);
        owned.setChannelName("Mid lane club");
        CoreManager.notifyClients(IChannelOutClient.class, "onQueryMyChannel", 0, CoreManager.getAuthCore().getUserId(),
                new ArrayList<MyChannelInfo>(Collections.singletonList(owned)), true);
        View row = MainTabsTest.await(channels.findViewById(R.id.list_my_channel), "Mid lane club");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        WindowTap.tap(row.findViewById(R.id.more_manager));
        String page = shadowOf(channels).getNextStartedActivity().getStringExtra("yyweburl");
        assertTrue(page, page.endsWith("?sid=3001&ssid=3002"));
    }

    private static boolean shownAbove(View view, int bottom) {
        Rect visible = new Rect();
        return view.getGlobalVisibleRect(visible) && visible.height() == view.getHeight() && visible.bottom <= bottom;
    }

    private static Map<String, String> replay(String title, String cover) {
        Map<String, String> replay = new HashMap<String, String>();
        replay.put("uid", "601");
        replay.put("ballot", "3");
        replay.put("viewer", "20");
        replay.put("record_viewer", "10");
        replay.put("title", title);
        replay.put("t_begin", "1795000000");
        replay.put("t_end", "1795003600");
        replay.put("video_url", "http://video.example/replay.mp4");
        replay.put("image_url", cover);
        replay.put("flag", "0");
        replay.put("live_id", "1");
        return replay;
    }
}

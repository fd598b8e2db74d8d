/*
 * Robolectric tests of the video home page, the micro video tab, the album page and a topic page,
 * each fed by stub replies the test writes first. Every test gets an empty TemporaryFolder as the
 * backend's data root. Before building its screen, a test writes the JSON for each moment function
 * through reply(). It then polls, sleeping 20 ms and idling the main looper up to 1500 times,
 * until the expected text or view appears, and asserts on what is laid out. texts() flattens a
 * view tree into "|"-separated text so that order and adjacency can be matched as strings.
 */
package com.duowan.lolbox.microvideo.newui;

import static com.duowan.fanhe.MainTabsTest.assertShown;
import static com.duowan.fanhe.MainTabsTest.await;
import static com.duowan.fanhe.MainTabsTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.microvideo.BoxMicroVideoMainFragmentActivity;
import com.duowan.lolbox.moment.BoxMomentActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The video tab's home page (the main screen's tab_video): its menu from the moment servant as the
 * action bar's tabs, then the first menu's page, a staggered grid of the videos the server answers;
 * the micro video tab (tab_micro_video), its menus as tabs over the first menu's rows, each row's
 * favor shown with a size; the 合辑 menu's page, the albums the server answers, a row's name and
 * description under its cover and a tap on it opening the album; a topic's page (a topic picked in the topic search), headed by the
 * topic's author, over the grid of its videos.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxMicroVideoMainFragmentActivityNew4Test {

    /**
     * A new folder for each test, removed by JUnit afterwards, so one test's replies never reach
     * another test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // The server reads from the temporary root, so a test sees only the replies it wrote
        // through reply().
        server = BackendServer.start(0, data.getRoot());
        server.proxyHttp();
        // WUP requests for the current network type go to the local server's port.
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
    }

    @After
    public void stopBackend() {
        // Runs after failures too, so the next test can start its own server.
        server.stop();
    }

    /**
     * Writes the reply for one moment function to wup/moment/<func>.json under the data root.
     * mkdirs creates the missing folders, and Files.write with no options replaces any earlier
     * file of the same name.
     */
    private void reply(String func, String json) throws Exception {
        File file = new File(data.getRoot(), "wup/moment/" + func + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void theFirstMenuPageGridsTheVideosTheServerAnswers() throws Exception {
        reply("getVideoMenuList", "{\"tRsp\": {\"class\": \"MDW.VideoMenuListRsp\", \"vMenus\": "
                + "[{\"iCond\": 1, \"sMenuName\": \"推荐\"}]}}");
        reply("getMicroVideoList", "{\"tRsp\": {\"class\": \"MDW.MicroVideoListRsp\", \"lNextBeginId\": -2, \"vMoments\": "
                + "[{\"lMomId\": 501, \"lYyuid\": 7, \"sNickName\": \"up\", \"sContent\": \"五杀集锦\"}]}}");

        BoxMicroVideoMainFragmentActivityNew4 screen = Robolectric.buildActivity(BoxMicroVideoMainFragmentActivityNew4.class).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.tab_pager);
        // Remains null until the pager has a page with a grid whose adapter is set.
        ListAdapter grid = null;
        // the first load shows what the packet cache keeps of the same request (in a full run an earlier page's two
        // videos) before the net's answer: the wait is for the menu's and the videos' requests answered, then 501 alone
        for (int i = 0; i < 1500 && (server.requests().size() < 2 || grid == null || grid.getCount() != 1
                || ((BoxMoment) grid.getItem(0)).getMomId() != 501); i++) {
            // The sleep lets background threads answering the requests make progress, and the idle
            // then runs what they posted to the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // The pager has no children before its adapter creates the first page, so the lookup
            // is guarded.
            PullToRefreshStaggeredGridViewWithHeaderAndFooter page = pager.getChildCount() == 0 ? null
                    : (PullToRefreshStaggeredGridViewWithHeaderAndFooter) pager.getChildAt(0).findViewById(R.id.micro_video_pgv);
            grid = page == null ? null : page.getRefreshableView().getAdapter();
        }
        // A single menu yields a single page.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, grid.getCount());
        assertEquals(501, ((BoxMoment) grid.getItem(0)).getMomId());
        // the menu is the action bar's tab over the page
        String bar = texts(screen.findViewById(R.id.title_ac));
        assertTrue(bar, bar.contains("推荐|"));
        // The pager has been laid out with a nonzero height.
        assertTrue(pager.getHeight() > 0);
    }

    /**
     * Depth-first concatenation of every TextView's text, each followed by "|". A TextView is
     * treated as a leaf. Other views give "". For example, a group holding TextViews "推荐" and "附近"
     * gives "推荐|附近|".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        // The instanceof test in the condition makes a view that is not a group contribute nothing
        // without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void theMicroVideoTabListsTheFirstMenusVideos() throws Exception {
        // Two menus, so the tab bar text should read "推荐|附近|" in this order.
        reply("getVideoMenuList", "{\"tRsp\": {\"class\": \"MDW.VideoMenuListRsp\", \"vMenus\": "
                + "[{\"iCond\": 1, \"sMenuName\": \"推荐\", \"iStyle\": 1}, {\"iCond\": 2, \"sMenuName\": \"附近\", \"iStyle\": 2}]}}");
        reply("getMicroVideoList", "{\"tRsp\": {\"class\": \"MDW.MicroVideoListRsp\", \"lNextBeginId\": -2, \"vMoments\": "
                + "[{\"lMomId\": 501, \"lYyuid\": 7, \"iType\": 4, \"sNickName\": \"up\", \"sContent\": \"五杀集锦\"}]}}");

        // the main screen's tab content (LolBoxMainActivity.TAB_SCREENS)
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BoxMicroVideoMainFragmentActivity screen = Robolectric.buildActivity(BoxMicroVideoMainFragmentActivity.class,
                new Intent(host, BoxMicroVideoMainFragmentActivity.class)).setup().get();
        String shown = "";
        // Polls the whole window's text until the video's content appears or 1500 rounds pass.
        for (int i = 0; i < 1500 && !shown.contains("五杀集锦"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            shown = texts(screen.getWindow().getDecorView());
        }
        assertTrue(shown, shown.contains("推荐|附近|"));
        // The nickname must come before the content with at least one other text view between
        // them. "up|五杀集锦|" alone fails, because the "|" after "up" is used by "up\\|" and the
        // pattern needs one more "|" before the content.
        assertTrue(shown, shown.matches(".*up\\|.*\\|五杀集锦\\|.*"));
        // the nearby row's favor (its icon and count) can be tapped
        View list = screen.findViewById(R.id.ptr_video_near_by_list);
        View favor = list.findViewById(R.id.favor_layout);
        // The nearby list must have height, and the favor area in it must be visible with a
        // nonzero size.
        assertTrue(list.getHeight() > 0 && favor.isShown() && favor.getWidth() > 0 && favor.getHeight() > 0);
    }

    @Test
    public void theAlbumMenuPageListsTheAlbumsAndARowOpensItsAlbum() throws Exception {
        reply("getVideoMenuList", "{\"tRsp\": {\"class\": \"MDW.VideoMenuListRsp\", \"vMenus\": "
                + "[{\"iCond\": 7, \"iStyle\": 1, \"sMenuName\": \"合辑\"}]}}");
        // Only getVideoAlbumList is given, since this menu's page is expected to list albums.
        reply("getVideoAlbumList", "{\"tRsp\": {\"class\": \"MDW.VideoAlbumListRsp\", \"lNextBeginId\": -2, \"vItems\": "
                + "[{\"lAlbumId\": 9, \"sAlbumName\": \"五杀合辑\", \"sAlbumDesc\": \"本周最佳\"}]}}");

        BoxMicroVideoMainFragmentActivityNew4 screen = Robolectric.buildActivity(BoxMicroVideoMainFragmentActivityNew4.class).setup().get();
        View page = screen.getWindow().getDecorView();
        TextView name = null;
        // Polls until a view with the album's name exists or 1500 rounds pass.
        for (int i = 0; i < 1500 && name == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            name = findText(page, "五杀合辑");
        }
        assertNotNull(name);
        // the name and description under the cover, which spans the row
        assertShown(findText(page, "本周最佳"));
        WindowTap.tap(name);
        // A tap on the row's name must start BoxMomentActivity.
        assertEquals(BoxMomentActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAlbumMenuOfAnotherStyleListsItsVideos() throws Exception {
        // The same iCond as the album test but iStyle 2. Only a video list reply is written, so
        // the page must show videos.
        reply("getVideoMenuList", "{\"tRsp\": {\"class\": \"MDW.VideoMenuListRsp\", \"vMenus\": "
                + "[{\"iCond\": 7, \"iStyle\": 2, \"sMenuName\": \"精选\"}]}}");
        reply("getMicroVideoList", "{\"tRsp\": {\"class\": \"MDW.MicroVideoListRsp\", \"lNextBeginId\": -2, \"vMoments\": "
                + "[{\"lMomId\": 501, \"lYyuid\": 7, \"iType\": 4, \"sNickName\": \"up\", \"sContent\": \"五杀集锦\", \"sBrief\": \"五杀集锦\"}]}}");

        BoxMicroVideoMainFragmentActivityNew4 screen = Robolectric.buildActivity(BoxMicroVideoMainFragmentActivityNew4.class).setup().get();
        // await yields the view with the video's text, which must be shown.
        assertShown(await(screen.getWindow().getDecorView(), "五杀集锦"));
    }

    /** A menu of another kind (neither recommend, follow nor album) grids its videos, as the first menu's page does. */
    @Test
    public void anotherKindOfMenuGridsItsVideos() throws Exception {
        // iCond 5 with no iStyle.
        reply("getVideoMenuList", "{\"tRsp\": {\"class\": \"MDW.VideoMenuListRsp\", \"vMenus\": "
                + "[{\"iCond\": 5, \"sMenuName\": \"搞笑\"}]}}");
        reply("getMicroVideoList", "{\"tRsp\": {\"class\": \"MDW.MicroVideoListRsp\", \"lNextBeginId\": -2, \"vMoments\": "
                + "[{\"lMomId\": 501, \"lYyuid\": 7, \"iType\": 4, \"sNickName\": \"up\", \"sContent\": \"五杀集锦\", \"sBrief\": \"五杀集锦\"}]}}");

        BoxMicroVideoMainFragmentActivityNew4 screen = Robolectric.buildActivity(BoxMicroVideoMainFragmentActivityNew4.class).setup().get();
        await(screen.getWindow().getDecorView(), "五杀集锦");
        // The page must use the staggered grid, looked up by the same id as the first menu's page.
        View grid = screen.findViewById(R.id.micro_video_pgv);
        assertNotNull(grid);
        // The text is looked up inside the grid, so a match elsewhere on the page does not count.
        assertShown(findText(grid, "五杀集锦"));
    }

    @Test
    public void aTopicsPageGridsItsVideosUnderItsAuthor() throws Exception {
        // The topic info supplies the brief and the author's nickname, both asserted below.
        reply("getVideoTagInfo", "{\"tRsp\": {\"class\": \"MDW.VideoTagInfoRsp\", \"sBrief\": \"best plays\","
                + " \"tProfile\": {\"tUserBase\": {\"yyuid\": 7, \"sNickName\": \"Annie\"}}}}");
        reply("getVideoTagContent", "{\"tRsp\": {\"class\": \"MDW.TagContentRsp\", \"lNextBeginId\": -2, \"vMoments\": "
                + "[{\"lMomId\": 501, \"lYyuid\": 7, \"iType\": 4, \"sNickName\": \"up\", \"sContent\": \"五杀集锦\"}]}}");

        // the topic search's item click (BoxMicroVideoSelectTopicActivity.onItemClick)
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(host, BoxMicroVideoTopicFragmentActivity.class);
        // The topic screen reads the topic from the "topic" extra.
        intent.putExtra("topic", "五杀");
        BoxMicroVideoTopicFragmentActivity screen = Robolectric.buildActivity(BoxMicroVideoTopicFragmentActivity.class, intent)
                .setup().get();
        TextView author = null;
        // Waits until the author view exists and has text, since the name arrives with the topic
        // info reply.
        for (int i = 0; i < 1500 && (author == null || author.getText().length() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            author = (TextView) screen.findViewById(R.id.user_name_tv);
        }
        assertEquals("Annie", author.getText().toString());
        assertEquals("best plays", ((TextView) screen.findViewById(R.id.box_micro_video_topic_desc_tv)).getText().toString());
        PullToRefreshStaggeredGridViewWithHeaderAndFooter grid = (PullToRefreshStaggeredGridViewWithHeaderAndFooter) screen
                .findViewById(R.id.micro_video_pgv);
        // the topic's header, then its video
        assertEquals(1, grid.getRefreshableView().getHeaderViewsCount());
        // The adapter's count includes the header, so one header plus the one stub video gives 2.
        assertEquals(2, grid.getRefreshableView().getAdapter().getCount());
    }
}

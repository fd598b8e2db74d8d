/*
 * Opens the rank list through IntentRouter from a bare host activity and reads its pager pages
 * under Robolectric. A local back-end server serves replies from a temporary folder that is fresh
 * for each test. Each test writes only the reply it needs before opening the screen. The server's
 * free port is registered as the WUP address so the app's calls reach it. Loads are awaited by
 * sleeping and idling the main looper, up to 200 rounds of 20 ms, about four seconds.
 */
package com.duowan.lolbox.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.GridView;

import backend.BackendServer;

import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.IntentRouter;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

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
 * The rank list as the discover screen opens it (IntentRouter.openRankList): three pages, the first
 * listing the players the server ranks (hezi getVictoryTopN) under the page's server and area; the third
 * (hero masters) loading the champion list from the image host (host_image, the back-end stand-in);
 * a champion opens its masters' screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxRankListFragmentActivityTest {

    /**
     * Starts empty for each test. Tests write reply files under it by request path.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the server pick a free port, which is registered below as the only WUP
        // address for the current network type.
        server = BackendServer.start(0, data.getRoot());
        server.proxyHttp();
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void heroMasterPageShowsTheChampionListAndOpensAChampionsMasters() throws Exception {
        // Plain HTTP replies sit under http/, followed by the host and the request path.
        File reply = new File(data.getRoot(), "http/img.lolbox.example/champions.json");
        reply.getParentFile().mkdirs();
        Files.write(reply.toPath(), ("{\"champion_list\":[{\"id\":1,\"name\":\"Annie\",\"display_name\":\"黑暗之女\"},"
                + "{\"id\":2,\"name\":\"Olaf\",\"display_name\":\"狂战士\"}]}").getBytes(StandardCharsets.UTF_8));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.openRankList(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        BoxRankListFragmentActivity screen = Robolectric.buildActivity(BoxRankListFragmentActivity.class, intent).setup().get();

        ViewPager pager = (ViewPager) screen.findViewById(R.id.box_rank_viewpager);
        // The pager has three pages, and index 2 is the third, the hero-master page.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the fragment for page 2, whose view holds the champion grid wrapped in a
        // pull-to-refresh view.
        BoxHeroMasterFragment page = (BoxHeroMasterFragment) pager.getAdapter().instantiateItem(pager, 2);
        GridView grid = ((PullToRefreshGridView) page.getView().findViewById(R.id.hero_all_gv)).getRefreshableView();
        // Polls until both champions arrive: at most 200 rounds of a 20 ms sleep and a looper
        // idle. If the load never finishes in that time, the count assertion fails.
        for (int i = 0; i < 200 && grid.getAdapter().getCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, grid.getAdapter().getCount());

        // Position 1 is the second champion in the reply. The intent it starts must carry that
        // champion's English and display names as extras.
        grid.performItemClick(null, 1, 1);
        Intent masters = shadowOf(screen).getNextStartedActivity();
        assertEquals(BoxHeroMasterActivity.class.getName(), masters.getComponent().getClassName());
        assertEquals("Olaf", masters.getStringExtra("heroEnName"));
        assertEquals("狂战士", masters.getStringExtra("heroChName"));
    }

    @Test
    public void firstPageShowsTheRankedPlayers() throws Exception {
        // WUP replies sit under wup/, then hezi/, in a file named for the function. This one ranks
        // a single user whose player name is the text searched for below.
        File reply = new File(data.getRoot(), "wup/hezi/getVictoryTopN.json");
        reply.getParentFile().mkdirs();
        Files.write(reply.toPath(), ("{\"tRsp\": {\"class\": \"MDW.GetVictoryTopNRsp\", \"vUsers\": [{\"sScore\": \"9800\", \"tUserProfile\":"
                + " {\"tUserBase\": {\"yyuid\": 1000003, \"sNickName\": \"Mid laner\"}, \"tPlayerInfo\": {\"sPlayerName\": \"Faker\"}}}]}}")
                .getBytes(StandardCharsets.UTF_8));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.openRankList(host);
        BoxRankListFragmentActivity screen = Robolectric.buildActivity(BoxRankListFragmentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View player = null;
        // shownText returns null until a visible view with the text exists. The loop ends when the
        // row appears or after 200 rounds; if the row never appears, player stays null and the
        // next line throws.
        for (int i = 0; i < 200 && player == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            player = shownText(screen.findViewById(R.id.box_rank_viewpager), "Faker");
        }
        // A non-zero size shows the row is laid out, not just attached.
        assertTrue(player.getWidth() > 0 && player.getHeight() > 0);
    }

    /**
     * Searches depth-first and returns the first TextView whose text equals the given string and
     * which isShown. A matching but hidden view is passed over and the search goes on. Returns
     * null when nothing matches.
     */
    private static View shownText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        // The instanceof check in the loop condition means a view that is not a group has no
        // children to visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

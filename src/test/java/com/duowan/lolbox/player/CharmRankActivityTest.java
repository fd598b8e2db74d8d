package com.duowan.lolbox.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import MDW.UserProfile;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.db.DBCacheCategory;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.LocationUtil;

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
 * The charm rank as a page's link opens it (lolboxAction=toCharmRank): for the user's district
 * (the last known place) it asks the box's servant (getScoreTopNV2, answered by the back-end
 * stand-in) for the weekly board and lists its players under the user's own row.
 */
@RunWith(RobolectricTestRunner.class)
public class CharmRankActivityTest {

    private static final String BOARD = "{\"tRsp\":{\"class\":\"MDW.RankTopNRspV2\",\"iSelfRank\":0,\"iRegionType\":3,"
            + "\"sRegion2Show\":\"南山区\",\"vUsers\":[" + player(101, "小明", "520") + "," + player(102, "小红", "480") + "]}}";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer server;

    private static String player(long yyuid, String nick, String score) {
        return "{\"class\":\"MDW.RankUserProfile\",\"sScore\":\"" + score + "\",\"tUserProfile\":{\"class\":\"MDW.UserProfile\","
                + "\"tUserBase\":{\"class\":\"MDW.UserBase\",\"yyuid\":" + yyuid + ",\"sNickName\":\"" + nick + "\"}}}";
    }

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0, data.getRoot());
        server.proxyHttp();
        // the servant's address as a server-issued list sets it (another test may have set one before)
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void listsTheDistrictBoardTheServerAnswersWith() throws Exception {
        File reply = new File(data.getRoot(), "wup/hezi/getScoreTopNV2.json");
        reply.getParentFile().mkdirs();
        Files.write(reply.toPath(), BOARD.getBytes(StandardCharsets.UTF_8));
        // the board is asked for around the last place the app found
        DBCache.getInstance(DBCacheCategory.LOCATION).set(LocationUtil.KEY_LOCATION, "{\"latitude\":22.53,\"longitude\":113.93}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toDestinationByUrl(host, "http://box.example/page?lolboxAction=toCharmRank");
        Intent intent = shadowOf(host).getNextStartedActivity();
        CharmRankActivity screen = Robolectric.buildActivity(CharmRankActivity.class, intent).setup().get();

        // the first tab is the fans board (getScoreTopN); the weekly charm board is the second
        ListAdapter adapter = ((ListView) screen.adapter.fgMap.get(1).getView().findViewById(R.id.rank_lv)).getAdapter();
        for (int i = 0; i < 200 && adapter.getCount() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // row 0 is the user's own (the list's header)
        assertEquals(3, adapter.getCount());
        assertEquals("小明", ((UserProfile) adapter.getItem(1)).tUserBase.sNickName);
        assertEquals("小红", ((UserProfile) adapter.getItem(2)).tUserBase.sNickName);
        // the user is not on the board (iSelfRank 0): his row, its avatar with it, stays hidden
        assertFalse(screen.adapter.fgMap.get(1).getView().findViewById(R.id.my_pic_iv).isShown());
        // the fans board (no reply) shows its empty view, a retry with its word and room to tap
        TextView retry = (TextView) screen.adapter.fgMap.get(0).getView().findViewById(R.id.rank_empty_tv);
        assertTrue(retry.isShown() && retry.getWidth() > 0 && retry.getHeight() > 0);
        assertEquals("获取数据失败，点击重新加载", retry.getText().toString());
    }
}

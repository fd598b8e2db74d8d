/*
 * Drives the follow-and-fans screen against a local backend that answers with JSON replies from a
 * folder. `open` starts that backend and points the WUP address at its port. It then launches the
 * screen through the app's own navigation helper from a blank host activity. The `server` field is
 * shared between `open` and the `@After` hook, so `stopBackend` relies on every test having called
 * `open`. The first test reads the fans page straight from the pager adapter. The second copies
 * the stub folder into a temporary one and overwrites two replies so that Faker goes from followed
 * to not followed.
 */
package com.duowan.lolbox.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import backend.BackendServer;

import com.duowan.fanhe.MainTabsTest;
import com.duowan.fanhe.NewBoxUserMomentPageActivity_;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The signed-in user's follow and fan lists (wup/hezi/getFollowList.json): the bar's tabs 关注 and
 * 粉丝 switch the pages; a user unfollowed from his page has left the 关注 list when the user comes
 * back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class BoxFollowAndFansMainActivityTest {

    /**
     * Created fresh for each test. The unfollow test writes its changed replies here, so the
     * shared stub folder is never altered.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer server;

    private Activity open(File folder) throws Exception {
        server = BackendServer.start(0, folder);
        server.proxyHttp();
        // Replacing the WUP address list for the current network type with the loopback port sends
        // the app's requests to this backend.
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is not started directly: the helper fires an intent from a plain host, and
        // the captured intent builds the activity, so the screen gets the same intent the app's
        // navigation would give it.
        ActivityNavigationUtil.toFollowAndFansList(host);
        return Robolectric.buildActivity(BoxFollowAndFansMainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void theTabsSwitchBetweenTheFollowedAndTheFans() throws Exception {
        Activity screen = open(new File("stubs/backend/data"));
        ViewPager pager = (ViewPager) screen.findViewById(R.id.tab_pager);
        // Index 1 of the adapter is the fans page; its view is kept so the test can wait on it and
        // check its position after the switch.
        View fans = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        MainTabsTest.await(fans, "Uzi");
        View bar = screen.findViewById(R.id.tab_title);
        MainTabsTest.assertShown(MainTabsTest.await(bar, "关注"));
        WindowTap.tap(MainTabsTest.findText(bar, "粉丝"));
        // The tap on 粉丝 must select page 1 of the pager, not only highlight the tab.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0, fans.getLeft());
    }

    @Test
    public void aUserUnfollowedFromHisPageLeavesTheFollowList() throws Exception {
        // the stand-in serves a copy of its folder, where the user follows Faker (relation 1) until he unfollows him
        FileUtils.copyDirectory(new File("stubs/backend/data"), data.getRoot());
        // `getRelation` answers 1, so the user page shows Faker as followed. `modFollow` answers a
        // new relation of 0, so the unfollow goes through.
        Files.write(new File(data.getRoot(), "wup/hezi/getRelation.json").toPath(),
                "{\"tRsp\": {\"class\": \"MDW.RelationRsp\", \"iRelation\": 1}}".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(data.getRoot(), "wup/hezi/modFollow.json").toPath(),
                "{\"tRsp\": {\"class\": \"MDW.ModFollowRsp\", \"iNewRelation\": 0}}".getBytes(StandardCharsets.UTF_8));
        Activity screen = open(data.getRoot());
        ViewPager pager = (ViewPager) screen.findViewById(R.id.tab_pager);
        View following = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        WindowTap.tap(MainTabsTest.await(following, "Faker"));
        // The list passes the tap on only after a short delay; idling 200 ms lets it start the
        // user page, which is then built from that intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Activity page = Robolectric.buildActivity(NewBoxUserMomentPageActivity_.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        WindowTap.tap(MainTabsTest.await(page.findViewById(R.id.relationTv), "已关注"));
        // The unfollow asks for confirmation in a dialog, and its OK button is what sends
        // `modFollow`.
        WindowTap.tap(ShadowDialog.getLatestDialog().findViewById(com.duowan.boxbase.R.id.box_alert_dialog_ok_btn));
        MainTabsTest.await(page.findViewById(R.id.relationTv), "关注");
        // Faker must leave the follow list while his page is still open. The `assertNull` after
        // back shows the row does not return, and Uzi staying listed shows that only Faker was
        // removed.
        MomentPagesTest.waitFor(() -> MainTabsTest.findText(following, "Faker") == null);
        page.onBackPressed();
        assertNull(MainTabsTest.findText(following, "Faker"));
        MainTabsTest.await(following, "Uzi");
    }
}

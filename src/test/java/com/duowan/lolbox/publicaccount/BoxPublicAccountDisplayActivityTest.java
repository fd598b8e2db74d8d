/*
 * Follows a public account through the same screens a signed-in user would use, with a local
 * BackendServer answering from stubs/backend/data. Each screen is built from the intent the
 * previous screen started: the followed list, then the recommended accounts, then the account's
 * page, where 关注 is tapped. The page and the recommended screen are then backed out of, and the
 * list activity that was built first is expected to show both accounts. The WUP address list is
 * pointed at the server's port, so servant calls reach it as well as proxied HTTP.
 */
package com.duowan.lolbox.publicaccount;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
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
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.TitleView;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The public accounts a signed-in user follows (wup/publicaccount/getFollowPublicAccount.json): an
 * account followed from his page, opened from the recommended accounts, is in the list when the
 * user comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class BoxPublicAccountDisplayActivityTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // A fixed folder is used, so the followed list and the account page are answered by files
        // already present there.
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        // Servant calls use the address list rather than the HTTP proxy, so the address is set to
        // this server's actual port.
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void anAccountFollowedFromHisPageJoinsTheList() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The list screen is built from the intent this call records on the host activity.
        ActivityNavigationUtil.toPublicAccount(host);
        Activity followed = Robolectric.buildActivity(BoxPublicAccountDisplayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View list = followed.findViewById(R.id.public_account_follow_lv);
        // This waits until 盒子官方, which the server already lists as followed, appears in the list.
        MainTabsTest.await(list, "盒子官方");
        // The title's right view opens the recommended accounts.
        WindowTap.tap(((TitleView) followed.findViewById(R.id.title_tv)).getRightView());
        Activity recommended = Robolectric.buildActivity(BoxPublicAccountRecommendActivity.class, shadowOf(followed).getNextStartedActivity()).setup().get();
        WindowTap.tap(MainTabsTest.await(recommended.findViewById(R.id.public_account_recommend_ll), "赛事资讯"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The tap on a recommended row starts the account's page only after delayed main-looper
        // work, so the 200 ms idle comes before the intent is read.
        Activity page = Robolectric.buildActivity(NewBoxUserMomentPageActivity_.class, shadowOf(recommended).getNextStartedActivity()).setup().get();
        // his page stores his profile (wup/hezi/getUserInfo?yyuid=3002.json) and reads 关注 (relation 0) until it is tapped
        WindowTap.tap(MainTabsTest.await(page.findViewById(R.id.relationTv), "关注"));
        MainTabsTest.await(page.findViewById(R.id.relationTv), "已关注");
        // Backing out of both screens returns to the list built earlier. The list must then show
        // the newly followed 赛事资讯 as well as 盒子官方.
        page.onBackPressed();
        recommended.onBackPressed();
        MainTabsTest.assertShown(MainTabsTest.await(list, "赛事资讯"));
        MainTabsTest.await(list, "盒子官方");
    }
}

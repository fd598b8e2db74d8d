package com.duowan.lolbox.ybstore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The wallet as the app opens it (ActivityNavigationUtil.toEvterexWalletActivity): it shows the
 * yuanbao balance that stubs/backend/data gives (hezi getAccountBalance, then svideo
 * yuanbao/query4app.do) without telling the user the network failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class YbStorePersonalAssetsActivityTest {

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
    public void walletShowsTheBalanceWithoutANetworkError() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toEvterexWalletActivity(host);
        YbStorePersonalAssetsActivity wallet = Robolectric.buildActivity(YbStorePersonalAssetsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        MomentPagesTest.waitFor(() -> server.requests().toString().contains("yuanbao/query4app.do"));
        // the query's answer reaches the screen
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("320", ((TextView) wallet.findViewById(R.id.personal_assets_item_yuanbao_balance)).getText().toString());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}

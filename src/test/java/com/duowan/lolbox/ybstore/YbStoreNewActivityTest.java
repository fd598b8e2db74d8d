package com.duowan.lolbox.ybstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.fanhe.MainTabsTest;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.WindowTap;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * The store as the app opens it (ActivityNavigationUtil.toEvterexShop): its 头像框 tab lists the
 * head frames (hezi getGiftList, answered from stubs/backend/data), each row with its 购买 button;
 * its Q币充值 tab shows the goods (hezi getAllGoodsList) three to a row, as each cell is sized. A head
 * frame's 购买, confirmed, asks the stand-in (hezi buyGift), which answers too few yuanbao.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class YbStoreNewActivityTest {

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
    public void headFrameRowsShowTheirBuyButton() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toEvterexShop(host);
        YbStoreNewActivity store = Robolectric.buildActivity(YbStoreNewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // a row's button, once the head frames have come (the list's page holds a bug_tv of its own below the list)
        MomentPagesTest.waitFor(() -> store.findViewById(R.id.head_frame_ptr_lv) != null
                && store.findViewById(R.id.head_frame_ptr_lv).findViewById(R.id.bug_tv) != null);
        TextView buy = (TextView) store.findViewById(R.id.head_frame_ptr_lv).findViewById(R.id.bug_tv);
        assertEquals("购买", buy.getText().toString());
        assertTrue(buy.isShown() && buy.getWidth() > 0 && buy.getHeight() > 0);
    }

    @Test
    public void aConfirmedBuyIsAnsweredWithTooFewYuanbao() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toEvterexShop(host);
        YbStoreNewActivity store = Robolectric.buildActivity(YbStoreNewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View list = store.findViewById(R.id.head_frame_ptr_lv);
        WindowTap.tap(((View) MainTabsTest.await(list, "10元宝/剩余20个").getParent()).findViewById(R.id.bug_tv));
        MomentPagesTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        WindowTap.tap(MainTabsTest.await(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定购买"));
        MomentPagesTest.waitFor(() -> MainTabsTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "元宝不足,请充值") != null);
        TextView recharge = MainTabsTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去充值");
        assertTrue("offers 去充值", recharge != null);
        MainTabsTest.assertShown(recharge);
    }

    @Test
    public void qbRechargeTabShowsTheGoodsSideBySide() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toEvterexShop(host);
        YbStoreNewActivity store = Robolectric.buildActivity(YbStoreNewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        WindowTap.tap(MainTabsTest.await(store.findViewById(R.id.ybstore_indicator), "Q币充值"));
        View grid = store.findViewById(R.id.qb_recharge_gv);
        MainTabsTest.await(grid, "30 Q币");
        MainTabsTest.assertSideBySide(MainTabsTest.findText(grid, "10 Q币"), MainTabsTest.findText(grid, "30 Q币"));
    }
}

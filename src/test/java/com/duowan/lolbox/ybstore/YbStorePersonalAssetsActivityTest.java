/*
 * Three tests each start a local BackendServer on the default reply folder and send WUP and HTTP
 * traffic to it. Each opens a screen through ActivityNavigationUtil and builds the started
 * activity from the host's recorded intent. The balance test waits on the server's request log,
 * then drains the main looper before reading the balance view and the toast count. The bind test
 * types raw key events into the qq field through the window's decor view. The details test opens
 * the records list from the 元宝 page's bar button and taps a record on its first page.
 */
package com.duowan.lolbox.ybstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.fanhe.MainTabsTest;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.finance.FinanceTradeRecordDetailActivity;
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
 * yuanbao/query4app.do) without telling the user the network failed. Its menu's 完善资料, for a user
 * with no QQ bound (hezi getHeziTicket), takes a QQ number of digits only. The 元宝 page's 明细
 * lists the records (hezi getTradeRecdList), each opening its 交易详情.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class YbStorePersonalAssetsActivityTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // The server runs before each test, so the screen's first requests already find it;
        // stopBackend stops it after each test.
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
        // The test waits until the wallet has sent its query4app.do request, which comes after the
        // hezi balance call.
        MomentPagesTest.waitFor(() -> server.requests().toString().contains("yuanbao/query4app.do"));
        // the query's answer reaches the screen
        Thread.sleep(500);
        // The sleep gives the answer time to arrive off the main thread; idle then runs the update
        // it posted, which would otherwise stay queued on the paused looper.
        shadowOf(Looper.getMainLooper()).idle();

        // A toast count of 0 means no message of any kind was shown, including a network-failure
        // notice.
        assertEquals("320", ((TextView) wallet.findViewById(R.id.personal_assets_item_yuanbao_balance)).getText().toString());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void theBindScreensQqBoxTakesDigitsOnly() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toEvterexWalletActivity(host);
        YbStorePersonalAssetsActivity wallet = Robolectric.buildActivity(YbStorePersonalAssetsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The bar's right view opens a popup menu, which the test reads back as the application
        // shadow's latest popup window.
        WindowTap.tap(((BoxActionBar) wallet.findViewById(R.id.top_actionbar)).getRightView());
        WindowTap.tap(MainTabsTest.await(shadowOf(wallet.getApplication()).getLatestPopupWindow().getContentView(), "完善资料"));
        YbStoreBindActivity bind = Robolectric.buildActivity(YbStoreBindActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        final EditText qq = (EditText) bind.findViewById(R.id.edittext_qq);
        // The qq field may become visible only after the reply arrives, so the test waits for
        // isShown before tapping it.
        MomentPagesTest.waitFor(qq::isShown);
        // The tap gives the field focus, so the key events sent to the decor view reach it.
        WindowTap.tap(qq);
        // typed from the keyboard: the letters don't go in, nor digits past a QQ number's 11
        int[] keys = {KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_3,
                KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_8,
                KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3};
        View window = bind.getWindow().getDecorView();
        for (int key : keys) {
            // Each key goes through the window's decor view as a down event followed by an up
            // event.
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        // Of the 15 keys, A and B are dropped, which leaves 13 digits. The field keeps the first
        // 11, 12345678901, and the trailing 2 and 3 are cut off.
        assertEquals("12345678901", qq.getText().toString());
        // 绑定 reads it as a number, and the screen stays
        WindowTap.tap(((BoxActionBar) bind.findViewById(R.id.title_view)).getRightView());
        // 12345678901 is larger than Integer.MAX_VALUE, 2147483647; the assertion checks only that
        // the tap leaves the screen open.
        assertFalse(bind.isFinishing());
    }

    @Test
    public void yuanbaoDetailsRecordOpensItsDetail() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toYuanbaoRechargeActivity(host);
        YbStoreYuanbaoActivity yuanbao = Robolectric.buildActivity(YbStoreYuanbaoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        WindowTap.tap(((BoxActionBar) yuanbao.findViewById(R.id.top_actionbar)).getRightView());
        // The details screen is started through the application, so its intent is read from the
        // application's shadow and not from the activity's.
        YbStoreFinanceDetailListActivity details = Robolectric.buildActivity(YbStoreFinanceDetailListActivity.class,
                shadowOf(yuanbao.getApplication()).getNextStartedActivity()).setup().get();
        // the second record, under the first, on the 元宝 page the screen opens on (the 饭盒券 page beside it lists its own)
        View yuanbaoPage = details.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.ybstore_finance_detail_viewpager + ":0").getView();
        WindowTap.tap(MainTabsTest.await(yuanbaoPage, "支付宝充值"));
        // Only the class of the next started activity is compared; its extras are not checked.
        assertEquals(FinanceTradeRecordDetailActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }
}

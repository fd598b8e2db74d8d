/*
 * Each test starts a local BackendServer that serves canned replies from a data folder and turns
 * on its HTTP proxy. It then points the WUP address for HttpCore's current network type at the
 * server, so the store's requests reach it. A test starts a plain host activity and lets
 * ActivityNavigationUtil.toEvterexShop record its intent. It then builds YbStoreNewActivity from
 * that intent and taps views found by their text through the MainTabsTest, MomentPagesTest and
 * WindowTap helpers. The exchange test writes its own replies and restarts the server on them
 * before opening the store; the other tests use the default folder.
 */
package com.duowan.lolbox.ybstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The store as the app opens it (ActivityNavigationUtil.toEvterexShop), its bar named 商城: its 头像框 tab lists the
 * head frames (hezi getGiftList, answered from stubs/backend/data), each row with its 购买 button;
 * its Q币充值 tab shows the goods (hezi getAllGoodsList) three to a row, as each cell is sized. A head
 * frame's 购买, confirmed, asks the stand-in (hezi buyGift), which answers too few yuanbao. For a user
 * with a QQ and a phone bound, a goods' exchange, confirmed, asks for the texted code, and its 确认兑换
 * checks the typed code only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class YbStoreNewActivityTest {

    /**
     * This is a fresh folder for each test, which the exchange test fills with its own replies;
     * JUnit deletes it after the test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer server;

    /**
     * Writes the text as UTF-8 to path, relative to the folder root, and creates the parent
     * directories first so a nested path such as "wup/hezi/getHeziTicket.json" can be written.
     */
    private void reply(String path, String text) throws Exception {
        File reply = new File(data.getRoot(), path);
        reply.getParentFile().mkdirs();
        Files.write(reply.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void startBackend() throws Exception {
        // Port 0 leaves the choice of port to the server, and getPort reads it back below. The
        // replies come from the checked-in stubs/backend/data folder.
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
    }

    @After
    public void stopBackend() {
        // Stops whichever server the field holds at that moment, including the one the exchange
        // test started in place of the first.
        server.stop();
    }

    @Test
    public void headFrameRowsShowTheirBuyButton() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // toEvterexShop only records an activity start on host; the store is built from that
        // intent, so it gets the same extras the app would pass.
        ActivityNavigationUtil.toEvterexShop(host);
        YbStoreNewActivity store = Robolectric.buildActivity(YbStoreNewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // a row's button, once the head frames have come (the list's page holds a bug_tv of its own below the list)
        MomentPagesTest.waitFor(() -> store.findViewById(R.id.head_frame_ptr_lv) != null
                && store.findViewById(R.id.head_frame_ptr_lv).findViewById(R.id.bug_tv) != null);
        // Searching inside head_frame_ptr_lv, not the whole activity, skips the page's own bug_tv
        // and finds the one in a row.
        TextView buy = (TextView) store.findViewById(R.id.head_frame_ptr_lv).findViewById(R.id.bug_tv);
        assertEquals("购买", buy.getText().toString());
        // isShown requires every ancestor to be visible, and the size checks rule out a button
        // laid out to zero width or height.
        assertTrue(buy.isShown() && buy.getWidth() > 0 && buy.getHeight() > 0);
    }

    @Test
    public void theBarNamesTheStore() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toEvterexShop(host);
        YbStoreNewActivity store = Robolectric.buildActivity(YbStoreNewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The title is looked up by its text inside top_actionbar only, so the same text elsewhere
        // on the screen would not count.
        TextView title = MainTabsTest.findText(store.findViewById(R.id.top_actionbar), "商城");
        assertTrue("the bar shows 商城", title != null);
        MainTabsTest.assertShown(title);
    }

    @Test
    public void aConfirmedBuyIsAnsweredWithTooFewYuanbao() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toEvterexShop(host);
        YbStoreNewActivity store = Robolectric.buildActivity(YbStoreNewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View list = store.findViewById(R.id.head_frame_ptr_lv);
        // Waits for the row text "10元宝/剩余20个" and then taps the bug_tv in that text's parent,
        // which is the 购买 of that same row.
        WindowTap.tap(((View) MainTabsTest.await(list, "10元宝/剩余20个").getParent()).findViewById(R.id.bug_tv));
        // The confirm dialog may appear after the tap returns, so the test waits until
        // ShadowDialog has recorded one.
        MomentPagesTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        WindowTap.tap(MainTabsTest.await(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定购买"));
        // The buyGift answer shows as the latest dialog, so the test looks up each text again in
        // the current latest dialog instead of keeping the confirm dialog.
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
        // The tab is found by its label inside ybstore_indicator; the grid's cells arrive only
        // after the goods list answers, which is why the next line waits.
        WindowTap.tap(MainTabsTest.await(store.findViewById(R.id.ybstore_indicator), "Q币充值"));
        View grid = store.findViewById(R.id.qb_recharge_gv);
        MainTabsTest.await(grid, "30 Q币");
        // The test waits for "30 Q币" first, so both cells exist when it checks that the two cells
        // share a row.
        MainTabsTest.assertSideBySide(MainTabsTest.findText(grid, "10 Q币"), MainTabsTest.findText(grid, "30 Q币"));
    }

    @Test
    public void aGoodsExchangesCodeScreenChecksOnlyATypedCode() throws Exception {
        // The goods reply has iAvailableTicket 500 against an iCost of 100, sets both lBindQQ and
        // lBindPhone, and lists one goods with iUseQQOrTel 1.
        reply("wup/hezi/getAllGoodsList.json", "{\"tRsp\": {\"class\": \"MDW.GetAllGoodsListRsp\", \"iAvailableTicket\": 500,"
                + " \"lBindQQ\": 12345678, \"lBindPhone\": 13800138000, \"vGoodsListInfo\": [{\"iGoodsType\": 1, \"sName\": \"Q币\", \"vGoodsList\": ["
                + "{\"iGoodsId\": 11, \"sName\": \"10 Q币\", \"iCost\": 100, \"sDesc\": \"十个Q币\", \"iGoodsType\": 1, \"iUseQQOrTel\": 1, \"sCostRMB\": \"10元\"}]}]}}");
        reply("wup/hezi/getHeziTicket.json", "{\"tRsp\": {\"class\": \"MDW.GetHeziTicketRsp\", \"iAvailableTicket\": 500}}");
        // The code check goes over plain HTTP through the proxy and is answered with {"code": 1};
        // the test counts requests to this path at the end.
        reply("http/webpd.mbox.duowan.com/index.php?r=sendcode/check", "{\"code\": 1}");
        // The default server is stopped and a new one is started on the temporary folder, so from
        // here on only the three replies above are served. Its port is new, so the address is set
        // again.
        server.stop();
        server = BackendServer.start(0, data.getRoot());
        server.proxyHttp();
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toEvterexShop(host);
        YbStoreNewActivity store = Robolectric.buildActivity(YbStoreNewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        WindowTap.tap(MainTabsTest.await(store.findViewById(R.id.ybstore_indicator), "Q币充值"));
        WindowTap.tap(MainTabsTest.await(store.findViewById(R.id.qb_recharge_gv), "10 Q币"));
        // Tapping the cell starts the exchange detail screen, which is built here from the intent
        // the store recorded.
        YbStoreGoodsExchangeDetailActivity detail = Robolectric.buildActivity(YbStoreGoodsExchangeDetailActivity.class,
                shadowOf(store).getNextStartedActivity()).setup().get();
        WindowTap.tap(detail.findViewById(R.id.btn_exchange));
        // btn_exchange opens a dialog holding 确认兑换; confirming it starts the verify screen from
        // detail.
        WindowTap.tap(MainTabsTest.await(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认兑换"));
        YbStoreMessageVerifyActivity verify = Robolectric.buildActivity(YbStoreMessageVerifyActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // 确认兑换 before a code is typed checks nothing; the typed code, checked, closes the screen
        WindowTap.tap(verify.findViewById(R.id.btn_msg_verify_confirm));
        ((EditText) verify.findViewById(R.id.msg_verify_input)).setText("246810");
        // With "246810" typed, this second tap sends the check, and the {"code": 1} reply lets the
        // screen finish.
        WindowTap.tap(verify.findViewById(R.id.btn_msg_verify_confirm));
        MomentPagesTest.waitFor(verify::isFinishing);
        assertTrue(verify.isFinishing());
        // Exactly one sendcode/check request reached the server, so the first tap, with the field
        // empty, sent none.
        assertEquals(1, server.requests().stream().filter(r -> r.contains("sendcode/check")).count());
    }
}

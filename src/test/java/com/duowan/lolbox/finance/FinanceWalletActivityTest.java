/*
 * Runs a local backend that answers hezi WUP calls from JSON files in a temporary folder, and
 * points the WUP address at it. The first test opens the wallet through LoginRouter.openYbExchange
 * and waits for both balances. It then follows the wallet's buttons to the exchange and
 * instruction screens, rebuilding each activity from the intent the previous one started. The
 * second test needs no replies and checks the trade-record popup's two tabs.
 */
package com.duowan.lolbox.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.fanhe.MainTabsTest;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.utils.LoginRouter;
import com.duowan.lolbox.view.TitleView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The profile's Y-coin exchange (LoginRouter.openYbExchange) goes through the wallet, which loads
 * both balances (hezi getAccountBalance and getHeziTicket) and hands them to the exchange screen;
 * the wallet's help opens the instructions page with its address, and its trade records' title
 * opens the popup that switches between 饭盒券 and 元宝.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class FinanceWalletActivityTest {

    /**
     * Fresh per test; the backend is started on this folder and reply writes its JSON files here.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the backend take any free port; getPort reports which one.
        server = BackendServer.start(0, data.getRoot());
        server.proxyHttp();
        // The address is set for the network type HttpCore currently reports, so WUP requests on
        // that network go to the local server.
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
    }

    @After
    public void stopBackend() {
        // Runs after each test, so each test starts its own backend on a new folder.
        server.stop();
    }

    /**
     * Writes the canned JSON for one hezi function to wup/hezi/<func>.json under the folder the
     * backend was started with; parent folders are created first.
     */
    private void reply(String func, String json) throws Exception {
        File file = new File(data.getRoot(), "wup/hezi/" + func + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void profilesExchangeShowsTheBalancesAndItsInstructionsLoad() throws Exception {
        // Balance 320; tickets 50 with an exchange rate of 2.0.
        reply("getAccountBalance", "{\"tRsp\": {\"class\": \"MDW.GetAccountBalanceRsp\", \"iAccountBalance\": 320}}");
        reply("getHeziTicket", "{\"tRsp\": {\"class\": \"MDW.GetHeziTicketRsp\", \"iAvailableTicket\": 50, \"dExchangeYbRate\": 2.0}}");

        // A plain host activity lets openYbExchange start an intent that the shadow records and
        // the wallet is then built from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginRouter.openYbExchange(host);
        FinanceWalletActivity wallet = Robolectric.buildActivity(FinanceWalletActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The balances load asynchronously, so the test waits for the ticket text before checking
        // both values.
        MainTabsTest.await(wallet.ticketText, "50");
        assertEquals("320", wallet.ybText.getText().toString());
        assertEquals("50", wallet.ticketText.getText().toString());

        wallet.findViewById(R.id.finance_wallet_exchange_yb_button).performClick();
        FinanceYbExchangeActivity exchange = Robolectric.buildActivity(FinanceYbExchangeActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        assertEquals("50", ((TextView) exchange.findViewById(R.id.box_ticket_exchange_box_ticket_count)).getText().toString());
        // 100 is the 50 tickets times the rate 2.0.
        assertEquals("100", ((TextView) exchange.findViewById(R.id.ybexchange_ticket_text)).getText().toString());

        wallet.findViewById(R.id.finance_wallet_help).performClick();
        FinanceExchangeInstructionActivity instructions = Robolectric.buildActivity(FinanceExchangeInstructionActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        WebView page = (WebView) instructions.findViewById(R.id.box_exchange_instruction_web_view);
        // The instruction page loads its fixed guide address into the web view.
        assertEquals("http://guide.example/1411/m_281015677950.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void tradeRecordsTypePopupOffersBothCurrencies() throws Exception {
        // No reply files are written here, since this test only checks the popup's layout.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginRouter.openYbExchange(host);
        FinanceWalletActivity wallet = Robolectric.buildActivity(FinanceWalletActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ((TitleView) wallet.findViewById(R.id.page_title_bar)).getRightView().performClick();
        FinanceTradeRecordActivity records = Robolectric.buildActivity(FinanceTradeRecordActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        ((TitleView) records.findViewById(R.id.trade_record_title_bar)).getTitleTextView().performClick();
        // Idling the main looper lets the popup finish showing before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String[] words = { "饭盒券", "元宝" };
        int[] tabs = { R.id.trade_record_ticket_tab, R.id.trade_record_yb_tab };
        // Each tab must carry its label and be laid out visibly with nonzero width and height.
        for (int i = 0; i < tabs.length; i++) {
            TextView tab = (TextView) popup.findViewById(tabs[i]);
            assertEquals(words[i], tab.getText().toString());
            assertTrue(tab.isShown() && tab.getWidth() > 0 && tab.getHeight() > 0);
        }
    }
}

/*
 * Builds the ticket response a caller would pass and opens the exchange screen with it as an
 * intent extra. The bind-info reply written to the temporary folder then decides which steps show.
 * The test checks the preview computed from the entered count and the rate, and reads the refusal
 * on submit from the latest toast after the main looper has run.
 */
package com.duowan.fanhe.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import MDW.GetHeziTicketRsp;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.fanhe.MainTabsTest;
import com.duowan.fanhe.SignedInDuoboApplication;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.R;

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
import org.robolectric.shadows.ShadowToast;

/**
 * The exchange screen, opened with the user's ticket balance as its caller hands it on, shows the
 * steps its bind info from the back-end stand-in calls for, previews the money for a count and
 * refuses a count above the balance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInDuoboApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class ExchangeMoneyActivityTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0, data.getRoot());
        server.proxyHttp();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void boundPhoneWithoutAlipayShowsThreeStepsAndPreviewsTheMoney() throws Exception {
        // The case under test is a bound phone with an empty zfbAccount; the phone number is
        // expected back in the mobile field.
        MainTabsTest.reply(data.getRoot(), "yuanbao/getBindInfo.do", "{\"phone\":\"13800000000\",\"zfbAccount\":\"\"}");
        GetHeziTicketRsp tickets = new GetHeziTicketRsp();
        // The balance and the rate drive every later number: 50 is shown and bounds the count, and
        // 0.1 converts tickets to money.
        tickets.iAvailableTicket = 50;
        tickets.dWithdrawRate = 0.1;
        ExchangeMoneyActivity_ exchange = Robolectric.buildActivity(ExchangeMoneyActivity_.class,
                ExchangeMoneyActivity_.intent(RuntimeEnvironment.getApplication()).hezi_ticket_rsp(tickets).get()).setup().get();
        assertEquals("50", ((TextView) exchange.findViewById(R.id.quan)).getText().toString());

        // Waits for the third step's label, which only appears after the bind-info reply is
        // applied, before the step layouts are read.
        MainTabsTest.await(exchange.findViewById(R.id.stepgroup), "提现明细");
        RadioGroup steps = (RadioGroup) exchange.findViewById(R.id.stepgroup);
        assertEquals("手机验证", ((TextView) steps.getChildAt(0)).getText().toString());
        assertEquals("账户信息", ((TextView) steps.getChildAt(1)).getText().toString());
        assertEquals("13800000000", ((TextView) exchange.findViewById(R.id.mobile)).getText().toString());
        assertEquals(View.VISIBLE, exchange.findViewById(R.id.step1layout).getVisibility());
        assertEquals(View.GONE, exchange.findViewById(R.id.step3layout).getVisibility());

        // a count above the balance previews the balance's worth, and is refused on submit
        ((EditText) exchange.findViewById(R.id.exchange)).setText("80");
        // Worked example: 80 exceeds the balance of 50, so the preview is capped at 50 × 0.1 = 5.0
        // rather than 80 × 0.1 = 8.0.
        assertEquals("5.0", ((TextView) exchange.findViewById(R.id.exchangeMoney)).getText().toString());
        exchange.findViewById(R.id.submit).performClick();
        // Runs the main-thread work left by the click before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("输入的饭盒券数量错误，可用饭盒券数量：50", ShadowToast.getTextOfLatestToast());
        // The refused submit leaves the button enabled, so the user can correct the count and
        // submit again.
        assertTrue(exchange.findViewById(R.id.submit).isEnabled());
    }
}

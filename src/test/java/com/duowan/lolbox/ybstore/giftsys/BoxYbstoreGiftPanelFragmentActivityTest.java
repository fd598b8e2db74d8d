package com.duowan.lolbox.ybstore.giftsys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import backend.BackendServer;

import com.duowan.fanhe.MainTabsTest;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.db.dao.BoxCacheDao;
import com.duowan.lolbox.heziui.callback.CallbackInUI;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;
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
 * The send-gift panel as a user's page opens it (ActivityNavigationUtil.toBoxYbStoreSendGiftDialog):
 * it lists the gifts of the stand-in (hezi getGiftList) under the user's balance; a gift opens its
 * details, whose send button sends it to that user (hezi sendGift), in the count typed after a tap on
 * 其他数量, and says it is sent. Opened again without the network, it shows the gifts it kept, their prices
 * as the stand-in wrote them; with the kept list and the stand-in's both landing before its first layout, it
 * settles with one set of gifts a row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class BoxYbstoreGiftPanelFragmentActivityTest {

    private BackendServer server;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream console;

    @Before
    public void startBackend() throws Exception {
        // the stand-in prints each request it answers
        console = System.out;
        System.setOut(new PrintStream(printed, true) {
            @Override
            public void println(String line) {
                super.println(line);
                console.println(line);
            }
        });
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
    }

    @After
    public void stopBackend() {
        server.stop();
        System.setOut(console);
    }

    /** Opens the panel as a user's page does and waits for its first gift. */
    private static BoxYbstoreGiftPanelFragmentActivity open() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toBoxYbStoreSendGiftDialog(host, 1000002L);
        BoxYbstoreGiftPanelFragmentActivity panel = Robolectric.buildActivity(BoxYbstoreGiftPanelFragmentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View rose = null;
        for (int i = 0; i < 200 && (rose == null || !rose.isShown()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            rose = panel.findViewById(R.id.top_item0);
        }
        return panel;
    }

    @Test
    public void aGiftsSendButtonSendsItToThePagesUser() throws Exception {
        BoxYbstoreGiftPanelFragmentActivity panel = open();
        WindowTap.tap(panel.findViewById(R.id.top_item0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the count and 赠送 lie inside the window, as the user taps them
        View count = panel.findViewById(R.id.box_ybstore_gift_send_count_et);
        WindowTap.tap(count);
        assertTrue(count.isFocused());
        // 其他数量 opens the keyboard on the count, and the user types 3
        TextView other = (TextView) panel.findViewById(R.id.box_ybstore_gift_send_count_tips);
        assertEquals("其他数量", other.getText().toString());
        WindowTap.tap(other);
        assertEquals("请手动输入礼物数量", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf((InputMethodManager) panel.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        InputConnection keyboard = count.onCreateInputConnection(new EditorInfo());
        keyboard.deleteSurroundingText(((TextView) count).length(), 0);
        keyboard.commitText("3", 1);
        WindowTap.tap(panel.findViewById(R.id.box_ybstore_gift_send_btn));
        // the stand-in takes the gift (hezi sendGift, code 0): the panel says so after its animation
        String said = null;
        for (int i = 0; i < 200 && said == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // the success toast has its own view; a plain toast of another screen may come last
            Toast toast = ShadowToast.getLatestToast();
            View text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_text);
            if (text != null) {
                said = ((TextView) text).getText().toString();
            }
        }
        assertEquals("礼物发送成功", said);
        // the request's count (SendGiftReq tag 3) is the typed one
        assertTrue(printed.toString("UTF-8").matches("(?s).*WUP hezi\\.sendGift[^\\n]*, 3=3, .*"));
    }

    @Test
    public void anOpenGiftsRowOfIconsSwitchesToTheGiftTapped() throws Exception {
        BoxYbstoreGiftPanelFragmentActivity panel = open();
        WindowTap.tap(panel.findViewById(R.id.top_item0));
        final TextView name = (TextView) panel.findViewById(R.id.box_gift_detail_ll).findViewById(R.id.box_ybstore_gift_name);
        final View trophy = panel.findViewById(R.id.box_gift_detail_head_im1);
        MomentPagesTest.waitFor(() -> name.isShown() && trophy.isShown());
        assertEquals("Rose", name.getText().toString());
        // the icons over the open gift's details: the second one shows its gift instead
        WindowTap.tap(trophy);
        MomentPagesTest.waitFor(() -> "Trophy".equals(name.getText().toString()));
        assertTrue(name.isShown());
        assertEquals("Trophy", name.getText().toString());
    }

    @Test
    public void thePanelOpenedAgainOfflineShowsTheGiftsItKept() throws Exception {
        // the first opening keeps the stand-in's gifts (hezi getGiftList) by the time its network round
        // shows the balance; it may show gifts kept before, as the kept list comes first
        MainTabsTest.await(open().getWindow().getDecorView(), "320元宝");
        server.stop();
        // opened again with the network gone, the panel shows the kept gifts, their price unchanged
        MainTabsTest.assertShown(MainTabsTest.await(open().getWindow().getDecorView(), "10元宝"));
    }

    @Test
    public void theGiftsSettleInOneSetARowWhenTheCachedListAndTheNetworksLandBeforeTheFirstLayout() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toBoxYbStoreSendGiftDialog(host, 1000002L);
        Intent open = shadowOf(host).getNextStartedActivity();
        // a first opening leaves the stand-in's gift list in the cache, by the time it shows the balance
        BoxYbstoreGiftPanelFragmentActivity first = openHoldingTheCacheRead(open);
        for (int i = 0; i < 250 && !balanceShown(first); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(balanceShown(first));
        // the next opening reads that list and then asks the stand-in: both replies are queued
        // before its page is first laid out
        BoxYbstoreGiftPanelFragmentActivity panel = openHoldingTheCacheRead(open);
        for (int i = 0; i < 250 && queuedReplies() < 2; i++) {
            Thread.sleep(20);
        }
        // the main thread runs them and lays the page out, at most 500 of its tasks
        for (int i = 0; i < 500 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(4, ((ViewGroup) panel.findViewById(R.id.box_gift_grid_top_ll)).getChildCount());
        assertEquals(4, ((ViewGroup) panel.findViewById(R.id.box_gift_grid_bottom_ll)).getChildCount());
        TextView rose = (TextView) panel.findViewById(R.id.top_item0).findViewById(R.id.box_ybstore_gift_name);
        assertTrue(rose.isShown() && rose.getWidth() > 0);
        assertEquals("Rose", rose.getText().toString());
        assertTrue(balanceShown(panel));
    }

    /**
     * Opens the panel as the user's page does; the cache's reads lock its dao, so the panel's read
     * waits until the panel is up.
     */
    private static BoxYbstoreGiftPanelFragmentActivity openHoldingTheCacheRead(Intent open) {
        synchronized (BoxCacheDao.getInstance()) {
            return Robolectric.buildActivity(BoxYbstoreGiftPanelFragmentActivity.class, open).setup().get();
        }
    }

    /** Whether the panel shows the stand-in's balance (hezi getAccountBalance). */
    private static boolean balanceShown(Activity panel) {
        View balance = panel.findViewById(R.id.box_gift_grid_head_value_tv);
        return balance != null && balance.isShown() && "320元宝".equals(((TextView) balance).getText().toString());
    }

    /** The replies handed to the main thread that it has not run yet. */
    private static int queuedReplies() {
        StringBuilder queue = new StringBuilder();
        Looper.getMainLooper().dump(line -> queue.append(line).append('\n'), "");
        return queue.toString().split("callback=" + CallbackInUI.class.getName() + "\\$", -1).length - 1;
    }
}

/*
 * Starts a local BackendServer over the shared stubs/backend/data folder before each test and
 * routes WUP requests to it. It then builds GiftSendedReceivedActivity from a plain intent and
 * waits until the list holds a child beyond its headers. The first test reads the first data row's
 * gift name and sender and checks that both are laid out with nonzero size. The second checks that
 * the sender's icon is at least 24dp on each side, and that tapping it starts the user page with
 * the sender's id in the mYYuid extra.
 */
package com.duowan.lolbox.ybstore.giftsys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.fanhe.NewBoxUserMomentPageActivity_;
import com.duowan.lolbox.view.PullToRefreshListView;

import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The gifts a signed-in user received, as the profile's charm line opens them: the page under its
 * action bar lists the gift records of the stand-in (hezi getGiftTranRecord) with their senders;
 * a sender's picture, at an avatar's size, opens the sender's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class GiftSendedReceivedActivityTest {

    /**
     * Each test gets a fresh server, stopped in stopBackend, so every test sees the same replies.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // The replies for getGiftTranRecord in this shared data folder supply the gift name,
        // sender and sender id asserted below.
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
    public void listsTheReceivedGiftsWithTheirSenders() throws Exception {
        // The host activity only provides a context for the intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // as BoxProfileActivityNew's charm line starts it
        GiftSendedReceivedActivity gifts = Robolectric.buildActivity(GiftSendedReceivedActivity.class,
                new Intent(host, GiftSendedReceivedActivity.class)).setup().get();
        // getRefreshableView unwraps the inner ListView. Its children include header views, so
        // data rows start after getHeaderViewsCount.
        ListView list = ((PullToRefreshListView) gifts.findViewById(R.id.gift_receive_lv)).getRefreshableView();
        // The records arrive through a network round after setup, so the test waits until a data
        // row exists.
        MomentPagesTest.waitFor(() -> list.getChildCount() > list.getHeaderViewsCount());
        // Turns the first data item's position into a child index. For example, with one header
        // and first visible position 0 this gives child 1, the first gift row.
        View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        assertEquals("Rose × 2", ((TextView) row.findViewById(R.id.gift_name_tv)).getText().toString());
        TextView sender = (TextView) row.findViewById(R.id.sender_name_tv);
        assertEquals("Mid lane master", sender.getText().toString());
        assertTrue(list.isShown() && list.getHeight() > 0);
        // A nonzero width and height show that the sender's text is laid out, not just set.
        assertTrue(sender.isShown() && sender.getWidth() > 0 && sender.getHeight() > 0);
    }

    @Test
    public void aSendersPictureOpensTheSendersPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GiftSendedReceivedActivity gifts = Robolectric.buildActivity(GiftSendedReceivedActivity.class,
                new Intent(host, GiftSendedReceivedActivity.class)).setup().get();
        ListView list = ((PullToRefreshListView) gifts.findViewById(R.id.gift_receive_lv)).getRefreshableView();
        MomentPagesTest.waitFor(() -> list.getChildCount() > list.getHeaderViewsCount());
        // its picture, the stand-in's placeholder of one pixel, has a finger's room (24dp at least)
        View picture = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.sender_icon_iv);
        // Converts 24dp to pixels, so at density 2 each side of the icon must reach 48 pixels.
        float finger = 24 * picture.getResources().getDisplayMetrics().density;
        assertTrue(picture.getWidth() >= finger && picture.getHeight() >= finger);
        WindowTap.tap(picture);
        // Robolectric records the started intent rather than launching it, so it is read from the
        // gifts page's shadow.
        Intent page = shadowOf(gifts).getNextStartedActivity();
        assertEquals(NewBoxUserMomentPageActivity_.class.getName(), page.getComponent().getClassName());
        // The default of 0 makes a missing extra fail against the expected 2001.
        assertEquals(2001L, page.getLongExtra("mYYuid", 0));
    }
}

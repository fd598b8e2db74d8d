/*
 * Builds the send-gift screen straight from an intent that carries a gift costing 120, a balance
 * of 100, 50 tickets and a ticket rate of 0.5. It types a count of 1, taps send and idles the main
 * looper so the prompt the tap raises is shown. The assertion then searches the latest dialog's
 * window for the prompt that offers to pay the shortfall with tickets. When no dialog exists it
 * passes null, so assertNotNull fails with its message instead of a NullPointerException.
 */
package com.duowan.lolbox.ybstore.giftsys;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.duowan.fanhe.MainTabsTest;
import com.duowan.lolbox.R;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.WindowTap;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The send-gift screen opened by its intent with the user's balance, tickets and their rate, as the gift panels are. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class BoxGiftSendDialogActivityTest {

    @Test
    public void aGiftCostingMoreThanTheYuanbaoButCoveredWithTicketsAsksToUseThem() throws Exception {
        BoxGiftDesc gift = new BoxGiftDesc();
        gift.lGiftId = 1;
        gift.sName = "玫瑰";
        gift.iCost = 120;
        // The gift has an empty list of preset counts, so the count below is typed into the field
        // by hand.
        gift.vChooseQTY = new ArrayList<>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoxGiftSendDialogActivity.class);
        intent.putExtra(BoxGiftSendDialogActivity.EXTRA_RECEIVE_YYUID, 2001L);
        intent.putExtra(BoxGiftSendDialogActivity.EXTRA_DATA, gift);
        intent.putExtra(BoxGiftSendDialogActivity.EXTRA_YB, 100);
        // The ticket balance and its rate go under BoxGiftSendDialog's extra keys, while the
        // receiver, gift and balance go under the activity's own keys.
        intent.putExtra(BoxGiftSendDialog.EXTRA_HEZITICKE, 50);
        intent.putExtra(BoxGiftSendDialog.EXTRA_HEZITICKE_CHANGE_RATE, 0.5);
        // setup() runs create, start and resume, so the views exist before findViewById.
        BoxGiftSendDialogActivity screen = Robolectric.buildActivity(BoxGiftSendDialogActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.box_ybstore_gift_send_count_et)).setText("1");
        WindowTap.tap(screen.findViewById(R.id.box_ybstore_gift_send_btn));
        // The tap's result is posted to the main looper, and idling runs it so the prompt dialog
        // exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // 100 yuanbao and 50 tickets at 0.5 make 125, enough for 120: the user is asked to use the tickets
        assertNotNull("asks to use the tickets", ShadowDialog.getLatestDialog() == null ? null
                : MainTabsTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                        "你的元宝余额不足购买。你饭盒券余额为50,不足部分是不是用饭盒券余额购买？"));
    }
}

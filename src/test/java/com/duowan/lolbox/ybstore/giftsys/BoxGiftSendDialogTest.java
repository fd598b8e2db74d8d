/*
 * Writes four canned JSON replies into a temporary folder and serves them from a local
 * BackendServer, with WUP requests routed to it. It then opens a video moment's page and waits
 * until the reward button shows the gift count from the gift-info reply. Tapping that button opens
 * BoxGiftSendDialog. The test checks three things: the dialog's content area is laid out, the
 * preset count's description is shown with nonzero height, and a tap on the count label raises the
 * manual-input toast.
 */
package com.duowan.lolbox.ybstore.giftsys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import MDW.MomentInf;
import MDW.PersonalizedInfo;
import backend.BackendServer;

import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.moment.BoxMomentActivity;
import com.duowan.lolbox.moment.MomentPagesTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The gift a signed-in user gives a video moment (its page's reward button) opens the send dialog
 * with the stand-in's balance (hezi getAccountBalance, getHeziTicket); the chosen count shows its word, and the
 * count row takes a tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class BoxGiftSendDialogTest {

    /**
     * Holds the reply files, and JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Writes one reply under wup/, named by the request's servant and method path, such as
     * hezi/getAccountBalance.json.
     */
    private void reply(String path, String json) throws Exception {
        File file = new File(data.getRoot(), "wup/" + path);
        // Creates the servant folder, such as hezi2, before the write, because Files.write fails
        // when the parent directory is missing.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aVideoMomentsRewardOpensTheSendDialogWhoseCountRowTakesATap() throws Exception {
        reply("moment/getMomentContent.json", "{\"tRsp\": {\"class\": \"MDW.MomentContentRsp\", \"lLasComId\": -2,"
                + " \"tMoment\": {\"lMomId\": 43, \"lYyuid\": 7, \"tPersonal\": {}, \"iType\": 4}}}");
        // There is one gift record with iGiftCount 2, and that 2 is the text the reward button
        // must show before it is tapped.
        reply("hezi2/getMomGiftInfo.json", "{\"tRsp\": {\"class\": \"MDW.GetMomGiftRsp\", \"vMomGiftDesc\": [{\"iGiftCount\": 2,"
                + " \"tGiftDesc\": {\"lGiftId\": 1, \"sName\": \"玫瑰\", \"sCost\": \"10元宝\", \"iCost\": 10,"
                + " \"vChooseQTY\": [{\"iQty\": 1, \"sShowWord\": \"1(一心一意)\"}]}}]}}");
        reply("hezi/getAccountBalance.json", "{\"tRsp\": {\"class\": \"MDW.GetAccountBalanceRsp\", \"iAccountBalance\": 320}}");
        reply("hezi/getHeziTicket.json", "{\"tRsp\": {\"class\": \"MDW.GetHeziTicketRsp\", \"iAvailableTicket\": 50}}");
        // Port 0 lets the system choose a free port, which getPort reads back for the address
        // below. The replies are already on disk by this point.
        server = BackendServer.start(0, data.getRoot());
        server.proxyHttp();
        // Sends WUP requests for the current network type to the local server only.
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
        MomentInf inf = new MomentInf();
        inf.lMomId = 43;
        inf.lYyuid = 7;
        inf.iType = 4;
        inf.tPersonal = new PersonalizedInfo();
        BoxMomentActivity screen = MomentPagesTest.openAsARowDoes(inf);
        final TextView reward = (TextView) screen.findViewById(R.id.box_vid_mom_fs_reward_iv);
        // The reward text becomes 2 only after the gift-info reply has been applied, so the tap
        // waits out the network round.
        MomentPagesTest.waitFor(() -> "2".equals(reward.getText().toString()));
        WindowTap.tap(reward);
        MomentPagesTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BoxGiftSendDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // the gift's details lie in the content that hides the keyboard on a touch
        View content = dialog.findViewById(R.id.box_ybstore_gift_send_content_ll);
        // The content must be shown and at least twice the height of the gift name row, which
        // rules out a collapsed content area.
        assertTrue(content.isShown() && content.getHeight() >= dialog.findViewById(R.id.box_ybstore_gift_name).getHeight() * 2);
        // the chosen count shows its word under its number
        View word = dialog.findViewById(R.id.item_count_desc_tv);
        assertTrue(word.isShown() && word.getHeight() > 0 && "一心一意".equals(((TextView) word).getText().toString()));
        // the count row's label lets the user type a count
        WindowTap.tap(dialog.findViewById(R.id.box_ybstore_gift_send_count_tips));
        // The tap is handled at once: the toast is read without idling the looper.
        assertEquals("请手动输入礼物数量", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Opens group 7's chat the way the app's navigation helper does: the helper records an intent on a
 * plain host activity, and the chat is built from that intent against a local back-end on the stub
 * folder. From the chat, tests follow taps into the group settings, the background setting and the
 * password red envelope form, each built from the intent the previous screen started.
 * openSettingsController waits for a member name before returning and hands back the controller,
 * so one test can destroy and recreate the settings around the camera. Tests wait for the title or
 * a member name before tapping, because the server's answers arrive later.
 */
package com.duowan.lolbox.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import backend.BackendServer;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.fanhe.MainTabsTest;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.chat.v340.BoxImChatSettingActivity;
import com.duowan.lolbox.chat.v350.BoxImBackgroundSettingActivity;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.moment.redpacket.BoxCreatePasswordPrivateRedEnvelopeActivity;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * A group chat as the app opens it (ActivityNavigationUtil.toGroupChat) for a signed-in user: its
 * title is the group's name that the group servant answers (group getGroupInfo, from
 * stubs/backend/data); its title bar's settings icon opens the group's settings, headed by its
 * members (group getGroupProfile, their profiles by hezi getUserInfoBatch); its 退出群聊 asks group quitGroup.
 * The chat's 红包 opens the password red envelope form, whose 塞元宝 on either tab waits for what it needs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class BoxImGroupChatActivityTest {

    /**
     * One server for each test, started before it and stopped after it.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 is passed and the port actually used is read back for the WUP address below.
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
    public void theTitleShowsTheGroupsName() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric only records the chat's intent on the host; the next statement builds the
        // chat from it.
        ActivityNavigationUtil.toGroupChat(host, 7L);
        BoxImGroupChatActivity screen = Robolectric.buildActivity(BoxImGroupChatActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final TextView title = ((BoxActionBar) screen.findViewById(R.id.chat_title_view)).getTitleView();
        // The title fills only when the group info answer comes back, so the test waits for any
        // text before comparing.
        MomentPagesTest.waitFor(() -> title.getText().length() > 0);
        assertEquals("Mid lane club", title.getText().toString());
        // Checks that the title is laid out with a size, not only that it holds the name.
        assertEquals(true, title.isShown() && title.getWidth() > 0 && title.getHeight() > 0);
    }

    private BoxImChatSettingActivity openSettings() throws Exception {
        // For tests that need only the finished settings screen and not control over its
        // lifecycle.
        return openSettingsController().get();
    }

    private ActivityController<BoxImChatSettingActivity> openSettingsController() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toGroupChat(host, 7L);
        BoxImGroupChatActivity screen = Robolectric.buildActivity(BoxImGroupChatActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        BoxActionBar bar = (BoxActionBar) screen.findViewById(R.id.chat_title_view);
        // The settings icon is tapped only after the title shows, that is, on a chat that already
        // has its group info.
        MomentPagesTest.waitFor(() -> bar.getTitleView().getText().length() > 0);
        WindowTap.tap(bar.getRightView());
        Intent next = shadowOf(screen).getNextStartedActivity();
        ActivityController<BoxImChatSettingActivity> settings = Robolectric.buildActivity(BoxImChatSettingActivity.class, next).setup();
        // Waiting for Jungle main in the member grid means the members have loaded before the
        // caller asserts on them.
        MainTabsTest.await(settings.get().findViewById(R.id.group_chat_member_avatar_gv), "Jungle main");
        return settings;
    }

    @Test
    public void theSettingsIconOpensTheGroupsSettingsWithItsMembers() throws Exception {
        BoxImChatSettingActivity settings = openSettings();
        MainTabsTest.assertShown(MainTabsTest.findText(settings.findViewById(R.id.group_chat_member_avatar_gv), "Jungle main"));
        // The grid holds both Jungle main and Local user.
        MainTabsTest.assertShown(MainTabsTest.findText(settings.findViewById(R.id.group_chat_member_avatar_gv), "Local user"));
    }

    /** A photo taken for the group's picture is cropped from the camera's file, though the system closed the settings behind the camera. */
    @Test
    public void aPhotoTakenWhileTheSettingsWereClosedIsCroppedFromTheCamerasFile() throws Exception {
        ActivityController<BoxImChatSettingActivity> settings = openSettingsController();
        WindowTap.tap(settings.get().findViewById(R.id.group_chat_avatar_ll));
        // Tapping the avatar row opens a dialog; its take-a-picture button starts the camera for a
        // result.
        WindowTap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.take_a_picture_btn));
        // Kept so that its request code and output Uri can be checked against the recreated
        // screen.
        ShadowActivity.IntentForResult camera = shadowOf(settings.get()).getNextStartedActivityForResult();
        Bundle state = new Bundle();
        // The state is saved and the screen destroyed, as the system may do while the camera is in
        // front.
        settings.pause().stop().saveInstanceState(state).destroy();
        // Rebuilt from the same intent with the saved bundle, so the camera's file reaches the new
        // screen only through what the old one saved.
        BoxImChatSettingActivity again = Robolectric.buildActivity(BoxImChatSettingActivity.class, settings.get().getIntent()).setup(state).get();
        MainTabsTest.await(again.findViewById(R.id.group_chat_member_avatar_gv), "Jungle main");
        // The camera's result carries no data intent, so the crop cannot take the file from the
        // result.
        shadowOf(again).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        Intent crop = shadowOf(again).getNextStartedActivityForResult().intent;
        // The crop's data must be the same Uri that was handed to the camera as EXTRA_OUTPUT.
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
    }

    /** The settings' 聊天背景 → 恢复默认背景 goes back to the group chat with the reset marker, not to a single chat. */
    @Test
    public void resettingTheBackgroundFromTheGroupsSettingsGoesBackToTheGroupChat() throws Exception {
        BoxImChatSettingActivity settings = openSettings();
        WindowTap.tap(settings.findViewById(R.id.im_single_chat_background_setting_ll));
        BoxImBackgroundSettingActivity background = Robolectric.buildActivity(BoxImBackgroundSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        WindowTap.tap(background.findViewById(R.id.im_single_chat_reset_background_tv));
        Intent back = shadowOf(background).getNextStartedActivity();
        // The reset must return to the group chat class, named by its class name, carrying
        // im_single_reset_background under im_background_path.
        assertEquals(BoxImGroupChatActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("im_single_reset_background", back.getStringExtra("im_background_path"));
    }

    /** The members' grid stands its three members in a row, so 退出群聊 below it is shown and, confirmed, asks the group servant to quit. */
    @Test
    public void quittingAGroupOfThreeAsksTheServerAndClosesTheSettings() throws Exception {
        BoxImChatSettingActivity settings = openSettings();
        WindowTap.tap(settings.findViewById(R.id.quit_group_chat_tv));
        // The confirming button is found by its text 确定 in the latest dialog's window.
        WindowTap.tap(MainTabsTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // The screen finishes only after the quit request, so the test waits for isFinishing
        // instead of checking at once.
        MomentPagesTest.waitFor(settings::isFinishing);
        assertTrue(settings.isFinishing());
    }

    /** The form's 塞元宝, on each tab, takes no tap before its amount, count and password are typed, and then names the amount. */
    @Test
    public void theRedEnvelopeFormsButtonWaitsForItsBoxesOnBothTabs() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toGroupChat(host, 7L);
        BoxImGroupChatActivity screen = Robolectric.buildActivity(BoxImGroupChatActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final TextView title = ((BoxActionBar) screen.findViewById(R.id.chat_title_view)).getTitleView();
        MomentPagesTest.waitFor(() -> title.getText().length() > 0);
        WindowTap.tap(screen.findViewById(R.id.box_im_input_panel_packet));
        BoxCreatePasswordPrivateRedEnvelopeActivity form = Robolectric.buildActivity(BoxCreatePasswordPrivateRedEnvelopeActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) form.findViewById(R.id.box_create_redpacket_vp);
        // Tab titles as shown in the tab strip; index i is also the page the pager must land on.
        String[] tabs = {"口令红包", "私密红包"};
        for (int i = 0; i < tabs.length; i++) {
            WindowTap.tap(MainTabsTest.await(form.findViewById(R.id.box_pager_sliding_tab_strip), tabs[i]));
            final int tab = i;
            // A tab tap changes pages later, so the test waits until the pager's current item
            // equals the tapped index.
            MomentPagesTest.waitFor(() -> pager.getCurrentItem() == tab);
            View page = null;
            // ViewPager's child order need not follow item order, so the shown page is taken as
            // the child whose left edge equals the pager's scroll offset.
            for (int c = 0; c < pager.getChildCount(); c++) {
                page = pager.getChildAt(c).getLeft() == pager.getScrollX() ? pager.getChildAt(c) : page;
            }
            // Tapped while the amount, count and password boxes are still empty.
            WindowTap.tap(page.findViewById(R.id.btn_set_yaunbao));
            // Shown toasts accumulate over the loop, so the second tab also rechecks the first
            // tab's toasts; a toast starting with 口令 fails the test as the button having taken the
            // tap.
            for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                assertFalse(tabs[i] + " took the tap", ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString().startsWith("口令"));
            }
            ((EditText) page.findViewById(R.id.yuanbao_count_et)).setText("50");
            ((EditText) page.findViewById(R.id.red_envelope_count_et)).setText("5");
            ((EditText) page.findViewById(R.id.red_envelope_password_et)).setText("gank");
            // With 50, 5 and gank typed, the button's label names the amount: 塞元宝（50元宝）.
            assertEquals("塞元宝（50元宝）", ((TextView) page.findViewById(R.id.btn_set_yaunbao)).getText().toString());
        }
    }
}

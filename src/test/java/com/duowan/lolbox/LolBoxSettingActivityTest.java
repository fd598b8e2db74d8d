package com.duowan.lolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.fanhe.MainTabsTest;
import com.duowan.fanhe.NewBoxUserMomentPageActivity_;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.follow.BoxBlackedListActivity;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.view.SwitchView;
import com.garvato.core.CoreManager;
import com.yy.mobile.ui.login.LoginActivityTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen as the profile page opens it: its rows say what they open, the message
 * settings it opens say what each switch does, the privacy settings show the stand-in's (their 黑名单
 * drops a user unblocked from his page), and the dialogs it opens (退出登录's, an offered update's)
 * show their rows and buttons with their words;
 * 退出登录 signs the YY account out too; 意见反馈 opens the feedback screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LolBoxSettingActivityTest {

    /**
     * A fresh, empty folder for each test. updateDialogShowsItsTwoButtons serves it as the
     * server's whole data folder, and the blacklist test copies the shared data into it so that
     * its edited reply never touches stubs/backend/data.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Test
    public void rowsAndSwitchesShowTheirLabels() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are laid out and have sizes before the test reads them.
        LolBoxSettingActivity settings = Robolectric.buildActivity(LolBoxSettingActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LolBoxSettingActivity.class)).setup().get();
        TextView messageRow = (TextView) settings.findViewById(R.id.message_setting_tv);
        assertEquals("消息设置", messageRow.getText().toString());
        assertEquals("隐私设置", ((TextView) settings.findViewById(R.id.privacy_setting_tv)).getText().toString());

        // performClick runs the row's click listener directly, and the screen it starts is read
        // back from the shadow's queue of started intents.
        messageRow.performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        BoxSettingMessageActivity messages = Robolectric.buildActivity(BoxSettingMessageActivity.class, intent).setup().get();
        // each switch sits in a row whose first child names it
        assertEquals("声音", labelOf(messages.findViewById(R.id.voice_switchview)));
        assertEquals("新消息提醒", labelOf(messages.findViewById(R.id.message_remind_switchview)));
    }

    @Test
    public void aboutRowBelowTheOthersOpensTheAboutPage() {
        LolBoxSettingActivity settings = Robolectric.buildActivity(LolBoxSettingActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LolBoxSettingActivity.class)).setup().get();
        View about = settings.findViewById(R.id.about_rl);
        // Being present is not enough here: the row must be shown and laid out with a nonzero
        // width and height.
        assertTrue(about.isShown() && about.getWidth() > 0 && about.getHeight() > 0);
        about.performClick();
        // Only the started intent's target class is compared; its extras are not checked.
        assertEquals(LolboxAboutUsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackRowOpensTheFeedbackScreen() {
        LolBoxSettingActivity settings = Robolectric.buildActivity(LolBoxSettingActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LolBoxSettingActivity.class)).setup().get();
        View feedback = settings.findViewById(R.id.feedback_rl);
        // scrolled to, below the other rows
        feedback.requestRectangleOnScreen(new Rect(0, 0, feedback.getWidth(), feedback.getHeight()), true);
        WindowTap.tap(feedback);
        assertEquals(UmengFeedbackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void logoutDialogOffersItsTwoRows() {
        LolBoxSettingActivity settings = Robolectric.buildActivity(LolBoxSettingActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LolBoxSettingActivity.class)).setup().get();
        // The dialog only appears once the main looper has been idled.
        // ShadowDialog.getLatestDialog then returns the most recently shown dialog.
        settings.findViewById(R.id.logout_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertShown(dialog.findViewById(R.id.logout_rl), "退出登录");
        assertShown(dialog.findViewById(R.id.exit_rl), "退出");
    }

    @Test
    public void logoutSignsTheYYAccountOutToo() throws Exception {
        // Port 0 lets the server choose a free port, which getPort reports when the WUP address is
        // set below.
        BackendServer server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        // The address list is keyed by WUP and the current network type, and holds just the local
        // server, so WUP requests from this test reach it.
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
        try {
            // Signs in before the settings screen is built, so there is an account for 退出登录 to
            // sign out of.
            LoginActivityTest.signIn(Robolectric.buildActivity(Activity.class).setup().get());
            LolBoxSettingActivity settings = Robolectric.buildActivity(LolBoxSettingActivity.class,
                    new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LolBoxSettingActivity.class)).setup().get();
            View logout = settings.findViewById(R.id.logout_btn);
            // scrolled to, below the other rows
            logout.requestRectangleOnScreen(new Rect(0, 0, logout.getWidth(), logout.getHeight()), true);
            WindowTap.tap(logout);
            // The assertion follows this tap with no wait or looper idle, so it expects the YY
            // sign-out to have happened within the tap itself.
            WindowTap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.logout_rl));
            assertFalse(CoreManager.getAuthCore().isLogined());
        } finally {
            // Runs even when an assertion fails, so the server never outlives the test.
            server.stop();
        }
    }

    @Test
    @Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void privacyRowOpensTheSwitchesAsTheServerKeepsThem() throws Exception {
        BackendServer server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
        try {
            LolBoxSettingActivity settings = Robolectric.buildActivity(LolBoxSettingActivity.class,
                    new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LolBoxSettingActivity.class)).setup().get();
            WindowTap.tap(settings.findViewById(R.id.privacy_setting_tv));
            BoxSettingPrivacyActivity privacy = Robolectric.buildActivity(BoxSettingPrivacyActivity.class,
                    shadowOf(settings).getNextStartedActivity()).setup().get();
            // the stand-in (hezi2 getUserSetting) keeps each setting "on": strangers may write, visits are not hidden
            SwitchView strangers = (SwitchView) privacy.findViewById(R.id.stranger_message_switchview);
            // The server's settings reach the switches after the screen is built, so the test
            // waits for the strangers switch to turn on. The visit switch is read only after that,
            // once the same reply has been applied.
            MomentPagesTest.waitFor(strangers::isOn);
            assertTrue(strangers.isOn());
            assertFalse(((SwitchView) privacy.findViewById(R.id.unvisible_visit_switchview)).isOn());
        } finally {
            server.stop();
        }
    }

    /** 隐私设置's 黑名单 lists the blacked users; one unblocked from his page has left the list when the user comes back. */
    @Test
    @Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void aUserUnblockedFromHisPageLeavesTheBlacklist() throws Exception {
        // the stand-in serves a copy of its folder, whose relation to the user is blacked (0x10)
        FileUtils.copyDirectory(new File("stubs/backend/data"), data.getRoot());
        // Overwrites only the copied getRelation.json; every other reply comes from the copied
        // folder as it is.
        Files.write(new File(data.getRoot(), "wup/hezi/getRelation.json").toPath(),
                "{\"tRsp\": {\"class\": \"MDW.RelationRsp\", \"iRelation\": 16}}".getBytes(StandardCharsets.UTF_8));
        BackendServer server = BackendServer.start(0, data.getRoot());
        server.proxyHttp();
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
        try {
            LolBoxSettingActivity settings = Robolectric.buildActivity(LolBoxSettingActivity.class,
                    new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LolBoxSettingActivity.class)).setup().get();
            WindowTap.tap(settings.findViewById(R.id.privacy_setting_tv));
            Activity privacy = Robolectric.buildActivity(BoxSettingPrivacyActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
            WindowTap.tap(privacy.findViewById(R.id.black_list_setting_tv));
            Activity blacklist = Robolectric.buildActivity(BoxBlackedListActivity.class, shadowOf(privacy).getNextStartedActivity()).setup().get();
            View list = blacklist.findViewById(R.id.blacked_list);
            // await finds Faker's row once the list has loaded, and tapping it starts his moment
            // page.
            WindowTap.tap(MainTabsTest.await(list, "Faker"));
            // Advances the main looper's clock by 200 ms, running any messages due within that
            // time, before the started intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Activity page = Robolectric.buildActivity(NewBoxUserMomentPageActivity_.class, shadowOf(blacklist).getNextStartedActivity()).setup().get();
            // his page's 更多 offers 取消拉黑TA once it has his relation
            ViewGroup toolbar = (ViewGroup) page.findViewById(R.id.toolbar);
            // Finds the first ActionMenuView among the toolbar's children; its first child is the
            // button that is tapped as 更多.
            int menu = 0;
            while (!(toolbar.getChildAt(menu) instanceof ActionMenuView)) {
                menu++;
            }
            View more = ((ViewGroup) toolbar.getChildAt(menu)).getChildAt(0);
            // Each attempt taps 更多 again and reads the newest dialog. 取消拉黑TA only appears once his
            // relation has been loaded, so an earlier tap may show other text.
            MomentPagesTest.waitFor(() -> {
                WindowTap.tap(more);
                return "取消拉黑TA".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.laheiTv)).getText().toString());
            });
            TextView unblock = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.laheiTv);
            assertEquals("取消拉黑TA", unblock.getText().toString());
            WindowTap.tap(unblock);
            // Confirms the unblock through the ok button of the box alert dialog, which comes from
            // the boxbase R class.
            WindowTap.tap(ShadowDialog.getLatestDialog().findViewById(com.duowan.boxbase.R.id.box_alert_dialog_ok_btn));
            // list is still the blacklist screen's own view, so the test waits for Faker's row to
            // leave it while his page is still open.
            MomentPagesTest.waitFor(() -> MainTabsTest.findText(list, "Faker") == null);
            // After going back, Faker must still be absent and Uzi still listed, which shows that
            // only the unblocked user was dropped.
            page.onBackPressed();
            assertNull(MainTabsTest.findText(list, "Faker"));
            MainTabsTest.await(list, "Uzi");
        } finally {
            server.stop();
        }
    }

    @Test
    public void updateDialogShowsItsTwoButtons() throws Exception {
        BackendServer server = BackendServer.start(0, data.getRoot());
        server.proxyHttp();
        try {
            // The served folder is otherwise empty, so the update check gets this reply at
            // http/update/check. This test expects its version 99.0.0 to be offered as an update.
            File check = new File(data.getRoot(), "http/update/check");
            check.getParentFile().mkdirs();
            Files.write(check.toPath(), "{\"code\":0,\"data\":{\"version\":\"99.0.0\",\"note\":\"fixes\",\"url\":\"/pkg.apk\",\"md5\":\"00\"}}"
                    .getBytes(StandardCharsets.UTF_8));
            LolBoxSettingActivity settings = Robolectric.buildActivity(LolBoxSettingActivity.class,
                    new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LolBoxSettingActivity.class)).setup().get();
            settings.findViewById(R.id.checkUpdate_tv).performClick();
            View ok = null;
            // Polls up to 250 times, 20 ms apart (about 5 seconds), idling the main looper each
            // time so the dialog the reply leads to can show; the loop stops as soon as the ok
            // button is found.
            for (int i = 0; i < 250 && ok == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                ok = ShadowDialog.getLatestDialog().findViewById(com.duowan.boxbase.R.id.box_alert_dialog_ok_btn);
            }
            assertShown(ok, "确定");
            assertShown(ShadowDialog.getLatestDialog().findViewById(com.duowan.boxbase.R.id.box_alert_dialog_cannel_btn), "取消");
        } finally {
            server.stop();
        }
    }

    /** The stand-in's default update reply (http/update/check) names this version: 检查更新 says it is the newest. */
    @Test
    public void checkUpdateSaysThisVersionIsTheNewest() throws Exception {
        // Uses the shared data folder unchanged, so the default update reply is the one served.
        BackendServer server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        try {
            LolBoxSettingActivity settings = Robolectric.buildActivity(LolBoxSettingActivity.class,
                    new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LolBoxSettingActivity.class)).setup().get();
            WindowTap.tap(settings.findViewById(R.id.checkUpdate_tv));
            // Waits for any toast at all, then reads the text from the toast_text view inside the
            // toast's own view.
            MomentPagesTest.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("当前已是最新版本", ((TextView) ShadowToast.getLatestToast().getView()
                    .findViewById(com.duowan.boxbase.R.id.toast_text)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /**
     * Passes only if the view is a TextView holding exactly word and is shown with a nonzero width
     * and height.
     */
    private static void assertShown(View view, String word) {
        assertEquals(word, ((TextView) view).getText().toString());
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    /**
     * Reads a switch's label from the first child of its parent row. For voice_switchview, for
     * example, that child's text is expected to be 声音.
     */
    private static String labelOf(View switchView) {
        return ((TextView) ((ViewGroup) switchView.getParent()).getChildAt(0)).getText().toString();
    }
}

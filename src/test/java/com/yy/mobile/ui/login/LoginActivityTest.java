package com.yy.mobile.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import MDW.GroupBrief;

import backend.BackendServer;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.fanhe.util.SharedPrefUtils;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.db.ImDBManager;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.gen.Comm.PushCmdS2C_Kickout;
import com.duowan.imbox.gen.Comm.PushCommand;
import com.duowan.imbox.model.ModelManager;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.fanhe.MainTabsTest;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.user.BoxAutoFillUserInfoActivity;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.garvato.core.CoreManager;
import com.garvato.yylive.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Collections;
import java.util.stream.Stream;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's login screen as the app opens it (ActivityNavigationUtil.toLogin): a typed account and
 * password (shown as dots) sign in through the sign-in stand-ins, the loading mask over the form
 * meanwhile; the IM client then fetches the user's profile from the back-end stand-in (hezi
 * getUserInfo in stubs/backend/data) and reports logged in; the sign-in brings the user's group
 * list (group getGroupListByType: none), his settings (hezi initializeData) and the short video
 * part's server time (svideo other/serverTime.do) without an error told.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // an earlier test of this sandbox may have left the main-thread events stalled: the sign-in's fill screen opens by one
        SignedInLolBoxApplication.restartMainThreadEvents();
        serve(new File("stubs/backend/data"));
    }

    private void serve(File folder) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = BackendServer.start(0, folder);
        server.proxyHttp();
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void typedAccountSignsInAndTheImClientIsLoggedIn() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toLogin(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        // the form shows: its fields and its login button (the loading mask starts hidden)
        assertTrue(screen.findViewById(R.id.EdtAccount).isShown() && screen.findViewById(R.id.EdtAccount).getHeight() > 0);
        assertTrue(screen.findViewById(R.id.EdtPassword).getHeight() > 0);
        assertTrue(screen.findViewById(R.id.btn_login).isShown() && screen.findViewById(R.id.btn_login).getHeight() > 0);

        // a sign-in of an earlier test in this sandbox still stands: the login button signs it out first
        if (CoreManager.getAuthCore().isLogined()) {
            screen.findViewById(R.id.btn_login).performClick();
        }
        ((EditText) screen.findViewById(R.id.EdtAccount)).setText("player1");
        ((EditText) screen.findViewById(R.id.EdtPassword)).setText("secret");
        // the password shows as dots
        assertTrue(((EditText) screen.findViewById(R.id.EdtPassword)).getTransformationMethod() instanceof PasswordTransformationMethod);
        ImSignIn signIn = ImSignIn.listen();
        WindowTap.tap(screen.findViewById(R.id.btn_login));
        // the sign-in's spinner shows on the screen, the loading mask spanning the window over the form
        View spinner = screen.findViewById(R.id.loading_progress);
        int[] at = new int[2];
        spinner.getLocationInWindow(at);
        int height = screen.getWindow().getDecorView().getHeight();
        assertTrue(spinner.isShown() && spinner.getHeight() > 0 && at[1] + spinner.getHeight() <= height);
        assertTrue(screen.findViewById(R.id.login_zhezhao).isShown() && screen.findViewById(R.id.login_zhezhao).getHeight() == height);
        signIn.await();
        for (int i = 0; i < 250 && !(screen.isFinishing() && ImClient.isLogin()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ImClient.isLogin());
        assertEquals(1000001L, ImClient.getYYuid());
        assertEquals("Local user", ImClient.getUserProfile().tUserBase.sNickName);
        // the screen closes itself once signed in
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(instrumentedPackages = "com.duowan.imbox.db") // a sandbox of its own: signed out, no refresh made
    public void signInRefreshesTheGroupsAndTheShortVideoServerTime() throws Exception {
        // a group kept from an earlier session of the user
        ImDBManager.getInstance().init(1000001L);
        GroupBrief kept = new GroupBrief();
        kept.groupId = 7;
        ImDBManager.getInstance().boxGroupInfoDao().insertOrReplace(kept);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toLogin(host);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.EdtAccount)).setText("player1");
        ((EditText) screen.findViewById(R.id.EdtPassword)).setText("secret");
        screen.findViewById(R.id.btn_login).performClick();
        for (int i = 0; i < 250 && (!ImDBManager.getInstance().boxGroupInfoDao().getAllGroupIds().isEmpty()
                || SharedPrefUtils.get("serverTime", 0L) == 0L || !UserClient.allowModHeziId()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the user is in no group now, his page may offer 修改 for his box id, and the server time came without 网络异常
        assertTrue(ImDBManager.getInstance().boxGroupInfoDao().getAllGroupIds().isEmpty());
        assertTrue(UserClient.allowModHeziId());
        assertEquals(1781395200000L, (long) SharedPrefUtils.get("serverTime", 0L));
        assertFalse(ShadowToast.showedToast(screen.getString(com.duowan.fanhe.R.string.network_error)));
    }

    @Test
    public void phoneIconOpensThePhoneNumberLogin() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toLogin(host);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // the third-party row under the form holds its icons, each over its word, the phone one among them
        TextView phone = (TextView) screen.findViewById(R.id.msg_login);
        assertTrue(phone.isShown() && phone.getWidth() > 0 && phone.getHeight() > 0 && phone.getCompoundDrawables()[1] != null);
        assertEquals("短信", phone.getText().toString());
        phone.performClick();
        assertEquals(MobilePhoneNumLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSmsSignInsNumberAndCodeBoxesSpanTheForm() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toLogin(host);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WindowTap.tap(screen.findViewById(R.id.msg_login));
        MobilePhoneNumLoginActivity sms = Robolectric.buildActivity(MobilePhoneNumLoginActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // each box takes the form's width and tells what goes in it
        EditText number = (EditText) sms.findViewById(R.id.mobile_phone_num_login_number_text);
        EditText code = (EditText) sms.findViewById(R.id.mobile_phone_num_login_token);
        for (EditText box : new EditText[] { number, code }) {
            MainTabsTest.assertSpansTheWindow(box);
        }
        assertEquals("请输入手机号码", number.getHint().toString());
        assertEquals("请输入验证码", code.getHint().toString());
    }

    /**
     * The IM client's half of a sign-in, which tells its login state once it has asked for the profile.
     * It waits behind an earlier sign-in's IM login, which holds the sign-in lock up to 20 s here (no
     * IM server answers), ImClient.isLogin() still telling that earlier sign-in; left waiting past its
     * test, it asks once the stand-in is gone and signs the IM client out in a later test.
     */
    public static class ImSignIn {
        private volatile boolean told;

        /** Listens from now on, before the sign-in is made. */
        public static ImSignIn listen() {
            ImSignIn signIn = new ImSignIn();
            EventBus.getDefault().register(signIn);
            return signIn;
        }

        public void onEvent(LoginStateEvent event) {
            told = true;
        }

        /** Waits (at most 30 s) until the IM client has taken the sign-in. */
        public void await() throws InterruptedException {
            for (int i = 0; i < 1500 && !told; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            EventBus.getDefault().unregister(this);
            assertTrue("the IM client took the sign-in", told);
        }
    }

    /**
     * Signs in on the login screen as a user does, unless the YY account of an earlier test in this
     * sandbox is signed in still; returns once the IM client is signed in too.
     */
    public static void signIn(Activity host) throws InterruptedException {
        if (!CoreManager.getAuthCore().isLogined()) {
            ActivityNavigationUtil.toLogin(host);
            LoginActivity first = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            ((EditText) first.findViewById(R.id.EdtAccount)).setText("player1");
            ((EditText) first.findViewById(R.id.EdtPassword)).setText("secret");
            ImSignIn signIn = ImSignIn.listen();
            first.findViewById(R.id.btn_login).performClick();
            signIn.await();
        }
        for (int i = 0; i < 1500 && !(ImClient.isLogin() && CoreManager.getAuthCore().isLogined()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ImClient.isLogin() && CoreManager.getAuthCore().isLogined());
    }

    @Test
    public void signedInAccountIsListedWithItsRemoveIcon() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        signIn(host);
        ActivityNavigationUtil.toLogin(host);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // the account field's arrow opens the remembered accounts, each row with its remove icon
        screen.findViewById(R.id.show_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View list = shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("player1", ((TextView) list.findViewById(R.id.account_item_username)).getText().toString());
        View remove = list.findViewById(R.id.account_item_remove);
        assertTrue(remove.isShown() && remove.getWidth() > 0 && remove.getHeight() > 0);
        remove.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // 删除 removes the signed-in account and signs it out
        WindowTap.tap(MainTabsTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        assertFalse(CoreManager.getAuthCore().isLogined());
    }

    @Test
    public void rememberedAccountSignsInAgainByItsCredit() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        signIn(host);
        ActivityNavigationUtil.toLogin(host);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.show_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View list = shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView();
        ImSignIn signIn = ImSignIn.listen();
        WindowTap.tap(list.findViewById(R.id.account_item_username));
        for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            // the list takes a tapped row after its pressed state's time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // the sign-in's answer closes the screen, signed in
        assertTrue(screen.isFinishing());
        assertTrue(CoreManager.getAuthCore().isLogined());
        signIn.await();
    }

    /** The login screen as the app opens it, signed in with a typed account (a sign-in of an earlier test signed out first). */
    private static LoginActivity signInAfresh() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toLogin(host);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        if (CoreManager.getAuthCore().isLogined()) {
            screen.findViewById(R.id.btn_login).performClick();
        }
        ((EditText) screen.findViewById(R.id.EdtAccount)).setText("player1");
        ((EditText) screen.findViewById(R.id.EdtPassword)).setText("secret");
        WindowTap.tap(screen.findViewById(R.id.btn_login));
        return screen;
    }

    /** Waits for the box's toast with that text; fails naming it. */
    private static void awaitToast(String text) throws Exception {
        MomentPagesTest.waitFor(() -> toastShown(text));
        assertTrue("toast " + text, toastShown(text));
    }

    private static boolean toastShown(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null && MainTabsTest.findText(toast.getView(), text) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anAccountWithoutABoxProfileFillsItsDetailsAndIsSignedIn() throws Exception {
        // a copy of the stand-in's folder, whose profile reply is an account with no box profile yet (yyuid 0)
        Path from = new File("stubs/backend/data").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path to = data.getRoot().toPath().resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(file, to);
                }
            }
        }
        Path profile = data.getRoot().toPath().resolve("wup/hezi/getUserInfo.json");
        byte[] filled = Files.readAllBytes(profile);
        Files.write(profile, "{\"tProfile\": {\"class\": \"MDW.UserProfile\", \"tUserBase\": {\"yyuid\": 0}}}".getBytes(StandardCharsets.UTF_8));
        serve(data.getRoot());

        signInAfresh();
        // the sign-in opens the fill screen, not yet signed in
        Intent[] fill = new Intent[1];
        MomentPagesTest.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && BoxAutoFillUserInfoActivity.class.getName().equals(next.getComponent().getClassName())) {
                fill[0] = next;
            }
            return fill[0] != null;
        });
        assertNotNull("opens the fill screen", fill[0]);
        assertFalse(ImClient.isLogin());
        // from now on the server answers the profile the screen submits
        Files.write(profile, filled);
        BoxAutoFillUserInfoActivity form = Robolectric.buildActivity(BoxAutoFillUserInfoActivity.class, fill[0]).setup().get();
        EditText nickName = (EditText) form.findViewById(com.duowan.lolbox.R.id.nickName);
        MainTabsTest.assertShown(nickName);
        nickName.setText("Local user");
        WindowTap.tap(form.findViewById(com.duowan.lolbox.R.id.gender_m));
        WindowTap.tap(form.findViewById(com.duowan.lolbox.R.id.submit));
        MomentPagesTest.waitFor(() -> ImClient.isLogin());
        assertTrue("signed in", ImClient.isLogin());
        assertEquals(1000001L, ImClient.getYYuid());
        assertTrue(form.isFinishing());
    }

    @Test
    @Config(instrumentedPackages = "com.duowan.imbox.event") // a sandbox of its own: its sign-ins end signed out
    public void aBannedAccountsSignInTellsWhy() throws Exception {
        // the profile server refuses the account as blacklisted (code -116)
        File reply = new File(data.getRoot(), "wup/hezi/getUserInfo.json");
        reply.getParentFile().mkdirs();
        Files.write(reply.toPath(), "{\"\": -116}".getBytes(StandardCharsets.UTF_8));
        serve(data.getRoot());
        signInAfresh();
        awaitToast("你已进入了黑名单，无法登录，申诉可加QQ群100000001。");
        assertFalse(ImClient.isLogin());
    }

    @Test
    @Config(instrumentedPackages = "com.duowan.imbox.event") // a sandbox of its own: its sign-ins end signed out
    public void aKickOutByTheImServerTellsTheUser() throws Exception {
        signInAfresh();
        MomentPagesTest.waitFor(() -> ImClient.isLogin() && BoxToast.getContext() != null);
        assertTrue("signed in", ImClient.isLogin());
        // the IM server's kick-out (command 9), with no message of its own
        ModelManager.getInstance().handleReceivePacket(new PushCommand(9, 0, new PushCmdS2C_Kickout().toByteArray()));
        awaitToast(RuntimeEnvironment.getApplication().getString(com.duowan.lolbox.R.string.str_kickoff_tip));
        assertFalse(ImClient.isLogin());
        // the sign-in screen offers to sign in, and one 登录 signs in again
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toLogin(host);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(screen.getString(R.string.str_not_login_yet), ((TextView) screen.findViewById(R.id.login_status)).getText().toString());
        ((EditText) screen.findViewById(R.id.EdtAccount)).setText("player1");
        ((EditText) screen.findViewById(R.id.EdtPassword)).setText("secret");
        WindowTap.tap(screen.findViewById(R.id.btn_login));
        MomentPagesTest.waitFor(() -> ImClient.isLogin());
        assertTrue("signed in again", ImClient.isLogin() && CoreManager.getAuthCore().isLogined());
    }
}

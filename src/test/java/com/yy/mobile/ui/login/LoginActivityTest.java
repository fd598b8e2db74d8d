package com.yy.mobile.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.garvato.yylive.R;

import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's login screen as the app opens it (ActivityNavigationUtil.toLogin): a typed account and
 * password (shown as dots) sign in through the sign-in stand-ins, the loading mask over the form
 * meanwhile; the IM client then fetches the user's profile from the back-end stand-in (hezi getUserInfo in stubs/backend/data) and reports logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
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
    public void typedAccountSignsInAndTheImClientIsLoggedIn() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toLogin(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        // the form shows: its fields and its login button (the loading mask starts hidden)
        assertTrue(screen.findViewById(R.id.EdtAccount).isShown() && screen.findViewById(R.id.EdtAccount).getHeight() > 0);
        assertTrue(screen.findViewById(R.id.EdtPassword).getHeight() > 0);
        assertTrue(screen.findViewById(R.id.btn_login).isShown() && screen.findViewById(R.id.btn_login).getHeight() > 0);

        ((EditText) screen.findViewById(R.id.EdtAccount)).setText("player1");
        ((EditText) screen.findViewById(R.id.EdtPassword)).setText("secret");
        // the password shows as dots
        assertTrue(((EditText) screen.findViewById(R.id.EdtPassword)).getTransformationMethod() instanceof PasswordTransformationMethod);
        WindowTap.tap(screen.findViewById(R.id.btn_login));
        // the sign-in's spinner shows on the screen, the loading mask spanning the window over the form
        View spinner = screen.findViewById(R.id.loading_progress);
        int[] at = new int[2];
        spinner.getLocationInWindow(at);
        int height = screen.getWindow().getDecorView().getHeight();
        assertTrue(spinner.isShown() && spinner.getHeight() > 0 && at[1] + spinner.getHeight() <= height);
        assertTrue(screen.findViewById(R.id.login_zhezhao).isShown() && screen.findViewById(R.id.login_zhezhao).getHeight() == height);
        for (int i = 0; i < 250 && !ImClient.isLogin(); i++) {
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
    public void phoneIconOpensThePhoneNumberLogin() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toLogin(host);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // the third-party row under the form holds its icons, the phone one among them
        View phone = screen.findViewById(R.id.msg_login);
        assertTrue(phone.isShown() && phone.getWidth() > 0 && phone.getHeight() > 0 && ((ImageView) phone).getDrawable() != null);
        phone.performClick();
        assertEquals(MobilePhoneNumLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInAccountIsListedWithItsRemoveIcon() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        if (!ImClient.isLogin()) {
            ActivityNavigationUtil.toLogin(host);
            LoginActivity first = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            ((EditText) first.findViewById(R.id.EdtAccount)).setText("player1");
            ((EditText) first.findViewById(R.id.EdtPassword)).setText("secret");
            first.findViewById(R.id.btn_login).performClick();
            for (int i = 0; i < 250 && !ImClient.isLogin(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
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
    }
}

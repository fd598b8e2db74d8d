package com.yy.mobile.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.garvato.core.CoreManager;
import com.garvato.yylive.R;
import com.im.outlet.ShadowIImProtoMgr;
import com.yy.mobile.ui.login.LoginActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.SimpleTitleBar;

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
 * The live part's settings (NavigationUtils.toSetting, as the me tab opens them) after a sign-in:
 * the message notice row opens the notice settings, whose title bar's back closes them; the
 * add-friend verification row opens its screen, whose question strategy opens the question list, whose question opens the answer screen
 * titled with it. These screens build the YY IM cores, so the IM SDK's library counts as loaded
 * here (ShadowIImProtoMgr).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIImProtoMgr.class, instrumentedPackages = "com.im.jni")
public class SettingActivityTest {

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

    private static <T extends Activity> T open(Class<T> screen, Activity from) {
        T opened = Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(opened.isFinishing());
        return opened;
    }

    /** Taps a row as a user does: it is shown, with room to tap. */
    private static void tap(View row) {
        assertTrue(row.isShown() && row.getWidth() > 0 && row.getHeight() > 0);
        row.performClick();
    }

    @Test
    public void noticeAndAddFriendScreensOpenFromTheSettings() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // signs in on the login screen, unless a sign-in of an earlier test in this sandbox still
        // stands (the login button then signs out)
        if (!CoreManager.getAuthCore().isLogined()) {
            ActivityNavigationUtil.toLogin(host);
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            ((EditText) login.findViewById(R.id.EdtAccount)).setText("player1");
            ((EditText) login.findViewById(R.id.EdtPassword)).setText("secret");
            login.findViewById(R.id.btn_login).performClick();
            for (int i = 0; i < 250 && !(ImClient.isLogin() && CoreManager.getAuthCore().isLogined()); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        NavigationUtils.toSetting(host);
        SettingActivity settings = open(SettingActivity.class, host);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_add_friend_setting).getVisibility());
        tap(settings.findViewById(R.id.msg_container));
        MsgNoticeActivity notice = open(MsgNoticeActivity.class, settings);
        // its title bar heads the screen: the back button there closes it
        WindowTap.tap(((SimpleTitleBar) notice.findViewById(R.id.title_bar)).getLeftView());
        assertTrue(notice.isFinishing());

        tap(settings.findViewById(R.id.friend_validate));
        AddFriendSettingActivity addFriend = open(AddFriendSettingActivity.class, settings);
        tap(addFriend.findViewById(R.id.add_friend_strategy_04));
        AddFriendQuestionActivity questions = open(AddFriendQuestionActivity.class, addFriend);
        questions.findViewById(R.id.add_friend_question_03).performClick();
        DeatailAnswerQuestionActivity answer = open(DeatailAnswerQuestionActivity.class, questions);
        assertEquals("我的真实姓名是？", ((TextView) answer.findViewById(R.id.set_name_title)).getText().toString());
    }
}

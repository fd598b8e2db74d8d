package com.yy.mobile.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.fanhe.MainTabsTest;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.WindowTap;
import com.garvato.core.CoreManager;
import com.garvato.yylive.R;
import com.yy.mobile.ui.login.LoginActivityTest;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * The live part's settings (NavigationUtils.toSetting, as the me tab opens them) after a sign-in:
 * the message notice row opens the notice settings, whose title bar's back closes them; the
 * add-friend verification row opens its screen, whose question strategy opens the question list,
 * whose question opens the answer screen titled with it; 退出登录, confirmed, signs out.
 */
@RunWith(RobolectricTestRunner.class)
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
        LoginActivityTest.signIn(host);

        NavigationUtils.toSetting(host);
        SettingActivity settings = open(SettingActivity.class, host);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_add_friend_setting).getVisibility());
        // the screen opens at its top: the first row lies below the title bar, where a touch reaches it
        WindowTap.tap(settings.findViewById(R.id.msg_container));
        MsgNoticeActivity notice = open(MsgNoticeActivity.class, settings);
        // each switch says what it turns: 振动, tapped, flips
        CompoundButton vibrate = (CompoundButton) MainTabsTest.findText(notice.getWindow().getDecorView(), "振动");
        boolean vibrating = vibrate.isChecked();
        WindowTap.tap(vibrate);
        assertEquals(!vibrating, vibrate.isChecked());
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

    @Test
    public void logoutConfirmedSignsOut() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginActivityTest.signIn(host);
        NavigationUtils.toSetting(host);
        SettingActivity settings = open(SettingActivity.class, host);
        View logout = settings.findViewById(R.id.tv_logout);
        // scrolled to, below the other rows
        logout.requestRectangleOnScreen(new Rect(0, 0, logout.getWidth(), logout.getHeight()), true);
        WindowTap.tap(logout);
        WindowTap.tap(MainTabsTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertTrue(settings.isFinishing());
        assertFalse(CoreManager.getAuthCore().isLogined());
    }
}

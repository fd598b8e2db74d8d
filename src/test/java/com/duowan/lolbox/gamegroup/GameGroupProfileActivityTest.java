package com.duowan.lolbox.gamegroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.fanhe.MainTabsTest;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.db.DBManager;
import com.duowan.lolbox.db.entity.BoxGroup;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.view.TitleView;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A game group's profile as the app opens it from a group row (IntentRouter.toGroupProfile): the
 * member list is headed by the group's picture, name, member count and description; a member's
 * menu in the title bar opens the group's settings. Joining a group (the stand-in's folder answers
 * it) makes the profile, opened again, a member's, with 退出圈子 instead of 加入圈子; leaving it
 * makes the profile a visitor's again.
 */
@RunWith(RobolectricTestRunner.class)
public class GameGroupProfileActivityTest {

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

    /** The profile as a group row opens it. */
    private static GameGroupProfileActivity open(BoxGroup group) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.toGroupProfile(host, group);
        return Robolectric.buildActivity(GameGroupProfileActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void headsTheMembersWithTheGroup() {
        BoxGroup group = new BoxGroup();
        group.setGroupId(7L);
        group.setName("Mid lane club");
        group.setMemberCount(12);
        group.setLocation("Shanghai");
        group.setDescription("Ranked games every night");
        GameGroupProfileActivity screen = open(group);

        ListView list = (ListView) screen.findViewById(R.id.listview_member);
        View head = list.getAdapter().getView(0, null, list);
        assertEquals("Mid lane club", ((TextView) head.findViewById(R.id.group_name)).getText().toString());
        assertEquals("12人 | Shanghai", ((TextView) head.findViewById(R.id.group_member_count_text)).getText().toString());
        assertEquals("Ranked games every night", ((TextView) head.findViewById(R.id.group_desc)).getText().toString());
        assertEquals("(12人)", ((TextView) head.findViewById(R.id.group_member_count_label)).getText().toString());
    }

    @Test
    @Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void aMembersMenuOpensTheGroupsSettings() {
        BoxGroup group = new BoxGroup();
        group.setGroupId(7L);
        group.setName("Mid lane club");
        // the signed-in user is in the group, as the group list stores it
        DBManager.getInstance().getGroupManager().setMyGroupId(1000001L, Collections.singletonList(7L));
        GameGroupProfileActivity screen = open(group);

        ((TitleView) screen.findViewById(R.id.my_title)).getRightView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView settings = (TextView) menu.findViewById(R.id.tv_share_popup_setting);
        assertEquals("设置", settings.getText().toString());
        assertTrue(settings.isShown() && settings.getWidth() > 0 && settings.getHeight() > 0);
        settings.performClick();
        GameGroupSettingActivity groupSettings = Robolectric.buildActivity(GameGroupSettingActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        View notify = groupSettings.findViewById(R.id.switch_group_notify);
        assertTrue(notify.isShown() && notify.getWidth() > 0 && notify.getHeight() > 0);
    }

    @Test
    @Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void joiningMakesTheProfileAMembersAndLeavingAVisitors() throws Exception {
        BoxGroup group = new BoxGroup();
        group.setGroupId(9L);
        final GameGroupProfileActivity visitor = open(group);
        assertTrue(visitor.findViewById(R.id.join_layout).isShown());
        visitor.findViewById(R.id.join_layout).performClick();
        waitFor(() -> DBManager.getInstance().getGroupManager().isMember(9L, 1000001L));

        final GameGroupProfileActivity member = open(group);
        assertTrue(member.findViewById(R.id.quit_layout).isShown());
        assertEquals(View.GONE, member.findViewById(R.id.join_layout).getVisibility());
        member.findViewById(R.id.quit_layout).performClick();
        MainTabsTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor(member::isFinishing);
        assertTrue(member.isFinishing());

        assertTrue(open(group).findViewById(R.id.join_layout).isShown());
    }
}

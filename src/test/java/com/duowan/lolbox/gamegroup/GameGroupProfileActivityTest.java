/*
 * Drives the group profile screen under Robolectric against a local back-end server that answers
 * requests from files in a folder. Each test builds a BoxGroup, routes it through IntentRouter
 * from a bare host activity, and builds the profile from the intent that was started. The
 * signed-in tests share state through DBManager's group manager: one seeds membership through it,
 * and another polls it to confirm a join. The code-one test restarts the server on a temporary
 * folder, so its edited replies are the ones the app receives.
 */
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
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.db.DBManager;
import com.duowan.lolbox.db.entity.BoxGroup;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.view.TitleView;

import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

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
 * A game group's profile as the app opens it from a group row (IntentRouter.toGroupProfile): the
 * member list is headed by the group's picture, name, member count and description; a member's
 * menu in the title bar opens the group's settings. Joining a group (the stand-in's folder answers
 * it, code 0, or code 1 when already made) makes the open profile a member's at once, with
 * 退出圈子 instead of 加入圈子, and shows the group as joinGroup answers it; leaving it makes the
 * profile a visitor's again.
 */
@RunWith(RobolectricTestRunner.class)
public class GameGroupProfileActivityTest {

    /**
     * Starts empty for each test. Only the code-one test writes replies here, under wup/group, and
     * then serves this folder.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * Set by serve and replaced when a test restarts the server. stopBackend stops whichever
     * server is current at that point.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Every test starts on the default reply folder. Only aJoinAnsweredWithCodeOneIsAJoin
        // switches to the temporary one.
        serve(new File("stubs/backend/data"));
    }

    /**
     * Port 0 lets the server pick a free port. That port is read back with getPort and registered
     * as the only WUP address for the current network type, so the app's WUP calls reach this
     * server.
     */
    private void serve(File folder) throws Exception {
        server = BackendServer.start(0, folder);
        server.proxyHttp();
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
    }

    @After
    public void stopBackend() {
        // Runs after every test, including one that restarted the server, so the last server
        // started is always the one stopped.
        server.stop();
    }

    /** The profile as a group row opens it. */
    private static GameGroupProfileActivity open(BoxGroup group) {
        // The profile is never built directly. A bare host activity calls the router, the intent
        // it started is taken from the host's shadow, and the real screen is built from it, so the
        // router's extras are part of what is tested.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.toGroupProfile(host, group);
        return Robolectric.buildActivity(GameGroupProfileActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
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
        // The header is the adapter's position 0. It is inflated with no view to reuse, so its
        // texts come from the BoxGroup as passed in.
        View head = list.getAdapter().getView(0, null, list);
        assertEquals("Mid lane club", ((TextView) head.findViewById(R.id.group_name)).getText().toString());
        // The member count and location are joined as count, 人, a bar and the location: 12 and
        // Shanghai give "12人 | Shanghai".
        assertEquals("12人 | Shanghai", ((TextView) head.findViewById(R.id.group_member_count_text)).getText().toString());
        assertEquals("Ranked games every night", ((TextView) head.findViewById(R.id.group_desc)).getText().toString());
        // The label repeats the same member count in parentheses: 12 gives "(12人)".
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
        // The entry must be visible and laid out with a non-zero size, not merely present in the
        // view tree.
        assertTrue(settings.isShown() && settings.getWidth() > 0 && settings.getHeight() > 0);
        settings.performClick();
        // The settings screen is built from the intent the profile started. Its notify switch must
        // be laid out and visible.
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
        // No membership is seeded for group 9, so the profile opens as a visitor's with the join
        // bar showing.
        final GameGroupProfileActivity visitor = open(group);
        assertTrue(visitor.findViewById(R.id.join_layout).isShown());
        WindowTap.tap(visitor.findViewById(R.id.join_layout));
        // Membership of user 1000001 in group 9 is awaited in the local store before any view is
        // checked.
        MomentPagesTest.waitFor(() -> DBManager.getInstance().getGroupManager().isMember(9L, 1000001L));
        // the open profile is a member's at once, headed by the group's introduction as joinGroup answers it
        MomentPagesTest.waitFor(() -> visitor.findViewById(R.id.quit_layout).isShown());
        // The join bar must be GONE, not merely hidden, once the quit bar shows.
        assertEquals(View.GONE, visitor.findViewById(R.id.join_layout).getVisibility());
        ListView list = (ListView) visitor.findViewById(R.id.listview_member);
        // The BoxGroup passed in carries only an id, so a description in the header can only have
        // come from the join reply.
        View head = list.getAdapter().getView(0, null, list);
        assertEquals("Ranked games every night", ((TextView) head.findViewById(R.id.group_desc)).getText().toString());

        // A second profile opened after the join must start as a member's, with the quit bar and
        // no join bar.
        final GameGroupProfileActivity member = open(group);
        assertTrue(member.findViewById(R.id.quit_layout).isShown());
        assertEquals(View.GONE, member.findViewById(R.id.join_layout).getVisibility());
        member.findViewById(R.id.quit_layout).performClick();
        // Leaving asks for confirmation. The 确定 button is found by its text in the latest dialog's
        // window.
        MainTabsTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Confirming the leave closes the profile. The wait ends once the activity reports it is
        // finishing.
        MomentPagesTest.waitFor(member::isFinishing);
        assertTrue(member.isFinishing());

        // A third opening shows the join bar again, so the leave outlasts the closed screen.
        assertTrue(open(group).findViewById(R.id.join_layout).isShown());
    }

    @Test
    @Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void aJoinAnsweredWithCodeOneIsAJoin() throws Exception {
        // the server answers the join with code 1 (made already), with the group and its member
        File reply = new File(data.getRoot(), "wup/group/joinGroup.json");
        // The temporary folder starts empty, and Files.write fails if the parent folders are
        // missing.
        reply.getParentFile().mkdirs();
        // The default join reply is read as UTF-8 text so it can be edited as a string.
        String joined = new String(Files.readAllBytes(new File("stubs/backend/data/wup/group/joinGroup.json").toPath()), StandardCharsets.UTF_8);
        // substring(1) drops the reply's opening brace. The new entry with value 1 becomes the
        // object's first field, and the rest of the original reply follows unchanged.
        Files.write(reply.toPath(), ("{\"\": 1, " + joined.substring(1)).getBytes(StandardCharsets.UTF_8));
        // The running server is replaced by one serving the temporary folder. serve registers the
        // new port as the WUP address again.
        server.stop();
        serve(data.getRoot());
        BoxGroup group = new BoxGroup();
        group.setGroupId(11L);
        final GameGroupProfileActivity visitor = open(group);
        final ListView list = (ListView) visitor.findViewById(R.id.listview_member);
        // The header shows a progress view while the profile loads. The count is checked only
        // after that progress view is no longer shown.
        MomentPagesTest.waitFor(() -> !list.getAdapter().getView(0, null, list).findViewById(R.id.group_header_progress).isShown());
        // A count of 1 is the header alone, with no member rows before the join.
        assertEquals(1, list.getAdapter().getCount());
        // from now on the group's profile has the user among its members
        Files.write(new File(data.getRoot(), "wup/group/getGroupProfile.json").toPath(), ("{\"vGroupProfile\": ["
                + JsonParser.parseString(joined).getAsJsonObject().get("tGroupProfile") + "]}").getBytes(StandardCharsets.UTF_8));
        WindowTap.tap(visitor.findViewById(R.id.join_layout));
        MomentPagesTest.waitFor(() -> visitor.findViewById(R.id.quit_layout).isShown());
        // The success toast is checked by its text, so a code-1 answer must be reported the same
        // way as a plain join.
        assertTrue(MainTabsTest.findText(ShadowToast.getLatestToast().getView(), "加入圈子成功") != null);
        assertEquals(View.GONE, visitor.findViewById(R.id.join_layout).getVisibility());
        // the member list shows the user without reopening the profile
        MainTabsTest.await(list, "Me");
        assertTrue(MainTabsTest.findText(list, "Me").isShown() && MainTabsTest.findText(list, "Me").getWidth() > 0);
    }
}

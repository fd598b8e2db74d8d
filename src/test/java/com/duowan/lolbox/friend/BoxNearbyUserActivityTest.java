package com.duowan.lolbox.friend;

import static com.duowan.fanhe.MainTabsTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import MDW.UserProfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.fanhe.MainTabsTest;
import com.duowan.fanhe.NewBoxUserMomentPageActivity_;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.utils.ImPreferences;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.IntentRouter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.ui.login.LoginActivityTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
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

/**
 * Nearby users as the friends screen opens them (IntentRouter.openNearbyUsers): the location comes
 * from the device's last known fix (set here as a GPS fix) through the Baidu location stand-in, and
 * the users near it (hezi getNearbyUser) are listed, and a user's row opens that user's page.
 * Its own sandbox (the location stand-in instrumented): the app's location helper is a singleton
 * built at the first start in a sandbox, holding that start's context and so its LocationManager.
 * A signed-in user's title bar offers 筛选, which opens the filter of the users shown, and its title
 * 隐身 or 可见, saved as his settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.baidu.location")
public class BoxNearbyUserActivityTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer server;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream console;

    @Before
    public void startBackend() throws Exception {
        // the stand-in prints each request it answers
        console = System.out;
        System.setOut(new PrintStream(printed, true) {
            @Override
            public void println(String line) {
                super.println(line);
                console.println(line);
            }
        });
        start(data.getRoot());
    }

    private void start(File folder) throws Exception {
        server = BackendServer.start(0, folder);
        server.proxyHttp();
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
    }

    @After
    public void stopBackend() {
        server.stop();
        System.setOut(console);
    }

    /** The stand-in answers getNearbyUser with the users given, and the device has a GPS fix. */
    private void nearby(String users) throws Exception {
        File reply = new File(data.getRoot(), "wup/hezi/getNearbyUser.json");
        reply.getParentFile().mkdirs();
        Files.write(reply.toPath(), ("{\"vUser\": [" + users + "]}").getBytes(StandardCharsets.UTF_8));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.12);
        fix.setLongitude(113.26);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void listsTheUsersNearTheDevicesLocation() throws Exception {
        nearby("{\"class\": \"MDW.UserProfile\", \"tUserBase\": {\"yyuid\": 1000003, \"sNickName\": \"Neighbour\"}, \"tPlayerInfo\": {}}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.openNearbyUsers(host, 0);
        BoxNearbyUserActivity screen = Robolectric.buildActivity(BoxNearbyUserActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.nearby_list)).getRefreshableView();
        UserProfile user = null;
        for (int i = 0; i < 250 && user == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            ListAdapter adapter = list.getAdapter();
            for (int n = 0; adapter != null && n < adapter.getCount(); n++) {
                if (adapter.getItem(n) instanceof UserProfile) {
                    user = (UserProfile) adapter.getItem(n);
                }
            }
        }
        assertEquals("Neighbour", user.tUserBase.sNickName);
        // and its row shows under the title (the list fills the page)
        boolean shown = false;
        for (int i = 0; i < 50 && !shown; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            shown = shows(list, "Neighbour");
        }
        assertTrue(shown);
    }

    @Test
    public void eachNearbyUsersRowOpensThatUsersPage() throws Exception {
        nearby("{\"class\": \"MDW.UserProfile\", \"tUserBase\": {\"yyuid\": 2001, \"sNickName\": \"Teemo\"}, \"tPlayerInfo\": {}},"
                + "{\"class\": \"MDW.UserProfile\", \"tUserBase\": {\"yyuid\": 2002, \"sNickName\": \"Ashe\"}, \"tPlayerInfo\": {}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // as the me tab's 附近的人 opens it
        ActivityNavigationUtil.toNearbyUser(host, 0);
        BoxNearbyUserActivity screen = Robolectric.buildActivity(BoxNearbyUserActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View page = screen.getWindow().getDecorView();
        for (String[] user : new String[][] { { "Teemo", "2001" }, { "Ashe", "2002" } }) {
            WindowTap.tap(MainTabsTest.await(page, user[0]));
            // the list hands the tap on once its pressed state has shown
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent opened = shadowOf(screen).getNextStartedActivity();
            assertNotNull(user[0] + "'s row opens a page", opened);
            assertEquals(NewBoxUserMomentPageActivity_.class.getName(), opened.getComponent().getClassName());
            assertEquals(Long.parseLong(user[1]), opened.getLongExtra("mYYuid", 0));
        }
    }

    @Test
    @Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
    public void signedInFilterOpensTheTypeSelection() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.openNearbyUsers(host, 0);
        BoxNearbyUserActivity screen = Robolectric.buildActivity(BoxNearbyUserActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        WindowTap.tap(((BoxActionBar) screen.findViewById(R.id.logined_title)).getRightView());
        assertEquals(BoxNearbyFriendTypeSelectActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** With the stand-in's own folder, a user signed in picks 隐身, then 可见, from the title: each is saved as his settings. */
    @Test
    @Config(instrumentedPackages = "com.duowan.imbox.db") // a sandbox of its own: its location helper and sign-in stay here
    public void signedInTitlesHidingAndVisibleAreSaved() throws Exception {
        server.stop();
        start(new File("stubs/backend/data"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginActivityTest.signIn(host);
        // as the me tab's 附近的人 opens it
        ActivityNavigationUtil.toNearbyUser(host, 0);
        BoxNearbyUserActivity screen = Robolectric.buildActivity(BoxNearbyUserActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        BoxActionBar title = (BoxActionBar) screen.findViewById(R.id.logined_title);
        for (String choice : new String[] {"隐身", "可见"}) {
            WindowTap.tap(title.getTitleView());
            WindowTap.tap(findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), choice));
            // sent as his settings (bFriendsVerify 1, bLbsInvisible 1 for 隐身), which the stand-in takes (code 0) and the profile keeps
            boolean hiding = "隐身".equals(choice);
            String sent = "(?s).*WUP hezi\\.setUserSeting[^\\n]* tUserSeting=\\{0=1, 1=" + (hiding ? 1 : 0) + ",.*";
            MomentPagesTest.waitFor(() -> printed.toString("UTF-8").matches(sent));
            assertTrue(printed.toString("UTF-8").matches(sent));
            MomentPagesTest.waitFor(() -> ImPreferences.getLastLoginUser().tUserSeting.bLbsInvisible == hiding);
            assertEquals(hiding, ImPreferences.getLastLoginUser().tUserSeting.bLbsInvisible);
            assertEquals(choice, title.getTitleView().getText().toString());
        }
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Exercises group creation and the place picker against a backend whose replies live in a per-test
 * temporary folder. The platform geocoder is replaced by a shadow that always gives the same
 * district. Each test first sets a GPS last-known fix on the `LocationManager`, then opens the
 * creation screen through the group screen's title bar. It idles the main looper so the location
 * arrives before the screen is checked. The creation test writes its `createGroup` and
 * `getGroupListByType` replies itself, because the folder starts empty; the two picker tests write
 * none.
 */
package com.duowan.lolbox.gamegroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.view.TitleView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * A new game group as the game group screen's 创建圈子 opens it, for a signed-in user: the device's
 * last known fix (a GPS fix here) comes through the Baidu location stand-in with the platform's
 * address for it (the geocoder answers 广州市越秀区 here), the location line shows it, and the
 * group is created there (group createGroup).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX,
        shadows = CreateGameGroupActivityTest.ShadowPlaceGeocoder.class)
public class CreateGameGroupActivityTest {

    /** The platform's geocoder, answering one address for any place. */
    @Implements(Geocoder.class)
    public static class ShadowPlaceGeocoder {
        /**
         * Reports a geocoder as available, since `Geocoder.isPresent()` is the platform's check
         * before any address lookup.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores the coordinates and the result limit: every lookup returns a one-element list
         * whose first address line is the district the tests expect to see on screen.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "广州市越秀区");
            return Collections.singletonList(address);
        }
    }

    /**
     * Created empty for each test, so only the reply files a test writes here exist for the
     * backend.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Serving the temporary folder rather than the shared stub folder keeps each test's
        // replies to what it wrote itself.
        server = BackendServer.start(0, data.getRoot());
        server.proxyHttp();
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void groupIsCreatedWhereTheDeviceIs() throws Exception {
        // The `createGroup` reply holds group 77 with the name the test types and the district the
        // geocoder gives, plus a group list containing only 77.
        File reply = new File(data.getRoot(), "wup/group/createGroup.json");
        reply.getParentFile().mkdirs();
        Files.write(reply.toPath(), ("{\"tGroupProfile\": {\"class\": \"MDW.GroupProfile\","
                + " \"tGroupInfo\": {\"tGroupInfo\": {\"groupId\": 77, \"sName\": \"Mid lane club\", \"sLocation\": \"广州市越秀区\"}},"
                + " \"tMemberList\": {\"iMemberListVersion\": 1, \"tMemberList\": {\"tList\": []}}},"
                + " \"tGroupList\": {\"class\": \"MDW.GroupListValue\", \"tGroupList\": {\"tList\": [77]}}}")
                .getBytes(StandardCharsets.UTF_8));
        // the account's group list, asked for after the creation: the local one is up to date
        Files.write(new File(reply.getParentFile(), "getGroupListByType.json").toPath(),
                "{\"\": 1}".getBytes(StandardCharsets.UTF_8));
        // The coordinates only need to exist, because the shadow geocoder answers the same
        // district whatever they are.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.12);
        fix.setLongitude(113.26);
        fix.setTime(System.currentTimeMillis());
        // The fix is set before any screen is built, so it is already in place when the creation
        // screen looks for a location.
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // The title bar's right view starts the creation screen, whose intent is checked by class
        // name before the screen is built from it.
        GameGroupMainActivity groups = Robolectric.buildActivity(GameGroupMainActivity.class).setup().get();
        ((TitleView) groups.findViewById(R.id.group_title)).getRightView().performClick();
        Intent create = shadowOf(groups).getNextStartedActivity();
        assertEquals(CreateGameGroupActivity.class.getName(), create.getComponent().getClassName());
        CreateGameGroupActivity screen = Robolectric.buildActivity(CreateGameGroupActivity.class, create).setup().get();
        // Draining the main looper delivers the location and its geocoded address to the screen
        // before its location line is read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView location = (TextView) screen.findViewById(R.id.create_gg_location_text);
        assertEquals("广州市越秀区", location.getText().toString());
        assertShown(location);

        ((EditText) screen.findViewById(R.id.create_gg_name_input)).setText("Mid lane club");
        TextView submit = (TextView) screen.findViewById(R.id.create_gg_submit_button);
        assertEquals("创建圈子", submit.getText().toString());
        assertShown(submit);
        submit.performClick();
        // Allows up to 250 rounds of 20 ms, about 5 seconds, for the creation request and the
        // group list request after it to complete; success is shown by the screen finishing.
        for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        // The toast carries its own view, so its text is read from the `toast_text` child inside
        // that view.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("创建圈子成功", toast.getText().toString());
    }

    @Test
    public void locationLineOpensThePlacesAroundTheDevice() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.12);
        fix.setLongitude(113.26);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        GameGroupMainActivity groups = Robolectric.buildActivity(GameGroupMainActivity.class).setup().get();
        ((TitleView) groups.findViewById(R.id.group_title)).getRightView().performClick();
        CreateGameGroupActivity screen = Robolectric.buildActivity(CreateGameGroupActivity.class,
                shadowOf(groups).getNextStartedActivity()).setup().get();
        // As in the creation test, idling lets the location reach the screen before its location
        // line is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        // the place found is the line to tap for another one nearby
        screen.findViewById(R.id.create_gg_location_text).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // The picker's top line must repeat the district the geocoder gave to the creation screen.
        assertEquals(GameGroupLocationListActivity.class.getName(), pick.getComponent().getClassName());
        GameGroupLocationListActivity places = Robolectric.buildActivity(GameGroupLocationListActivity.class, pick).setup().get();
        TextView current = (TextView) places.findViewById(R.id.gg_location_list_drag_to_list);
        assertEquals("广州市越秀区", current.getText().toString());
        assertShown(current);
        // the search entry opens the keyword search and 返回 leaves it
        View search = places.findViewById(R.id.gg_location_address_input);
        assertShown(search);
        // Clicking the address input switches the picker into keyword search, which shows its back
        // button. Idling after each click lets the view changes land before visibility is checked.
        search.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View back = places.findViewById(R.id.gg_location_list_search_back_btn);
        assertShown(back);
        back.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the search entry visible again, the picker has left keyword search.
        assertShown(search);
    }

    /** Back from the keyword search shows the places around the device again. */
    @Test
    public void backFromTheSearchShowsThePlacesAgain() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.12);
        fix.setLongitude(113.26);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        GameGroupMainActivity groups = Robolectric.buildActivity(GameGroupMainActivity.class).setup().get();
        ((TitleView) groups.findViewById(R.id.group_title)).getRightView().performClick();
        CreateGameGroupActivity screen = Robolectric.buildActivity(CreateGameGroupActivity.class,
                shadowOf(groups).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.create_gg_location_text).performClick();
        GameGroupLocationListActivity places = Robolectric.buildActivity(GameGroupLocationListActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        places.findViewById(R.id.gg_location_address_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Here it is the system back press, not the search screen's own back button, that must
        // leave search mode and bring the place line back.
        places.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(places.findViewById(R.id.gg_location_list_drag_to_list));
    }

    /**
     * `isShown` only checks visibility up the parent chain; the size checks also require that the
     * view was laid out with a real area.
     */
    private static void assertShown(View view) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }
}

/*
 * Drives the bar picker through the app's own screens for a signed-in user. Before each test a
 * local back-end is started on the stub folder and the WUP address is pointed at it. openPicker
 * opens the moment form, taps its bar row and builds the picker from the intent that tap started,
 * returning only once the joined bar "Mid lane" is on screen. The search test restarts the
 * back-end on its own folder so it controls what the bar search answers: first one bar, then
 * nothing.
 */
package com.duowan.lolbox.bar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.fanhe.MainTabsTest;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.moment.MomentPostActivityNew;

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
import org.robolectric.annotation.Config;

/**
 * The bar picker as the moment form's bar row opens it, for a signed-in user: it lists the bars he
 * joined (moment getBarListByType, answered from stubs/backend/data) under 我加入的盒吧, with no
 * 最近使用的盒吧 heading while he has used none; its search box and the bar search it opens span the
 * window, and a bar search answered with nothing leaves no rows of the one before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class BoxBarSelectActivityTest {

    /**
     * A fresh folder for each test; the search test writes its reply here, so the shared stub
     * folder is never changed.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * Reassigned whenever a test restarts the back-end, so stopBackend stops the server that was
     * started last.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        startBackend(new File("stubs/backend/data"));
    }

    private void startBackend(File folder) throws Exception {
        // Port 0 is passed and the port actually used is read back with getPort, so the WUP
        // address below can only be set after start.
        server = BackendServer.start(0, folder);
        server.proxyHttp();
        // Replaces the WUP address list for the current network type with the single local host
        // and port, so the app's WUP requests go to this server.
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** The picker opened from the text moment form's bar row, once the joined bars show. */
    private static BoxBarSelectActivity openPicker() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MomentPostActivityNew form = Robolectric.buildActivity(MomentPostActivityNew.class,
                new Intent(host, MomentPostActivityNew.class)).setup().get();
        // Runs what the form posted to the main looper during setup before its bar row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        WindowTap.tap(form.findViewById(R.id.post_moment_to_bar_ll));
        // Robolectric records the intent the tap started but does not launch it, so the picker is
        // built from that intent here.
        BoxBarSelectActivity picker = Robolectric.buildActivity(BoxBarSelectActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        // Waits until the joined bar from the stub data shows, so callers assert on a loaded list
        // rather than an empty one.
        MainTabsTest.await(picker.getWindow().getDecorView(), "Mid lane");
        return picker;
    }

    @Test
    public void thePickersSearchBoxAndTheBarSearchsBoxSpanTheWindow() throws Exception {
        BoxBarSelectActivity picker = openPicker();
        View box = picker.findViewById(R.id.search_et);
        MainTabsTest.assertSpansTheWindow(box);
        WindowTap.tap(box);
        // The search screen is likewise built from the intent that the search box's tap started.
        BoxBarSearchActivity search = Robolectric.buildActivity(BoxBarSearchActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        MainTabsTest.assertSpansTheWindow(search.findViewById(R.id.box_bar_search_et));
    }

    @Test
    public void withNoRecentBarsOnlyTheJoinedBarsHeadingShows() throws Exception {
        View page = openPicker().getWindow().getDecorView();
        MainTabsTest.assertShown(MainTabsTest.findText(page, "我加入的盒吧"));
        // The recent heading may be missing from the tree or present but hidden; either way the
        // assertion passes.
        TextView recent = MainTabsTest.findText(page, "最近使用的盒吧");
        assertTrue("no heading over no bars", recent == null || !recent.isShown());
    }

    /** A bar search answered with nothing, after one that listed a bar, leaves none of its rows. */
    @Test
    public void aSearchAnsweredWithNothingLeavesNoRowsOfTheLastOne() throws Exception {
        BoxBarSelectActivity picker = openPicker();
        WindowTap.tap(picker.findViewById(R.id.search_et));
        BoxBarSearchActivity search = Robolectric.buildActivity(BoxBarSearchActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        // Follows the wup/<servant>/<method>.json layout that the stub folder uses, here for
        // moment searchBar.
        File reply = new File(data.getRoot(), "wup/moment/searchBar.json");
        reply.getParentFile().mkdirs();
        Files.write(reply.toPath(), ("{\"tRsp\": {\"class\": \"MDW.SearchBarRsp\", \"vItems\": [{\"class\": \"MDW.BarModuleItem\","
                + " \"vItems\": [{\"lBarId\": 7, \"sName\": \"Mid lane\"}]}]}}").getBytes(StandardCharsets.UTF_8));
        // The old server is stopped and a new one started on the temporary folder, which holds
        // only this reply, so the first search lists exactly one bar, Mid lane.
        server.stop();
        startBackend(data.getRoot());
        ((EditText) search.findViewById(R.id.box_bar_search_et)).setText("Mid");
        WindowTap.tap(search.findViewById(R.id.box_bar_search_btn));
        View page = search.getWindow().getDecorView();
        MainTabsTest.await(page, "Mid lane");
        // With the file gone, the restarted server holds no reply for the search, so the second
        // tap is answered with nothing.
        reply.delete();
        WindowTap.tap(search.findViewById(R.id.box_bar_search_btn));
        // Waits for the earlier row to leave and then asserts it, so a list that kept the previous
        // search's rows fails here.
        MomentPagesTest.waitFor(() -> MainTabsTest.findText(page, "Mid lane") == null);
        assertTrue("no row of the last search", MainTabsTest.findText(page, "Mid lane") == null);
    }
}

/*
 * Drives the update core against a local HTTP server whose replies are files in a temporary
 * folder, recording every onUpdateResult a registered client hears. setUp starts the server,
 * routes HTTP through it, prepares BasicConfig and RequestManager, registers UpdateCoreImpl for
 * IUpdateCore and adds the client; tearDown undoes the client and the server. The main looper is
 * paused, so results only arrive while waitFor idles it. The tests cover the about screen's check,
 * an older version, an error code, a missing reply, and a download that is accepted only when its
 * MD5 matches.
 */
package com.garvato.core.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.UriProvider;
import com.garvato.yylive.R;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.ui.setting.AboutActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.MD5Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The update core as the update screen reaches it: CoreFactory gives the class registered for
 * IUpdateCore, it asks the update server (the back-end stand-in) and tells IUpdateClient clients.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpdateCoreImplTest {

    /**
     * Holds the files the server answers with; JUnit deletes it after each test, so no reply
     * carries into the next one.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer server;
    /**
     * Results in the order they arrived; the tests index into this list, so every result sent
     * before the expected one shifts its position.
     */
    private final List<UpdateResult> results = new ArrayList<UpdateResult>();

    /**
     * The CoreEvent annotation binds onUpdateResult to IUpdateClient, so the core's notifications
     * land in results once setUp adds this object as a client.
     */
    private final Object client = new Object() {
        @CoreEvent(coreClientClass = IUpdateClient.class)
        public void onUpdateResult(UpdateResult result, boolean notify) {
            results.add(result);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Replies are read from the temporary folder, where reply writes them.
        server = BackendServer.start(0, data.getRoot());
        server.proxyHttp();
        Application app = RuntimeEnvironment.getApplication();
        BasicConfig.getInstance().setAppContext(app);
        RequestManager.instance().init(app, "garvato/update-test");
        // Registration has to come before CoreFactory.getCore, or the first test's instanceof
        // check on UpdateCoreImpl would not hold.
        CoreFactory.registerCoreClass(IUpdateCore.class, UpdateCoreImpl.class);
        ICoreManagerBase.addClient(client);
    }

    @After
    public void tearDown() {
        ICoreManagerBase.removeClient(client);
        server.stop();
    }

    /**
     * Places the body under data/http followed by the path, so a request for that path gets it
     * back; for example, "/pkg.apk" becomes data/http/pkg.apk. Rewriting the file changes the next
     * reply.
     */
    private void reply(String path, byte[] body) throws Exception {
        File file = new File(data.getRoot(), "http" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
    }

    /**
     * Serves a check reply with code 0, the given version and md5, the note "fixes" and a package
     * URL on UriProvider.UPDATE_HOST. When apk is non-null, it also serves the package bytes at
     * /pkg.apk.
     */
    private void offer(String version, byte[] apk, String md5) throws Exception {
        reply(UpdateCoreImpl.CHECK_PATH, ("{\"code\":0,\"data\":{\"version\":\"" + version
                + "\",\"note\":\"fixes\",\"url\":\"" + UriProvider.UPDATE_HOST + "/pkg.apk\",\"md5\":\"" + md5
                + "\"}}").getBytes());
        if (apk != null) {
            reply("/pkg.apk", apk);
        }
    }

    /**
     * For up to 10 seconds, idles the paused main looper and sleeps 20 ms until at least count
     * results are in. A last idle delivers whatever was posted in the final round, and the
     * assertion reports the results gathered so far.
     */
    private void waitFor(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (results.size() < count && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("results so far: " + results, results.size() >= count);
    }

    /**
     * Depth-first search for a TextView whose text equals text exactly; a view that is neither a
     * match nor a ViewGroup ends its branch.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void newerVersionReachesClientsAsNeedDownload() throws Exception {
        // 99.0.0 is above the app's 1.0, so an update must be offered. No package is served
        // because this test never downloads.
        offer("99.0.0", null, "00");
        IUpdateCore core = CoreFactory.getCore(IUpdateCore.class);
        assertTrue(core instanceof UpdateCoreImpl);

        // the about screen's check, the screen opened as the settings open it
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toAbout(host);
        // Builds the about screen from the intent toAbout started, the way the app opens it.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // the manifest's version "1.0"
        assertTrue(showsText(about.getWindow().getDecorView(), "版本：1.0.0"));
        about.findViewById(R.id.btn_check_new_version).performClick();
        // The button's check gives two results, the first of which is not checked; the second is
        // the outcome.
        waitFor(2);
        assertEquals(UpdateResult.NeedDownload, results.get(1));
        assertEquals("fixes", core.getUpdateInfo().getNote());
        // The latest dialog must show the offered note, so NeedDownload reaches the screen as a
        // prompt.
        assertTrue(showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "fixes"));
    }

    @Test
    public void olderVersionIsRecentAndBrokenRepliesAreErrors() throws Exception {
        // Built directly rather than through CoreFactory; its results still reach the client added
        // in setUp.
        IUpdateCore core = new UpdateCoreImpl();
        offer("0.9.9", null, "00");
        // A manual check reports Updating before its outcome. Since 0.9.9 is below 1.0, the
        // outcome is Recent and no update info is kept.
        core.update(UpdateRequest.ManualCheck, false);
        waitFor(2);
        assertEquals(UpdateResult.Updating, results.get(0));
        assertEquals(UpdateResult.Recent, results.get(1));
        assertNull(core.getUpdateInfo());

        // A reply that carries a non-zero code reaches clients as Error.
        reply(UpdateCoreImpl.CHECK_PATH, "{\"code\":3}".getBytes());
        core.update(UpdateRequest.Check, false);
        waitFor(3);
        assertEquals(UpdateResult.Error, results.get(2));

        // With the file gone, the check gets no reply from the server, which ends as NetworkError
        // rather than Error.
        new File(data.getRoot(), "http" + UpdateCoreImpl.CHECK_PATH).delete();
        core.update(UpdateRequest.Check, false);
        waitFor(4);
        assertEquals(UpdateResult.NetworkError, results.get(3));
    }

    @Test
    public void downloadIsReadyOnlyWhenItsMd5Matches() throws Exception {
        byte[] apk = "package bytes".getBytes();
        IUpdateCore core = new UpdateCoreImpl();
        // "0123" does not match the package's MD5, so the download must end in DownloadError and
        // leave the download state NONE.
        offer("99.0.1", apk, "0123");
        core.update(UpdateRequest.Check, false);
        // A plain Check reports only its outcome, with no Updating first, so one result is enough
        // here.
        waitFor(1);
        core.update(UpdateRequest.Download, false);
        waitFor(3);
        assertEquals(UpdateResult.Downloading, results.get(1));
        assertEquals(UpdateResult.DownloadError, results.get(2));
        assertEquals(NewUpdateInfo.SilentDownloadState.NONE, core.getUpdateInfo().downloadState);

        // Cleared so that the indices below count from 0 again.
        results.clear();
        offer("99.0.2", apk, MD5Utils.getMD5String("package bytes"));
        core.update(UpdateRequest.Check, false);
        waitFor(1);
        assertEquals(UpdateResult.NeedDownload, results.get(0));
        // The download adds Downloading, DownloadSuccess and Ready after the NeedDownload at index
        // 0.
        core.update(UpdateRequest.Download, false);
        waitFor(4);
        assertEquals(UpdateResult.DownloadSuccess, results.get(2));
        assertEquals(UpdateResult.Ready, results.get(3));
        assertEquals(NewUpdateInfo.SilentDownloadState.DOWNLOADED, core.getUpdateInfo().downloadState);

        results.clear();
        // Once the package is downloaded, a new check answers Ready straight away instead of
        // NeedDownload.
        core.update(UpdateRequest.Check, false);
        waitFor(1);
        assertEquals(UpdateResult.Ready, results.get(0));
    }
}

package com.garvato.core.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.UriProvider;
import com.sun.net.httpserver.HttpServer;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.util.MD5Utils;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The update core as the update screen reaches it: CoreFactory gives the class registered for
 * IUpdateCore, it asks the update server (here on 127.0.0.1) and tells IUpdateClient clients.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpdateCoreImplTest {

    private HttpServer server;
    private final Map<String, byte[]> replies = new ConcurrentHashMap<String, byte[]>();
    private final List<UpdateResult> results = new ArrayList<UpdateResult>();
    private String oldHost;

    private final Object client = new Object() {
        @CoreEvent(coreClientClass = IUpdateClient.class)
        public void onUpdateResult(UpdateResult result, boolean notify) {
            results.add(result);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = replies.get(exchange.getRequestURI().getPath());
            if (body == null) {
                exchange.sendResponseHeaders(500, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
            exchange.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        BasicConfig.getInstance().setAppContext(app);
        RequestManager.instance().init(app, "garvato/update-test");
        oldHost = UriProvider.UPDATE_HOST;
        UriProvider.UPDATE_HOST = "http://127.0.0.1:" + server.getAddress().getPort();
        CoreFactory.registerCoreClass(IUpdateCore.class, UpdateCoreImpl.class);
        ICoreManagerBase.addClient(client);
    }

    @After
    public void tearDown() {
        ICoreManagerBase.removeClient(client);
        UriProvider.UPDATE_HOST = oldHost;
        RequestManager.instance().deInit();
        server.stop(0);
    }

    private void offer(String version, byte[] apk, String md5) {
        replies.put(UpdateCoreImpl.CHECK_PATH, ("{\"code\":0,\"data\":{\"version\":\"" + version
                + "\",\"note\":\"fixes\",\"url\":\"" + UriProvider.UPDATE_HOST + "/pkg.apk\",\"md5\":\"" + md5
                + "\"}}").getBytes());
        if (apk != null) {
            replies.put("/pkg.apk", apk);
        }
    }

    private void waitFor(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (results.size() < count && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("results so far: " + results, results.size() >= count);
    }

    @Test
    public void newerVersionReachesClientsAsNeedDownload() throws Exception {
        offer("99.0.0", null, "00");
        IUpdateCore core = CoreFactory.getCore(IUpdateCore.class);
        assertTrue(core instanceof UpdateCoreImpl);

        core.update(UpdateRequest.Check, true);
        waitFor(1);
        assertEquals(UpdateResult.NeedDownload, results.get(0));
        assertEquals("fixes", core.getUpdateInfo().getNote());
    }

    @Test
    public void sameVersionIsRecentAndBrokenRepliesAreErrors() throws Exception {
        IUpdateCore core = new UpdateCoreImpl();
        offer("0.0.0", null, "00");
        core.update(UpdateRequest.ManualCheck, false);
        waitFor(2);
        assertEquals(UpdateResult.Updating, results.get(0));
        assertEquals(UpdateResult.Recent, results.get(1));
        assertNull(core.getUpdateInfo());

        replies.put(UpdateCoreImpl.CHECK_PATH, "{\"code\":3}".getBytes());
        core.update(UpdateRequest.Check, false);
        waitFor(3);
        assertEquals(UpdateResult.Error, results.get(2));

        replies.remove(UpdateCoreImpl.CHECK_PATH);
        core.update(UpdateRequest.Check, false);
        waitFor(4);
        assertEquals(UpdateResult.NetworkError, results.get(3));
    }

    @Test
    public void downloadIsReadyOnlyWhenItsMd5Matches() throws Exception {
        byte[] apk = "package bytes".getBytes();
        IUpdateCore core = new UpdateCoreImpl();
        offer("99.0.1", apk, "0123");
        core.update(UpdateRequest.Check, false);
        waitFor(1);
        core.update(UpdateRequest.Download, false);
        waitFor(3);
        assertEquals(UpdateResult.Downloading, results.get(1));
        assertEquals(UpdateResult.DownloadError, results.get(2));
        assertEquals(NewUpdateInfo.SilentDownloadState.NONE, core.getUpdateInfo().downloadState);

        results.clear();
        offer("99.0.2", apk, MD5Utils.getMD5String("package bytes"));
        core.update(UpdateRequest.Check, false);
        waitFor(1);
        assertEquals(UpdateResult.NeedDownload, results.get(0));
        core.update(UpdateRequest.Download, false);
        waitFor(4);
        assertEquals(UpdateResult.DownloadSuccess, results.get(2));
        assertEquals(UpdateResult.Ready, results.get(3));
        assertEquals(NewUpdateInfo.SilentDownloadState.DOWNLOADED, core.getUpdateInfo().downloadState);

        results.clear();
        core.update(UpdateRequest.Check, false);
        waitFor(1);
        assertEquals(UpdateResult.Ready, results.get(0));
    }
}

package com.yy.mobile.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.yy.mobile.hardwareencoder.core.PreferencesUtils;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RequestManagerTest {

    private HttpServer mServer;
    private final AtomicInteger mHits = new AtomicInteger();
    private volatile int mStatus = 200;
    private volatile String mBody = "";

    @Before
    public void setUp() throws Exception {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            mHits.incrementAndGet();
            byte[] body = mBody.getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(mStatus, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        mServer.start();
        Application app = RuntimeEnvironment.getApplication();
        RequestManager.instance().init(app, "garvato/http-test");
        RequestManager.instance().getCache().clear();
    }

    @After
    public void tearDown() {
        RequestManager.instance().deInit();
        mServer.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + path;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void encoderConfigIsFetchedAndApplied() throws Exception {
        mBody = "{\"encoder\":{\"blackCodec\":[\"OMX.bad.encoder\"],\"blackModel\":[]}}";
        assertTrue(PreferencesUtils.isH264EncoderAvailableWithCodec("OMX.bad.encoder"));

        PreferencesUtils.init(url("/config"), () -> 1L);
        waitFor(() -> !PreferencesUtils.isH264EncoderAvailableWithCodec("OMX.bad.encoder"));

        assertEquals(1, mHits.get());
        assertFalse(PreferencesUtils.isH264EncoderAvailableWithCodec("OMX.bad.encoder"));
    }

    @Test
    public void serverErrorReachesErrorListenerWithStatus() throws Exception {
        mStatus = 500;
        mBody = "down";
        AtomicReference<RequestError> error = new AtomicReference<>();
        RequestManager.instance().submitStringQueryRequest(url("/fail"), new DefaultRequestParam(),
                response -> { }, error::set);
        waitFor(() -> error.get() != null);

        assertTrue(error.get() instanceof ServerError);
        assertEquals(500, error.get().responseData.statusCode);
        assertEquals("down", new String(error.get().responseData.data, "UTF-8"));
    }

    @Test
    public void queryStringIsEncodedAndCachedAnswerServesNextRequest() throws Exception {
        mBody = "first";
        DefaultRequestParam param = new DefaultRequestParam();
        param.put("name", "a b&c");
        param.setCacheController(new UseCacheFirstCacheController());
        assertEquals(url("/q") + "?name=a+b%26c", RequestManager.instance().getUrlWithQueryString(url("/q"), param));

        AtomicReference<String> first = new AtomicReference<>();
        RequestManager.instance().submitStringQueryRequest(url("/q"), param, first::set, e -> { });
        waitFor(() -> first.get() != null);
        mBody = "second";
        AtomicReference<String> second = new AtomicReference<>();
        RequestManager.instance().submitStringQueryRequest(url("/q"), param, second::set, e -> { });
        waitFor(() -> second.get() != null);

        assertEquals("first", first.get());
        assertEquals("first", second.get());
        assertEquals(1, mHits.get());
        assertNotNull(RequestManager.instance().getCache().get(url("/q") + "?name=a+b%26c"));
    }

    @Test
    public void downloadWritesFileAndHandsOnItsPath() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 5000; i++) {
            sb.append((char) ('a' + i % 26));
        }
        mBody = sb.toString();
        java.io.File target = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/file.bin");
        AtomicReference<String> path = new AtomicReference<>();
        AtomicReference<ProgressInfo> last = new AtomicReference<>();
        RequestManager.instance().submitDownloadRequest(url("/file"), target.getPath(), path::set, e -> { }, last::set);
        waitFor(() -> path.get() != null);

        assertEquals(target.getPath(), path.get());
        assertEquals(mBody, new String(java.nio.file.Files.readAllBytes(target.toPath()), "UTF-8"));
        assertFalse(new java.io.File(target.getPath() + ".tmp").exists());
        assertEquals(5000, last.get().getProgress());
        assertEquals(5000, last.get().getTotal());
    }
}

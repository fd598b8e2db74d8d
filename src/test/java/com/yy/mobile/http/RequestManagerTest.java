/*
 * Runs RequestManager against a local BackendServer that answers from files in a temporary folder.
 * The tests cover an encoder config fetched into PreferencesUtils, an error reaching its listener,
 * query encoding with a cache-first controller, and a file download with progress. System.out is
 * copied into a buffer so the GET lines the server prints can be counted per path. Because the
 * looper is paused, callbacks posted to the main thread run only when waitFor idles it.
 */
package com.yy.mobile.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import com.yy.mobile.hardwareencoder.core.PreferencesUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RequestManagerTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer mServer;
    /**
     * Collects everything printed during one test; hits searches it for request lines.
     */
    private final ByteArrayOutputStream mRequests = new ByteArrayOutputStream();
    private PrintStream mConsole;

    @Before
    public void setUp() throws Exception {
        mConsole = System.out;
        // Each println(String) line goes into mRequests and also to the original console, so the
        // log stays visible while it is counted.
        System.setOut(new PrintStream(mRequests, true) {
            @Override
            public void println(String line) {
                super.println(line);
                mConsole.println(line);
            }
        });
        // Port 0 lets the server take a free port; url reads it back through getPort.
        mServer = BackendServer.start(0, data.getRoot());
        mServer.proxyHttp();
        Application app = RuntimeEnvironment.getApplication();
        RequestManager.instance().init(app, "garvato/http-test");
        // Cleared so that an answer cached by an earlier test cannot serve this test's request
        // without a GET.
        RequestManager.instance().getCache().clear();
    }

    @After
    public void tearDown() {
        mServer.stop();
        // Restores the real console so output after the test is no longer buffered.
        System.setOut(mConsole);
    }

    private void reply(String path, String body) throws Exception {
        // The answer for a path lives at root/http plus the path, e.g. "/q" becomes root/http/q.
        File file = new File(data.getRoot(), "http" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** The requests for the path that the stand-in printed. */
    private int hits(String path) {
        // Split with limit -1 keeps trailing empty pieces, so pieces minus one equals the matches:
        // two request lines give three pieces, so 2. Pattern.quote keeps "]", "." and "?" literal.
        return mRequests.toString().split(java.util.regex.Pattern.quote("] GET " + url(path)), -1).length - 1;
    }

    private String url(String path) {
        return "http://127.0.0.1:" + mServer.getPort() + path;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Ten second deadline; each round idles the main looper and sleeps 20 ms so network
        // threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A final idle runs callbacks posted after the condition was last checked.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void encoderConfigIsFetchedAndApplied() throws Exception {
        reply("/config", "{\"encoder\":{\"blackCodec\":[\"OMX.bad.encoder\"],\"blackModel\":[]}}");
        // The codec counts as available before init, so the later false shows the fetched config
        // was applied.
        assertTrue(PreferencesUtils.isH264EncoderAvailableWithCodec("OMX.bad.encoder"));

        PreferencesUtils.init(url("/config"), () -> 1L);
        waitFor(() -> !PreferencesUtils.isH264EncoderAvailableWithCodec("OMX.bad.encoder"));

        // Exactly one GET proves the config was fetched once.
        assertEquals(1, hits("/config"));
        assertFalse(PreferencesUtils.isH264EncoderAvailableWithCodec("OMX.bad.encoder"));
    }

    @Test
    public void serverErrorReachesErrorListenerWithStatus() throws Exception {
        AtomicReference<RequestError> error = new AtomicReference<>();
        // No file exists for /fail, so the server answers 404.
        RequestManager.instance().submitStringQueryRequest(url("/fail"), new DefaultRequestParam(),
                response -> { }, error::set);
        waitFor(() -> error.get() != null);

        assertTrue(error.get() instanceof ServerError);
        assertEquals(404, error.get().responseData.statusCode);
    }

    @Test
    public void queryStringIsEncodedAndCachedAnswerServesNextRequest() throws Exception {
        // the stand-in names its charset under "Content-type": header names are case-insensitive
        reply("/q", "新版本");
        DefaultRequestParam param = new DefaultRequestParam();
        // "a b&c" encodes to a+b%26c: the space becomes "+" and "&" becomes %26 so it is not read
        // as a parameter separator.
        param.put("name", "a b&c");
        param.setCacheController(new UseCacheFirstCacheController());
        assertEquals(url("/q") + "?name=a+b%26c", RequestManager.instance().getUrlWithQueryString(url("/q"), param));

        AtomicReference<String> first = new AtomicReference<>();
        RequestManager.instance().submitStringQueryRequest(url("/q"), param, first::set, e -> { });
        waitFor(() -> first.get() != null);
        // Changing the file between requests lets the second answer show where it came from: the
        // old body with one hit means the cache served it.
        reply("/q", "second");
        AtomicReference<String> second = new AtomicReference<>();
        RequestManager.instance().submitStringQueryRequest(url("/q"), param, second::set, e -> { });
        waitFor(() -> second.get() != null);

        assertEquals("新版本", first.get());
        assertEquals("新版本", second.get());
        assertEquals(1, hits("/q"));
        // The cache is keyed by the full URL including the encoded query string.
        assertNotNull(RequestManager.instance().getCache().get(url("/q") + "?name=a+b%26c"));
    }

    @Test
    public void downloadWritesFileAndHandsOnItsPath() throws Exception {
        StringBuilder sb = new StringBuilder();
        // 5000 characters cycling a to z, so the content check would catch a truncated or
        // reordered file.
        for (int i = 0; i < 5000; i++) {
            sb.append((char) ('a' + i % 26));
        }
        reply("/file", sb.toString());
        java.io.File target = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/file.bin");
        AtomicReference<String> path = new AtomicReference<>();
        AtomicReference<ProgressInfo> last = new AtomicReference<>();
        RequestManager.instance().submitDownloadRequest(url("/file"), target.getPath(), path::set, e -> { }, last::set);
        waitFor(() -> path.get() != null);

        assertEquals(target.getPath(), path.get());
        assertEquals(sb.toString(), new String(java.nio.file.Files.readAllBytes(target.toPath()), "UTF-8"));
        // No file named the target plus ".tmp" may remain once the download has handed on its
        // path.
        assertFalse(new java.io.File(target.getPath() + ".tmp").exists());
        // Each ASCII character is one byte in UTF-8, so the last progress report must read 5000 of
        // 5000.
        assertEquals(5000, last.get().getProgress());
        assertEquals(5000, last.get().getTotal());
    }
}

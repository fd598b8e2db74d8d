/*
 * Replaces System.out with a stream that records every printed line and also echoes it, then
 * counts history requests by their path in that record. Page replies are written as the file the
 * server reads for the myPlay.do path under 127.0.0.1. Each reply holds a next flag, a timeline
 * cursor and a list of articles. awaitItems polls the adapter while running the main looper, and
 * the tests check both what loaded and the query each request carried.
 */
package com.duowan.fanhe.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.fanhe.R;
import com.duowan.fanhe.view.StatefulLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The watch-history list of videos, opened by its intent, loads its pages through the API service
 * from the back-end stand-in (the API host setting, 127.0.0.1, reaches it through the proxy
 * setting).
 */
@RunWith(RobolectricTestRunner.class)
public class WatchHistoryActivityTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer server;
    /**
     * Collects everything the app prints while a test runs; historyRequests searches this text for
     * request URLs.
     */
    private final ByteArrayOutputStream requests = new ByteArrayOutputStream();
    /**
     * The real System.out, kept so the override can echo to it and tearDown can put it back.
     */
    private PrintStream console;

    @Before
    public void setUp() throws Exception {
        console = System.out;
        // Every write still lands in requests through the underlying stream, with autoflush on.
        // Only println(String) is also echoed to the console.
        System.setOut(new PrintStream(requests, true) {
            @Override
            public void println(String line) {
                super.println(line);
                console.println(line);
            }
        });
        server = BackendServer.start(0, data.getRoot());
        server.proxyHttp();
    }

    @After
    public void tearDown() {
        server.stop();
        System.setOut(console);
    }

    /**
     * Example: reply(21, 3, 0, 1002L) writes articles 21, 22 and 23, titled Video 21 to Video 23,
     * with next 0 and timeline 1002. A non-zero next lets the list ask for another page. A later
     * call overwrites the same file, so each call sets the answer to the next request.
     */
    private void reply(int firstId, int count, int next, long timeline) throws Exception {
        StringBuilder articles = new StringBuilder();
        for (int i = 0; i < count; i++) {
            articles.append(i == 0 ? "" : ",").append("{\"id\":").append(firstId + i)
                    .append(",\"title\":\"Video ").append(firstId + i).append("\"}");
        }
        File file = new File(data.getRoot(), "http/127.0.0.1/article/myPlay.do");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("{\"data\":{\"next\":" + next + ",\"timeline\":" + timeline
                + ",\"articles\":[" + articles + "]}}").getBytes(StandardCharsets.UTF_8));
    }

    private WatchHistoryActivity_ open() {
        return Robolectric.buildActivity(WatchHistoryActivity_.class,
                WatchHistoryActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
    }

    /** Waits (running the main thread) until the list shows that many items besides its footer. */
    private static RecyclerView awaitItems(WatchHistoryActivity_ activity, int items) throws InterruptedException {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Polls for up to 250 rounds of 20 ms, about five seconds. items + 1 counts the footer row
        // shown after the items.
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() != items + 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A further 100 ms of main-looper time runs delayed posts, so the rows are laid out before
        // the caller reads them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(items + 1, list.getAdapter().getItemCount());
        return list;
    }

    private int historyRequests() {
        // Splitting with limit -1 keeps trailing empty parts, so there is always one more part
        // than there are matches. Output holding the path twice splits into 3 parts, which gives 2
        // requests.
        return requests.toString().split("/article/myPlay.do\\?", -1).length - 1;
    }

    @Test
    public void firstPageThenTheNextOnScroll() throws Exception {
        reply(1, 20, 1, 1001L);
        WatchHistoryActivity_ activity = open();

        // The first request asked for 20 and got 20 back, with next 1, so a further page is
        // allowed.
        RecyclerView list = awaitItems(activity, 20);
        assertEquals("Video 1", ((TextView) list.getChildAt(0).findViewById(R.id.titleTextView)).getText().toString());
        assertEquals(1, historyRequests());
        assertTrue(requests.toString().contains("myPlay.do?count=20"));

        // Written before scrolling so the second request gets this page. The first page's
        // timeline, 1001, must come back as the cursor in that request.
        reply(21, 3, 0, 1002L);
        list.scrollBy(0, 100000);
        awaitItems(activity, 23);
        assertEquals(2, historyRequests());
        assertTrue(requests.toString().contains("myPlay.do?timeline=1001&count=20"));
        // the rows a user scrolls past to the list's end
        list.scrollBy(0, 100000);
        // The last page had next 0, so the footer shows the end text instead of loading more.
        TextView footer = (TextView) activity.findViewById(R.id.footer_tips);
        assertEquals(activity.getString(R.string.default_footer_end), footer.getText().toString());
    }

    @Test
    public void failedFirstPageShowsTheErrorStateAndATapReloads() throws Exception {
        WatchHistoryActivity_ activity = open();
        StatefulLayout state = (StatefulLayout) activity.findViewById(R.id.statefulLayout);
        // No reply file exists yet, so the first page request fails and the layout moves to its
        // error state.
        for (int i = 0; i < 250 && state.getState() != StatefulLayout.STATE_ERROR; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(StatefulLayout.STATE_ERROR, state.getState());
        // The refresh layout is hidden while the error view is showing.
        assertEquals(View.GONE, activity.findViewById(R.id.refreshLayout).getVisibility());

        // The reply is only written now, so the reload started by the tap is the first request
        // that can succeed.
        reply(1, 2, 0, 1001L);
        View error = null;
        // Keeps the visible child of the stateful layout, which in the error state is the error
        // view to tap.
        for (int i = 0; i < state.getChildCount(); i++) {
            if (state.getChildAt(i).getVisibility() == View.VISIBLE) {
                error = state.getChildAt(i);
            }
        }
        error.performClick();
        awaitItems(activity, 2);
        // Loading two items switches the layout back to its content state.
        assertEquals(StatefulLayout.STATE_CONTENT, state.getState());
    }
}

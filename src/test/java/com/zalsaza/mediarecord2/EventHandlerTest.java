/*
 * Registers a main-looper Handler with the EventHandler singleton, passes it native-style Bundles
 * through callback, and idles the main looper so that anything posted is delivered. Progress
 * events are expected to reach the handler as the message's data. Log events are expected only in
 * the log, under the EventHandler tag. Each test removes the handler in finally, because the
 * singleton outlives the test and would otherwise keep it.
 */
package com.zalsaza.mediarecord2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventHandlerTest {

    private final List<Bundle> received = new ArrayList<Bundle>();
    /**
     * Bound to the main looper, so its messages wait until ShadowLooper.idleMainLooper runs them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            received.add(msg.getData());
        }
    };

    @Test
    public void nativeProgressEventReachesTheHandlerOnce() {
        EventHandler events = EventHandler.getInstance();
        events.addHandler(handler);
        // Added twice on purpose; a single received message shows that the handler is kept only
        // once.
        events.addHandler(handler);
        try {
            Bundle b = new Bundle();
            b.putInt("event_type", MediaNative.libffmpeg_event_transcode_progress);
            b.putInt("progress", 40);
            events.callback(b);
            // The looper is idled so that any message posted to the handler is delivered before
            // the asserts.
            ShadowLooper.idleMainLooper();

            assertEquals(1, received.size());
            // received holds msg.getData(), so the progress value is read from the Bundle that the
            // handler got.
            assertEquals(40, received.get(0).getInt("progress"));
        } finally {
            events.removeHandler(handler);
        }
    }

    @Test
    public void nativeLogEventGoesToTheLogOnly() {
        EventHandler events = EventHandler.getInstance();
        events.addHandler(handler);
        try {
            Bundle b = new Bundle();
            b.putInt("event_type", MediaNative.libffmpeg_event_log);
            b.putInt("log_level", Log.WARN);
            b.putString("log_content", "slow encoder");
            events.callback(b);
            ShadowLooper.idleMainLooper();

            // An empty list means the log event was not passed on to handlers as a message.
            assertTrue(received.isEmpty());
            boolean logged = false;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventHandler")) {
                // Scans the captured log entries for one at WARN level with exactly this content.
                logged |= item.type == Log.WARN && "slow encoder".equals(item.msg);
            }
            assertTrue(logged);
        } finally {
            events.removeHandler(handler);
        }
    }
}

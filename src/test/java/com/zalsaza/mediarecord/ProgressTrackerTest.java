/*
 * Feeds ProgressTracker a series of values and records, in notified, what reaches the listener's
 * onProgress. From those records it checks that the reported progress never goes down and that an
 * interval skips calls.
 */
package com.zalsaza.mediarecord;

import static org.junit.Assert.assertEquals;

import com.zalsaza.api.videorecord.IVideoRecordListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ProgressTrackerTest {

    private final List<Float> notified = new ArrayList<Float>();
    private final IVideoRecordListener listener = new IVideoRecordListener() {
        @Override
        public void onStart(boolean success) {
        }

        @Override
        public void onProgress(float progress) {
            notified.add(progress);
        }

        @Override
        public void onStop(boolean success) {
        }
    };

    @Test
    public void progressOnlyMovesForward() {
        ProgressTracker.initProgress();
        ProgressTracker tracker = new ProgressTracker(listener);
        tracker.trackProgress(5f);
        tracker.trackProgress(3f);
        tracker.trackProgress(7f);

        // Three notifications for three calls. The second still reports 5 after the call with 3,
        // so a backward value is held at the highest one seen; only entries 1 and 2 are checked.
        assertEquals(3, notified.size());
        assertEquals(5f, notified.get(1), 0f);
        assertEquals(7f, notified.get(2), 0f);
    }

    @Test
    public void intervalNotifiesEveryNthCall() {
        ProgressTracker.initProgress();
        ProgressTracker tracker = new ProgressTracker(listener, 2);
        for (int i = 1; i <= 4; i++) {
            tracker.trackProgress(i);
        }
        // Four calls with an interval of 2 give two notifications, one for every second call.
        assertEquals(2, notified.size());
    }
}

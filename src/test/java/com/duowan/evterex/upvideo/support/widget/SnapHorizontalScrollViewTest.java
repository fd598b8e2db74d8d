package com.duowan.evterex.upvideo.support.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The trim screen's snapshot strip tells its controller where it has scrolled to. */
@RunWith(RobolectricTestRunner.class)
public class SnapHorizontalScrollViewTest {

    /** A fling goes on after the finger lifts; the controller gets the offset where the strip comes to rest. */
    @Test
    public void flungStripReportsWhereItStops() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SnapHorizontalScrollView strip = new SnapHorizontalScrollView(activity, null);
        LinearLayout snapshots = new LinearLayout(activity);
        snapshots.setMinimumWidth(20000);
        strip.addView(snapshots, new ViewGroup.LayoutParams(20000, 100));
        activity.setContentView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        final int[] reported = {0};
        strip.setControllerCallback(new SnapHorizontalScrollView.IScrollerCallback() {
            @Override
            public void snapHorizontalScrollViewScroll(int scrollerX) {
                reported[0] = scrollerX;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        View window = strip.getRootView();
        int[] at = new int[2];
        strip.getLocationInWindow(at);
        float y = at[1] + 50;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, y, 0));
        for (int i = 1; i <= 5; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, 300 - 50 * i, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, 50, y, 0));
        int atLift = strip.getScrollX();
        // the frames that draw the strip while it flings (a window here has no surface to draw on)
        for (int frame = 0; frame < 600; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            strip.computeScroll();
        }

        assertTrue("flung on after the lift: " + atLift + " -> " + strip.getScrollX(), strip.getScrollX() > atLift);
        assertEquals(strip.getScrollX(), reported[0]);
    }
}

/*
 * Two Robolectric tests put a CarouselViewPager inside BoxVideoTabFragmentActivity and give it a
 * NewsListHeadAdapter over three headline maps with no photo. They then push the paused main
 * looper's clock forward to watch the page change. The first test checks that the pages are
 * SimpleDraweeView children as wide as the pager, and that three 3000 ms steps go 0, 1, 2, 0. The
 * second places the pager at the top of a tall ScrollView and sends a steep downward drag before
 * moving the clock. Each test calls SimpleDraweeView.initialize before the adapter builds any
 * page.
 */
package com.duowan.lolbox.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.duowan.lolbox.BoxVideoTabFragmentActivity;
import com.duowan.lolbox.adapter.NewsListHeadAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The carousel pager shows NewsListHeadAdapter's headline pages and advances one page every 3 s,
 * wrapping from the last page to the first, also after a scrolling page took a drag from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarouselViewPagerTest {

    @Test
    public void showsTheHeadlinePagesAndAdvancesWrappingToTheFirst() {
        // Fresco.initialize needs its native loader (not served); headlines without a photo build no
        // controller, so SimpleDraweeView only needs a builder supplier.
        SimpleDraweeView.initialize(() -> null);
        // setupActivity takes the activity through create, start and resume, so setContentView has
        // a live window to lay the pager out in.
        Activity activity = Robolectric.setupActivity(BoxVideoTabFragmentActivity.class);
        ArrayList<HashMap<String, String>> headlines = new ArrayList<>();
        // Three maps give the adapter a count of 3, and each has an empty "photo" value.
        for (int i = 0; i < 3; i++) {
            HashMap<String, String> headline = new HashMap<>();
            headline.put("photo", "");
            headlines.add(headline);
        }
        CarouselViewPager pager = new CarouselViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(new NewsListHeadAdapter(activity, headlines));
        // Idling the main looper runs the queued layout pass; before it the pager has no child
        // pages and no width.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, pager.getAdapter().getCount());
        // At least two children means the first page and at least one neighbour are already built.
        assertTrue(pager.getChildCount() >= 2);
        View page = pager.getChildAt(0);
        assertTrue(page instanceof SimpleDraweeView);
        assertTrue(page.getWidth() > 0);
        // Each page is as wide as the pager, so one advance moves by exactly one page.
        assertEquals(pager.getWidth(), page.getWidth());

        // The clock moves in 3000 ms steps, and each step must bring exactly one advance.
        pager.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(2, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // From index 2, the last of 3 pages, the next step lands on 0, not 3.
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void keepsAdvancingAfterAVerticalDragTheScrollingPageTakesOver() {
        SimpleDraweeView.initialize(() -> null);
        Activity activity = Robolectric.setupActivity(BoxVideoTabFragmentActivity.class);
        ArrayList<HashMap<String, String>> headlines = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            HashMap<String, String> headline = new HashMap<>();
            headline.put("photo", "");
            headlines.add(headline);
        }
        // the carousel heads a page that scrolls up and down
        ScrollView page = new ScrollView(activity);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        CarouselViewPager pager = new CarouselViewPager(activity);
        // The pager gets a fixed height of 300 px and the filler below it 3000 px, so the column
        // is far taller than the window and the ScrollView can scroll.
        column.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        column.addView(new View(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3000));
        page.addView(column);
        activity.setContentView(page);
        pager.setAdapter(new NewsListHeadAdapter(activity, headlines));
        // Here the carousel is started before the first idle, so the drag below reaches a carousel
        // that is already running.
        pager.start();
        shadowOf(Looper.getMainLooper()).idle();

        // a finger drawn steeply down over the carousel: the page scrolls and the carousel is let go
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        // The touch point is the middle of the pager across and 50 px below its top, in window
        // coordinates, because the events go to the root view.
        float x = at[0] + pager.getWidth() / 2f, y = at[1] + 50;
        View root = pager.getRootView();
        long down = SystemClock.uptimeMillis();
        // Sending the events to the root lets them pass through the ScrollView's normal dispatch,
        // so it can take the gesture over from the pager.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            // Each move goes 4 px across and 40 px down every 20 ms, a slope of 1 to 10, so the
            // drag reads as vertical. After four moves the finger is at +16, +160, where the up
            // event lands.
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x + 4 * i, y + 40 * i, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x + 16, y + 160, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // One 3000 ms step after the drag must still move from page 0 to page 1.
        assertEquals(1, pager.getCurrentItem());
    }
}

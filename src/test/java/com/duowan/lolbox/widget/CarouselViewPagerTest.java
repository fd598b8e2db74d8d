package com.duowan.lolbox.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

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
 * wrapping from the last page to the first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarouselViewPagerTest {

    @Test
    public void showsTheHeadlinePagesAndAdvancesWrappingToTheFirst() {
        // Fresco.initialize needs its native loader (not served); headlines without a photo build no
        // controller, so SimpleDraweeView only needs a builder supplier.
        SimpleDraweeView.initialize(() -> null);
        Activity activity = Robolectric.setupActivity(BoxVideoTabFragmentActivity.class);
        ArrayList<HashMap<String, String>> headlines = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            HashMap<String, String> headline = new HashMap<>();
            headline.put("photo", "");
            headlines.add(headline);
        }
        CarouselViewPager pager = new CarouselViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(new NewsListHeadAdapter(activity, headlines));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(pager.getChildCount() >= 2);
        View page = pager.getChildAt(0);
        assertTrue(page instanceof SimpleDraweeView);
        assertTrue(page.getWidth() > 0);
        assertEquals(pager.getWidth(), page.getWidth());

        pager.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(2, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(0, pager.getCurrentItem());
    }
}

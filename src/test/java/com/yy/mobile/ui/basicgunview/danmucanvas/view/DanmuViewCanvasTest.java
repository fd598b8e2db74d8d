/*
 * Lays out a DanmuViewCanvas at 1000 by 300 inside a RelativeLayout and opens it with three lanes.
 * The test then moves it by hand: every frame call draws the root into an offscreen bitmap.
 * Comments are sent to chosen lanes, and after each frame getCurrentVisibleDanmakus shows which
 * ones the view holds, so the checks depend on sending and drawing in this order.
 */
package com.yy.mobile.ui.basicgunview.danmucanvas.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.BaseDanmaku;
import com.yy.mobile.ui.basicgunview.newgunpower.GunNewPower;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The room's bullet comments as the danmu component drives its canvas view: opened, a comment sent
 * to a lane crosses the view frame by frame; its lane takes no other comment until the first has
 * moved clear of the right edge, and the comment is dropped once it has left on the left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DanmuViewCanvasTest {

    /**
     * Each comment carries a 100 by 20 bitmap; the test later checks that the first one's bitmap
     * is recycled once the comment is dropped.
     */
    private static GunNewPower comment(long uid) {
        GunNewPower power = new GunNewPower(uid, "hello", false);
        power.bitmap = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
        return power;
    }

    /**
     * Each draw of the root is one frame of the view's animation.
     */
    private static void frame(View root, Bitmap screen) {
        root.draw(new Canvas(screen));
    }

    @Test
    public void laneTakesTheNextCommentOnlyOnceTheFirstMovedOnAndDropsItAfterTheLeftEdge() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RelativeLayout root = new RelativeLayout(activity);
        DanmuViewCanvas view = new DanmuViewCanvas(activity);
        view.showView(root, new RelativeLayout.LayoutParams(1000, 300));
        // An exact measure and layout give the view a real 1000 by 300 size before any frame is
        // drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 300);
        view.setLines(3);
        view.setSpeed(100);
        view.setOpenView();
        // Runs whatever setOpenView posted to the main looper before onDanmuSwitch is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.onDanmuSwitch());
        Bitmap screen = Bitmap.createBitmap(1000, 300, Bitmap.Config.ARGB_8888);

        GunNewPower first = comment(1);
        view.sendGunPower(first, 0);
        frame(root, screen);
        assertEquals(1, view.getCurrentVisibleDanmakus().size());
        BaseDanmaku moving = view.getCurrentVisibleDanmakus().get(0);

        // Lane 0 is still taken by the first comment, so this one is not shown yet.
        view.sendGunPower(comment(2), 0);
        frame(root, screen);
        assertEquals("the lane is still taken", 1, view.getCurrentVisibleDanmakus().size());

        view.sendGunPower(comment(3), 1);
        frame(root, screen);
        assertEquals("another lane is free", 2, view.getCurrentVisibleDanmakus().size());

        float left = moving.getLeft();
        // Draws at most 100 frames until the first comment's left is 700 or less, clear of the
        // right edge at 1000.
        for (int i = 0; i < 100 && moving.getLeft() > 700; i++) {
            frame(root, screen);
        }
        // Confirms the comment really moved, even if the loop stopped at its frame limit.
        assertTrue(moving.getLeft() < left);
        view.sendGunPower(comment(4), 0);
        frame(root, screen);
        assertEquals(3, view.getCurrentVisibleDanmakus().size());

        // At most 1000 frames, stopping as soon as the first comment leaves the visible list.
        for (int i = 0; i < 1000 && view.getCurrentVisibleDanmakus().contains(moving); i++) {
            frame(root, screen);
        }
        assertTrue("gone past the left edge", moving.getRight() < 0);
        assertTrue(!view.getCurrentVisibleDanmakus().contains(moving));
        assertTrue(first.bitmap.isRecycled());
    }
}

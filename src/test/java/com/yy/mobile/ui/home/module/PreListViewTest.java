package com.yy.mobile.ui.home.module;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

import com.duowan.lolbox.BoxVideoTabFragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A PreListView row joined to its pull-to-refresh list as LivingHomeAdapter joins it (the list is its
 * ITouchEventIntercept, dispatch on for more than 3 items): a touch on the row keeps the list from
 * taking the pull until the finger lifts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreListViewTest {

    private static MotionEvent event(int action, float y) {
        return MotionEvent.obtain(0, 0, action, 10, y, 0);
    }

    @Test
    public void touchOnTheRowHoldsOffThePullUntilUp() {
        Activity activity = Robolectric.setupActivity(BoxVideoTabFragmentActivity.class);
        PullToRefreshListView listView = new PullToRefreshListView(activity);
        PreListView row = new PreListView(activity, listView);
        row.setDispatch(true);

        listView.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 10));
        row.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10));
        assertFalse(listView.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 300)));

        row.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 300));
        listView.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 10));
        assertTrue(listView.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 300)));
    }
}

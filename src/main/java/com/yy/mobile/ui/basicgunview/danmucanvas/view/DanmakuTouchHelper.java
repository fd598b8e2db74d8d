package com.yy.mobile.ui.basicgunview.danmucanvas.view;

import android.view.MotionEvent;

import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.BaseDanmaku;
import com.yy.mobile.ui.basicgunview.newgunpower.IDanmuClickListener;

import java.util.List;

/**
 * Finds the item under a touch on a danmu view and tells the view's click listener (the newest
 * item when several overlap). It acts on the press, so the touch is left to the views below.
 */
public class DanmakuTouchHelper {

    private final DanmakuView mView;

    private DanmakuTouchHelper(DanmakuView view) {
        mView = view;
    }

    public static DanmakuTouchHelper instance(DanmakuView view) {
        return new DanmakuTouchHelper(view);
    }

    /** Returns true when a tap hit an item and the listener was told. */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        IDanmuClickListener listener = mView.getIDanmakuClickListener();
        if (listener == null) {
            return false;
        }
        BaseDanmaku hit = itemAt(event.getX(), event.getY());
        if (hit == null) {
            return false;
        }
        listener.setOnClickListener(hit.gunId, hit.content);
        return true;
    }

    public BaseDanmaku itemAt(float x, float y) {
        List<BaseDanmaku> shown = mView.getCurrentVisibleDanmakus();
        for (int i = shown.size() - 1; i >= 0; i--) {
            BaseDanmaku item = shown.get(i);
            if (x >= item.getLeft() && x <= item.getRight() && y >= item.getTop() && y <= item.getBottom()) {
                return item;
            }
        }
        return null;
    }
}

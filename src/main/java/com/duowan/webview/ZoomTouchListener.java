/*
 * Turns a two-finger pinch on a WebView into font-size steps by calling the page's
 * BDY.changeFontSize. The call passes true when the fingers spread apart and false when they
 * close. A first finger starts DRAG, a second finger more than 10px away starts ZOOM, and any
 * finger lifting resets the mode to NONE.
 */
package com.duowan.webview;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.duowan.utils.SystemUtils;

public class ZoomTouchListener implements View.OnTouchListener {
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist;
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int mode;
    private WebView mWebview;
    public ZoomTouchListener(WebView webView) {
    	mWebview = webView;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	boolean ret = false;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            start.set(event.getX(), event.getY());
            mode = DRAG;
            break;
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_UP:
            mode = NONE;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            oldDist = spacing(event);
            SystemUtils.d("YB", "oldDist=" + oldDist);
            if (oldDist > 10f) {
                midPoint(mid, event);
                mode = ZOOM;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (mode == DRAG) {
                // 拖动不做处理
            } else if (mode == ZOOM) {
                float newDist = spacing(event);
                if (newDist > 10f) {
                    double scale = newDist / oldDist;
                    // With oldDist 100, a spread to 150 gives 1.5 and fires; resetting oldDist to
                    // 150 means a further step needs a distance of 225 or more.
                    if (scale >= 1.5 || scale <= 0.66) {
                    	oldDist = newDist;
                    	// Only moves that fire consume the event; all others return false and pass
                    	// through to the WebView.
                    	ret = true;
                        mWebview.loadUrl("javascript:BDY.changeFontSize && BDY.changeFontSize(" + (scale > 1 ? "true" : "false") + ")");
                    }
                }
            }
            break;
        }
        return ret;
    }

    @SuppressLint("FloatMath")
	private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

}

/*
 * Base for a drawn element that keeps a position and a Paint with anti-aliasing off; subclasses
 * draw it at that point in onDraw.
 */
package com.yy.mobile.ui.likelamp.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public abstract class Spirit {

    PointF point;
    Paint paint;



    public Spirit() {
        this(new PointF(0, 0));
    }

    public Spirit(PointF point) {
        this.point = point;
        paint = new Paint();
        paint.setAntiAlias(false);
    }

    public void setPoint(PointF point) {
        this.point = point;
    }

    public PointF getPoint() {
        return point;
    }

    // ------------------------------------DRAW METHOD--------------------------------------------

    public abstract void onDraw(Canvas canvas);
}

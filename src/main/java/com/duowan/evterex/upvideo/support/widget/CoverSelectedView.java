/*
 * Shows one chosen frame bitmap inside a rectangle supplied by the caller, drawn over a slightly
 * larger orange rectangle that acts as a border. A caller passes the bitmap and rectangle together
 * through setSelectBitmap, and nothing is drawn until both are present.
 */
package com.duowan.evterex.upvideo.support.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.duowan.evterex.util.UIUtils;

import java.lang.ref.WeakReference;

public class CoverSelectedView extends View {

    /**
     * The bitmap is held weakly, so once it is collected onDraw draws nothing.
     */
    WeakReference<Bitmap> selectBitmap = new WeakReference<Bitmap>(null);

    Rect outRect;

    public CoverSelectedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(0x55000000);

        if (outRect == null || selectBitmap.get() == null) {
            return;
        }

        final int bw =  UIUtils.dip2px(2);
        // When the rectangle's right edge passes the view width, it is shifted left so that the
        // edge sits bw inside the view. For example, with width 300, right 320 and bw 6, the
        // offset is -(320-300+6) = -26, giving right 294. offset changes the caller's Rect object
        // itself, so the shift persists.
        if (outRect.right > getRight() - getLeft()) {
            final int offset = -(outRect.right - (getRight() - getLeft()) + bw);
            outRect.offset(offset, 0);
        }
        {
            Rect rect = new Rect(outRect);
            // The border rectangle grows by bw on every side, so the bitmap drawn over it leaves a
            // bw-wide orange frame.
            rect.left = outRect.left - bw;
            rect.top = outRect.top - bw;
            rect.right = outRect.right + bw;
            rect.bottom = outRect.bottom + bw;
            Paint paintB = new Paint();
            paintB.setColor(0xFFFBAD3E);
            canvas.drawRect(rect, paintB);
        }
        {
            Paint paintB = new Paint();
            canvas.drawBitmap(selectBitmap.get(), null, outRect, paintB);
        }
    }

    public void setSelectBitmap(Bitmap bitmap, Rect rect) {
        outRect = rect;
        selectBitmap = new WeakReference<Bitmap>(bitmap);
        requestLayout();
        invalidate();
    }

}

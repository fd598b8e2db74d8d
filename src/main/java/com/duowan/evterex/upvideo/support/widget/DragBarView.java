/*
 * Trim selector drawn over a thumbnail strip. It dims the areas left of one draggable bar and
 * right of another, draws both bars from a bitmap, and joins them with orange lines at the top and
 * bottom. A touch down picks the nearer bar within 60 px, moves drag that bar under clamping
 * rules, and touch up posts IDragCallback.dragBar with the bar that was dragged. The controller
 * reads the bar positions through the getters.
 */
package com.duowan.evterex.upvideo.support.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.duowan.evterex.util.UIUtils;
import com.duowan.lolbox.R;

import java.lang.ref.WeakReference;

public class DragBarView extends View {

    /**
     * This is the horizontal inset at both ends. SnapshotView and VideoProgressView use the same
     * value to convert between view x and strip x.
     */
    public static final int PADDING_LEFT = UIUtils.dip2px(20);

    public interface IDragCallback {
        public void dragBar(int selectLR);
    }

    /**
     * dragBar is called on this after a drag with no null check, so it must be set before the user
     * drags.
     */
    IDragCallback mController;

    /**
     * These are the outermost bar positions, set once from the view width. The drag positions can
     * never go beyond them.
     */
    int defaultLeft = 0;
    int defaultRight = 0;

    int dragLeft = 0;
    int dragRight = 0;

    int barWidth = UIUtils.dip2px(8);

    // 0 = none, 1 = left bar, 2 = right bar
    int selectLR = 0;

    /**
     * This is set by any actual move and cleared on touch up, so a tap on a bar without dragging
     * reports nothing.
     */
    boolean isLastMove;

    WeakReference<Bitmap> mBarBitmap = new WeakReference<Bitmap>(null);

    public DragBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        getBarBitmap();
    }

    public void setControllerCallback(IDragCallback controller) {
        mController = controller;
    }
    /**
     * A dragRight of 0 or less means the positions are not set yet, so this runs on the first
     * draw, once getWidth is known. For example, with width 400, PADDING_LEFT 40 and barWidth 16,
     * defaultLeft is 32 and defaultRight is 368.
     */
    void initPos() {
        if (dragRight <= 0) {
            defaultLeft = PADDING_LEFT - barWidth/2;
            defaultRight = getWidth() - PADDING_LEFT + barWidth/2;

            dragLeft = defaultLeft;
            dragRight = defaultRight;
        }
    }

    /**
     * The bitmap is held weakly and decoded again from resources whenever it has been collected.
     */
    Bitmap getBarBitmap() {
        Bitmap bitmap = mBarBitmap.get();
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.video_cut_bar);
            mBarBitmap = new WeakReference<Bitmap>(bitmap);
        }
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap barBitmap = getBarBitmap();

        final int bw = barWidth;

        initPos();

        {
            Paint paint = new Paint();
            paint.setColor(0x88424242);

            // dragLeft and dragRight are bar centres. The dimmed areas end at them, and each bar
            // extends bw/2 on either side.
            Rect leftRect = new Rect(0, 0, dragLeft, getHeight());
            canvas.drawRect(leftRect, paint);

            Rect rightRect = new Rect(dragRight, 0, getWidth(), getHeight());
            canvas.drawRect(rightRect, paint);

            Paint paintB = new Paint();
            {
                Rect lRBar = new Rect(leftRect.right - bw/2, 0, leftRect.right + bw/2, getHeight());
                canvas.drawBitmap(barBitmap, null, lRBar, paintB);
            }
            {
                Rect rRBar = new Rect(rightRect.left - bw/2, 0, rightRect.left + bw/2, getHeight());
                canvas.drawBitmap(barBitmap, null, rRBar, paintB);
            }


            {
                Paint paintB1 = new Paint();
                paintB1.setColor(0xFFFBAD3E);

                {
                    // The top and bottom orange lines span the space between the bar centres.
                    Rect lineu = new Rect(leftRect.right, UIUtils.dip2px(4), rightRect.left, UIUtils.dip2px(8));
                    canvas.drawRect(lineu, paintB1);
                }
                {
                    Rect lineb = new Rect(leftRect.right, getHeight() - UIUtils.dip2px(8), rightRect.left, getHeight() - UIUtils.dip2px(4));
                    canvas.drawRect(lineb, paintB1);
                }
            }
        }
    }

    int lastX = 0;

    /**
     * The left bar is kept at or right of defaultLeft and at least moveRange px before the right
     * bar, and the right bar is clamped the same way. For example, with dragRight 300 and eventX
     * 260, the gap 40 is under 60, so dragLeft becomes 240. lastX records the clamped position
     * used for the move threshold.
     */
    void moveLeftOrRight(int eventX) {
        isLastMove = true;
        int moveRange = 60;
        if (selectLR == 1) {
            if (eventX < defaultLeft) {
                dragLeft = defaultLeft;
            } else if (dragRight - eventX < moveRange) {
                dragLeft = dragRight - moveRange;
            } else {
                dragLeft = eventX;
            }
            lastX = dragLeft;
        } else if (selectLR == 2) {
            if (eventX > defaultRight) {
                dragRight = defaultRight;
            } else if (eventX - dragLeft < moveRange) {
                dragRight = dragLeft + moveRange;
            } else {
                dragRight = eventX;
            }

            lastX = dragRight;
        }

        postInvalidate();
    }

    /**
     * This picks the nearer bar, but only when the touch lies within selectRange px of it. Equal
     * distances go to the right bar. Otherwise selectLR stays 0.
     */
    void selectLeftOrRight(int eventX) {
        int selectRange = 60;
        int dragLeft2Event = Math.abs(eventX - dragLeft);
        int dragRight2Event = Math.abs(eventX - dragRight);

        selectLR = 0;

        if (dragLeft2Event < dragRight2Event) {
            if (Math.abs(dragLeft2Event) < selectRange) {
                selectLR = 1;
                lastX = eventX;
            }
        } else {
            if (Math.abs(dragRight2Event) < selectRange) {
                selectLR = 2;
                lastX = eventX;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the touch down hits no bar, the base View handles the event and its result is
        // returned, rather than this view claiming the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            selectLeftOrRight((int) event.getX());
            if (selectLR == 0) {
                return super.onTouchEvent(event);
            }
        }

        // The selection is captured before ACTION_UP resets it, so the posted callback still
        // receives which bar was dragged.
        final int tmp = selectLR;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selectLeftOrRight((int) event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves of 10 px or less from lastX are ignored, which limits redraws and
                // callbacks from small jitter.
                if (selectLR > 0 && Math.abs(event.getX() - lastX) > 10) {
                    moveLeftOrRight((int) event.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
                selectLR = 0;
                if (isLastMove) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mController.dragBar(tmp);
                        }
                    });
                }
                isLastMove = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                selectLR = 0;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Returns the inner edge of the left bar, and getEdgeDragRight returns the inner edge of the
     * right bar. The controller converts these edges into cut times.
     */
    public int getEdgeDragLeft() {
        return dragLeft + barWidth/2;
    }

    public int getEdgeDragRight() {
        return dragRight - barWidth/2;
    }

    public int getDragLeft() {
        return dragLeft ;
    }

    public int getDragRight() {
        return dragRight ;
    }
}

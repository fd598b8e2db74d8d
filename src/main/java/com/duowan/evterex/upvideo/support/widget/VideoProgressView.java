/*
 * Draws the translucent white vertical playback marker at an x set by the controller. Position
 * updates are ignored while canMove is false.
 */
package com.duowan.evterex.upvideo.support.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.duowan.evterex.util.UIUtils;

public class VideoProgressView extends View {

    int barW = UIUtils.dip2px(4);

    int posX;

    boolean canMove;

    public VideoProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The marker is hidden until posX reaches the strip's left padding, which also hides it at
        // its initial value of 0.
        if (posX >= DragBarView.PADDING_LEFT) {
            Paint paintB = new Paint();
            paintB.setColor(0xaaffffff);
            Rect leftRect = new Rect(posX - barW/2, 0, posX + barW/2, getHeight());
            canvas.drawRect(leftRect, paintB);

        }
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public void setPosX(int posX) {
        if (canMove) {
            this.posX = posX;
            // postInvalidate is used so the update also works when it is called off the UI thread.
            postInvalidate();
        }
    }
}

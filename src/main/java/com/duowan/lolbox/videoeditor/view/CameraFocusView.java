/*
 * Draws a white outline square centred on the point given to showFocusAt, and hides it one second
 * later through a posted Runnable that clears the showing flag and redraws. Each call cancels the
 * pending hide, so the square stays a full second after the last call.
 */
package com.duowan.lolbox.videoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a square where the camera was asked to focus; it fades after a second.
 */
public class CameraFocusView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float focusX;
    private float focusY;
    private boolean showing;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            showing = false;
            invalidate();
        }
    };

    public CameraFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void showFocusAt(float x, float y) {
        focusX = x;
        focusY = y;
        showing = true;
        // Without this an earlier call's hide would end the new square early.
        removeCallbacks(hide);
        postDelayed(hide, 1000);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showing) {
            // Half the side is 35 dp, so the square is 70 dp across.
            float half = 35 * getResources().getDisplayMetrics().density;
            canvas.drawRect(focusX - half, focusY - half, focusX + half, focusY + half, paint);
        }
    }
}

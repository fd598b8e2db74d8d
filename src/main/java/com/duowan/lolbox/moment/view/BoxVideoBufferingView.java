/*
 * Draws a buffering icon that spins about the centre of a 50 dp square, by applying a rotation
 * sampled at the current time to the canvas on each draw. While loading is on, every draw queues
 * the next one 50 ms later, about 20 frames a second. startLoad and pauseLoading toggle that flag
 * together with the view's visibility.
 */
package com.duowan.lolbox.moment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

import com.duowan.lolbox.R;

public class BoxVideoBufferingView extends View {
    private RotateAnimation anim;
    private Drawable drawable;
    private Transformation transformation;
    private boolean flagStartLoad = false;// 是否开启加载

    public BoxVideoBufferingView(Context context) {
        super(context);
        init(context, null);
    }

    public BoxVideoBufferingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BoxVideoBufferingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Bounds centre the icon in the 50 dp square. For example, with a 150 px square and a 60
        // px icon, left is (150 - 60) / 2 = 45 and right is (60 + 150) / 2 = 105.
        int dp50 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        drawable = context.getResources().getDrawable(R.drawable.box_vid_mom_fs_buffering_icon);
        drawable.setBounds((dp50 - drawable.getIntrinsicWidth()) / 2, (dp50 - drawable.getIntrinsicHeight()) / 2,
                (drawable.getIntrinsicWidth() + dp50) / 2, (drawable.getIntrinsicHeight() + dp50) / 2);
        // The pivot is given in absolute pixels at the square's centre, so the sizes passed to
        // initialize do not change the rotation point.
        anim = new RotateAnimation(0f, 360f, dp50 / 2, dp50 / 2);
        anim.setDuration(2000);
        anim.initialize(10, 10, 10, 10);
        anim.setRepeatCount(Animation.INFINITE);
        transformation = new Transformation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The canvas is saved and restored around the rotation so that later drawing is not
        // rotated.
        int sc = canvas.save();
        anim.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
        canvas.concat(transformation.getMatrix());
        drawable.draw(canvas);
        canvas.restoreToCount(sc);
        if (flagStartLoad) {
            postInvalidateDelayed(50);
        }
    }

    public void startLoad() {
        flagStartLoad = true;
        // 开始加载
        if (!anim.hasStarted()) {
            // Starting only once keeps the angle tied to the first start time, so the icon keeps
            // spinning smoothly instead of jumping back to zero.
            anim.start();
        }
        invalidate();
        setVisibility(View.VISIBLE);
    }

    public void pauseLoading() {
        // Clearing the flag stops the redraw chain after the next draw; the animation is not
        // reset.
        flagStartLoad = false;
        setVisibility(View.GONE);
    }
}

/*
 * A scrollable vertical menu of 44dp text rows that draws a bitmap indicator beside the selected
 * row. setData must run first, because it creates the LinearLayout holding the rows, and both
 * setSelected and select walk its children. Selecting a row marks only that row as selected,
 * animates the indicator's y to it, and reports the row index to the listener if one is set.
 */
package com.duowan.fanhe.following;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.following.provider.SecondSort;
import com.duowan.fanhe.util.UIUtils;

import java.util.ArrayList;

public class LefMenuView extends ScrollView {

    LinearLayout linearLayout;

    ItemSelectListener listener;

    // y: 当前指示图的纵坐标；offset: 指示图在条目内的垂直偏移
    int y, offset;
    Bitmap bitmap;

    public interface ItemSelectListener {
        void onItemSelected(int position);
    }

    public LefMenuView(Context context) {
        super(context);
        init();
    }

    public LefMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LefMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.following_scroller);
        // Centres the indicator vertically within a 44dp row; for example, a 132px row and a 32px
        // bitmap give offset (132 - 32) / 2 = 50.
        y = offset = (UIUtils.dip2px(44) - bitmap.getHeight()) / 2;
        setVerticalScrollBarEnabled(false);
    }

    @Override
    public void draw(Canvas c) {
        // The indicator is drawn after the children so it appears on top of them, 5dp from the
        // left edge.
        super.draw(c);
        c.drawBitmap(bitmap, UIUtils.dip2px(5), y, null);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(target, dx, dy, consumed);
        // Shifts the indicator opposite to the pre-scroll delta dy.
        y -= dy;
    }

    public void setData(ArrayList<SecondSort> secondSorts) {
        linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        addView(linearLayout);

        for (int i = 0; i < secondSorts.size(); i++) {
            SecondSort s = secondSorts.get(i);
            TextView textView = new TextView(getContext());
            textView.setTextColor(getResources().getColorStateList(R.color.following_selector_second_sort));
            textView.setBackgroundResource(R.drawable.selector_following_second_sort);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setGravity(Gravity.CENTER);
            textView.setText(s.title);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(v);
                }
            });
            android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(44));
            linearLayout.addView(textView, params);
            if (i == 0) {
                select(textView);
            }
        }

        invalidate();
    }

    /**
     * position must index an existing row, and setData must have run, since linearLayout is
     * created there.
     */
    public void setSelected(int position) {
        select(linearLayout.getChildAt(position));
    }

    private void select(View v) {
        // Starting from the current y moves the indicator from where it is drawn rather than
        // making it jump.
        int start = y;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            if (v.equals(child)) {
                child.setSelected(true);
                // Before the first layout pass getTop() is 0, so selecting row 0 inside setData
                // targets y = offset.
                int end = child.getTop() + offset;
                ValueAnimator anim = new ValueAnimator();
                anim.setIntValues(start, end);
                anim.setDuration(250);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame stores the animated value and invalidates, so draw repaints
                        // the bitmap at the new y.
                        y = (int) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                anim.start();

                if (listener != null) {
                    // Called right away for every selection, including the one setData makes for
                    // row 0 and repeat clicks on the selected row.
                    listener.onItemSelected(i);
                }
            } else {
                child.setSelected(false);
            }
        }
    }

    public void setItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }

}

/*
 * Builds a title bar in code from four children added in order: a left frame holding one view, a
 * centred single-line title, a right frame holding one view, and a 1 px line along the bottom,
 * added last so it draws over the others. The left frame starts with an ImageView button made by
 * setLeftBtn; setLeftView and setRightView replace a frame's content, and the button reference is
 * kept only while that button is the left view. onMeasure fixes the bar's height unless its parent
 * gives an exact one.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvato.yylive.R;

/**
 * Title bar of the pages: a back button on the left (there from the start, its icon changed by
 * setLeftBtn), the title in the middle, an optional view on the right and a thin line along the
 * bottom.
 */
public class SimpleTitleBar extends RelativeLayout {
    private final FrameLayout mLeftLayout;
    private final TextView mCenterTitle;
    private final FrameLayout mRightLayout;
    private final View mBottomLine;
    private ImageView mLeftBtn;

    public SimpleTitleBar(Context context) {
        this(context, null);
    }

    public SimpleTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The right frame's end padding.
        int padding = dp(10);
        mLeftLayout = new FrameLayout(context);
        LayoutParams left = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftLayout, left);

        mCenterTitle = new TextView(context);
        mCenterTitle.setSingleLine(true);
        mCenterTitle.setGravity(Gravity.CENTER);
        mCenterTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mCenterTitle.setTextColor(0xff333333);
        LayoutParams center = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Centred on the whole bar, whatever the widths of the two side views.
        center.addRule(CENTER_IN_PARENT);
        addView(mCenterTitle, center);

        mRightLayout = new FrameLayout(context);
        mRightLayout.setPadding(0, 0, padding, 0);
        LayoutParams right = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightLayout, right);

        mBottomLine = new View(context);
        mBottomLine.setBackgroundColor(0xffe5e5e5);
        // Height 1 is in raw pixels, not dp.
        LayoutParams line = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        line.addRule(ALIGN_PARENT_BOTTOM);
        addView(mBottomLine, line);

        // The bar starts with the back icon and no click listener.
        setLeftBtn(R.drawable.icon_nav_back);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // a bar's height where its layout leaves it to the content (its parts fill the bar's height)
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // The children fill the bar's height, so with wrap content the bar takes
            // page_title_height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.page_title_height), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(int dp) {
        // Rounds to nearest: 10 dp at density 2.75 is 27.5, and adding 0.5 gives 28.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitlte(String title) {
        mCenterTitle.setText(title);
    }

    public void setTitlte(String title, int color, int sizeSp) {
        mCenterTitle.setText(title);
        mCenterTitle.setTextColor(color);
        mCenterTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public TextView getCenterTitleTextView() {
        return mCenterTitle;
    }

    public void setCenterOnClickListener(View.OnClickListener listener) {
        mCenterTitle.setOnClickListener(listener);
    }

    /** Sets the left button's icon, keeping its click listener. */
    public void setLeftBtn(int drawable) {
        // Created once, so changing the icon later keeps the listener set on this button.
        if (mLeftBtn == null) {
            mLeftBtn = new ImageView(getContext());
            mLeftBtn.setScaleType(ImageView.ScaleType.CENTER);
            mLeftBtn.setPadding(dp(10), 0, dp(10), 0);
            setLeftView(mLeftBtn);
        }
        mLeftBtn.setImageResource(drawable);
    }

    public void setLeftBtn(int drawable, View.OnClickListener listener) {
        setLeftBtn(drawable);
        mLeftBtn.setOnClickListener(listener);
    }

    public void setLeftView(View view) {
        mLeftLayout.removeAllViews();
        mLeftLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
        // Any other view drops the button reference, so a later setLeftBtn builds a new button
        // without the earlier listener.
        if (view != mLeftBtn) {
            mLeftBtn = null;
        }
    }

    public View getLeftView() {
        // Null when the left frame is empty.
        return mLeftLayout.getChildCount() > 0 ? mLeftLayout.getChildAt(0) : null;
    }

    public void setRightBtn(int drawable, View.OnClickListener listener) {
        ImageView btn = new ImageView(getContext());
        btn.setScaleType(ImageView.ScaleType.CENTER);
        btn.setImageResource(drawable);
        btn.setPadding(dp(10), 0, dp(10), 0);
        btn.setOnClickListener(listener);
        setRightView(btn);
        // Edits the params addView gave the button, so it fills the right frame's height instead
        // of wrapping the icon.
        btn.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public void setRightView(View view) {
        mRightLayout.removeAllViews();
        // Holds one view at a time, centred vertically; these wrap-content params replace whatever
        // params the view had.
        mRightLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    /** Inflates the layout into the right side; its views are then found through findViewById. */
    public void setRightLayout(int layout) {
        // The frame is passed without attaching, and setRightView then gives the root its own
        // params, so the root's width and height from the layout are not used.
        setRightView(LayoutInflater.from(getContext()).inflate(layout, mRightLayout, false));
    }

    public void setBottomLineVisibility(boolean visible) {
        // GONE also takes the line out of the layout, not just out of sight.
        mBottomLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBg(int color) {
        setBackgroundColor(color);
    }
}

/*
 * A RelativeLayout that, when free resizing is off, remembers the largest size, bounds and measure
 * specs it has seen. It hands those remembered values to the superclass instead of smaller new
 * ones, so the layout does not shrink. The flag comes from an XML attribute or the setter and
 * defaults to true, which passes every call straight through. A configuration change clears the
 * remembered values so the next pass records fresh ones.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.garvato.yylive.R;

/**
 * 全屏RelativeLayout
 * 如果参数can_freedom_resize为false，那么不可自由变动大小，依据最大尺寸来resize；否则相反。
 */
public class FullScreenLayout extends RelativeLayout {
    /**
     * The largest values recorded so far; all zeros means nothing has been recorded since creation
     * or the last configuration change.
     */
    private int mMaxWidth, mMaxHeight;
    private int mWidthMeasureSpec, mHeightMeasureSpec;
    private int mLeft, mTop, mRight, mBottom;
    private boolean mCanFreedomResize = true;

    public FullScreenLayout(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public FullScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public FullScreenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public FullScreenLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Reads the free-resize attribute with a default of true, and recycles the TypedArray even if
     * the lookup throws.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs != null) {
            TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.MobileLiveFullScreenLayout, defStyleAttr, defStyleRes);
            if (attr != null) {
                try {
                    mCanFreedomResize = attr.getBoolean(R.styleable.MobileLiveFullScreenLayout_layout_can_freedom_resize, true);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } finally {
                    attr.recycle();
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (mCanFreedomResize) {
            super.onSizeChanged(w, h, oldw, oldh);
        } else {
            // Either dimension growing replaces both. After 1080x1920, a 1080x1200 pass keeps
            // 1080x1920, but a 1200x1000 pass records 1200x1000.
            if (mMaxWidth == 0 || h > mMaxHeight || w > mMaxWidth) {
                mMaxWidth = w;
                mMaxHeight = h;
            }
            super.onSizeChanged(mMaxWidth, mMaxHeight, oldw, oldh);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mCanFreedomResize) {
            super.onLayout(changed, l, t, r, b);
        } else {
            // All-zero bounds mark the first layout. A larger right or bottom replaces all four
            // edges together.
            if (((mLeft == 0 && mBottom == 0 && mTop == 0 && mRight == 0)) || r > mRight || b > mBottom) {
                mBottom = b;
                mRight = r;
                mLeft = l;
                mTop = t;
            }
            super.onLayout(changed, mLeft, mTop, mRight, mBottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mCanFreedomResize) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Compares the packed measure-spec integers as a whole, mode bits included, not just
            // the size part.
            if (mWidthMeasureSpec == 0 ||(widthMeasureSpec > mWidthMeasureSpec || heightMeasureSpec > mHeightMeasureSpec)) {
                mWidthMeasureSpec = widthMeasureSpec;
                mHeightMeasureSpec = heightMeasureSpec;
            }
            super.onMeasure(mWidthMeasureSpec, mHeightMeasureSpec);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resets every remembered value so the new orientation's first pass sets the new maximum.
        mMaxWidth = 0;
        mMaxHeight = 0;
        mLeft = 0;
        mTop = 0;
        mRight = 0;
        mBottom = 0;
        mHeightMeasureSpec = 0;
        mWidthMeasureSpec = 0;
    }

    /**
     * Takes effect on the next measure or layout pass; any remembered maxima are kept.
     */
    public void setCanFreedomResize(boolean canFreedomResize) {
        mCanFreedomResize = canFreedomResize;
    }

    public boolean getCanFreedomResize() {
        return mCanFreedomResize;
    }
}

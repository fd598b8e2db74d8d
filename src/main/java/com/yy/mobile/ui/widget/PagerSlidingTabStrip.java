/*
 * Shows a tab per page title of a ViewPager and an indicator line under the current tab.
 * setViewPager hooks a page listener that records the current position and scroll offset, scrolls
 * the strip to keep that tab centred, redraws the line and passes the events on to the listener
 * given to setOnPageChangeListener. notifyDataSetChanged rebuilds the tab views from the adapter,
 * and updateTabStyles colours and scales them from mCurrentPosition; onDraw places the line from
 * the same position and offset.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tabs of a pager, one per page title, with a line under the current one. A click on a tab
 * opens its page; a click on the current tab asks the page to scroll to its head. With the fade
 * effect the current tab is drawn larger and in the selected colour.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnClickCallBack {
        void notifyScrollToHead(int position);
    }

    /**
     * ARGB colour of the current tab's text and of the indicator line.
     */
    private static final int SELECTED_COLOR = 0xffff8800;
    private static final int NORMAL_COLOR = 0xff666666;

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint();
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    private OnClickCallBack mOnClickCallBack;
    private int mCurrentPosition;
    /**
     * Fraction, 0 to 1, of the way from mCurrentPosition's page to the next, used to slide the
     * line between tabs.
     */
    private float mCurrentOffset;
    private boolean mShouldExpand;
    private boolean mUseFadeEffect;
    /**
     * The fade scaling applies only when both this and mUseFadeEffect are set.
     */
    private boolean mFadeEnabled;
    private float mZoomMax;
    private int mIndicatorHeight;
    private int mTabBackground;
    private int mTextSize;
    private Typeface mTypeface;
    private int mTypefaceStyle = Typeface.BOLD;
    /**
     * Set by minusOffset.
     */
    private int mOffsetMinus;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab container to the strip's width when the tabs are narrower, which the
        // weighted tabs of mShouldExpand need in order to share that width.
        setFillViewport(true);
        // A ViewGroup skips onDraw unless this is cleared, and onDraw draws the indicator.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Converted once to pixels: a 2 dp line and 15 sp text.
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        mIndicatorPaint.setColor(SELECTED_COLOR);
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // Adds a listener on each call.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag the pager reports the page left of the gap, so position and offset
                // together locate the line; tab styles change only in onPageSelected.
                mCurrentPosition = position;
                mCurrentOffset = positionOffset;
                scrollToChild(position, positionOffset);
                invalidate();
                if (mDelegatePageListener != null) {
                    mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                mCurrentOffset = 0;
                updateTabStyles();
                scrollToChild(position, 0);
                invalidate();
                if (mDelegatePageListener != null) {
                    mDelegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mDelegatePageListener != null) {
                    mDelegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Builds tabs at once; with no adapter yet the strip stays empty until
        // notifyDataSetChanged is called again.
        notifyDataSetChanged();
    }

    /** Builds the tabs again from the pager's page titles. */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        // A missing pager or a missing adapter both leave the strip with no tabs.
        PagerAdapter adapter = mPager == null ? null : mPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            tab.setPadding(padding, 0, padding, 0);
            if (mTabBackground != 0) {
                tab.setBackgroundResource(mTabBackground);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is asked only when the tapped tab's page is already current,
                    // before setCurrentItem.
                    if (mPager.getCurrentItem() == position && mOnClickCallBack != null) {
                        mOnClickCallBack.notifyScrollToHead(position);
                    }
                    mPager.setCurrentItem(position);
                }
            });
            // Expanded tabs get width 0 and weight 1 to split the strip evenly; otherwise each
            // wraps its title. Since this is decided only here, setShouldExpand and
            // setTabBackground rebuild the tabs, while text size and typeface just restyle them.
            LinearLayout.LayoutParams lp = mShouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mTabsContainer.addView(tab, lp);
        }
        // Reads the pager's page so the right tab is styled after a rebuild.
        mCurrentPosition = mPager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        boolean fade = mUseFadeEffect && mFadeEnabled;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            // Every child is a TextView made in notifyDataSetChanged.
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean selected = i == mCurrentPosition;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setTypeface(mTypeface, mTypefaceStyle);
            tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            // With mZoomMax 0.15 the current tab draws at 1.15 times its size; other tabs stay at
            // 1.
            float scale = selected && fade ? 1 + mZoomMax : 1;
            tab.setScaleX(scale);
            tab.setScaleY(scale);
        }
    }

    private void scrollToChild(int position, float offset) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Moves along the tab in step with the drag: left 300, width 80 and offset 0.5 give 340.
        int scrollX = tab.getLeft() + (int) (offset * tab.getWidth());
        // The first tab at rest scrolls to its own left edge rather than being centred.
        if (position > 0 || offset > 0) {
            // Centres the tab in the width left uncovered: strip 400, mOffsetMinus 40 and a tab 80
            // wide at 300 give 160, so the tab shows at 140 to 220, centred in 0 to 360.
            scrollX -= (getWidth() - mOffsetMinus - tab.getWidth()) / 2;
        }
        smoothScrollTo(scrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentPosition);
        if (tab == null || mIndicatorHeight <= 0) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
        // Slides both edges toward the next tab by the offset: current 0 to 100, next 100 to 180
        // and offset 0.5 draw 50 to 140.
        if (next != null && mCurrentOffset > 0) {
            left += mCurrentOffset * (next.getLeft() - left);
            right += mCurrentOffset * (next.getRight() - right);
        }
        // Drawn along the strip's bottom edge, mIndicatorHeight pixels tall.
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    public void setOnClickCallBack(OnClickCallBack callBack) {
        mOnClickCallBack = callBack;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /** Width covered by a view over the strip's end, left out when centring the current tab. */
    public void minusOffset(int offset) {
        mOffsetMinus = offset;
    }

    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        notifyDataSetChanged();
    }

    public void setTypeface(Typeface typeface, int style) {
        mTypeface = typeface;
        mTypefaceStyle = style;
        updateTabStyles();
    }

    /** @param textSize in pixels */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        mTabBackground = resId;
        notifyDataSetChanged();
    }

    public int getIndicatorHeight() {
        return mIndicatorHeight;
    }

    public void setIndicatorHeight(int height) {
        mIndicatorHeight = height;
        invalidate();
    }

    public void setUseFadeEffect(boolean useFadeEffect) {
        mUseFadeEffect = useFadeEffect;
        updateTabStyles();
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        mFadeEnabled = fadeEnabled;
        updateTabStyles();
    }

    /** How much larger the current tab is drawn with the fade effect, e.g. 0.15 for 15%. */
    public void setZoomMax(float zoomMax) {
        mZoomMax = zoomMax;
        updateTabStyles();
    }
}

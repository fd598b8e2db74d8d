/*
 * A horizontally scrolling strip of TextView tabs held in one LinearLayout, with the selected
 * index kept in step with a ViewPager. setViewPager takes over the pager's page-change listener,
 * selects each new page, and passes every event on to the delegate; it then builds tabs from the
 * adapter's titles. select recolours the tabs and redraws. onDraw paints the orange underline
 * across the selected tab. The delegate is read on each event, so setOnPageChangeListener works
 * before or after setViewPager.
 */
package com.duowan.lolbox.moment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling row of tabs over a ViewPager, the selected one underlined. The tab titles come from
 * the pager's adapter (setViewPager) or are given (setTabTitles); tapping a tab shows its page and
 * tells the OnTabClickListener. Page changes go on to the listener set with setOnPageChangeListener.
 */
public class MomentPagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onClick(View v, int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final int tabPadding;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnTabClickListener tabClickListener;
    /**
     * Index of the underlined tab. It is kept when the titles are replaced, clamped to the new
     * count.
     */
    private int selected;

    public MomentPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public MomentPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to the strip's width, so a few weight-1 tabs share the width
        // evenly.
        setFillViewport(true);
        // Lets onDraw run, which paints the indicator.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        tabPadding = dp(12);
        indicatorPaint.setColor(0xffff8c00);
    }

    private int dp(int value) {
        // Truncates the pixel value: at density 1.5, dp(2) gives 3 and dp(12) gives 18.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // This replaces whatever listener the pager had, so other code must listen through
        // setOnPageChangeListener.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (delegatePageListener != null) {
                    delegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });
        List<String> titles = new ArrayList<String>();
        PagerAdapter adapter = pager.getAdapter();
        // A null adapter gives no titles and thus no tabs; a null page title becomes an empty tab
        // label.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles.add(title == null ? "" : title.toString());
        }
        setTabTitles(titles);
        select(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public void setTabTitles(List<String> titles) {
        // Clears every child, including any wrapper views added around tabs.
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pager != null) {
                        // When the page actually changes, the pager's listener also calls select
                        // and the delegate. The select below covers a tap on the current page, or
                        // a strip with no pager.
                        pager.setCurrentItem(position);
                    }
                    select(position);
                    if (tabClickListener != null) {
                        tabClickListener.onClick(v, position);
                    }
                }
            });
            // Weight 1 with WRAP_CONTENT lets the tabs split the spare width evenly.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        // Keeps the old selection when it still fits: with 5 old tabs selected at 4 and 3 new
        // titles, tab 2 is selected; with no titles, index 0.
        select(Math.min(selected, Math.max(0, titles.size() - 1)));
    }

    public LinearLayout getTabsContainer() {
        return tabsContainer;
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    private void select(int position) {
        selected = position;
        // The selected tab's text uses the same orange as the underline; all the others are dark
        // grey.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            // a BadgeView wraps its tab in a FrameLayout, the tab first
            ((TextView) (tab instanceof ViewGroup ? ((ViewGroup) tab).getChildAt(0) : tab)).setTextColor(i == position ? 0xffff8c00 : Color.DKGRAY);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt gives null for an index outside the tabs, for example when there are none,
        // and then no underline is drawn.
        View tab = tabsContainer.getChildAt(selected);
        if (tab != null) {
            // The tab's left and right are in the row's coordinates, which start at the scroll
            // content's origin, so the line moves with the tabs as they scroll. It fills the
            // bottom indicatorHeight pixels.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}

// Stand-in for the design library's android.support.design.widget.TabLayout: a horizontal strip of tabs (text
// or a custom view) that marks the selected one with an underline, tells its listeners about selections, and
// when set up with a ViewPager holds one tab per page and follows the pager both ways.
package android.support.design.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TabLayout extends HorizontalScrollView {
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static final class Tab {
        TabLayout mParent;
        FrameLayout mView;
        TextView mTextView;
        View mCustomView;
        CharSequence mText;
        int mPosition = -1;

        Tab() {
        }

        public Tab setCustomView(View view) {
            mCustomView = view;
            updateView();
            return this;
        }

        public View getCustomView() {
            return mCustomView;
        }

        public Tab setText(CharSequence text) {
            mText = text;
            updateView();
            return this;
        }

        public int getPosition() {
            return mPosition;
        }

        public void select() {
            if (mParent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            mParent.selectTab(this);
        }

        void updateView() {
            if (mView == null) {
                return;
            }
            mView.removeAllViews();
            if (mCustomView != null) {
                if (mCustomView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mCustomView.getParent()).removeView(mCustomView);
                }
                mView.addView(mCustomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            } else {
                if (mTextView == null) {
                    mTextView = new TextView(mView.getContext());
                    mTextView.setGravity(Gravity.CENTER);
                    mTextView.setSingleLine(true);
                }
                mTextView.setText(mText);
                mView.addView(mTextView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
        }
    }

    private final ArrayList<Tab> mTabs = new ArrayList<Tab>();
    private final ArrayList<OnTabSelectedListener> mSelectedListeners = new ArrayList<OnTabSelectedListener>();
    private final LinearLayout mTabStrip;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private final int mTabPadding;
    private Tab mSelectedTab;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private DataSetObserver mPagerAdapterObserver;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private OnTabSelectedListener mCurrentVpSelectedListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    /**
     * attrs go only to the superclass. Unlike the design library's TabLayout, this stub reads none
     * of its styled attributes, such as tabIndicatorColor, tabMode or tabGravity. The indicator
     * takes the theme's colorAccent, or else one fixed color, and uses a fixed 2dp height and 12dp
     * padding.
     */
    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                drawIndicator(canvas);
            }
        };
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        mTabStrip.setWillNotDraw(false);
        super.addView(mTabStrip, 0, new HorizontalScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        mIndicatorHeight = Math.round(2 * density);
        mTabPadding = Math.round(12 * density);
        TypedValue accent = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            mIndicatorPaint.setColor(accent.data);
        } else {
            mIndicatorPaint.setColor(0xFFFF4081);
        }
    }

    private void drawIndicator(Canvas canvas) {
        if (mSelectedTab == null || mSelectedTab.mView == null) {
            return;
        }
        View v = mSelectedTab.mView;
        canvas.drawRect(v.getLeft(), mTabStrip.getHeight() - mIndicatorHeight, v.getRight(), mTabStrip.getHeight(),
                mIndicatorPaint);
    }

    /**
     * Each tab here is a FrameLayout holding text or a custom view. The library's tab view can
     * also show an icon, and this stub's Tab has no setter for one.
     */
    public Tab newTab() {
        Tab tab = new Tab();
        tab.mParent = this;
        tab.mView = new FrameLayout(getContext());
        tab.mView.setPadding(mTabPadding, 0, mTabPadding, 0);
        tab.updateView();
        return tab;
    }

    public void addTab(Tab tab) {
        addTab(tab, mTabs.isEmpty());
    }

    /**
     * The library throws IllegalArgumentException when a tab belongs to a different TabLayout;
     * this stub adds any tab without checking its parent.
     */
    public void addTab(final Tab tab, boolean setSelected) {
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        mTabStrip.addView(tab.mView, lp);
        tab.mView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tab.select();
            }
        });
        if (setSelected) {
            tab.select();
        }
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
    }

    public int getSelectedTabPosition() {
        return mSelectedTab != null ? mSelectedTab.getPosition() : -1;
    }

    public void removeAllTabs() {
        mTabStrip.removeAllViews();
        for (Tab tab : mTabs) {
            tab.mPosition = -1;
        }
        mTabs.clear();
        mSelectedTab = null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!mSelectedListeners.contains(listener)) {
            mSelectedListeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        mSelectedListeners.remove(listener);
    }

    void selectTab(Tab tab) {
        Tab current = mSelectedTab;
        if (current == tab) {
            if (current != null) {
                for (int i = mSelectedListeners.size() - 1; i >= 0; i--) {
                    mSelectedListeners.get(i).onTabReselected(tab);
                }
            }
            return;
        }
        mSelectedTab = tab;
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).mView.setSelected(mTabs.get(i) == tab);
        }
        if (tab != null && tab.mView != null) {
            // The stub jumps to the centred scroll position at once, whereas the library animates
            // both the scroll and the indicator.
            scrollTo(Math.max(0, tab.mView.getLeft() - (getWidth() - tab.mView.getWidth()) / 2), 0);
        }
        mTabStrip.invalidate();
        if (current != null) {
            for (int i = mSelectedListeners.size() - 1; i >= 0; i--) {
                mSelectedListeners.get(i).onTabUnselected(current);
            }
        }
        if (tab != null) {
            for (int i = mSelectedListeners.size() - 1; i >= 0; i--) {
                mSelectedListeners.get(i).onTabSelected(tab);
            }
        }
    }

    /** The tabs always follow the adapter's changes here, so autoRefresh asks nothing more. */
    public void setupWithViewPager(ViewPager viewPager, boolean autoRefresh) {
        setupWithViewPager(viewPager);
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        if (mViewPager != null && mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        if (mCurrentVpSelectedListener != null) {
            removeOnTabSelectedListener(mCurrentVpSelectedListener);
            mCurrentVpSelectedListener = null;
        }
        if (mPagerAdapter != null && mPagerAdapterObserver != null) {
            mPagerAdapter.unregisterDataSetObserver(mPagerAdapterObserver);
        }
        mViewPager = viewPager;
        mPagerAdapter = null;
        if (viewPager == null) {
            removeAllTabs();
            return;
        }
        mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                if (tab != null && getSelectedTabPosition() != position) {
                    selectTab(tab);
                }
            }
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
        mCurrentVpSelectedListener = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        };
        addOnTabSelectedListener(mCurrentVpSelectedListener);
        mPagerAdapter = viewPager.getAdapter();
        if (mPagerAdapter != null) {
            mPagerAdapterObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    populateFromPagerAdapter();
                }
            };
            mPagerAdapter.registerDataSetObserver(mPagerAdapterObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        removeAllTabs();
        if (mPagerAdapter == null) {
            return;
        }
        int count = mPagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(newTab().setText(mPagerAdapter.getPageTitle(i)), false);
        }
        if (count > 0) {
            int current = Math.min(mViewPager.getCurrentItem(), count - 1);
            selectTab(getTabAt(current));
        }
    }
}

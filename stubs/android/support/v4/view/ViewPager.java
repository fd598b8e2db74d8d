// Stand-in for the support library's android.support.v4.view.ViewPager: shows one page of a PagerAdapter at a
// time, keeps the pages within the offscreen limit instantiated, lays them out side by side, follows
// horizontal drags and settles on the nearest page, and reports page changes to its listeners.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    static class ItemInfo {
        Object object;
        int position;
    }

    private final ArrayList<ItemInfo> mItems = new ArrayList<ItemInfo>();
    private PagerAdapter mAdapter;
    private int mCurItem;
    private int mOffscreenPageLimit = 1;
    private int mPageMargin;
    private Drawable mMarginDrawable;
    private boolean mFirstLayout = true;
    private OnPageChangeListener mOnPageChangeListener;
    private List<OnPageChangeListener> mOnPageChangeListeners;
    private PageTransformer mPageTransformer;
    private int mScrollState = SCROLL_STATE_IDLE;

    /** Pixels the pages are dragged by, positive toward the next page. */
    private int mDragOffset;
    private float mInitialMotionX;
    private float mInitialMotionY;
    private float mLastMotionX;
    private boolean mIsBeingDragged;
    private final int mTouchSlop;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.setViewPagerObserver(null);
            mAdapter.startUpdate(this);
            for (ItemInfo ii : mItems) {
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
            removeAllViews();
            mCurItem = 0;
            mDragOffset = 0;
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.setViewPagerObserver(mObserver);
            if (!mFirstLayout) {
                populate();
            }
            requestLayout();
        }
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Always jumps at once here, while the library's one-argument setCurrentItem animates to the
     * page once the first layout is done.
     */
    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, false);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        // The smoothScroll flag is ignored here and the pager always jumps, while the library's
        // ViewPager animates to the page when the flag is true.
        setCurrentItemInternal(item, false);
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setOffscreenPageLimit(int limit) {
        if (limit < 1) {
            limit = 1;
        }
        if (limit != mOffscreenPageLimit) {
            mOffscreenPageLimit = limit;
            if (!mFirstLayout) {
                populate();
            }
        }
    }

    public void setPageMargin(int marginPixels) {
        mPageMargin = marginPixels;
        requestLayout();
    }

    public void setPageMarginDrawable(Drawable d) {
        mMarginDrawable = d;
        invalidate();
    }

    /**
     * reverseDrawingOrder is ignored here, while the library uses it to set the order in which the
     * pages are drawn.
     */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        mPageTransformer = transformer;
        requestLayout();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        if (mOnPageChangeListeners == null) {
            mOnPageChangeListeners = new ArrayList<OnPageChangeListener>();
        }
        mOnPageChangeListeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        if (mOnPageChangeListeners != null) {
            mOnPageChangeListeners.remove(listener);
        }
    }

    public void clearOnPageChangeListeners() {
        if (mOnPageChangeListeners != null) {
            mOnPageChangeListeners.clear();
        }
    }

    /** Moves to the previous page for FOCUS_LEFT (or FOCUS_BACKWARD), the next one for FOCUS_RIGHT. */
    public boolean arrowScroll(int direction) {
        // Only changes page here, while the library's arrowScroll first tries to move focus to
        // another view within the current page and changes page only when no view can take the
        // focus.
        if (mAdapter == null) {
            return false;
        }
        if (direction == FOCUS_LEFT || direction == FOCUS_BACKWARD) {
            if (mCurItem > 0) {
                setCurrentItem(mCurItem - 1, true);
                return true;
            }
        } else if (direction == FOCUS_RIGHT || direction == FOCUS_FORWARD) {
            if (mCurItem < mAdapter.getCount() - 1) {
                setCurrentItem(mCurItem + 1, true);
                return true;
            }
        }
        return false;
    }

    private void setCurrentItemInternal(int item, boolean always) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        if (item < 0) {
            item = 0;
        } else if (item >= mAdapter.getCount()) {
            item = mAdapter.getCount() - 1;
        }
        boolean changed = mCurItem != item;
        if (!always && !changed && !mItems.isEmpty()) {
            return;
        }
        mCurItem = item;
        mDragOffset = 0;
        if (mFirstLayout) {
            // the pages are built at the first measure
            if (changed) {
                dispatchOnPageSelected(item);
            }
            requestLayout();
            return;
        }
        populate();
        positionPages();
        if (changed) {
            dispatchOnPageSelected(item);
        }
        dispatchOnPageScrolled(item, 0f, 0);
    }

    void populate() {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        mAdapter.startUpdate(this);
        int start = Math.max(0, mCurItem - mOffscreenPageLimit);
        int end = Math.min(count - 1, mCurItem + mOffscreenPageLimit);
        for (int i = mItems.size() - 1; i >= 0; i--) {
            ItemInfo ii = mItems.get(i);
            if (ii.position < start || ii.position > end) {
                mItems.remove(i);
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
        }
        if (count > 0) {
            addItemIfMissing(mCurItem);
            for (int pos = mCurItem - 1; pos >= start; pos--) {
                addItemIfMissing(pos);
            }
            for (int pos = mCurItem + 1; pos <= end; pos++) {
                addItemIfMissing(pos);
            }
        }
        ItemInfo cur = infoForPosition(mCurItem);
        mAdapter.setPrimaryItem(this, mCurItem, cur != null ? cur.object : null);
        mAdapter.finishUpdate(this);
    }

    private void addItemIfMissing(int position) {
        if (infoForPosition(position) != null) {
            return;
        }
        ItemInfo ii = new ItemInfo();
        ii.position = position;
        ii.object = mAdapter.instantiateItem(this, position);
        int index = 0;
        while (index < mItems.size() && mItems.get(index).position < position) {
            index++;
        }
        mItems.add(index, ii);
    }

    void dataSetChanged() {
        int count = mAdapter.getCount();
        int newCurrItem = mCurItem;
        boolean needPopulate = mItems.size() < mOffscreenPageLimit * 2 + 1 && mItems.size() < count;
        boolean isUpdating = false;
        for (int i = 0; i < mItems.size(); i++) {
            ItemInfo ii = mItems.get(i);
            int newPos = mAdapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            if (newPos == PagerAdapter.POSITION_NONE) {
                mItems.remove(i);
                i--;
                if (!isUpdating) {
                    mAdapter.startUpdate(this);
                    isUpdating = true;
                }
                mAdapter.destroyItem(this, ii.position, ii.object);
                needPopulate = true;
                if (mCurItem == ii.position) {
                    newCurrItem = Math.max(0, Math.min(mCurItem, count - 1));
                }
                continue;
            }
            if (ii.position != newPos) {
                if (ii.position == mCurItem) {
                    newCurrItem = newPos;
                }
                ii.position = newPos;
                needPopulate = true;
            }
        }
        if (isUpdating) {
            mAdapter.finishUpdate(this);
        }
        if (needPopulate || mCurItem >= count) {
            boolean changed = newCurrItem != mCurItem && count > 0;
            mCurItem = count > 0 ? Math.max(0, Math.min(newCurrItem, count - 1)) : 0;
            populate();
            requestLayout();
            if (changed) {
                dispatchOnPageSelected(mCurItem);
            }
        }
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : mItems) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) {
            if (mAdapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mFirstLayout = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        if (mFirstLayout && mAdapter != null) {
            mFirstLayout = false;
            populate();
        }
        int width = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int height = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        // Every page is measured to the full inner size whatever its layout params, while the
        // library's ViewPager measures decor views apart and sizes each page by the adapter's page
        // width.
        int ws = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int hs = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(ws, hs);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mFirstLayout = false;
        positionPages();
    }

    /** Places each page beside the current one, shifted by the drag, and applies the page transformer. */
    private void positionPages() {
        if (mAdapter == null) {
            return;
        }
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = infoForChild(child);
            if (ii == null || child.getVisibility() == GONE) {
                continue;
            }
            // Pages move by being laid out again, so getScrollX stays 0 here, while the library's
            // ViewPager lays the pages out once and scrolls its own content to follow a drag.
            int left = getPaddingLeft() + (ii.position - mCurItem) * (width + mPageMargin) - mDragOffset;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            if (mPageTransformer != null && width > 0) {
                mPageTransformer.transformPage(child, (float) (left - getPaddingLeft()) / width);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Follows one pointer only here, while the library also tracks a change of active pointer
        // and first lets a child that can scroll horizontally take the drag.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mInitialMotionX = mLastMotionX = ev.getX();
            mInitialMotionY = ev.getY();
            mIsBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            startDragIfMoved(ev);
        }
        return mIsBeingDragged;
    }

    private void startDragIfMoved(MotionEvent ev) {
        float dx = ev.getX() - mInitialMotionX;
        float dy = ev.getY() - mInitialMotionY;
        if (!mIsBeingDragged && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mIsBeingDragged = true;
            mLastMotionX = ev.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            setScrollState(SCROLL_STATE_DRAGGING);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = mLastMotionX = ev.getX();
                mInitialMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev);
                if (mIsBeingDragged) {
                    mDragOffset += (int) (mLastMotionX - ev.getX());
                    mLastMotionX = ev.getX();
                    if ((mCurItem == 0 && mDragOffset < 0) || (mCurItem == mAdapter.getCount() - 1 && mDragOffset > 0)) {
                        mDragOffset = 0;
                    }
                    positionPages();
                    int width = Math.max(1, getWidth() + mPageMargin);
                    int pos = mDragOffset >= 0 ? mCurItem : mCurItem - 1;
                    int pixels = mDragOffset >= 0 ? mDragOffset : width + mDragOffset;
                    dispatchOnPageScrolled(pos, (float) pixels / width, pixels);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    int target = mCurItem;
                    // The target here depends only on the drag distance against a third of the
                    // width, and the jump is at once, so SETTLING is followed straight by IDLE,
                    // while the library also weighs fling velocity and animates the settle before
                    // going idle.
                    if (mDragOffset > getWidth() / 3) {
                        target++;
                    } else if (mDragOffset < -getWidth() / 3) {
                        target--;
                    }
                    setScrollState(SCROLL_STATE_SETTLING);
                    setCurrentItemInternal(target, true);
                    setScrollState(SCROLL_STATE_IDLE);
                }
                break;
        }
        return true;
    }

    private void setScrollState(int state) {
        if (mScrollState == state) {
            return;
        }
        mScrollState = state;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
        if (mOnPageChangeListeners != null) {
            for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(mOnPageChangeListeners)) {
                l.onPageScrollStateChanged(state);
            }
        }
    }

    private void dispatchOnPageSelected(int position) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(position);
        }
        if (mOnPageChangeListeners != null) {
            for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(mOnPageChangeListeners)) {
                l.onPageSelected(position);
            }
        }
    }

    private void dispatchOnPageScrolled(int position, float offset, int offsetPixels) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(position, offset, offsetPixels);
        }
        if (mOnPageChangeListeners != null) {
            for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(mOnPageChangeListeners)) {
                l.onPageScrolled(position, offset, offsetPixels);
            }
        }
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        if (mPageMargin > 0 && mMarginDrawable != null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                mMarginDrawable.setBounds(child.getRight(), getPaddingTop(), child.getRight() + mPageMargin,
                        getHeight() - getPaddingBottom());
                mMarginDrawable.draw(canvas);
            }
        }
    }
}

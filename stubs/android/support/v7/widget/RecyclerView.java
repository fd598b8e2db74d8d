// Stand-in for the support library's android.support.v7.widget.RecyclerView: a scrolling list whose
// LayoutManager places the adapter's items from the first one onward, building and binding a ViewHolder for
// each item it places (reusing holders of the same view type), applying the item decorations' offsets and
// drawing, following drags along its scroll axis and reporting scrolls to its listeners. Items are kept
// placed from the first one up to a screen beyond the visible end, so a long list grows as it is scrolled.
package android.support.v7.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int INVALID_TYPE = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    private static final int SMOOTH_SCROLL_MS = 250;

    Adapter mAdapter;
    LayoutManager mLayout;
    final Recycler mRecycler = new Recycler();
    final State mState = new State();
    private final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<ItemDecoration>();
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<OnScrollListener>();
    private OnScrollListener mScrollListener;
    private final ArrayList<OnItemTouchListener> mOnItemTouchListeners = new ArrayList<OnItemTouchListener>();
    private OnItemTouchListener mActiveOnItemTouchListener;
    private final RecyclerViewDataObserver mObserver = new RecyclerViewDataObserver();
    private ItemAnimator mItemAnimator;
    private boolean mHasFixedSize;

    /** Pixels the content is scrolled by along the layout manager's axis. */
    int mScrollOffset;
    /** Extent of the items placed by the last layout, along the scroll axis. */
    int mContentExtent;
    /** Whether the last layout placed the last item. */
    boolean mLaidOutToEnd;
    int mPendingScrollPosition = NO_POSITION;
    int mPendingScrollOffset;
    private int mLastFirstVisible = NO_POSITION;
    private int mLastLastVisible = NO_POSITION;

    private int mScrollState = SCROLL_STATE_IDLE;
    private final int mTouchSlop;
    private float mInitialTouchX;
    private float mInitialTouchY;
    private float mLastTouchX;
    private float mLastTouchY;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // the layout's app:layoutManager names the class that lays the items out, as in the support library
        int attr = attrs == null ? 0 : context.getResources().getIdentifier("layoutManager", "attr", context.getPackageName());
        if (attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            String name = a.getString(0);
            a.recycle();
            if (name != null && !name.trim().isEmpty()) {
                name = name.trim();
                name = name.charAt(0) == '.' ? context.getPackageName() + name
                        : name.contains(".") ? name : RecyclerView.class.getPackage().getName() + "." + name;
                try {
                    // Only the (Context) constructor is tried, unlike the library, which first
                    // looks for a (Context, AttributeSet, int, int) constructor and falls back to
                    // (Context) only when that one is missing.
                    setLayoutManager((LayoutManager) Class.forName(name).getConstructor(Context.class).newInstance(context));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not create the layout manager " + name, e);
                }
            }
        }
    }

    // ---- adapter and layout manager ----

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
            mAdapter.onDetachedFromRecyclerView(this);
        }
        removeAllHolders();
        mRecycler.clear();
        mAdapter = adapter;
        mScrollOffset = 0;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            adapter.onAttachedToRecyclerView(this);
        }
        requestLayout();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout == mLayout) {
            return;
        }
        removeAllHolders();
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        // A layout manager already attached to another RecyclerView is accepted without a check
        // here, while the library throws IllegalArgumentException for it.
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        mScrollOffset = 0;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // The flag is only stored and nothing here reads it, while the library uses it to avoid a
        // full relayout of itself when adapter items change.
        mHasFixedSize = hasFixedSize;
    }

    public void setItemAnimator(ItemAnimator animator) {
        // The animator is only stored and never run, where the library starts with a
        // DefaultItemAnimator by default.
        mItemAnimator = animator;
    }

    public void addItemDecoration(ItemDecoration decor) {
        mItemDecorations.add(decor);
        requestLayout();
        invalidate();
    }

    public void removeItemDecoration(ItemDecoration decor) {
        mItemDecorations.remove(decor);
        requestLayout();
        invalidate();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    @Deprecated
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mOnItemTouchListeners.add(listener);
    }

    // ---- holders and positions ----

    public ViewHolder getChildViewHolder(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).mViewHolder : null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder != null ? holder.getAdapterPosition() : NO_POSITION;
    }

    public int getChildLayoutPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder != null ? holder.getLayoutPosition() : NO_POSITION;
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder != null && !holder.mInvalid && holder.mPosition == position) {
                return holder;
            }
        }
        return null;
    }

    /** The topmost child whose bounds hold the point, or null. */
    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float tx = child.getTranslationX();
            float ty = child.getTranslationY();
            if (x >= child.getLeft() + tx && x <= child.getRight() + tx
                    && y >= child.getTop() + ty && y <= child.getBottom() + ty) {
                return child;
            }
        }
        return null;
    }

    private void removeAllHolders() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            ViewHolder holder = getChildViewHolder(child);
            removeViewInLayout(child);
            if (holder != null) {
                if (mAdapter != null) {
                    mAdapter.onViewDetachedFromWindow(holder);
                }
                holder.mPosition = NO_POSITION;
                holder.mOwner = null;
            }
        }
    }

    void markAllInvalid() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder != null) {
                holder.mInvalid = true;
            }
        }
    }

    void markInvalid(int positionStart, int itemCount) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder != null && holder.mPosition >= positionStart && holder.mPosition < positionStart + itemCount) {
                holder.mInvalid = true;
            }
        }
    }

    /** Binds the holder views of items whose position moved by an insert or a removal again. */
    void shiftFrom(int positionStart) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder != null && holder.mPosition >= positionStart) {
                holder.mInvalid = true;
            }
        }
    }

    // ---- scrolling ----

    public void scrollToPosition(int position) {
        // The item always lands at the start edge, then is held within the scroll range, unlike
        // the library's LinearLayoutManager, which scrolls only as far as needed to make it
        // visible.
        mPendingScrollPosition = position;
        mPendingScrollOffset = 0;
        requestLayout();
    }

    @Override
    public void scrollBy(int x, int y) {
        if (mLayout == null) {
            return;
        }
        int delta = mLayout.canScrollVertically() ? y : mLayout.canScrollHorizontally() ? x : 0;
        if (delta == 0) {
            return;
        }
        int before = mScrollOffset;
        mScrollOffset += delta;
        layoutItems();
        int moved = mScrollOffset - before;
        if (moved != 0) {
            dispatchOnScrolled(mLayout.canScrollHorizontally() ? moved : 0, mLayout.canScrollVertically() ? moved : 0);
        }
        invalidate();
    }

    /** Scrolls by the distance over a short animation shaped by the interpolator, settling, then idle. */
    public void smoothScrollBy(int dx, int dy, Interpolator interpolator) {
        if (mLayout == null) {
            return;
        }
        final boolean vertical = mLayout.canScrollVertically();
        final int total = vertical ? dy : mLayout.canScrollHorizontally() ? dx : 0;
        if (total == 0) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // Duration is fixed at SMOOTH_SCROLL_MS whatever the distance, and a null interpolator
        // keeps ValueAnimator's default easing, unlike the library, which derives the duration
        // from the distance and eases with a quintic curve by default.
        animator.setDuration(SMOOTH_SCROLL_MS);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        final int[] done = {0};
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int target = Math.round(total * (Float) animation.getAnimatedValue());
                int step = target - done[0];
                done[0] = target;
                scrollBy(vertical ? 0 : step, vertical ? step : 0);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setScrollState(SCROLL_STATE_IDLE);
            }
        });
        // A touch that begins during this animation does not stop it, unlike the library, where a
        // new touch down ends the settle.
        setScrollState(SCROLL_STATE_SETTLING);
        animator.start();
    }

    public int getScrollState() {
        return mScrollState;
    }

    void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(this, state);
        }
        for (int i = mScrollListeners.size() - 1; i >= 0; i--) {
            mScrollListeners.get(i).onScrollStateChanged(this, state);
        }
    }

    void dispatchOnScrolled(int dx, int dy) {
        if (mScrollListener != null) {
            mScrollListener.onScrolled(this, dx, dy);
        }
        for (int i = mScrollListeners.size() - 1; i >= 0; i--) {
            mScrollListeners.get(i).onScrolled(this, dx, dy);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (mLayout == null || !mLayout.canScrollVertically()) {
            return false;
        }
        return direction < 0 ? mScrollOffset > 0 : !mLaidOutToEnd || mScrollOffset < maxScroll();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (mLayout == null || !mLayout.canScrollHorizontally()) {
            return false;
        }
        return direction < 0 ? mScrollOffset > 0 : !mLaidOutToEnd || mScrollOffset < maxScroll();
    }

    int viewportExtent() {
        if (mLayout != null && mLayout.canScrollHorizontally()) {
            return getWidth() - getPaddingLeft() - getPaddingRight();
        }
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    int maxScroll() {
        return Math.max(0, mContentExtent - viewportExtent());
    }

    // ---- measure, layout and drawing ----

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mLayout == null || mAdapter == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        boolean vertical = !mLayout.canScrollHorizontally();
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainPadding = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossSize = MeasureSpec.getSize(crossSpec);
        boolean crossExact = MeasureSpec.getMode(crossSpec) == MeasureSpec.EXACTLY;
        int cross = crossSize;
        int main;
        if (MeasureSpec.getMode(mainSpec) == MeasureSpec.EXACTLY) {
            main = MeasureSpec.getSize(mainSpec);
            if (!crossExact) {
                int[] extent = mLayout.measureContent(Math.max(0, crossSize - crossPadding),
                        MeasureSpec.getMode(crossSpec) == MeasureSpec.UNSPECIFIED, main - mainPadding);
                cross = extent[1] + crossPadding;
                if (MeasureSpec.getMode(crossSpec) == MeasureSpec.AT_MOST) {
                    cross = Math.min(cross, crossSize);
                }
            }
        } else {
            // wrap the items; when bounded, placing stops once they pass the bound
            int bound = MeasureSpec.getMode(mainSpec) == MeasureSpec.AT_MOST
                    ? MeasureSpec.getSize(mainSpec) - mainPadding : Integer.MAX_VALUE;
            int[] extent = mLayout.measureContent(Math.max(0, crossSize - crossPadding),
                    MeasureSpec.getMode(crossSpec) == MeasureSpec.UNSPECIFIED, bound);
            main = extent[0] + mainPadding;
            if (MeasureSpec.getMode(mainSpec) == MeasureSpec.AT_MOST) {
                main = Math.min(main, MeasureSpec.getSize(mainSpec));
            }
            if (!crossExact) {
                cross = extent[1] + crossPadding;
                if (MeasureSpec.getMode(crossSpec) == MeasureSpec.AT_MOST) {
                    cross = Math.min(cross, crossSize);
                }
            }
        }
        if (vertical) {
            setMeasuredDimension(cross, main);
        } else {
            setMeasuredDimension(main, cross);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems();
        // like the library, a layout that changes the items shown counts as a scroll by nothing
        int first = mLayout != null ? mLayout.findVisible(true, false) : NO_POSITION;
        int last = mLayout != null ? mLayout.findVisible(false, false) : NO_POSITION;
        if (first != mLastFirstVisible || last != mLastLastVisible) {
            mLastFirstVisible = first;
            mLastLastVisible = last;
            dispatchOnScrolled(0, 0);
        }
    }

    void layoutItems() {
        if (mLayout == null || mAdapter == null) {
            removeAllHolders();
            return;
        }
        mState.mItemCount = mAdapter.getItemCount();
        mLayout.onLayoutChildren(mRecycler, mState);
    }

    Rect getItemDecorInsets(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        Rect insets = lp.mDecorInsets;
        insets.set(0, 0, 0, 0);
        Rect tmp = new Rect();
        for (ItemDecoration decor : mItemDecorations) {
            tmp.set(0, 0, 0, 0);
            decor.getItemOffsets(tmp, child, this, mState);
            insets.left += tmp.left;
            insets.top += tmp.top;
            insets.right += tmp.right;
            insets.bottom += tmp.bottom;
        }
        return insets;
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDraw(c, this, mState);
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDrawOver(c, this, mState);
        }
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mActiveOnItemTouchListener = null;
        }
        for (OnItemTouchListener listener : new ArrayList<OnItemTouchListener>(mOnItemTouchListeners)) {
            if (listener.onInterceptTouchEvent(this, e) && action != MotionEvent.ACTION_CANCEL) {
                mActiveOnItemTouchListener = listener;
                return true;
            }
        }
        if (mLayout == null) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialTouchX = mLastTouchX = e.getX();
                mInitialTouchY = mLastTouchY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(e);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                break;
        }
        return mScrollState == SCROLL_STATE_DRAGGING;
    }

    private void startDragIfMoved(MotionEvent e) {
        if (mScrollState == SCROLL_STATE_DRAGGING) {
            return;
        }
        float dx = e.getX() - mInitialTouchX;
        float dy = e.getY() - mInitialTouchY;
        // A drag starts only when motion along the scroll axis both passes the slop and exceeds
        // the cross-axis motion, where the library checks only the slop.
        boolean moved = mLayout.canScrollVertically() ? Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)
                : mLayout.canScrollHorizontally() && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy);
        if (moved) {
            mLastTouchX = e.getX();
            mLastTouchY = e.getY();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            setScrollState(SCROLL_STATE_DRAGGING);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mActiveOnItemTouchListener != null) {
            mActiveOnItemTouchListener.onTouchEvent(this, e);
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mActiveOnItemTouchListener = null;
            }
            return true;
        }
        if (mLayout == null) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialTouchX = mLastTouchX = e.getX();
                mInitialTouchY = mLastTouchY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(e);
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    // Coordinates come from the event's first pointer without pointer ids, unlike
                    // the library, which follows one active pointer through multi-touch.
                    int dx = (int) (mLastTouchX - e.getX());
                    int dy = (int) (mLastTouchY - e.getY());
                    mLastTouchX = e.getX();
                    mLastTouchY = e.getY();
                    scrollBy(dx, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger ends the scroll at once with no fling, unlike the library,
                // which flings on with the release velocity when it passes the minimum fling
                // velocity.
                setScrollState(SCROLL_STATE_IDLE);
                break;
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        for (OnItemTouchListener listener : mOnItemTouchListeners) {
            listener.onRequestDisallowInterceptTouchEvent(disallow);
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    // ---- layout params ----

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return mLayout != null ? mLayout.generateDefaultLayoutParams()
                : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return mLayout != null ? mLayout.generateLayoutParams(getContext(), attrs) : new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return mLayout != null ? mLayout.generateLayoutParams(p) : new LayoutParams(p);
    }

    // ---- nested types ----

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        ViewHolder mViewHolder;
        final Rect mDecorInsets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super((ViewGroup.LayoutParams) source);
        }

        public int getViewLayoutPosition() {
            return mViewHolder.getLayoutPosition();
        }
    }

    public static class State {
        int mItemCount;

        public int getItemCount() {
            return mItemCount;
        }
    }

    /** Hands the layout manager a bound view for each position, reusing detached holders by view type. */
    public final class Recycler {
        final SparseArray<ArrayList<ViewHolder>> mPool = new SparseArray<ArrayList<ViewHolder>>();
        /** The holder of the view getViewForPosition returned last. */
        ViewHolder mLastHolder;

        /**
         * Positions are not checked against the item count, unlike the library, which throws
         * IndexOutOfBoundsException for a position outside the state's item count.
         */
        public View getViewForPosition(int position) {
            int type = mAdapter.getItemViewType(position);
            ViewHolder holder = null;
            for (int i = 0; i < getChildCount(); i++) {
                ViewHolder h = getChildViewHolder(getChildAt(i));
                if (h != null && h.mPosition == position && h.mItemViewType == type) {
                    holder = h;
                    break;
                }
            }
            if (holder == null) {
                ArrayList<ViewHolder> scrap = mPool.get(type);
                if (scrap != null && !scrap.isEmpty()) {
                    holder = scrap.remove(scrap.size() - 1);
                } else {
                    holder = mAdapter.createViewHolder(RecyclerView.this, type);
                }
                holder.mInvalid = true;
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp == null) {
                    holder.itemView.setLayoutParams(mLayout.generateDefaultLayoutParams());
                } else if (!(lp instanceof LayoutParams)) {
                    holder.itemView.setLayoutParams(mLayout.generateLayoutParams(lp));
                }
            }
            ((LayoutParams) holder.itemView.getLayoutParams()).mViewHolder = holder;
            holder.mOwner = RecyclerView.this;
            if (holder.mInvalid || holder.mPosition != position) {
                mAdapter.bindViewHolder(holder, position);
            }
            mLastHolder = holder;
            return holder.itemView;
        }

        public void recycleView(View view) {
            ViewHolder holder = getChildViewHolder(view);
            // A view still attached is removed here before pooling, where the library rejects a
            // view that still has a parent with IllegalArgumentException.
            if (view.getParent() == RecyclerView.this) {
                removeViewInLayout(view);
                if (holder != null && mAdapter != null) {
                    mAdapter.onViewDetachedFromWindow(holder);
                }
            }
            if (holder != null) {
                if (mAdapter != null) {
                    mAdapter.onViewRecycled(holder);
                }
                holder.mPosition = NO_POSITION;
                holder.mOwner = null;
                ArrayList<ViewHolder> scrap = mPool.get(holder.mItemViewType);
                if (scrap == null) {
                    scrap = new ArrayList<ViewHolder>();
                    mPool.put(holder.mItemViewType, scrap);
                }
                // The pool keeps every recycled holder of a type without bound, where the
                // library's RecycledViewPool keeps five per type by default and drops the rest.
                scrap.add(holder);
            }
        }

        void clear() {
            mPool.clear();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType = INVALID_TYPE;
        long mItemId = NO_ID;
        boolean mInvalid = true;
        RecyclerView mOwner;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mOwner == null ? NO_POSITION : mPosition;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }

        /**
         * Nothing here assigns mItemId, so this always returns NO_ID, unlike the library, which
         * gives the adapter's id when stable ids are on.
         */
        public final long getItemId() {
            return mItemId;
        }

        @Override
        public String toString() {
            return "ViewHolder{" + Integer.toHexString(hashCode()) + " position=" + mPosition + "}";
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final AdapterDataObservable mObservable = new AdapterDataObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            // The new item view is not checked for a parent, unlike the library, which throws
            // IllegalStateException when onCreateViewHolder returns a view that is already
            // attached.
            VH holder = onCreateViewHolder(parent, viewType);
            holder.mItemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            holder.mPosition = position;
            holder.mItemViewType = getItemViewType(position);
            holder.mInvalid = false;
            onBindViewHolder(holder, position);
        }

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public abstract int getItemCount();

        public void onViewRecycled(VH holder) {
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            mObservable.registerObserver(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservable.unregisterObserver(observer);
        }

        public final void notifyDataSetChanged() {
            mObservable.notifyChanged();
        }

        public final void notifyItemChanged(int position) {
            mObservable.notifyItemRangeChanged(position, 1);
        }

        /**
         * The payload is dropped and the item is just rebound in full, unlike the library, which
         * passes payloads on to onBindViewHolder(holder, position, payloads).
         */
        public final void notifyItemChanged(int position, Object payload) {
            mObservable.notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            mObservable.notifyItemRangeChanged(positionStart, itemCount);
        }

        public final void notifyItemInserted(int position) {
            mObservable.notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            mObservable.notifyItemMoved(fromPosition, toPosition);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            mObservable.notifyItemRangeInserted(positionStart, itemCount);
        }

        public final void notifyItemRemoved(int position) {
            mObservable.notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            mObservable.notifyItemRangeRemoved(positionStart, itemCount);
        }
    }

    static class AdapterDataObservable extends android.database.Observable<AdapterDataObserver> {
        void notifyChanged() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }

        void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeChanged(positionStart, itemCount);
            }
        }

        void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeInserted(positionStart, itemCount);
            }
        }

        void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeRemoved(positionStart, itemCount);
            }
        }

        void notifyItemMoved(int fromPosition, int toPosition) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeMoved(fromPosition, toPosition, 1);
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    private class RecyclerViewDataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            markAllInvalid();
            requestLayout();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            markInvalid(positionStart, itemCount);
            requestLayout();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            shiftFrom(positionStart);
            requestLayout();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            shiftFrom(positionStart);
            requestLayout();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            shiftFrom(Math.min(fromPosition, toPosition));
            requestLayout();
        }
    }

    /**
     * Places the items. The managers here place them from the first item onward along one axis, in rows of
     * one or more spans; layoutRows does that work for each of them.
     */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        public abstract LayoutParams generateDefaultLayoutParams();

        public LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
            if (lp instanceof LayoutParams) {
                return new LayoutParams((LayoutParams) lp);
            } else if (lp instanceof ViewGroup.MarginLayoutParams) {
                return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
            }
            return new LayoutParams(lp);
        }

        public LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
            return new LayoutParams(c, attrs);
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        public void onLayoutChildren(Recycler recycler, State state) {
            // The base class places items itself, unlike the library, where the base
            // onLayoutChildren only logs an error and a subclass must override it.
            layoutRows(recycler, false, 0, false, 0);
        }

        /**
         * Returns {main extent, cross extent} of the items, placed until they pass mainLimit, when the cross
         * axis has the given size.
         */
        int[] measureContent(int crossSize, boolean crossUnbounded, int mainLimit) {
            return layoutRows(mRecyclerView.mRecycler, true, crossSize, crossUnbounded, mainLimit);
        }

        /** Number of spans across the cross axis. */
        int spanCountForLayout() {
            return 1;
        }

        /** Spans the item at position takes; its bound view is given for layouts that ask the view. */
        int spanSizeForLayout(int position, View view) {
            return 1;
        }

        /** Whether the items of a row take the span with the least content (staggered) or the next span. */
        boolean staggered() {
            return false;
        }

        int[] layoutRows(Recycler recycler, boolean measureOnly, int measureCross, boolean crossUnbounded,
                int measureLimit) {
            RecyclerView rv = mRecyclerView;
            boolean vertical = !canScrollHorizontally();
            int count = rv.mAdapter.getItemCount();
            int viewport = rv.viewportExtent();
            int crossTotal = measureOnly ? measureCross
                    : vertical ? rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight()
                    : rv.getHeight() - rv.getPaddingTop() - rv.getPaddingBottom();
            if (!measureOnly && rv.mPendingScrollPosition != NO_POSITION) {
                // place every item up to the one asked for, then scroll to it
                int target = Math.min(rv.mPendingScrollPosition, count - 1);
                int[] starts = placeRows(recycler, vertical, count, crossTotal, false, Integer.MAX_VALUE, target, true);
                rv.mScrollOffset = target >= 0 ? starts[2] - rv.mPendingScrollOffset : 0;
                rv.mPendingScrollPosition = NO_POSITION;
            }
            // Every item from the first up to a screen past the visible end stays a child, so
            // getChildCount, getChildAt and findViewByPosition also reach items off screen, unlike
            // the library, which keeps children for about the visible items only.
            int limit = measureOnly ? measureLimit : rv.mScrollOffset + viewport * 2;
            int[] result = placeRows(recycler, vertical, count, crossTotal, crossUnbounded, limit, NO_POSITION, measureOnly);
            if (!measureOnly) {
                rv.mContentExtent = result[0];
                int max = Math.max(0, result[0] - viewport);
                int clamped = Math.max(0, Math.min(rv.mScrollOffset, max));
                if (clamped != rv.mScrollOffset) {
                    rv.mScrollOffset = clamped;
                    placeRows(recycler, vertical, count, crossTotal, false, rv.mScrollOffset + viewport * 2, NO_POSITION, false);
                }
            }
            return result;
        }

        /**
         * Places rows from the first item until the main extent passes limit (or, with stopAt, until that
         * item is placed). Returns {main extent, cross extent, main start of stopAt}.
         */
        private int[] placeRows(Recycler recycler, boolean vertical, int count, int crossTotal, boolean crossUnbounded,
                int limit, int stopAt, boolean measureOnly) {
            RecyclerView rv = mRecyclerView;
            int spans = Math.max(1, spanCountForLayout());
            int spanSize = crossUnbounded ? 0 : crossTotal / spans;
            int[] spanEnds = new int[spans];
            int mainExtent = 0;
            int crossExtent = 0;
            int stopStart = 0;
            ArrayList<View> placed = new ArrayList<View>();
            int rowStart = 0;
            int rowEnd = 0;
            int nextSpan = 0;
            int position = 0;
            boolean stagger = staggered();
            for (; position < count; position++) {
                int contentEnd = 0;
                for (int s = 0; s < spans; s++) {
                    contentEnd = Math.max(contentEnd, spanEnds[s]);
                }
                if (stagger) {
                    int least = Integer.MAX_VALUE;
                    for (int s = 0; s < spans; s++) {
                        least = Math.min(least, spanEnds[s]);
                    }
                    if (least > limit) {
                        break;
                    }
                } else if (nextSpan == 0 && rowEnd > limit) {
                    break;
                }
                View view = recycler.getViewForPosition(position);
                ViewHolder holder = recycler.mLastHolder;
                if (!(view.getLayoutParams() instanceof LayoutParams)) {
                    view.setLayoutParams(view.getLayoutParams() == null ? generateDefaultLayoutParams()
                            : generateLayoutParams(view.getLayoutParams()));
                }
                LayoutParams lp = (LayoutParams) view.getLayoutParams();
                lp.mViewHolder = holder;
                holder.mOwner = rv;
                if (view.getParent() == null) {
                    rv.addViewInLayout(view, -1, lp, true);
                    rv.mAdapter.onViewAttachedToWindow(holder);
                }
                placed.add(view);
                int size = Math.min(spans, Math.max(1, spanSizeForLayout(position, view)));
                // choose the span
                int span;
                int start;
                if (stagger) {
                    if (size >= spans) {
                        span = 0;
                        start = contentEnd;
                    } else {
                        span = 0;
                        for (int s = 1; s < spans; s++) {
                            if (spanEnds[s] < spanEnds[span]) {
                                span = s;
                            }
                        }
                        start = spanEnds[span];
                    }
                } else {
                    if (nextSpan + size > spans) {
                        nextSpan = 0;
                        rowStart = rowEnd;
                    }
                    if (nextSpan == 0) {
                        rowStart = rowEnd;
                    }
                    span = nextSpan;
                    start = rowStart;
                }
                Rect insets = rv.getItemDecorInsets(view);
                int crossAvail = crossUnbounded ? 0 : (size >= spans ? crossTotal : spanSize * size);
                int mainSize;
                int crossSize;
                if (vertical) {
                    int ws = crossUnbounded ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                            : getChildMeasureSpec(MeasureSpec.makeMeasureSpec(crossAvail, MeasureSpec.EXACTLY),
                            insets.left + insets.right + lp.leftMargin + lp.rightMargin, lp.width);
                    int hs = mainSpec(lp.height, insets.top + insets.bottom + lp.topMargin + lp.bottomMargin);
                    view.measure(ws, hs);
                    mainSize = view.getMeasuredHeight() + insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
                    crossSize = view.getMeasuredWidth() + insets.left + insets.right + lp.leftMargin + lp.rightMargin;
                } else {
                    int hs = crossUnbounded ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                            : getChildMeasureSpec(MeasureSpec.makeMeasureSpec(crossAvail, MeasureSpec.EXACTLY),
                            insets.top + insets.bottom + lp.topMargin + lp.bottomMargin, lp.height);
                    int ws = mainSpec(lp.width, insets.left + insets.right + lp.leftMargin + lp.rightMargin);
                    view.measure(ws, hs);
                    mainSize = view.getMeasuredWidth() + insets.left + insets.right + lp.leftMargin + lp.rightMargin;
                    crossSize = view.getMeasuredHeight() + insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
                }
                if (position == stopAt) {
                    stopStart = start;
                }
                int crossStart = (size >= spans ? 0 : span * spanSize);
                crossExtent = Math.max(crossExtent, crossUnbounded ? crossSize * (stagger ? spans : 1) : crossStart + crossSize);
                if (!measureOnly) {
                    int mainPos = start - rv.mScrollOffset;
                    if (vertical) {
                        int left = rv.getPaddingLeft() + crossStart + insets.left + lp.leftMargin;
                        int top = rv.getPaddingTop() + mainPos + insets.top + lp.topMargin;
                        view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
                    } else {
                        int left = rv.getPaddingLeft() + mainPos + insets.left + lp.leftMargin;
                        int top = rv.getPaddingTop() + crossStart + insets.top + lp.topMargin;
                        view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
                    }
                }
                int end = start + mainSize;
                if (stagger) {
                    if (size >= spans) {
                        for (int s = 0; s < spans; s++) {
                            spanEnds[s] = end;
                        }
                    } else {
                        spanEnds[span] = end;
                    }
                } else {
                    rowEnd = Math.max(rowEnd, end);
                    for (int s = 0; s < spans; s++) {
                        spanEnds[s] = Math.max(spanEnds[s], rowEnd);
                    }
                    nextSpan = span + size;
                    if (nextSpan >= spans) {
                        nextSpan = 0;
                    }
                }
                mainExtent = Math.max(mainExtent, end);
                if (stopAt != NO_POSITION && position >= stopAt && nextSpan == 0) {
                    position++;
                    break;
                }
            }
            if (!measureOnly) {
                rv.mLaidOutToEnd = position >= count;
            }
            // items beyond what was placed go back to the pool
            for (int i = rv.getChildCount() - 1; i >= 0; i--) {
                View child = rv.getChildAt(i);
                if (!placed.contains(child)) {
                    recycler.recycleView(child);
                }
            }
            return new int[] {mainExtent, crossExtent, stopStart};
        }

        private static int mainSpec(int lpSize, int used) {
            if (lpSize >= 0) {
                return MeasureSpec.makeMeasureSpec(lpSize, MeasureSpec.EXACTLY);
            }
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        public int getChildCount() {
            return mRecyclerView != null ? mRecyclerView.getChildCount() : 0;
        }

        public View getChildAt(int index) {
            return mRecyclerView != null ? mRecyclerView.getChildAt(index) : null;
        }

        public int getPosition(View view) {
            return ((LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        }

        public View findViewByPosition(int position) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                ViewHolder holder = mRecyclerView.getChildViewHolder(child);
                if (holder != null && holder.mPosition == position) {
                    return child;
                }
            }
            return null;
        }

        public int getItemCount() {
            Adapter a = mRecyclerView != null ? mRecyclerView.getAdapter() : null;
            return a != null ? a.getItemCount() : 0;
        }

        public int getWidth() {
            return mRecyclerView != null ? mRecyclerView.getWidth() : 0;
        }

        public int getHeight() {
            return mRecyclerView != null ? mRecyclerView.getHeight() : 0;
        }

        public void scrollToPosition(int position) {
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(position);
            }
        }

        public void requestLayout() {
            if (mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }

        /** First (or last) item whose view shows inside the list, or NO_POSITION. */
        int findVisible(boolean first, boolean completely) {
            RecyclerView rv = mRecyclerView;
            if (rv == null) {
                return NO_POSITION;
            }
            boolean vertical = !canScrollHorizontally();
            int start = vertical ? rv.getPaddingTop() : rv.getPaddingLeft();
            int end = vertical ? rv.getHeight() - rv.getPaddingBottom() : rv.getWidth() - rv.getPaddingRight();
            int found = NO_POSITION;
            for (int i = 0; i < rv.getChildCount(); i++) {
                View child = rv.getChildAt(i);
                int childStart = vertical ? child.getTop() : child.getLeft();
                int childEnd = vertical ? child.getBottom() : child.getRight();
                boolean visible = completely ? childStart >= start && childEnd <= end : childEnd > start && childStart < end;
                if (!visible) {
                    continue;
                }
                int pos = getPosition(child);
                if (found == NO_POSITION || (first ? pos < found : pos > found)) {
                    found = pos;
                }
            }
            return found;
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    /** Item change animations; this stand-in changes items without animating them. */
    public abstract static class ItemAnimator {
    }
}

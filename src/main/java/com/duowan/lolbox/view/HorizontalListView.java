/*
 * resetViews() builds one view per adapter row, with no recycling, whenever the adapter is set or
 * its data changes. onLayout places them left to right, shifted by mScrollX, and records the total
 * width. Drags and flings both go through scrollToX, which clamps and requests a new layout. No
 * touch reaches the children; the gesture detector takes them all.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * A list that lays its adapter's views side by side and scrolls sideways (drag and fling); a
 * tap on a view reaches the OnItemClickListener with this list as the parent.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Pixels scrolled from the left, kept within 0..maxScroll() by scrollToX.
	 */
	private int mScrollX;
	/**
	 * Unshifted width of all children, set in onLayout; it is 0 before the first layout, so
	 * maxScroll() is 0 until then.
	 */
	private int mContentWidth;
	private final OverScroller mScroller;
	private final GestureDetector mGesture;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Rebuilds every child but keeps mScrollX; only setAdapter returns to the start.
			resetViews();
		}

		@Override
		public void onInvalidated() {
			resetViews();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new OverScroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A finger landing stops a running fling, so a drag starts from where the fling
				// stopped.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the previous x minus the current x, so a 30 px drag to the left at
				// mScrollX 100 asks for 130.
				scrollToX(mScrollX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a rightward fling moves back toward 0;
				// postInvalidateOnAnimation makes computeScroll drain the scroller frame by frame.
				mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, maxScroll(), 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// The child index equals the adapter position, since resetViews adds one child per
				// row in order; only x is tested.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregisters the old adapter so its changes no longer rebuild this list.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		mScrollX = 0;
		resetViews();
	}

	public void bindAdapter(ListAdapter adapter) {
		setAdapter(adapter);
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		// The target is the child's unshifted left, e.g. a child drawn at 150 with mScrollX 50
		// gives 200.
		if (position >= 0 && position < getChildCount()) {
			scrollToX(getChildAt(position).getLeft() + mScrollX);
		}
	}

	/** Builds a view for every row of the adapter. */
	private void resetViews() {
		// The in-layout calls skip a layout request for each view; the single requestLayout and
		// invalidate at the end cover them all.
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A positive width is fixed; MATCH_PARENT and WRAP_CONTENT both leave the child to
			// choose its width.
			int widthSpec = child.getLayoutParams().width > 0
					? MeasureSpec.makeMeasureSpec(child.getLayoutParams().width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(widthSpec, childHeight);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// Height wraps the tallest child unless the parent fixed it; with no measured height from
		// any child, super's result stands.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && maxHeight > 0) {
			setMeasuredDimension(getMeasuredWidth(), maxHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = -mScrollX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Adding mScrollX back gives the unshifted width: children of 100 and 200 at mScrollX 50
		// end at x 250, giving 300.
		mContentWidth = x + mScrollX;
	}

	private int maxScroll() {
		// Zero when the content fits, e.g. content 300 in a 200-wide view allows 100.
		return Math.max(0, mContentWidth - getWidth());
	}

	private void scrollToX(int x) {
		mScrollX = Math.max(0, Math.min(x, maxScroll()));
		// Position is applied in onLayout, not by View scrolling, so each change needs a layout
		// pass.
		requestLayout();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollToX(mScroller.getCurrX());
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mGesture.onTouchEvent(ev);
		// Every event is consumed here and super is not called.
		return true;
	}
}

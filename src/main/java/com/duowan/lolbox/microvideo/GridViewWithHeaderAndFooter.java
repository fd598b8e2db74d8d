package com.duowan.lolbox.microvideo;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView that also holds header views above its items and footer views below them, each one
 * a whole row wide. The adapter it is given is wrapped: a header or footer takes the first cell of
 * its row and empty cells fill the rest; the items' last row is filled up the same way.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private final ArrayList<View> headerViews = new ArrayList<View>();
	private final ArrayList<View> footerViews = new ArrayList<View>();

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View view) {
		headerViews.add(view);
		notifyWrapper();
	}

	public void addFooterView(View view) {
		footerViews.add(view);
		notifyWrapper();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new HeaderFooterAdapter(adapter));
	}

	private void notifyWrapper() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderFooterAdapter) {
			((HeaderFooterAdapter) adapter).notifyDataSetChanged();
		}
	}

	private int columns() {
		int n = getNumColumns();
		return n > 0 ? n : 1;
	}

	/**
	 * A header or footer cell: measured as wide as the grid's content, so its view spans the row.
	 */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private class HeaderFooterAdapter extends BaseAdapter {
		private final ListAdapter wrapped;

		HeaderFooterAdapter(ListAdapter wrapped) {
			this.wrapped = wrapped;
			wrapped.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int headerCells() {
			return headerViews.size() * columns();
		}

		/** The items with the empty cells closing their last row. */
		private int itemCells() {
			int count = wrapped.getCount();
			int rest = count % columns();
			return rest == 0 ? count : count + columns() - rest;
		}

		@Override
		public int getCount() {
			return headerCells() + itemCells() + footerViews.size() * columns();
		}

		/** The wrapped adapter's position, or -1 for a header, footer or empty cell. */
		private int itemPosition(int position) {
			int item = position - headerCells();
			return item >= 0 && item < wrapped.getCount() ? item : -1;
		}

		@Override
		public Object getItem(int position) {
			int item = itemPosition(position);
			return item < 0 ? null : wrapped.getItem(item);
		}

		@Override
		public long getItemId(int position) {
			int item = itemPosition(position);
			return item < 0 ? -1 : wrapped.getItemId(item);
		}

		/** Empty when the items are, whatever rows stand around them. */
		@Override
		public boolean isEmpty() {
			return wrapped.isEmpty();
		}

		@Override
		public boolean hasStableIds() {
			return wrapped.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int item = itemPosition(position);
			return item >= 0 && wrapped.isEnabled(item);
		}

		@Override
		public int getViewTypeCount() {
			return wrapped.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int item = itemPosition(position);
			return item < 0 ? ITEM_VIEW_TYPE_IGNORE : wrapped.getItemViewType(item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int item = itemPosition(position);
			if (item >= 0) {
				return wrapped.getView(item, convertView, parent);
			}
			int columns = columns();
			int footerStart = headerCells() + itemCells();
			View fixed = null;
			if (position < headerCells() && position % columns == 0) {
				fixed = headerViews.get(position / columns);
			} else if (position >= footerStart && (position - footerStart) % columns == 0) {
				fixed = footerViews.get((position - footerStart) / columns);
			}
			if (fixed == null) {
				// an empty cell as tall as the row's first cell
				View empty = new View(parent.getContext());
				int rowStart = position - position % columns;
				View first = parent.getChildCount() > 0 && rowStart >= getFirstVisiblePosition()
						? parent.getChildAt(rowStart - getFirstVisiblePosition()) : null;
				empty.setMinimumHeight(first != null ? first.getHeight() : 0);
				return empty;
			}
			if (fixed.getParent() instanceof FullWidthLayout) {
				return (View) fixed.getParent();
			}
			if (fixed.getParent() instanceof ViewGroup) {
				((ViewGroup) fixed.getParent()).removeView(fixed);
			}
			FullWidthLayout container = new FullWidthLayout(parent.getContext());
			container.addView(fixed);
			return container;
		}
	}
}

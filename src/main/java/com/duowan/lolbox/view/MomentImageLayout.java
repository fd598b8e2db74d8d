/*
 * Each visible child is measured to a square of cellSize and placed in row-major order, with
 * count() setting both the column count and the cell size. setImageCount can replace the child
 * count; gone children take no cell and leave no gap.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.lolbox.R;

/**
 * The pictures of a moment in a grid of square cells: one picture alone on two thirds of the
 * width, four in two columns, others in three columns; imageHorizontalSpacing and
 * imageVerticalSpacing part the cells.
 */
public class MomentImageLayout extends ViewGroup {

	private final int horizontalSpacing;
	private final int verticalSpacing;
	/**
	 * -1 means getChildCount() is used; any value of 0 or more from setImageCount replaces it.
	 */
	private int imageCount = -1;

	public MomentImageLayout(Context context) {
		this(context, null);
	}

	public MomentImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MomentImageLayout);
		// Styleable indexes 0 and 1 give the horizontal and vertical spacing in pixels, default 0.
		horizontalSpacing = a.getDimensionPixelSize(0, 0);
		verticalSpacing = a.getDimensionPixelSize(1, 0);
		a.recycle();
	}

	/** The number of pictures the grid is laid out for (the children by default). */
	public void setImageCount(int count) {
		imageCount = count;
		// Columns and cell size depend on the count, so the grid is measured again.
		requestLayout();
	}

	private int count() {
		return imageCount >= 0 ? imageCount : getChildCount();
	}

	private int columns() {
		int count = count();
		// A count of 1 gives 1 column, 4 gives 2, and every other count, 0 included, gives 3.
		return count == 1 ? 1 : count == 4 ? 2 : 3;
	}

	private int cellSize(int width) {
		if (count() == 1) {
			// A single picture takes two thirds, e.g. 300 px gives 200.
			return width * 2 / 3;
		}
		// Three cells and two gaps fill the width, even with two columns: width 300, spacing 6
		// gives (300 - 12) / 3 = 96.
		return (width - 2 * horizontalSpacing) / 3;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the width spec is read; the grid sets its own height.
		int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int cell = cellSize(width);
		int childSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
		int visible = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(childSpec, childSpec);
				visible++;
			}
		}
		// Ceiling division: 5 visible children in 3 columns give (5 + 2) / 3 = 2 rows.
		int rows = (visible + columns() - 1) / columns();
		// E.g. 2 rows of 96 with spacing 6 give 198; with no visible child the height is only the
		// padding.
		int height = rows == 0 ? 0 : rows * cell + (rows - 1) * verticalSpacing;
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cell = cellSize(r - l - getPaddingLeft() - getPaddingRight());
		int columns = columns();
		int index = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// index counts only visible children, so index 4 in 3 columns lands in column 1 of row
			// 1.
			int left = getPaddingLeft() + (index % columns) * (cell + horizontalSpacing);
			int top = getPaddingTop() + (index / columns) * (cell + verticalSpacing);
			child.layout(left, top, left + cell, top + cell);
			index++;
		}
	}
}

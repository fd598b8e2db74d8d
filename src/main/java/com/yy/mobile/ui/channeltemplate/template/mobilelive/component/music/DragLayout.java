/*
 * A LinearLayout that tracks the finger and reports its new bounds to a listener, clamped to a
 * range rectangle. It does not move itself; only the listener receives the new position. onLayout
 * writes the parent's height into the range bottom, so setDragRange must be called before the
 * first layout.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 可拖动的 Layout
 *
 */
public class DragLayout extends LinearLayout
{

	public interface OnDragChangedListener
	{
		void onDragChanged(int left, int top, int right, int bottom);
	}

	private int mLastX;
	private int mLaxtY;
	private OnDragChangedListener mListener;
	/**
	 * The rectangle the view must stay inside; onLayout overwrites its bottom each time.
	 */
	private Rect mDragRangeRect;

	public DragLayout(Context context)
	{
		super(context);
	}

	public DragLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public DragLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setDragChangedListener(OnDragChangedListener l)
	{
		mListener = l;
	}

	/**
	 * 设置拖动范围
	 */
	public void setDragRange(Rect rect)
	{
		mDragRangeRect = rect;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);

		if (getParent() != null)
		{
			mDragRangeRect.bottom = ((ViewGroup) getParent()).getHeight();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			mLastX = (int) event.getRawX();
			mLaxtY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The delta uses raw screen coordinates, so moving the view does not shift the
			// reference point.
			final int offsetX = (int) event.getRawX() - mLastX;
			final int offsetY = (int) event.getRawY() - mLaxtY;
			int left = getLeft() + offsetX;
			int top = getTop() + offsetY;
			int right = getRight() + offsetX;
			int bottom = getBottom() + offsetY;

			// 是否超出拖动范围
			if (left < mDragRangeRect.left)
			{
				left = mDragRangeRect.left;
				right = left + getWidth();
			}
			if (top < mDragRangeRect.top)
			{
				top = mDragRangeRect.top;
				bottom = top + getHeight();
			}
			if (right > mDragRangeRect.right)
			{
				right = mDragRangeRect.right;
				left = right - getWidth();
			}
			if (bottom > mDragRangeRect.bottom)
			{
				bottom = mDragRangeRect.bottom;
				top = bottom - getHeight();
			}

			if (mListener != null)
			{
				mListener.onDragChanged(left, top, right, bottom);
			}

			// The reference moves to the current point, so each move reports only the change since
			// the previous event.
			mLastX = (int) event.getRawX();
			mLaxtY = (int) event.getRawY();
			postInvalidate();
			break;

		default:
			break;
		}
		// Returning true for every action, including DOWN, keeps the move events coming to this
		// view.
		return true;
	}
}

package com.duowan.lolbox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The column of letters beside a list of names: touching or sliding over a letter tells the
 * listener its index and letter, and shows the letter in the toast view while the finger is down.
 */
public class AlphabetIndexView extends View {

	public interface IndexChangeListener {
		void onIndexChange(int index, char indexText);
	}

	private static final char[] LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private IndexChangeListener mListener;
	private TextView mToastView;
	private int mCurrent = -1;

	public AlphabetIndexView(Context context) {
		this(context, null);
	}

	public AlphabetIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(0xff666666);
	}

	public void setIndexChangeListener(IndexChangeListener listener) {
		mListener = listener;
	}

	/** The view that shows the touched letter. */
	public void setTostView(TextView toastView) {
		mToastView = toastView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = (float) getHeight() / LETTERS.length;
		mPaint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, cell * (i + 1) - cell * 0.2f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		index = Math.max(0, Math.min(index, LETTERS.length - 1));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (index != mCurrent) {
				mCurrent = index;
				if (mToastView != null) {
					mToastView.setText(String.valueOf(LETTERS[index]));
					mToastView.setVisibility(VISIBLE);
				}
				if (mListener != null) {
					mListener.onIndexChange(index, LETTERS[index]);
				}
			}
			return true;
		default:
			mCurrent = -1;
			if (mToastView != null) {
				mToastView.setVisibility(GONE);
			}
			return true;
		}
	}
}

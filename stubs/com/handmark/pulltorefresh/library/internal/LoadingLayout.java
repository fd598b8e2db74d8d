/*
 * Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh, the app's modified fork):
 * the header/footer indicator that shows "pull", "release" and "refreshing" states.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class LoadingLayout extends FrameLayout {

	private final LinearLayout mInner;
	private final ProgressBar mProgress;
	private final TextView mText;
	/**
	 * The labels are fixed text here, where the library loads them from string resources and lets
	 * callers replace them.
	 */
	private CharSequence mPullLabel = "下拉刷新";
	private final CharSequence mReleaseLabel = "松开刷新";
	private final CharSequence mRefreshingLabel = "正在加载...";

	public LoadingLayout(Context context, PullToRefreshBase.Mode mode) {
		super(context);
		if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
			mPullLabel = "上拉加载更多";
		}
		mInner = new LinearLayout(context);
		mInner.setOrientation(LinearLayout.HORIZONTAL);
		mInner.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		mInner.setPadding(pad, pad, pad, pad);
		mProgress = new ProgressBar(context);
		mProgress.setIndeterminate(true);
		mProgress.setVisibility(View.GONE);
		mText = new TextView(context);
		mText.setText(mPullLabel);
		mInner.addView(mProgress, new LinearLayout.LayoutParams(pad * 2, pad * 2));
		mInner.addView(mText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(mInner, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/** Height of the indicator content, the distance a pull must reach to refresh. */
	public final int getContentSize() {
		int h = mInner.getHeight();
		// The content is measured when it has not been laid out yet, where the library simply
		// returns the laid-out height, 0 before layout.
		if (h == 0) {
			mInner.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			h = mInner.getMeasuredHeight();
		}
		return h;
	}

	public final void pullToRefresh() {
		mProgress.setVisibility(View.GONE);
		mText.setText(mPullLabel);
	}

	public final void releaseToRefresh() {
		mText.setText(mReleaseLabel);
	}

	public final void refreshing() {
		mProgress.setVisibility(View.VISIBLE);
		mText.setText(mRefreshingLabel);
	}

	public final void reset() {
		mProgress.setVisibility(View.GONE);
		mText.setText(mPullLabel);
	}

	public final void hideAllViews() {
		if (mInner.getVisibility() == View.VISIBLE) {
			mInner.setVisibility(View.INVISIBLE);
		}
	}

	public final void showInvisibleViews() {
		if (mInner.getVisibility() == View.INVISIBLE) {
			mInner.setVisibility(View.VISIBLE);
		}
	}
}

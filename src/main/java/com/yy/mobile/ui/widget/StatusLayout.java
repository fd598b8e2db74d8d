package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvato.yylive.R;

/**
 * Holds a page's content; the status pages (loading, no data, error) are put over it, and its
 * bottom carries the list's load-more footer (R.id.loading_more): a spinner while more is
 * loading, or a message that reloads on click when loading more failed.
 */
public class StatusLayout extends FrameLayout {
    private LinearLayout mLoadMore;
    private ProgressBar mLoadMoreProgress;
    private TextView mLoadMoreText;

    public StatusLayout(Context context) {
        super(context);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadMore().setVisibility(View.GONE);
    }

    private LinearLayout loadMore() {
        if (mLoadMore == null) {
            mLoadMore = new LinearLayout(getContext());
            mLoadMore.setId(R.id.loading_more);
            mLoadMore.setGravity(Gravity.CENTER);
            mLoadMoreProgress = new ProgressBar(getContext());
            mLoadMoreText = new TextView(getContext());
            mLoadMore.addView(mLoadMoreProgress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mLoadMore.addView(mLoadMoreText);
            addView(mLoadMore, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        mLoadMore.bringToFront();
        return mLoadMore;
    }

    public void showLoadMore() {
        loadMore().setVisibility(View.VISIBLE);
        mLoadMore.setOnClickListener(null);
        mLoadMoreProgress.setVisibility(View.VISIBLE);
        mLoadMoreText.setText(R.string.loading);
    }

    public void hideLoadMore() {
        if (mLoadMore != null) {
            mLoadMore.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the failure text in the footer; a click hides it and calls the listener to load again.
     */
    public void showErrorPage(int text, final View.OnClickListener listener) {
        loadMore().setVisibility(View.VISIBLE);
        mLoadMoreProgress.setVisibility(View.GONE);
        mLoadMoreText.setText(text);
        mLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLoadMore();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}

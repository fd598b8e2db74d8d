package com.yy.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The channel info page's scroll view: tells its listener where it has scrolled, and whether the
 * content has left the top (the back button then shows on a plain title bar).
 */
public class CustomScrollView extends ScrollView {

    public interface ChannelInfoOnlistener {
        void onChannelInfoBackOnlistener(boolean backStatus);

        void onScroll(int scrollY);
    }

    private ChannelInfoOnlistener mListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChannelInfoOnlistener(ChannelInfoOnlistener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScroll(t);
            mListener.onChannelInfoBackOnlistener(t > 0);
        }
    }
}

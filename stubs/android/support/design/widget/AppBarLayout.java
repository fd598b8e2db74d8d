// Stand-in for the design library's android.support.design.widget.AppBarLayout: a vertical LinearLayout that
// reports its vertical offset to its listeners. With no CoordinatorLayout to scroll it here, it stays
// expanded: the offset is 0, reported once laid out and again whenever it is asked to expand.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    private final List<OnOffsetChangedListener> mListeners = new ArrayList<OnOffsetChangedListener>();
    private boolean mReported;

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setExpanded(boolean expanded, boolean animate) {
        if (expanded) {
            dispatchOffset();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!mReported) {
            dispatchOffset();
        }
    }

    private void dispatchOffset() {
        mReported = true;
        for (OnOffsetChangedListener listener : new ArrayList<OnOffsetChangedListener>(mListeners)) {
            listener.onOffsetChanged(this, 0);
        }
    }
}

// Stand-in for the design library's android.support.design.widget.AppBarLayout: a vertical LinearLayout that
// reports its offset to its listeners. With no CoordinatorLayout to scroll it here, it moves only through
// setExpanded: expanded at offset 0, collapsed at minus its total scroll range.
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
    private int mOffset;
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

    /** The height its children above the last one take: what collapsing would scroll away. */
    public final int getTotalScrollRange() {
        int range = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            range += getChildAt(i).getHeight();
        }
        return range;
    }

    public void setExpanded(boolean expanded, boolean animate) {
        int offset = expanded ? 0 : -getTotalScrollRange();
        if (offset != mOffset || !mReported) {
            mOffset = offset;
            setTranslationY(offset);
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
            listener.onOffsetChanged(this, mOffset);
        }
    }
}

/*
 * Stand-in for PinnedSectionListView (com.hb.views): a ListView that keeps the header of the current section drawn at its top.
 */
package com.hb.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedSectionListView extends ListView {

    /** Adapter telling which view types are section headers to pin. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private GradientDrawable shadowDrawable;
    private int shadowHeight;
    private View pinnedView;
    private int pinnedPosition = -1;

    public PinnedSectionListView(Context context) {
        super(context);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setShadowVisible(true);
    }

    public void setShadowVisible(boolean visible) {
        if (visible) {
            if (shadowDrawable == null) {
                shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{0xff707070, 0x00000000});
                shadowHeight = (int) (8 * getResources().getDisplayMetrics().density);
            }
        } else {
            shadowDrawable = null;
            shadowHeight = 0;
        }
        invalidate();
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        return adapter instanceof PinnedSectionListAdapter
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    /**
     * Only drawing is done here, with no touch handling added, so a tap on the pinned header goes
     * to the list row drawn beneath it. The library's PinnedSectionListView instead passes such
     * taps to the pinned item.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        int first = getFirstVisiblePosition();
        if (adapter == null || getChildCount() == 0 || first >= adapter.getCount()) {
            return;
        }
        int section = -1;
        for (int i = first; i >= 0; i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        // nothing to pin before the first section, or while the section header is fully in place
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = adapter.getView(section, section == pinnedPosition ? pinnedView : null, this);
            pinnedPosition = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = pinnedView.getMeasuredHeight();
        pinnedView.layout(0, 0, width, height);
        // the next section header pushes the pinned one up
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position < adapter.getCount() && isPinned(adapter, position)) {
                int nextTop = getChildAt(i).getTop();
                if (nextTop < height + getPaddingTop()) {
                    offset = nextTop - height - getPaddingTop();
                }
                break;
            }
        }
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedView.draw(canvas);
        if (shadowDrawable != null) {
            shadowDrawable.setBounds(0, height, width, height + shadowHeight);
            shadowDrawable.draw(canvas);
        }
        canvas.restoreToCount(save);
    }
}

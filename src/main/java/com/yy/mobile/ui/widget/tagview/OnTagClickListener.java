package com.yy.mobile.ui.widget.tagview;

/**
 * Interface definition for a callback to be invoked when a tag view is clicked.
 */
public interface OnTagClickListener {

    /**
     * Called when a tag has been clicked.
     *
     * @param tag      The tag object
     * @param position The position of the clicked tag
     */
    void onTagClick(Tag tag, int position);
}

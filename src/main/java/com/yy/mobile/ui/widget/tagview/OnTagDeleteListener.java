package com.yy.mobile.ui.widget.tagview;

/**
 * Interface definition for a callback to be invoked when a tag delete button is clicked.
 */
public interface OnTagDeleteListener {

    /**
     * Called when a tag has been deleted.
     *
     * @param tag      The tag object
     * @param position The position of the deleted tag
     */
    void onTagDeleted(Tag tag, int position);
}

package com.yy.mobile.ui.widget.expandableLayout;

/**
 * Listener of an {@link ExpandableLayout}'s expanding and collapsing.
 */
public interface ExpandableLayoutListener {
}

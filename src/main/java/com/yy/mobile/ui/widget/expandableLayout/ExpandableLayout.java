/*
 * Declares the contract for an expandable layout: expand, collapse and toggle actions, a settable
 * and readable expanded state, and the interpolator, listener and duration that shape each
 * transition.
 */
package com.yy.mobile.ui.widget.expandableLayout;

import android.animation.TimeInterpolator;
import android.support.annotation.NonNull;

public interface ExpandableLayout {

    // parent orientation
    int HORIZONTAL = 0;
    int VERTICAL = 1;

    // default values
    int DEFAULT_DURATION = 300;
    boolean DEFAULT_EXPANDED = false;

    // init views
    void initLayout();

    void expand();
    void collapse();
    void toggle();


    void setExpanded(boolean expanded);

    boolean isExpanded();

    void setInterpolator(@NonNull TimeInterpolator interpolator);

    void setListener(@NonNull ExpandableLayoutListener listener);

    void setDuration(int duration);


}

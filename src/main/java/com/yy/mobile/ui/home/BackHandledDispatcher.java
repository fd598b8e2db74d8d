package com.yy.mobile.ui.home;

/**
 * An activity handing its back presses to the fragments that asked for them, last first.
 */
public interface BackHandledDispatcher {
    void pushBackPressedListener(BackHandledListener listener);

    /** Removes the top listener if its hashCode is the given one. */
    void popBackPressedListener(int hashCode);
}

package com.yy.mobile.ui.widget.listenkeyboard;

/**
 * Told when the soft keyboard shows or hides.
 */
public interface KeyboardStateListener {
    void stateChange(boolean isKeyboardShowing);
}

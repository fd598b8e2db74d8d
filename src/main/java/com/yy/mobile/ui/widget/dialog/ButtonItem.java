package com.yy.mobile.ui.widget.dialog;

/**
 * One entry of a {@link CommonPopupDialog}: its text, how it looks and what a click does.
 */
public class ButtonItem {
    /** Plain entry. */
    public static final int TYPE_NORMAL = 1;
    /** Entry of a destructive action, shown in red. */
    public static final int TYPE_WARNING = 2;

    public interface OnClickListener {
        void onClick();
    }

    public final String text;
    public final int type;
    public final OnClickListener listener;

    public ButtonItem(String text, OnClickListener listener) {
        this(text, TYPE_NORMAL, listener);
    }

    public ButtonItem(String text, int type, OnClickListener listener) {
        this.text = text;
        this.type = type;
        this.listener = listener;
    }
}

/*
 * Subclasses the platform switch without adding behaviour; each constructor hands its arguments to
 * the matching android.widget.Switch constructor, so layouts inflate it like the platform widget.
 */
package com.yy.mobile.ui.widget.switchbutton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The settings pages' on/off switch.
 */
public class Switch extends android.widget.Switch {

    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Switch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

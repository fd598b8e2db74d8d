package com.yy.mobile.ui.widget.tagview;

/**
 * A tag of a tag view: its text.
 */
public class Tag {
    public final String text;

    public Tag(String text) {
        this.text = text;
    }
}

package com.yy.mobile.ui.widget.labelView;

/**
 * A label of a {@link LabelView}: its text.
 */
public class Label {
    public final String text;

    public Label(String text) {
        this.text = text;
    }
}

package com.duowan.lolbox.dialog;

/** Hears the filter chosen in a FilterDialog. */
public interface OnFilterSelectedListener extends OnListItemSelectedListener {
}

/*
 * Concrete horizontal gallery over a ListAdapter; bindAdapter is a public alias for setAdapter, so
 * the same observer rebuild applies.
 */
package com.duowan.lolbox.videoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

/**
 * The editors' sound gallery.
 */
public class DuowanGallery extends DuowanAdapterView<ListAdapter> {

    public DuowanGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindAdapter(ListAdapter adapter) {
        setAdapter(adapter);
    }
}

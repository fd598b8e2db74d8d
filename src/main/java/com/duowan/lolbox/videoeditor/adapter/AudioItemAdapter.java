/*
 * Shows AudioSelectItem lists in the sound gallery with all of DubbingAdapter's behaviour
 * unchanged; the constructor only forwards its arguments.
 */
package com.duowan.lolbox.videoeditor.adapter;

import android.content.Context;

import com.duowan.lolbox.videoeditor.bean.AudioSelectItem;

import java.util.List;

/**
 * The photo-video editor's sound gallery.
 */
public class AudioItemAdapter extends DubbingAdapter {

    public AudioItemAdapter(List<AudioSelectItem> items, Context context) {
        super(items, context);
    }
}

/*
 * Shows the text and sticker EditItem entries with ChartletAdapter's behaviour unchanged; the
 * cache map passed in goes straight to the parent constructor.
 */
package com.duowan.lolbox.videoeditor.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.duowan.lolbox.videoeditor.bean.EditItem;

import java.util.HashMap;
import java.util.List;

/**
 * The photo-video editor's text and sticker lists.
 */
public class BoxEditItemAdapter extends ChartletAdapter {

    public BoxEditItemAdapter(Context context, List<EditItem> items, HashMap<String, Bitmap> cache) {
        super(context, items, cache);
    }
}

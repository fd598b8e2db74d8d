/*
 * Lists stickers as icon cells, building each sticker's bitmap the first time it is shown and
 * keeping it in a map handed in by the caller, so scrolling back reuses it and other users of the
 * same map can too.
 */
package com.duowan.lolbox.videoeditor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.duowan.lolbox.videoeditor.VideoEditorHelper;
import com.duowan.lolbox.videoeditor.bean.ChartletItem;

import java.util.HashMap;
import java.util.List;

/**
 * The sticker list: each sticker's first picture, loaded once into the shared cache (by cacheKey).
 */
public class ChartletAdapter extends BaseAdapter {
    protected final Context context;
    private final List<? extends ChartletItem> items;
    /**
     * Owned by the caller and keyed by cacheKey, so items with the same key share one bitmap.
     */
    private final HashMap<String, Bitmap> cache;

    public ChartletAdapter(Context context, List<? extends ChartletItem> items, HashMap<String, Bitmap> cache) {
        this.context = context;
        this.items = items;
        this.cache = cache;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconItemHolder holder = IconItemHolder.of(convertView, parent);
        ChartletItem item = items.get(position);
        Bitmap bitmap = cache.get(item.cacheKey);
        if (bitmap == null) {
            bitmap = VideoEditorHelper.createChartletBitmap(context, item, 0);
            cache.put(item.cacheKey, bitmap);
        }
        holder.icon.setImageBitmap(bitmap);
        // Entries here are never drawn as chosen, so the frame stays hidden and the name white.
        holder.bind(item.text, false);
        return holder.view;
    }
}

/*
 * Base grid adapter for lists of string maps. Each cell is inflated from the given layout; its
 * textView gets text(item) and its imageView gets the picture at imageUrl(item), loaded through
 * CommonUtil.asyncImageLoad with the cache folder. Subclasses override only text and imageUrl, as
 * SumAbilityAdapter does.
 */
package com.duowan.lolbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.CommonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Grid of items (equipment): each map's "text" under its picture (by "id", from the image host),
 * in the given cell layout (an imageView and a textView).
 */
public class ZBAdapter extends BaseAdapter {
    protected final List<HashMap<String, String>> data;
    private final int layout;
    private final LayoutInflater inflater;
    private final File cache;
    /**
     * Read once from resources in the constructor; subclasses build their image addresses on it.
     */
    protected final String imageHost;

    public ZBAdapter(List<HashMap<String, String>> data, int layout, Context context, File cache) {
        this.data = data;
        this.layout = layout;
        this.inflater = LayoutInflater.from(context);
        this.cache = cache;
        this.imageHost = context.getResources().getString(R.string.host_image);
    }

    @Override
    public int getCount() {
        // A null list gives zero cells.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Hook for subclasses; a map without "text" gives null.
     */
    protected String text(HashMap<String, String> item) {
        return item.get("text");
    }

    protected String imageUrl(HashMap<String, String> item) {
        // An id of "3001" gives imageHost + "/zb/3001_64x64.png".
        return imageHost + "/zb/" + item.get("id") + "_64x64.png";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout must contain views with the ids textView and imageView; otherwise
            // findViewById returns null and setText throws.
            convertView = inflater.inflate(layout, parent, false);
        }
        HashMap<String, String> item = data.get(position);
        ((TextView) convertView.findViewById(R.id.textView)).setText(text(item));
        CommonUtil.asyncImageLoad((ImageView) convertView.findViewById(R.id.imageView), imageUrl(item), cache);
        return convertView;
    }
}

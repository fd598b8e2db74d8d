/*
 * Shows a grid of picture files, one cell per path, each loaded through the shared image loader;
 * it handles no clicks or selection itself, so picking is left to whoever listens on the grid.
 */
package com.duowan.lolbox.videoeditor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.duowan.lolbox.imageloader.DWImageloader;

import java.util.List;

/**
 * Picture grid for picking one picture (the grid's item click picks it).
 */
public class BoxPhotoSingleSelectAdapter extends BaseAdapter {
    private final List<String> paths;

    public BoxPhotoSingleSelectAdapter(Context context, List<String> paths) {
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder = GridItemHolder.of(convertView, parent);
        DWImageloader.getInstance().displayImage("file://" + paths.get(position), holder.image);
        return holder.view();
    }
}

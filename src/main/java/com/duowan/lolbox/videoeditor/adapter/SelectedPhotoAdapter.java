/*
 * Each getView gives its cell a click handler bound to that row's path; the handler checks the
 * cap, appends to selectedPaths and only then calls the listener, so the list already holds the
 * path when the listener runs. Selection is not drawn on the cells.
 */
package com.duowan.lolbox.videoeditor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.duowan.lolbox.imageloader.DWImageloader;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a folder, for making a video of them: each tap appends the picture to selectedPaths
 * (a picture may come more than once; the order is the video's), up to maxCount, and tells the listener.
 */
public class SelectedPhotoAdapter extends BaseAdapter {

    public interface OnSelectChangeListener {
        void onThumbnailAdded(String path);
    }

    /**
     * Public and never replaced, so subclasses and callers can alias it; nothing here removes
     * entries.
     */
    public final ArrayList<String> selectedPaths = new ArrayList<String>();
    protected final Context context;
    protected final List<String> paths;
    private final OnSelectChangeListener listener;
    private final int maxCount;

    public SelectedPhotoAdapter(Context context, List<String> paths, OnSelectChangeListener listener) {
        // Without a given limit the cap is 15 pictures.
        this(context, paths, listener, 15);
    }

    public SelectedPhotoAdapter(Context context, List<String> paths, OnSelectChangeListener listener, int maxCount) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
        this.maxCount = maxCount;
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
        final String path = paths.get(position);
        DWImageloader.getInstance().displayImage("file://" + path, holder.image);
        // Set on every bind, so a recycled cell drops the handler for the path it showed before.
        holder.view().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // E.g. with maxCount 15 and 15 paths held, the tap shows the limit toast and adds
                // nothing.
                if (selectedPaths.size() >= maxCount) {
                    Toast.makeText(context, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                selectedPaths.add(path);
                // The listener may be null; the path is added either way.
                if (listener != null) {
                    listener.onThumbnailAdded(path);
                }
            }
        });
        return holder.view();
    }
}

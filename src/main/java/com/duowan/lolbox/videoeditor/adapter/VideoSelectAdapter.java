/*
 * Shows device videos in a grid with a cover picture and a mm:ss length caption; when built with a
 * Handler, tapping a cell posts a MSG_SELECT message whose obj is that LocalVideo, and without one
 * the cells get no click handler here.
 */
package com.duowan.lolbox.videoeditor.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.videoeditor.bean.LocalVideo;

import java.util.List;

/**
 * Grid of the device's videos with their length; with a handler, a tap sends it MSG_SELECT with the video.
 */
public class VideoSelectAdapter extends BaseAdapter {
    public static final int MSG_SELECT = 1;

    protected final Context context;
    protected final List<LocalVideo> videos;
    private final Handler handler;

    public VideoSelectAdapter(Context context, List<LocalVideo> videos, Handler handler) {
        this.context = context;
        this.videos = videos;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder = GridItemHolder.of(convertView, parent);
        final LocalVideo video = videos.get(position);
        DWImageloader.getInstance().displayImage("file://" + video.picPath, holder.image);
        // Whole seconds, truncated: 125400 ms gives 125 s, shown as 02:05; past 99 minutes the
        // minute part grows beyond two digits.
        long seconds = video.duration / 1000;
        holder.caption.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
        // Hook for subclasses to show a check state; the base hides it.
        bindCheck(holder, video);
        if (handler != null) {
            holder.view().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.obtainMessage(MSG_SELECT, video).sendToTarget();
                }
            });
        }
        return holder.view();
    }

    /**
     * Called on each bind, so an override must set the check's visibility in every case or a
     * recycled cell keeps the last one.
     */
    protected void bindCheck(GridItemHolder holder, LocalVideo video) {
        holder.check.setVisibility(View.GONE);
    }
}

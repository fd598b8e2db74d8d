/*
 * Holds the views of one grid cell so adapters can reuse a recycled cell without looking its
 * children up again.
 */
package com.duowan.lolbox.videoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;

/**
 * One cell of the editor's picture and video grids: the picture, a caption and a check mark.
 */
class GridItemHolder {
    ImageView image;
    TextView caption;
    ImageView check;

    /**
     * A recycled view hands back the holder stored in its tag; otherwise the layout is inflated
     * unattached to parent, its three children found, and the holder stored as the tag.
     */
    static GridItemHolder of(View convertView, ViewGroup parent) {
        if (convertView != null) {
            return (GridItemHolder) convertView.getTag();
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.box_video_editor_photo_grid_item, parent, false);
        GridItemHolder holder = new GridItemHolder();
        holder.image = (ImageView) view.findViewById(R.id.video_editor_grid_iv);
        holder.caption = (TextView) view.findViewById(R.id.video_editor_grid_tv);
        holder.check = (ImageView) view.findViewById(R.id.video_editor_grid_check_iv);
        view.setTag(holder);
        return holder;
    }

    /**
     * Returns the image's parent, which adapters use as the cell they return and make clickable.
     */
    View view() {
        return (View) image.getParent();
    }
}

/*
 * Feeds the album strip one square image cell per photo address, each a quarter of the screen's
 * width a side, loading each address into its cell through DWImageloader.
 */
package com.duowan.lolbox.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.duowan.lolbox.imageloader.DWImageloader;

import java.util.List;

/**
 * The album strip's photos: square cells, four across the screen.
 */
class PhotoAlbumAdapter extends BaseAdapter {
    private final List<String> photos;

    PhotoAlbumAdapter(List<String> photos) {
        this.photos = photos;
    }

    @Override
    public int getCount() {
        // A null list gives an empty strip.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this needs a list and a position below its size.
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its size and scale type; only its picture is replaced.
        ImageView photo = (ImageView) convertView;
        if (photo == null) {
            // On a screen 1080 pixels wide each cell is 270 by 270.
            int side = parent.getResources().getDisplayMetrics().widthPixels / 4;
            photo = new ImageView(parent.getContext());
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photo.setLayoutParams(new AbsListView.LayoutParams(side, side));
        }
        DWImageloader.getInstance().displayImage(photos.get(position), photo);
        return photo;
    }
}

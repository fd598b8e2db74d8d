/*
 * Shows each skin's small picture in a Gallery as square ImageViews built in code. Each picture is
 * decoded from a file in skinCache named after the last path part of smallImageUrl. If the file is
 * missing, the view's image is cleared.
 */
package com.duowan.lolbox.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.duowan.lolbox.entity.HeroSkin;

import java.io.File;
import java.util.List;

/**
 * A hero's skins in the gallery: each skin's small picture, read from the skins' download folder.
 */
public class HeroSkinImageAdapter extends BaseAdapter {
    private final Context context;
    private final List<HeroSkin> skins;
    private final File skinCache;

    public HeroSkinImageAdapter(Context context, List<HeroSkin> skins, File skinCache) {
        this.context = context;
        this.skins = skins;
        this.skinCache = skinCache;
    }

    @Override
    public int getCount() {
        return skins == null ? 0 : skins.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the count gives null instead of throwing; a negative position
        // still throws.
        return position < getCount() ? skins.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            // Converts 80dp to pixels; at density 2.0 the cell is 160 pixels square.
            int size = (int) (80 * context.getResources().getDisplayMetrics().density);
            image.setLayoutParams(new Gallery.LayoutParams(size, size));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String url = skins.get(position).smallImageUrl;
        // Keeps the text after the last "/", so ".../1_small.jpg" gives "1_small.jpg"; a URL with
        // no "/" uses the whole string. A null URL throws here.
        File file = new File(skinCache, url.substring(url.lastIndexOf("/") + 1));
        // The file is decoded on the calling thread each time. A missing file sets null, so a
        // reused view does not keep another skin's picture.
        image.setImageBitmap(file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null);
        return image;
    }
}

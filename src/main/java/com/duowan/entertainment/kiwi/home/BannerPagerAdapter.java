/*
 * Presents AdAdapter's data list under banner names and supplies one image view per position. Each
 * view gets the item's thumb loaded into it through ImageManager, with default_mob_live_drawable
 * passed as the default image.
 */
package com.duowan.entertainment.kiwi.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.douwan.entertainment.kiwi.R;
import com.garvato.core.live.gson.BannerInfo;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.widget.banner.AdAdapter;

import java.util.List;

/** The banners of a gallery, each its thumb filling the gallery, repeated without end. */
public class BannerPagerAdapter<T extends BannerInfo> extends AdAdapter<T> {

    public BannerPagerAdapter(Context context) {
        super(context);
    }

    public void setBanners(List<T> banners) {
        setData(banners);
    }

    public List<T> getBanners() {
        return getData();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is already a RecycleImageView; otherwise a new
        // one is built.
        RecycleImageView view = convertView instanceof RecycleImageView ? (RecycleImageView) convertView
                : new RecycleImageView(mContext);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Gallery.LayoutParams are used for a Gallery parent. MATCH_PARENT in both directions,
        // together with CENTER_CROP, makes the image fill the item and crops whatever overflows.
        view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // getItem(position) comes from AdAdapter, and its thumb field is what gets loaded.
        ImageManager.instance().loadImage(getItem(position).thumb, view, ImageConfig.defaultImageConfig(),
                R.drawable.default_mob_live_drawable);
        return view;
    }
}

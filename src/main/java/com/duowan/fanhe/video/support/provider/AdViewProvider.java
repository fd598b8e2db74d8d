/*
 * Supplies the layout and holder type for banner ad rows, reusing the video item layout whose
 * views AdViewHolder looks up.
 */
package com.duowan.fanhe.video.support.provider;

import android.view.View;

import com.duowan.fanhe.R;
import com.duowan.fanhe.ad.BannerResponse;
import com.duowan.fanhe.base.AbsItemViewProvider;

public class AdViewProvider extends AbsItemViewProvider<BannerResponse, AdViewHolder> {

    /**
     * Set only through the second constructor; it stays false when the no-argument constructor is
     * used.
     */
    private boolean useDefaultClick;

    public AdViewProvider() {
    }

    public AdViewProvider(boolean useDefaultClick) {
        this.useDefaultClick = useDefaultClick;
    }

    @Override
    public int resId() {
        return R.layout.video_item_index;
    }

    @Override
    protected AdViewHolder newInstance(View root) {
        AdViewHolder viewHolder = new AdViewHolder(root);
        return viewHolder;
    }
}

/*
 * Supplies the row layout and builds VideoViewHolder instances for list items. The boolean chooses
 * whether each holder gets the default tap-to-open handler. The no-argument constructor leaves it
 * false.
 */
package com.duowan.fanhe.video.support.provider;

import android.view.View;

import com.duowan.fanhe.R;
import com.duowan.fanhe.base.AbsItemViewProvider;
import com.duowan.fanhe.video.db.remote.MainVideoItem;

public class VideoViewProvider extends AbsItemViewProvider<MainVideoItem, VideoViewHolder> {
    private boolean useDefaultClick;

    public VideoViewProvider() {
    }

    public VideoViewProvider(boolean useDefaultClick) {
        this.useDefaultClick = useDefaultClick;
    }

    @Override
    public int resId() {
        return R.layout.video_item_index;
    }

    @Override
    protected VideoViewHolder newInstance(View v) {
        VideoViewHolder viewHolder = new VideoViewHolder(v);
        // setClick runs once, when the holder is created, not on each bind.
        if (useDefaultClick) {
            viewHolder.setClick();
        }
        return viewHolder;
    }
}

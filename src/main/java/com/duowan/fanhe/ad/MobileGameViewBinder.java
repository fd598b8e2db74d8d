/*
 * Supplies the layout and the holder for MobileGame items in a multitype list.
 */
package com.duowan.fanhe.ad;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.duowan.fanhe.R;
import com.duowan.fanhe.base.AbsItemViewProvider;

public class MobileGameViewBinder extends AbsItemViewProvider<MobileGame, MobileGameViewHolder> {
    @Override
    public int resId() {
        return R.layout.ad_item_mobile_game;
    }

    @Override
    protected MobileGameViewHolder newInstance(View root) {
        MobileGameViewHolder viewHolder = new MobileGameViewHolder(root);
        ((StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams()).setFullSpan(true);
        return viewHolder;
    }
}

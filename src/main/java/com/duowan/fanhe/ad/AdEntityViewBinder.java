/*
 * Renders AdEntity items as rows in a multitype RecyclerView list and makes each row clickable.
 * Binding puts the image and title into the holder's views and stores the entity as the row's tag.
 * The holder's click listener reads that tag back and passes the entity's url and title to
 * HostApi.toWebView.
 */
package com.duowan.fanhe.ad;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.bean.HostApi;
import com.facebook.drawee.view.SimpleDraweeView;

import me.drakeet.multitype.ItemViewProvider;

public class AdEntityViewBinder extends ItemViewProvider<AdEntity, AdEntityViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.ad_item_mobile_game_row, viewGroup, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull AdEntity adEntity) {
        viewHolder.image.setImageURI(adEntity.image);
        viewHolder.name.setText(adEntity.title);
        // The tag is the only link from a row to its data, and each rebind replaces it, so a
        // recycled row always clicks through to the item it currently shows.
        viewHolder.itemView.setTag(adEntity);
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView image;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            AdEntity adEntity = (AdEntity) v.getTag();
            if (adEntity != null) {
                HostApi.toWebView(v.getContext(), adEntity.url, adEntity.title);
            }
        }
    }
}

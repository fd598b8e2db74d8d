/*
 * Renders one media account as an image and name cell inside a category grid, and stores the
 * account on the cell view so a surrounding item click listener can recover it.
 */
package com.duowan.fanhe.video.support.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.video.db.remote.MediaAccount;
import com.facebook.drawee.view.SimpleDraweeView;

import me.drakeet.multitype.ItemViewProvider;

public class MAItemViewProvider extends ItemViewProvider<MediaAccount, MAItemViewProvider.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.search_item_ma_category_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MediaAccount mAItem) {
        holder.imageView.setImageURI(mAItem.img);
        holder.title.setText(mAItem.name);
        // MACategoryItemProvider's click listener reads this tag to get the account's uid; without
        // it, taps on the cell are ignored.
        holder.itemView.setTag(mAItem);
    }

    /**
     * Views are looked up once when the holder is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView imageView;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.imageView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}

/*
 * Shows a placeholder row for deleted moments. It inflates evterex_item_moment_deleted and binds
 * nothing from the item, so every deleted moment looks the same.
 */
package com.duowan.evterex.vh;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.moment.MomentDeleted;

import me.drakeet.multitype.ItemViewProvider;

public class MomentDeletedViewProvider extends ItemViewProvider<MomentDeleted, MomentDeletedViewProvider.ViewHolder> {


    /**
     * Holds no view references, since nothing in the row changes per item.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    protected MomentDeletedViewProvider.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.evterex_item_moment_deleted, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MomentDeleted momentDeleted) {

    }

}

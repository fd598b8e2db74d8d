/*
 * Binds DialogItem rows into a RecyclerView through the MultiType adapter. onCreateViewHolder
 * inflates one row layout, the holder keeps its text view, and onBindViewHolder copies the item's
 * value into it.
 */
package com.duowan.fanhe.user.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.fanhe.R;

import me.drakeet.multitype.ItemViewProvider;

public class DialogItemViewProvider extends ItemViewProvider<DialogItem, DialogItemViewProvider.ViewHolder> {

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passes false for attachToRoot because the RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.user_item_dialog_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DialogItem dialogItem) {
        holder.textView.setText(dialogItem.value);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            // The row layout's root must itself be a TextView; any other root type fails this cast
            // with a ClassCastException.
            this.textView = (TextView) itemView;
        }
    }
}

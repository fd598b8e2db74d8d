/*
 * Binds CategorySelection items for a multitype RecyclerView adapter. onCreateViewHolder inflates
 * the category row layout and wraps it in a ViewHolder. That holder finds the TextView once, and
 * onBindViewHolder then only copies the item's text into it.
 */
package com.duowan.fanhe.discover.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.lolbox.R;

import me.drakeet.multitype.ItemViewProvider;

public class CategorySelectionViewProvider extends ItemViewProvider<CategorySelection,
        CategorySelectionViewProvider.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing false uses the parent only for layout parameters; the RecyclerView adds the row
        // itself.
        View root = inflater.inflate(R.layout.discover_item_category, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CategorySelection categorySelection) {
        holder.textView.setText(categorySelection.text);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        /**
         * The TextView lookup happens once per created row, not on every bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView);
        }
    }
}

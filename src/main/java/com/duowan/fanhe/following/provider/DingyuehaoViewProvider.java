/*
 * Turns Dingyuehao entries into RecyclerView rows for the multitype adapter: onCreateViewHolder
 * inflates the row and caches its two text views, and onBindViewHolder writes the entry's title
 * and shows its selected flag as the state of a follow button.
 */
package com.duowan.fanhe.following.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.fanhe.R;

import me.drakeet.multitype.ItemViewProvider;

public class DingyuehaoViewProvider extends ItemViewProvider<Dingyuehao, DingyuehaoViewProvider.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
        // so the root's layout params resolve against it.
        final View root = inflater.inflate(R.layout.following_item_dingyuehao, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Dingyuehao dingyuehao) {
        holder.textView.setText(dingyuehao.title);

        // The selected flag drives both the view's selected state, which a state-list background
        // or color can react to, and the label: followed when true, unfollow when false.
        holder.followTextView.setSelected(dingyuehao.selected);
        holder.followTextView.setText(dingyuehao.selected ?
            holder.followTextView.getContext().getText(R.string.followed) : holder.followTextView.getContext().getText(R.string.unfollow));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView followTextView;

        ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView);
            followTextView = (TextView) itemView.findViewById(R.id.followTextView);
        }
    }

}

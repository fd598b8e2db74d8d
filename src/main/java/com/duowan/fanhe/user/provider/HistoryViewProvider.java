/*
 * Renders one watch-history entry: cover, uploader name and avatar, title and play count. When
 * editing is true, the holder shows a checkbox-like image that mirrors and toggles the entry's
 * selected flag. Because selection is stored on the History object, it survives view recycling and
 * rebinding.
 */
package com.duowan.fanhe.user.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.facebook.drawee.view.SimpleDraweeView;

import me.drakeet.multitype.ItemViewProvider;

public class HistoryViewProvider extends ItemViewProvider<History, HistoryViewProvider.ViewHolder> {
    /**
     * Edit mode switch; it takes effect only for rows bound after it changes, so the owner must
     * refresh the adapter to update visible rows.
     */
    public boolean editing;

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.user_item_history, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final History history) {
        holder.coverImageView.setImageURI(history.cover);
        // Shows no name when the entry has no account, instead of dereferencing null.
        holder.nameTextView.setText(history.mAccount != null ? history.mAccount.name : null);
        holder.titleTextView.setText(history.title);

        // The selector is shown only in edit mode; its selected state is restored from the model
        // on every bind.
        if (editing) {
            holder.editImageView.setVisibility(View.VISIBLE);
            holder.editImageView.setSelected(history.selected);
        } else {
            holder.editImageView.setVisibility(View.GONE);
        }
        // A fresh listener is attached on each bind, so it always refers to the History currently
        // bound to this holder.
        holder.editImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the model flag first lets the selection persist when the row scrolls
                // away; the view then copies that flag.
                history.selected = !history.selected;
                v.setSelected(history.selected);
            }
        });
        // Appends the count unit; for example, a playCount of 12 shows "12次".
        holder.playTimesTextView.setText(String.format("%d次", history.playCount));
        if (history.mAccount != null) {
            // The avatar is loaded only when account data is present.
            holder.avatarImageView.setImageURI(history.mAccount.img);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView coverImageView;
        SimpleDraweeView avatarImageView;
        TextView titleTextView;
        TextView nameTextView;
        ImageView editImageView;
        TextView playTimesTextView;

        ViewHolder(View itemView) {
            super(itemView);
            this.coverImageView = (SimpleDraweeView) itemView.findViewById(R.id.coverImageView);
            this.avatarImageView = (SimpleDraweeView) itemView.findViewById(R.id.avatarImageView);
            this.titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
            this.nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
            this.editImageView = (ImageView) itemView.findViewById(R.id.editImageView);
            this.playTimesTextView = (TextView) itemView.findViewById(R.id.playTimesTextView);
        }
    }

}

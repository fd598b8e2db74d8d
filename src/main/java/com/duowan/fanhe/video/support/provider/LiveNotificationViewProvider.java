/*
 * Renders a LiveNotification as a row in a MultiType list and turns a tap into entering the live
 * channel. onCreateViewHolder inflates the row, and the ViewHolder caches its views.
 * onBindViewHolder fills the cover, anchor name, title and viewer count. It then sets a click
 * listener that enters the channel by subCid and afterwards calls the optional OnClickListener
 * given to the constructor.
 */
package com.duowan.fanhe.video.support.provider;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.mobile.GarvaToSdkManager;

import me.drakeet.multitype.ItemViewProvider;

public class LiveNotificationViewProvider extends ItemViewProvider<LiveNotification, LiveNotificationViewProvider.ViewHolder> {

    /**
     * May be null; the click handler checks before calling it.
     */
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onClick();
    }

    public LiveNotificationViewProvider(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.yylive_item_live_notification, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final LiveNotification liveNotification) {
        holder.avatarDraweeView.setImageURI(liveNotification.livecover);
        holder.nameTextView.setText(liveNotification.anchorStName);
        holder.categoryTextView.setText(liveNotification.title);

        String s;
        // Counts above 99999 are shown in units of ten thousand using integer division, e.g.
        // 123456 gives 12万人, while 99999 stays 99999人.
        if (liveNotification.livingUsers > 99999) {
            s = (liveNotification.livingUsers / 10000) + "万人";
        } else {
            s = liveNotification.livingUsers + "人";
        }
        holder.watcherTextView.setText(s);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can enter the channel; with any other context the tap
                // does nothing and the callback is not fired.
                if (v.getContext() instanceof Activity) {
                    GarvaToSdkManager.enterChannel((Activity) v.getContext(), liveNotification.subCid);
                    if (onClickListener != null) {
                        // Runs only after enterChannel has been called.
                        onClickListener.onClick();
                    }
                }
            }
        });
    }

    /**
     * Looks up its views once at construction, so binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatarDraweeView;
        TextView nameTextView;
        TextView categoryTextView;
        TextView watcherTextView;
        ImageView liveImageView;

        ViewHolder(View itemView) {
            super(itemView);
            avatarDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.avatarDraweeView);
            nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
            categoryTextView = (TextView) itemView.findViewById(R.id.categoryTextView);
            watcherTextView = (TextView) itemView.findViewById(R.id.watcherTextView);
            liveImageView = (ImageView) itemView.findViewById(R.id.liveImageView);
        }
    }
}

/*
 * Supplies list rows for live rooms to the multitype adapter. It inflates the row layout and binds
 * the thumbnail, description and viewer count. A tap enters the room through GarvaToSdkManager
 * with the item's sid and logs an analytics event. The nested ViewHolder caches the three views
 * once, so binding does no lookups.
 */
package com.duowan.fanhe.video.support.provider;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.video.db.remote.YYLivePage;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.yy.mobile.GarvaToSdkManager;

import me.drakeet.multitype.ItemViewProvider;

public class YYLiveViewProvider extends ItemViewProvider<YYLivePage.YYLiveItem, YYLiveViewProvider.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.video_yylive_item_index, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final YYLivePage.YYLiveItem yyLiveItem) {
        holder.coverDraweeView.setImageURI(yyLiveItem.thumb);
        holder.titleTextView.setText(yyLiveItem.desc);
        String s;
        // Counts above 99999 are shown in units of ten thousand with a suffix, using integer
        // division. For example, 123456 becomes 12 with the suffix, while 99999 is shown in full.
        if (yyLiveItem.users > 99999) {
            s = yyLiveItem.users / 10000 + "万";
        } else {
            s = String.valueOf(yyLiveItem.users);
        }
        holder.numberTextView.setText(s);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // enterChannel takes an Activity, so a tap whose view context is not an Activity
                // does nothing.
                if (yyLiveItem != null && v != null && v.getContext() != null && v.getContext() instanceof Activity) {
                    GarvaToSdkManager.enterChannel((Activity) v.getContext(), yyLiveItem.sid);
                    MobclickAgent.onEvent(v.getContext(), "lorlator_enter_liveroom");
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView coverDraweeView;
        TextView titleTextView;
        TextView numberTextView;

        ViewHolder(View itemView) {
            super(itemView);
            coverDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.coverDraweeView);
            titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
            numberTextView = (TextView) itemView.findViewById(R.id.numberTextView);
        }
    }
}

/*
 * Binds a VideoItem to a card that shows a cover image, a formatted play count and a title. The
 * holder looks up the three views once, so each bind only writes values into them. Play counts are
 * shortened to units of ten thousand once they reach 10000.
 */
package com.duowan.fanhe.following.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.facebook.drawee.view.SimpleDraweeView;

import me.drakeet.multitype.ItemViewProvider;

public class VideoItemViewProvider extends ItemViewProvider<VideoItem, VideoItemViewProvider.ViewHolder> {


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.following_video_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VideoItem videoItem) {
        holder.coverImageView.setImageURI(videoItem.cover);
        String times = "";
        // Counts of 10000 or more are shown in 万 units with one decimal; smaller counts stay plain
        // integers, e.g. 9999 shows as 9999.
        if (videoItem.playTimes > 9999) {
            // Dividing by 10000f and formatting with %.1f turns 12345 into 1.2万 and 10000 into
            // 1.0万; String.format uses the default locale, so the decimal separator can be a
            // comma.
            times = "" + String.format("%.1f", videoItem.playTimes / 10000f) + "万";
        } else {
            times = "" + videoItem.playTimes;
        }
        holder.playTimesTextView.setText(times);
        holder.titleTextView.setText(videoItem.title);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView coverImageView;
        private TextView playTimesTextView;
        private TextView titleTextView;

        ViewHolder(View itemView) {
            super(itemView);

            coverImageView = (SimpleDraweeView) itemView.findViewById(R.id.coverImageView);
            playTimesTextView = (TextView) itemView.findViewById(R.id.playTimesTextView);
            titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
        }
    }

}

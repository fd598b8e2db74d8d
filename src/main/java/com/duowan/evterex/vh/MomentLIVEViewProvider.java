/*
 * Renders live-stream moments on the shared moment row, adding a cover image and a viewer-count
 * line. After base binding, onBindChildViewHolder picks the first picture, or falls back to the
 * creator avatar. It converts that URL with PictureUploader.getOrigImageUrl and hands it to the
 * Fresco SimpleDraweeView.
 */
package com.duowan.evterex.vh;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.moment.MomentLIVE;
import com.duowan.lolbox.utils.PictureUploader;
import com.facebook.drawee.view.SimpleDraweeView;

public class MomentLIVEViewProvider extends BoxMomentViewProvider<MomentLIVE, MomentLIVEViewProvider.ViewHolder> {

    /**
     * Each constructor forwards the listener, plus the optional author and isMA flags, unchanged.
     */
    public MomentLIVEViewProvider(OnClickListener onClickListener) {
        super(onClickListener);
    }

    public MomentLIVEViewProvider(OnClickListener onClickListener, boolean author) {
        super(onClickListener, author);
    }

    public MomentLIVEViewProvider(OnClickListener onClickListener, boolean author, boolean isMA) {
        super(onClickListener, author, isMA);
    }

    class ViewHolder extends BoxMomentViewProvider.ViewHolder {

        SimpleDraweeView simpleDraweeView;
        TextView playVidTv;

        ViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.box_moment_oui_video_content_video_frame_iv);
            playVidTv = (TextView) itemView.findViewById(R.id.box_mom_list_play_time_iv);
        }

    }

    @NonNull
    @Override
    protected MomentLIVEViewProvider.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.evterex_item_moment_l_i_v_e, parent, false);
        return new MomentLIVEViewProvider.ViewHolder(root);
    }

    @Override
    protected void onBindChildViewHolder(ViewHolder holder, MomentLIVE info) {
        String pic;
        // A null or empty pics list falls back to avatar, so a live moment without pictures shows
        // the creator's image as its cover.
        if (info.pics != null && info.pics.size() >= 1) {
            pic = info.pics.get(0);
        } else {
            pic = info.avatar;
        }
        pic = PictureUploader.getOrigImageUrl(pic);
        holder.simpleDraweeView.setImageURI(pic);
        // The viewer count is formatted into a fixed label around iOnlineTotal. When liveInf is
        // null, the text view keeps whatever it showed before.
        if (info.liveInf != null) {
            holder.playVidTv.setText(String.format("%d人正在观看", info.liveInf.iOnlineTotal));
        }
    }

}

/*
 * Shows a video moment by inflating the video item layout and sizing the cover view from the
 * moment's single-picture dimensions. It loads the first picture URL into a Fresco
 * SimpleDraweeView. It also shows or hides the base holder's footer depending on sExtend.
 */
package com.duowan.fanhe.vh;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duowan.evterex.vh.BoxMomentViewProvider;
import com.duowan.fanhe.util.UIUtils;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.moment.MomentVideo;
import com.facebook.drawee.view.SimpleDraweeView;

public class MomentVideoViewProvider extends BoxMomentViewProvider<MomentVideo, MomentVideoViewProvider.ViewHolder> {

    public MomentVideoViewProvider(BoxMomentViewProvider.OnClickListener onClickListener) {
        super(onClickListener);
    }

    public MomentVideoViewProvider(BoxMomentViewProvider.OnClickListener onClickListener, boolean author) {
        super(onClickListener, author);
    }

    public MomentVideoViewProvider(BoxMomentViewProvider.OnClickListener onClickListener, boolean author,
            boolean isMA) {
        super(onClickListener, author, isMA);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.evterex_item_moment_video, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindChildViewHolder(ViewHolder holder, MomentVideo inf) {
        // A picture pattern of 2, or an empty picture list, clears the cover view back to the
        // layout's size, so a recycled holder does not keep its previous size and image.
        if (inf.mMomPicPtn != 2 &&
                inf.pics != null && inf.pics.size() >= 1) {

            // A width of 0 means no stored size, so the view falls back to 180dp wide with height
            // from the aspect ratio: 180 / 1.78 is about 101dp, matching the empty-case size
            // below.
            int width = inf.getSinglePicWidth();
            int height = inf.getSinglePicHeight();
            if (width == 0) {
                holder.simpleDraweeView.setLayoutParams(new FrameLayout.LayoutParams(UIUtils.dip2px(180.0F), ViewGroup
                        .LayoutParams.WRAP_CONTENT));
                holder.simpleDraweeView.setAspectRatio(1.78F);
            } else {
                // The stored width and height go straight into the layout params, so they are
                // taken as pixels, not dp.
                holder.simpleDraweeView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            }
            holder.simpleDraweeView.setImageURI(inf.pics.get(0));
        } else {
            // The cast chooses the Uri overload of setImageURI over the String one; passing null
            // clears the image.
            holder.simpleDraweeView.setImageURI((android.net.Uri) null);
            holder.simpleDraweeView.setLayoutParams(new FrameLayout.LayoutParams(UIUtils.dip2px(180.0F), UIUtils.dip2px(101.0F)));
        }

        // box_moment_footer comes from the base holder and is shown only when sExtend is null or
        // empty.
        holder.box_moment_footer.setVisibility(TextUtils.isEmpty(inf.sExtend) ? View.VISIBLE : View.GONE);
    }

    class ViewHolder extends BoxMomentViewProvider.ViewHolder {
        SimpleDraweeView simpleDraweeView;
        FrameLayout box_mom_list_vid_cover_wrapper_layout;

        ViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView =
                    (SimpleDraweeView) itemView.findViewById(R.id.box_moment_oui_video_content_video_frame_iv);
            box_mom_list_vid_cover_wrapper_layout = (FrameLayout) itemView.findViewById(R.id
                    .box_mom_list_vid_cover_wrapper_layout);
        }
    }
}

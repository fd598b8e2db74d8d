/*
 * Holds one image cell of a picture RecyclerView and handles taps on it. On a tap it reads the
 * BoxMoment stored as the RecyclerView's tag. Album moments (iType 11) open the album page; any
 * other type with pictures opens the gallery at this cell's position.
 */
package com.duowan.fanhe.vh;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.moment.BoxMomentActivity;
import com.duowan.lolbox.moment.adapter.BoxMomentOuiAdapter;
import com.duowan.lolbox.moment.entity.BoxMomentNavigationParam;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

public class SingleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public SimpleDraweeView imageView;

    public SingleViewHolder(View itemView) {
        super(itemView);
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.imageView);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cast needs the clicked image view's parent to be the RecyclerView, so the image view
        // must be the item's root view.
        RecyclerView rv = (RecyclerView) v.getParent();

        if (rv.getTag() != null) {
            BoxMoment data = (BoxMoment) rv.getTag();
            // Nothing happens when the tag is missing or the moment has no pictures.
            if (data != null && data.pics != null && !data.pics.isEmpty()) {
                if (data.iType == 11) {
                    // album moment: open the album page
                    BoxMomentNavigationParam naviParam =
                            new BoxMomentNavigationParam(BoxMomentActivity.UiType.GET_MOMENT_ALBUM, data.momId, 0L,
                                    false, data,
                                    BoxMomentOuiAdapter.BoxMomentPageType.MAIN_LIST, 2L);
                    // The view's context must be an Activity, or this cast throws.
                    ActivityNavigationUtil.toBoxMomentActivity((Activity) v.getContext(), naviParam);
                } else {
                    Activity context = (Activity) v.getContext();
                    MobclickAgent.onEvent(context, "moment_big_image_click");
                    // The adapter position is used as the starting index into data.pics, so cells
                    // must be bound in picture order.
                    ActivityNavigationUtil.gotoGalleryActivity(context, data.pics, getAdapterPosition(), false, null);
                }

            }
        }
    }
}

/*
 * Binds a banner ad into the regular video item layout so it reads like a video card. initView
 * looks up the views and, through setClick, attaches the row click once per holder. toView runs on
 * every bind: it loads the cover, fills the title and ad logo, and rebinds the delete button. A
 * row click opens the ad's destination and logs an analytics event, while the delete button posts
 * a dislike event carrying the adapter position.
 */
package com.duowan.fanhe.video.support.provider;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.ad.BannerResponse;
import com.duowan.fanhe.base.AbsItemViewProvider;
import com.duowan.fanhe.base.BaseApplication;
import com.duowan.fanhe.bean.HostApi;
import com.duowan.fanhe.video.event.SelectDislikeEvent;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class AdViewHolder extends AbsItemViewProvider.AbsViewHolder<BannerResponse> {
    SimpleDraweeView cover;
    SimpleDraweeView head;
    TextView title;
    TextView time;
    TextView read;
    TextView nick;
    View del;

    AdViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView() {
        cover = (SimpleDraweeView) itemView.findViewById(R.id.cover);
        head = (SimpleDraweeView) itemView.findViewById(R.id.head);
        title = (TextView) itemView.findViewById(R.id.title);
        time = (TextView) itemView.findViewById(R.id.time);
        read = (TextView) itemView.findViewById(R.id.read);
        nick = (TextView) itemView.findViewById(R.id.nick);
        del = itemView.findViewById(R.id.del);
        setClick();
    }

    @Override
    public void toView(BannerResponse data) {
        // Fixes the cover's width at 1.78 times its height, so the view has a size before the
        // image arrives.
        cover.setAspectRatio(1.78f);
        Uri uri = Uri.parse(data.cover);
        // The disk cache is turned off for ad covers; passing the old controller lets Fresco reuse
        // it when the holder is rebound.
        cover.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).disableDiskCache().build())
                .setOldController(cover.getController())
                .build());
        title.setText(data.title);
        head.setImageURI("res://mipmap/" + R.mipmap.evterex_ad_logo);

        // Clears the nickname and hides the read count, since a recycled holder may still show a
        // video's values in these views.
        nick.setText("");
        read.setVisibility(View.GONE);
        del.setVisibility(View.VISIBLE);

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it reflects any moves since binding.
                EventBus.getDefault().post(new SelectDislikeEvent(0, 0L, getAdapterPosition()));
            }
        });
    }

    public void setClick() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check makes a click with no bound ad do nothing.
                BannerResponse data = getValue();
                if (data != null) {
                    // Requires the item view's context to be an Activity, because of the cast.
                    HostApi.toDestinationByUrl((Activity) v.getContext(), data.dest());
                    MobclickAgent.onEvent(BaseApplication.app, "ad_recommend_click");
                }
            }
        });
    }
}

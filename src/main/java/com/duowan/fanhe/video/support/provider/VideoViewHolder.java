/*
 * Binds one MainVideoItem into a list row. It sizes the cover from the item's width and height and
 * picks a still or animated cover image. It fills the title, the author, the play count and a
 * dislike button that opens DislikeDialog. Most views are set in both branches of their checks, so
 * a recycled row does not keep values from its previous item. setClick is optional: it makes a tap
 * on the row open the video list screen, and VideoViewProvider decides whether to call it.
 */
package com.duowan.fanhe.video.support.provider;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.base.AbsItemViewProvider;
import com.duowan.fanhe.base.BaseApplication;
import com.duowan.fanhe.bean.HostApi;
import com.duowan.evterex.util.FormatUtils;
import com.duowan.fanhe.video.db.remote.MainVideoItem;
import com.duowan.fanhe.video.support.widget.DislikeDialog;
import com.duowan.fanhe.videolist.VideoListActivity_;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

/**
 * The view fields are filled by initView from the layout ids, and toView dereferences them without
 * checks, so initView has to run before the first bind.
 */
public class VideoViewHolder extends AbsItemViewProvider.AbsViewHolder<MainVideoItem> {
    SimpleDraweeView cover;
    SimpleDraweeView head;
    TextView title;
    TextView time;
    TextView read;
    TextView nick;
    View del;

    VideoViewHolder(View itemView) {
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
    }

    @Override
    public void toView(final MainVideoItem data) {
        // Example: 1280x720 gives a ratio of about 1.78, which is used as is. 720x1280 gives
        // 0.5625, which is clamped to 1, so portrait covers show square. A height of 0 or less
        // skips the division and falls back to 1.78.
        if (data.height > 0) {
            float ratio = (float)data.width / data.height;
            if (ratio < 1) {
                cover.setAspectRatio(1);
            } else {
                cover.setAspectRatio(ratio);
            }
        } else {
            cover.setAspectRatio(1.78f);
        }
        // gifCover is used only when it ends in "gif", compared case-insensitively. Otherwise gif
        // falls back to the static cover, so rows that pick gif still get an image.
        String gif = data.gifCover;
        if (gif == null || !gif.toLowerCase().endsWith("gif")) {
            gif = data.cover;
        }

        // every seventh item shows the animated cover
        String url;
        // The adapter position is 0-based, so positions 6, 13, 20 and so on pick gif. If the
        // holder has no position, RecyclerView returns -1, which also gives 0 here and picks gif.
        if ((getAdapterPosition() + 1) % 7 == 0) {
            url = gif;
        } else {
            url = data.cover;
        }

        // GIF URLs need a controller with autoplay to animate, while other URLs go through
        // setImageURI. An empty URL clears the controller so the old image does not stay.
        if (!TextUtils.isEmpty(url)) {
            if (url.toLowerCase().endsWith("gif")) {
                Uri uri = Uri.parse(url);
                DraweeController draweeController =
                        Fresco.newDraweeControllerBuilder()
                                .setUri(uri)
                                .setAutoPlayAnimations(true)
                                .build();
                cover.setController(draweeController);
            } else {
                cover.setImageURI(url);
            }
        } else {
            cover.setController(null);
        }
        // String.valueOf turns a null title into the text "null". When the dislike button is
        // shown, a full-width space is appended after the title.
        StringBuilder titleBuff = new StringBuilder();
        titleBuff.append(String.valueOf(data.title));
        if (data.canDislike()) {
            titleBuff.append("　");
        }

        title.setText(titleBuff.toString());
        // Without an account, head, nick and their listeners are cleared so a recycled row keeps
        // nothing from its previous item.
        if (data.mAccount != null) {
            // A null img or name also becomes the literal string "null" here.
            head.setImageURI(String.valueOf(data.mAccount.img));
            nick.setText(String.valueOf(data.mAccount.name));

            // The listener captures the final data parameter and reads mAccount.uid only when
            // clicked.
            View.OnClickListener accountClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HostApi.toFriendProfile(v.getContext(), data.mAccount.uid);
                }
            };
            head.setOnClickListener(accountClick);
            nick.setOnClickListener(accountClick);
        } else {
            head.setController(null);
            nick.setText("");
            head.setOnClickListener(null);
            nick.setOnClickListener(null);
        }
        read.setText(FormatUtils.shortNumStr(data.playCount));

        // The click reads itemValue and getAdapterPosition at click time, not data, so the dialog
        // gets whatever item is bound when the tap happens.
        if (data.canDislike()) {
            del.setVisibility(View.VISIBLE);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DislikeDialog(v.getContext()).open(itemValue.id,itemValue.title, getAdapterPosition());
                }
            });
        } else {
            del.setVisibility(View.GONE);
        }
    }

    /**
     * Called once per holder. getValue is read on each click, so one listener serves every later
     * bind, and a tap before any item is bound does nothing.
     */
    public void setClick() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainVideoItem data = getValue() ;
                if (data != null) {
                    VideoListActivity_.intent(v.getContext()).cuurentVideoItem(data).start();
                    MobclickAgent.onEvent(BaseApplication.app, "video_click");
                }
            }
        });
    }
}

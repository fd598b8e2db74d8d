/*
 * Shows videos in a list together with their audit state. StateViewHolder reuses VideoViewHolder's
 * binding, then overrides part of it. It turns off profile taps, and it shows an audit icon and
 * text instead of the play count unless the video passed. When isMine is set, it shows a delete
 * button. Delete asks for confirmation in an AlertDialog, calls the delete API, and on success
 * posts a DelEvent on EventBus so listeners can drop the item.
 */
package com.duowan.fanhe.video.support.provider;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.apiservice.StateResponse;
import com.duowan.fanhe.base.AbsItemViewProvider;
import com.duowan.fanhe.base.BaseApplication;
import com.duowan.fanhe.bean.ApiService_;
import com.duowan.fanhe.video.db.remote.MainVideoItem;
import com.duowan.fanhe.video.event.DelEvent;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import de.greenrobot.event.EventBus;

public class VideoViewStateProvider extends AbsItemViewProvider<MainVideoItem, VideoViewHolder> {

    private boolean isMine;

    public VideoViewStateProvider(boolean isMine) {
        this.isMine = isMine;
    }

    @Override
    public int resId() {
        return R.layout.video_item_state;
    }

    /**
     * The return type is narrowed to StateViewHolder, which is allowed because it extends
     * VideoViewHolder.
     */
    @Override
    protected StateViewHolder newInstance(View v) {
        return new StateViewHolder(v);
    }

    private class StateViewHolder extends VideoViewHolder {
        TextView stateTxt;
        ImageView state;

        StateViewHolder(View itemView) {
            super(itemView);
            // The extra views are looked up here in the constructor. The inherited fields come
            // from initView.
            stateTxt = (TextView) itemView.findViewById(R.id.stateTxt);
            state = (ImageView) itemView.findViewById(R.id.state);
        }

        @Override
        public void toView(final MainVideoItem data) {
            // super runs first so the base bindings exist. The listener clearing must come after
            // it, because super sets profile listeners whenever an account is present.
            super.toView(data);
            head.setOnClickListener(null);
            nick.setOnClickListener(null);

            // audit 1 shows the play count. audit 0 shows the auditing icon and text. Any other
            // value, such as 2 or -1, shows the failed icon and text. INVISIBLE keeps each view's
            // space, so the row layout does not shift.
            if (data.audit == 1) {
                state.setVisibility(View.INVISIBLE);
                stateTxt.setVisibility(View.INVISIBLE);
                read.setVisibility(View.VISIBLE);
            } else {
                read.setVisibility(View.INVISIBLE);
                state.setVisibility(View.VISIBLE);
                stateTxt.setVisibility(View.VISIBLE);
                state.setImageResource(data.audit == 0 ? R.mipmap.evterex_icon_video_auditing : R.mipmap.evterex_icon_video_failed);
                stateTxt.setText(data.audit == 0 ? "审核中" : "安全审核不通过");
                // With no cover URL, the hierarchy gets a gray placeholder instead of an empty
                // image.
                if (TextUtils.isEmpty(data.cover)) {
                    GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(itemView.getResources());
                    cover.setHierarchy(builder.setPlaceholderImage(R.color.gray)
                            .build());
                }
            }

            // This replaces the base decision based on canDislike: here only isMine controls the
            // delete button.
            if (isMine) {
                del.setVisibility(View.VISIBLE);
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(v.getContext())
                                .setTitle("提示")
                                .setMessage("删除该视频")
                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (data != null) {
                                            ApiService_.getInstance_(BaseApplication.app)
                                                    .getApi()
                                                    .articleOptDelByMine(data.id)
                                                    .subscribe(new ResponseDataSubscriber<StateResponse>() {
                                                        @Override
                                                        public void onDataResponse(StateResponse stateResponse) {
                                                            // The event is built from the holder's current item,
                                                            // read when the response arrives, with its id,
                                                            // videoId and momId. Only the success callback shown
                                                            // here posts it.
                                                            MainVideoItem item = getValue();
                                                            if (item != null) {
                                                                DelEvent event = new DelEvent(item.id, item.videoId, item.momId);
                                                                EventBus.getDefault().post(event);
                                                            }
                                                        }
                                                    });
                                        }
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                });
            } else {
                del.setVisibility(View.GONE);
            }
        }
    }
}

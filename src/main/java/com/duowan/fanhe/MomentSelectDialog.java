/*
 * Shows a top-anchored menu of post types. A tap opens the matching compose screen or shows a
 * toast, and then the dialog dismisses itself. The constructor inflates the layout, finds each
 * option view and sends all of their clicks to onClick. The host activity stays in mContext only
 * until the dialog is dismissed or detached, and onClick ignores clicks once it has been cleared.
 */
package com.duowan.fanhe;

import MDW.UserBase;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.duowan.fanhe.base.PageActivity;
import com.duowan.fanhe.upvideo.fragment.LocalVideosFragment_;
import com.duowan.fanhe.upvideo.fragment.VideoLinkFragment_;
import com.duowan.fanhe.util.ToastUtils;
import com.duowan.imbox.UserClient;
import com.duowan.lolbox.moment.BoxAudioRecordActivity;
import com.duowan.lolbox.moment.MomentPostActivityNew;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.umeng.analytics.MobclickAgent;

public class MomentSelectDialog extends AppCompatDialog implements
        View.OnClickListener {
    /**
     * Host activity used to start the next screens; it is cleared on dismiss and on detach, so
     * null means the dialog is finished.
     */
    Activity mContext;
    View cancel;
    View momentAudio;
    View momentVideo;
    View momentVideoLink;
    View momentText;
    View redenvelope;

    public MomentSelectDialog(Activity context) {
        super(context, R.style.BaseDialog);
        mContext = context;
        setContentView(R.layout.evterex_dialog_moment);

        //修改布局大小
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Writes top gravity, full width and content-sized height into the window's attribute
        // object.
        lp.gravity = Gravity.TOP;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        cancel = this.findViewById(R.id.cancel);
        momentText = this.findViewById(R.id.momentText);
        momentAudio = this.findViewById(R.id.momentAudio);
        // The two video options use ids from the com.duowan.lolbox resource class, while the other
        // options use this package's R.
        momentVideo = this.findViewById(com.duowan.lolbox.R.id.momentVideo);
        momentVideoLink = this.findViewById(com.duowan.lolbox.R.id.momentVideoLink);
        redenvelope = this.findViewById(R.id.redenvelope);


        momentText.setOnClickListener(this);
        momentAudio.setOnClickListener(this);
        momentVideo.setOnClickListener(this);
        momentVideoLink.setOnClickListener(this);
        cancel.setOnClickListener(this);
        redenvelope.setOnClickListener(this);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Drops the activity reference so that a dismissed dialog no longer holds it.
                mContext = null;
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mContext = null;
    }

    @Override
    public void onClick(View view) {
        // Copies the field to a local; null here means the dialog was already dismissed or
        // detached, and the click is ignored.
        Activity context = mContext;
        if (context != null) {
            int id = view.getId();
            if (id == R.id.momentText) {
                // 文字
                Intent intent = new Intent(context,
                        MomentPostActivityNew.class);
                // Text and audio posts do no login check here; startActivityByLogin is left to
                // handle it.
                ActivityNavigationUtil.startActivityByLogin(context, intent);
            } else if (id == R.id.momentAudio) {
                // 录音
                Intent intent = new Intent(context,
                        BoxAudioRecordActivity.class);
                ActivityNavigationUtil.startActivityByLogin(context, intent);
            } else if (id == com.duowan.lolbox.R.id.momentVideo) {
                // 视频
                UserBase user = UserClient.getUserBase();
                // Video posting needs a logged-in user at level 4 or above. With iLevel 3 the
                // level toast shows; with iLevel 4 the local-video page opens; with no user the
                // login toast shows. The dialog is dismissed in every case.
                if(user != null) {
                    if(user.iLevel < 4) {
                        ToastUtils.showToast("个人等级达到4级才能发视频哦");
                    } else {
                        Bundle bundle = new Bundle();
                        // Launches with the dialog's own getContext() rather than the stored
                        // activity.
                        PageActivity.launchActivity(getContext(), "本地视频",LocalVideosFragment_.class.getName(), bundle);
                    }

                } else {
                    ToastUtils.showToast("请先登录");
                }
            } else if (id == com.duowan.lolbox.R.id.momentVideoLink){
                UserBase user = UserClient.getUserBase();
                // Same login and level gate as the video branch, but this one opens the video-link
                // page.
                if(user != null) {
                    if(user.iLevel < 4) {
                        ToastUtils.showToast("个人等级达到4级才能发视频哦");
                    } else {
                        Bundle bundle = new Bundle();
                        PageActivity.launchActivity(getContext(), "转发视频",VideoLinkFragment_.class.getName(), bundle);
                    }

                } else {
                    ToastUtils.showToast("请先登录");
                }
            } else if(id == R.id.redenvelope) {
                // Records an analytics click event before navigating to the red-envelope screen.
                MobclickAgent.onEvent(view.getContext(), "moment_redenvlp_send_click");
                ActivityNavigationUtil.toCreatePasswordPrivateRedEnvelopeActivityByLogin(context, 0, null);
            }
            // Runs after every branch, so the cancel option, which has no branch of its own, only
            // closes the dialog.
            dismiss();
        }

    }

}

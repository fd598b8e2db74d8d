/*
 * Plays one saved local video in a loop and lets the user pause it, post it or delete it. The
 * LocalVideo arrives in the LOCAL_VIDEO intent extra, and its path drives playback, posting and
 * deletion. Posting pauses playback, opens MomentPostActivityNew with the file path, broadcasts
 * BoxComePostActivityEvent and closes this page. A confirmed delete removes the file and
 * broadcasts BoxLocalProductionDeleteEvent so a listing page can drop the entry. setPlay and
 * setPause keep the centre play icon in step with playback: it is hidden while playing and shown
 * while paused.
 */
package com.duowan.lolbox.videoeditor;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.BoxComePostActivityEvent;
import com.duowan.lolbox.event.BoxLocalProductionDeleteEvent;
import com.duowan.lolbox.moment.MomentPostActivityNew;
import com.duowan.lolbox.videoeditor.bean.LocalVideo;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 描述 : 本地作品页面
 */
public class BoxLocalProductionActivity extends BoxBaseActivity implements View.OnClickListener{

    /**
     * Intent extra key under which callers pass the Serializable LocalVideo to play.
     */
    public static final String LOCAL_VIDEO = "local_video" ;

    LocalVideo localVideo ;

    VideoView videoView ;
    ImageView playIv ;
    ImageView postIv;
    ImageView deleteIv;
    RelativeLayout playRl ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_local_production_activity);
        // Views must be bound before initData starts playback and initListener attaches listeners,
        // because both use the view fields.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        videoView = (VideoView) findView(R.id.production_video_view);
        playIv = (ImageView) findView(R.id.production_play_iv);
        deleteIv  = (ImageView) findView(R.id.production_delete_iv);
        postIv = (ImageView) findView(R.id.production_post_iv);
        playRl = (RelativeLayout) findView(R.id.production_play_rl);
    }

    @Override
    protected void initData() {
        // A missing extra shows an error toast and finishes the page. A video with an empty path
        // keeps the page open but shows a toast and plays nothing.
        localVideo = (LocalVideo) getIntent().getSerializableExtra(LOCAL_VIDEO);
        if(localVideo == null) {
            BoxToast.error("视频地址出错", Toast.LENGTH_SHORT);
            finish();
        }else {
            if (!TextUtils.isEmpty(localVideo.path)) {
                videoView.setVideoPath(localVideo.path);
                videoView.start();
            } else {
                BoxToast.error("播放源有问题！", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    protected void initListener() {
        postIv.setOnClickListener(this);
        deleteIv.setOnClickListener(this);
        playRl.setOnClickListener(this);
        playIv.setOnClickListener(this);
        // Restarting the player each time it reaches the end makes the video loop until it is
        // paused.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tapping either the video area or the play icon toggles playback.
        if(v == playRl || v == playIv) {
            toggle(videoView) ;
        }else if(v == postIv) {
            if(videoView != null) {
                videoView.pause();
            }
            // The extras pass type 4 and the file path to MomentPostActivityNew. The event lets
            // listeners such as the selection page close, and finish removes this page so that
            // back does not return to it.
            Intent in = new Intent(this ,  MomentPostActivityNew.class);
            in.putExtra("moment_type" , 4);
            in.putExtra("file_path" , localVideo.path);
            startActivity(in);
            EventBus.getDefault().post(new BoxComePostActivityEvent());
            finish();
        }else if(v == deleteIv) {
            makeDeleteDialog();
        }
    }

    /**
     * Playback is paused while the confirmation is open. A which of 0 deletes the file; a which of
     * 1 dismisses the dialog and resumes playback.
     */
    public void makeDeleteDialog() {
        videoView.pause();
        BoxAlertDialog dialog = new BoxAlertDialog(this);
        dialog.setMessage("确定删除此视频？");
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0 :
                        dialog.dismiss();
                        deleteProduction(localVideo.path);
                        break ;
                    case 1:
                        dialog.dismiss();
                        setPlay();
                        break ;
                }
            }
        });
        dialog.setOkBtnText("确定");
        dialog.setCancelBtnText("取消");
        dialog.show();
    }

    /**
     * An empty path does nothing. On success the event carries the same LocalVideo so a listing
     * can remove it, and then the page closes. On failure a toast is shown and the page stays
     * open.
     */
    public void deleteProduction(String path) {
        if (!TextUtils.isEmpty(path)) {
            final File file = new File(path);
            boolean delete = file.delete();
            if (delete) {
                BoxToast.success("删除成功", Toast.LENGTH_SHORT);
                EventBus.getDefault().post(new BoxLocalProductionDeleteEvent(localVideo));
                finish();
            } else {
                BoxToast.error("删除失败", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * The playing state is read from the argument, but the pause or play action always goes to the
     * videoView field. Callers pass that same field.
     */
    public void toggle(VideoView videoView){
        if(videoView.isPlaying()) {
            setPause();
        }else {
            setPlay();
        }
    }

    private void setPause() {
        if(videoView != null) {
            videoView.pause();
            playIv.setVisibility(View.VISIBLE);
        }
    }

    private void setPlay() {
        if(videoView != null) {
            videoView.start();
            playIv.setVisibility(View.GONE) ;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also starts playback right after the first onCreate, and it hides the play icon.
        setPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(videoView != null) {
            // stopPlayback releases the underlying player when the page is destroyed.
            videoView.stopPlayback();
        }
    }
}

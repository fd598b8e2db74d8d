/*
 * Plays a local video and lets the user pick a clip start and length, looping playback over that
 * window. The LocalVideo arrives under VIDEO_INFO. Releasing the position slider sets startTime,
 * and the duration slider maps to an intervalTime between 5 and 18 seconds. Both a Timer and the
 * completion listener send playback back to startTime, so the window from startTime to startTime
 * plus intervalTime repeats. isPause and the play icon follow pausePlay and reStartPlay, which run
 * on pause, on resume and on taps.
 */
package com.duowan.lolbox.videoeditor;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.videoeditor.bean.LocalVideo;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.VideoSelectDurationView;
import com.duowan.lolbox.view.VideoSelectPosView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述 : 视频截取界面
 */
public class BoxVideoInterceptActivity extends BoxBaseActivity implements View.OnClickListener {

    /**
     * The clip length is baseClipDuration plus a share of this value, so it ranges from 5000 to
     * 18000 ms.
     */
    private final int maxExtraClipDuration = 13000;
    private final int baseClipDuration = 5000;
    private BoxActionBar actionBar;
    private ImageView playIv;
    private VideoSelectPosView posView;

    private VideoView videoView;
    private LocalVideo localVideo;

    /**
     * Clip start in milliseconds, set when the position slider is released and 0 until then.
     */
    private long startTime;
    private TextView videoInterceptTv;
    /**
     * Current clip length in milliseconds, 8000 until the duration slider is moved.
     */
    private long intervalTime = 8000;
    private boolean isPause = false;
    private RelativeLayout videoRl;
    private LoadingView loadingView;

    /**
     * Lets the timer task skip its work once onDestroy has begun.
     */
    private boolean isNeedAgain = true;
    private Timer timer;

    private VideoSelectDurationView videoSelectDurationView;
    public static final String VIDEO_INFO = "video_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_video_intercept_activity);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reStartPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlay();
    }

    @Override
    protected void onDestroy() {
        // Playback stops and the loop flag is cleared before the timer is cancelled, so any later
        // timer run does nothing.
        stopPlay();
        isNeedAgain = false;
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        loadingView = new LoadingView(this, null);
        loadingView.attachToRoot(this);
        loadingView.setMessage("视频处理中...");
        loadingView.setVisibility(View.GONE);

        playIv = (ImageView) findView(R.id.video_play_iv);
        videoRl = (RelativeLayout) findView(R.id.video_rl);
        posView = (VideoSelectPosView) findView(R.id.video_select_pos_view);
        videoView = (VideoView) findView(R.id.video_view);
        actionBar = (BoxActionBar) findView(R.id.top_actionbar);
        actionBar.setTitle("截取视频");
        videoInterceptTv = (TextView) findView(R.id.video_intercept_tv);
        videoSelectDurationView = (VideoSelectDurationView) findView(R.id.video_intercept_seek_bar);

    }

    @Override
    protected void initData() {
        actionBar.setLeftText("取消");
        actionBar.setRightText("确定");

        localVideo = (LocalVideo) getIntent().getSerializableExtra(VIDEO_INFO);
        // The duration slider's range is 18000, the sum of the base and extra durations.
        videoSelectDurationView.setVideoMaxDuration(baseClipDuration + maxExtraClipDuration);
        if (localVideo != null && !TextUtils.isEmpty(localVideo.path)) {
            startPlay(localVideo.path);
            // 18 matches the 18-second longest clip. The video length is passed in whole seconds,
            // so a 65400 ms video becomes 65.
            posView.setMaxVideoDuration(18);
            posView.setVideoDuration((int) (localVideo.duration / 1000));
        }
    }

    @Override
    protected void initListener() {
        actionBar.setOnTitleClickListener(this);
        videoRl.setOnClickListener(this);
        playIv.setOnClickListener(this);

        posView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int[] videoCutData = posView.getVideoCutData();
                if (videoCutData == null || videoCutData.length != 2) {
                    return;
                }
                int start = videoCutData[0];
                int last = videoCutData[1];
                // Cut positions are in seconds, and a start past the video's length in seconds is
                // ignored. For a start of 4, playback jumps to 4000 ms and the loop window starts
                // there.
                if (videoView != null && localVideo != null && (start <= localVideo.duration / 1000)) {
                    videoView.seekTo(start * 1000);
                    startTime = start * 1000;

                }
            }
        });
        videoSelectDurationView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps slider progress to a clip length. A progress of 9000 gives 9000 / 18000 =
                // 0.5, then 13000 * 0.5 + 5000 = 11500 ms, which is shown as "11秒" and stored in
                // intervalTime.
                float viewClipPercentage = 1.0f * progress / (maxExtraClipDuration + baseClipDuration);
                int finalClipDuration = (int) (maxExtraClipDuration * viewClipPercentage) + baseClipDuration;
                videoInterceptTv.setText((finalClipDuration / 1000) + "秒");
                intervalTime = finalClipDuration;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Checked about once a second, so the loop can overrun its end by up to a second. The
        // timer is cancelled in onDestroy.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (isNeedAgain && videoView != null) {
                    int currentPosition = videoView.getCurrentPosition();
                    // Once playback passes the window end, it jumps back to startTime. With a
                    // startTime of 4000 and an intervalTime of 11500, that happens at 15500 ms or
                    // later.
                    if (currentPosition >= (startTime + intervalTime)) {
                        videoView.seekTo((int) startTime);
                    }
                }
            }
        }, 100, 1000);
    }

    /**
     * 开始播放视频
     */
    private void startPlay(String path) {
        if (videoView != null) {
            videoView.setVideoPath(path);
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // If the video ends before the window does, playback restarts at startTime
                    // rather than at 0.
                    videoView.seekTo((int) startTime);
                    videoView.start();
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // A video the player cannot open closes the page with a toast.
                    BoxToast.error("该视频不能编辑");
                    finish();
                    return false;
                }
            });
            videoView.start();
        }
    }

    private void reStartPlay() {
        if (videoView != null) {
            videoView.start();
            isPause = false;
            playIv.setVisibility(View.GONE);
        }
    }

    private void pausePlay() {
        if (videoView != null) {
            videoView.pause();
            isPause = true;
            playIv.setVisibility(View.VISIBLE);
        }
    }

    private void stopPlay() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    private void startInterceptVideo() {
    }

    @Override
    public void onClick(View v) {
        if (v == actionBar.getLeftView()) {
            finish();
        } else if (v == videoRl) {
            // isPause is flipped first. pausePlay or reStartPlay then sets it again to the same
            // value and updates the play icon.
            isPause = !isPause;
            if (isPause) {
                pausePlay();
            } else {
                reStartPlay();
            }
        } else if (v == playIv) {
            // Tapping the play icon always resumes playback.
            playIv.setVisibility(View.GONE);
            isPause = false;
            reStartPlay();
        } else if (v == actionBar.getRightView()) {
            startInterceptVideo();
        }
    }

}

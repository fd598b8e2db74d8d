/*
 * Shows a recorded short video with sticker and lyric overlays, lets the user toggle a whitening
 * filter, pick a voice effect, or open an editor or trimmer, and then composes the final video in
 * the background and hands it to the post screen. onCreate calls initView, initData and
 * initListener in that order. initData reads the video info, extracts its sound track and starts
 * playback on a background thread. Handler message 1 polls the player position every 100 ms to
 * redraw overlays, and message 2 restores the screen after a cancelled composition. While a voice
 * effect is active, its sound plays through the AudioManager singleton and the video's own volume
 * is set to 0. Posting builds a filter chain, exports an mp4, appends a short clip built from a
 * cover snapshot, and compares compositeStartTime with a saved token between stages so that a
 * cancel click can stop it.
 */
package com.duowan.lolbox.videoeditor;

import MDW.BarInfo;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.boxbase.widget.AlertDialogBuilder;
import com.duowan.imbox.UserSession;
import com.duowan.imbox.task.BackgroundTaskExecutor;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.PathManager;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.utils.FileUtils;
import com.duowan.lolbox.videoeditor.adapter.EffectAdapter;
import com.duowan.lolbox.videoeditor.bean.Chartlet;
import com.duowan.lolbox.videoeditor.bean.AnimatedChartlet;
import com.duowan.lolbox.videoeditor.bean.LocalVideo;
import com.duowan.lolbox.videoeditor.lyric.LyricParser;
import com.duowan.lolbox.videoeditor.lyric.LyricSentence;
import com.duowan.lolbox.videoeditor.view.ChartletSurfaceView;
import com.duowan.lolbox.videoeditor.view.VideoCompositeProgressView;
import com.duowan.lolbox.view.HorizontalListView;
import com.duowan.lolbox.view.LoadingView;
import com.ixtebex.audioengine.AudioManager;
import com.zalsaza.mediarecord2.MediaSnapshot;
import com.zalsaza.mediarecord2.VideoExport;
import com.zalsaza.mediarecord2.VideoFilter;
import com.zalsaza.mediarecord2.VideoTranscode;
import com.zalsaza.mediarecord2.VideoUtils;
import com.zalsaza.player.widget.MediaPlayerListener;
import com.zalsaza.player.widget.VideoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 快拍短视频预览页面
 * 
 */
public class QuickcamVideoPreviewActivity extends BoxBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private BoxActionBar actionBar; // 标题栏
    private VideoView videoView; // 视频预览
    private ChartletSurfaceView chartletView; // 贴纸预览

    // 底栏
    private View editButton; // 编辑
    private View postButton; // 发稿
    private View editTips; // 编辑提示
    private View postTips; // 发稿提示
    private View soundTouchLayout; // 变声
    private View whiteLayout; // 美白

    private ImageView whiteButton; // 美白按钮
    private ImageView soundTouchButton; // 变声按钮
    private TextView soundTouchTips; // 变声提示

    private HorizontalListView soundTouchList; // 变声效果列表
    private VideoCompositeProgressView compositeProgress; // 视频合成进度

    private String videoPath; // 视频路径
    private String audioPath; // 声音路径
    /**
     * Set from the list position in onItemClick. When it is not -1, sound comes from the extracted
     * wav at audioPath, played by AudioManager with the effect applied, while the video itself is
     * muted.
     */
    private int soundTouchId = -1; // 变声效果的ID（-1为没变声效果）
    private int jokeId = 0;     // 段子id
    private int videoType = 0; // 视频类型
    private int videoWidth = 0;
    private int videoHeight = 0;
    // 视频发稿限制
    private int exportLimitState = 0; // 0:无限制; 1:大小超限; 2:时长超限; 3:时长和大小都超限.
    // 视频来源
    private int videoFrom = 1;

    /**
     * Read from MediaPlayer by readVideoInfo. It sets the audio extraction range, the lyric parse,
     * the export limit check and the cover snapshot time, and is passed as an int to the post
     * screen.
     */
    private double durationMs = 0; // 视频时长
    /**
     * Computed by setupPreviewSize as the smaller of the view-to-video width and height ratios.
     * Sticker copies are resized by it, and the export passes it to the image exporters.
     */
    private float scale = 1.0f; // 设备屏幕与视频屏幕之间的比
    private float originalVolume = 1.0f; // 原声音量
    private float dubbingVolume = 1.0f; // 配音音量
    private boolean whited = false; // 美白
    /**
     * Stays true until 1000 ms after the background load ends. Until then it blocks the edit,
     * whitening, sound-effect and post clicks.
     */
    private boolean loading = true;
    /**
     * Set when posting starts. It is cleared by a failed space or directory check, by handler
     * message 2 after a cancel, or by confirmDiscard. While it is set, most clicks and the
     * playback restart in onRestart are ignored.
     */
    private boolean composing = false;
    private long fileSize = 0;
    /**
     * Acts as a cancel token. The composing task copies it into curTime when it starts, and a
     * cancel click or a confirmed discard sets it to 0. After each stage the task compares the
     * two, and a mismatch makes it stop and send message 2.
     */
    private long compositeStartTime = 0; // 合成时间戳

    private String dubbingPath = null; // 音轨路径
    private String lyricPath = null; // 字幕文件路径
    private String videoSource = null; // 视频来源
    /**
     * Filter chain for the preview only. The post flow builds its own separate VideoFilter, so
     * changes made while composing do not touch the preview.
     */
    private VideoFilter videoFilter = null; // 视频滤镜

    /**
     * Parsed on the background loader thread, read by refreshOverlays every poll, and cleared in
     * onDestroy.
     */
    private ArrayList<LyricSentence> lyrics = null;
    private ArrayList<EffectAdapter.EffectItem> effects = null; // 变声效果列表数据
    /**
     * Holds copies of VideoEditorHelper.chartlets resized for this preview. It is rebuilt each
     * time the editor returns, and both preview rendering and export read it.
     */
    private ArrayList<Chartlet> overlays = new ArrayList<Chartlet>();

    private EffectAdapter effectAdapter; // 适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_quickcam_media_preview_activity);
        initView();
        initData();
        initListener();
    }

    /**
     * Restarts the video from 0 and restarts the position polling. Removing message 1 before
     * sending it keeps only one polling loop pending. When an effect is active, the effect audio
     * is restarted from its start too, so voice and picture begin together.
     */
    private void startPlayback() {
        if (videoView != null) {
            videoView.seekTo(0L);
            videoView.start();
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
        if (soundTouchId != -1) {
            AudioManager.getInstance().stop();
            AudioManager.getInstance().play(audioPath);
            applyEffect(soundTouchId);
        }
    }

    /**
     * Stops the effect audio as well as the video, and removes the pending poll so overlays stop
     * redrawing while paused.
     */
    private void pausePlayback() {
        if (videoView != null) {
            videoView.pause();
        }
        AudioManager.getInstance().stop();
        handler.removeMessages(1);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DWLogPrint.mark();
        // During a composition the preview stays paused, so the video does not play under the
        // progress screen.
        if (!composing) {
            startPlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (lyrics != null) {
            lyrics.clear();
            lyrics = null;
        }
        // Clears the shared sticker state held by VideoEditorHelper, so the next session does not
        // see this one's stickers.
        VideoEditorHelper.clear();
        // Drops the polling message and any pending delayed runnable, such as the one that hides
        // the loading view, so nothing touches views after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        confirmDiscard();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from the editor and 1 from the trimmer, matching the two
        // startActivityForResult calls in onClick.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 0) { // 视频编辑
                DWLogPrint.mark();
                // The editor's result replaces the earlier watermarks and music rather than adding
                // to them, so both are cleared first.
                videoFilter.removeAllWaterMarks();
                videoFilter.removeBackgroundMusic();
                // The returned stickers are sized for the editor's preview. Multiplying by scale /
                // editScale converts them: for example, an editor scale of 0.5 and a preview scale
                // of 0.75 give a factor of 1.5.
                float editScale = data.getFloatExtra("edit_scale", 1.0f);
                originalVolume = data.getFloatExtra("yuanyin_volume", 1.0f);
                dubbingVolume = data.getFloatExtra("dubbing_volume", 1.0f);
                dubbingPath = data.getStringExtra("dubbing_path");
                overlays.clear();
                for (int i = 0; i < VideoEditorHelper.chartlets.size(); i++) {
                    try {
                        // Copying keeps the preview resizing out of the shared helper list. An
                        // item whose copy throws is skipped and the rest are still added.
                        Chartlet item = VideoEditorHelper.chartlets.get(i).copy(); // 复制一份数据
                        item.applyScale(scale / editScale);
                        overlays.add(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Without an effect, the video's own sound is mixed at originalVolume. With an
                // effect, the original level is 0, because the effect audio already plays through
                // AudioManager.
                if (soundTouchId == -1) {
                    videoFilter.setBackgroundMusic(dubbingPath, originalVolume, dubbingVolume, true);
                } else {
                    videoFilter.setBackgroundMusic(dubbingPath, 0f, dubbingVolume, true);
                }
                videoView.setVFilters(videoFilter);
                videoView.start();
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            } else if (requestCode == 1) { // 视频截取
                // The trimmed file is processed on a background thread because readVideoInfo opens
                // a MediaPlayer and extraction writes a file. readVideoInfo must come first
                // because extractAudio reads durationMs.
                final String newVideoPath = data.getStringExtra("video_intercept_path");
                DWLogPrint.debug("video_intercept_path" + newVideoPath);
                if (!TextUtils.isEmpty(newVideoPath)) {
                    BackgroundTaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            readVideoInfo(newVideoPath);
                            // The voice-effect track is taken again from the trimmed video.
                            try {
                                audioPath = extractAudio(newVideoPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // loadVideo also replaces videoPath, so later edits and posting use
                            // the trimmed file.
                            loadVideo(newVideoPath);
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void initView() {
        actionBar = (BoxActionBar) findView(R.id.top_actionbar);
        videoView = (VideoView) findView(R.id.quickcam_video_preview_videoview);

        editButton = findView(R.id.quickcam_video_preview_btn_edit);
        postButton = findView(R.id.quickcam_video_preview_btn_post);
        editTips = findView(R.id.quickcam_video_preview_tips_edit);
        postTips = findView(R.id.quickcam_video_preview_tips_post);
        whiteButton = (ImageView) findView(R.id.quickcam_btn_white);
        soundTouchLayout = findView(R.id.quickcam_sound_touch_layout);
        whiteLayout = findView(R.id.quickcam_white_layout);

        soundTouchTips = (TextView) findView(R.id.quickcam_sound_touch_tips);
        soundTouchButton = (ImageView) findView(R.id.quickcam_btn_sound_touch);
        soundTouchList = (HorizontalListView) findView(R.id.quickcam_video_sound_touch_hlv);
        compositeProgress = (VideoCompositeProgressView) findView(R.id.video_composite_prog_view);
        chartletView = (ChartletSurfaceView) findView(R.id.quickcam_video_preview_chartlet_sfv);

        // The preview only renders stickers; moving them is left to the editor.
        chartletView.setEditable(false);

        // The loading view is attached to the activity root but stays hidden until initData shows
        // it.
        loadingView = new LoadingView(this);
        loadingView.attachToRoot(this);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Created before any other use, because onActivityResult, the whitening toggle and
        // onItemClick all pass this instance to the player.
        videoFilter = new VideoFilter(this);

        Intent intent = getIntent();
        videoPath = intent.getStringExtra("video_path"); // 视频路径
        audioPath = intent.getStringExtra("audio_path"); // 声音路径
        videoWidth = intent.getIntExtra("video_width", 0);
        videoHeight = intent.getIntExtra("video_height", 0);
        // When the intent lacks these extras, video_type and video_from both default to 1.
        videoType = intent.getIntExtra("video_type", 1);
        videoSource = intent.getStringExtra("video_source");
        videoFrom = intent.getIntExtra("video_from", 1);
        lyricPath = intent.getStringExtra("lyric_path");
        jokeId = intent.getIntExtra("video_joke_id", 0);

        // The adapter's selected item is later driven by applyEffect, so the list highlight
        // follows soundTouchId.
        effects = EffectAdapter.getDefaultEffects();
        soundTouchList.setAdapter(effectAdapter = new EffectAdapter(this, effects));

        // Source 0 or type 3 hides only the voice-effect panel. Source 1 below hides it together
        // with the whitening panel.
        if (videoFrom == 0 || videoType == 3) {
            soundTouchLayout.setVisibility(View.GONE);
        }
        if (videoFrom == 1) {
            soundTouchLayout.setVisibility(View.GONE);
            whiteLayout.setVisibility(View.GONE);
        }

        // If anything in the background load throws, a toast is shown and the screen finishes.
        // Either way, the loading view is hidden one second after the task ends.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setMessage("正在加载中...");
        BackgroundTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    readVideoInfo(videoPath);

                    // The extracted track replaces any audio_path from the intent. It is the
                    // source that voice effects play from. Extracting needs durationMs, so
                    // readVideoInfo must run first. The lyric parse below also depends on it.
                    audioPath = extractAudio(videoPath);

                    loadVideo(videoPath);
                    // durationMs is truncated to a long for the parser.
                    lyrics = LyricParser.parse(lyricPath, (long) durationMs);
                    // Only registers a layout listener; the actual resizing happens at the next
                    // layout pass, once the view has a size.
                    setupPreviewSize();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("视频加载出错！");
                    finish();
                }
                // The handler was created on the main thread with the activity, so this delayed
                // runnable runs there even though it is posted from the worker.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        loadingView.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        });
    }

    /**
     * 从视频中提取音轨: writes the video's sound to a new .wav in the quickcam directory and
     * returns its path. It needs durationMs of that video.
     */
    private String extractAudio(String videoFilePath) {
        File pmDir = PathManager.getInstance().getQuickcamDir();
        // The file is named by the current time in milliseconds, so each extraction writes a new
        // file rather than overwriting an earlier track.
        String wavPath = new File(pmDir, System.currentTimeMillis() + ".wav").getAbsolutePath();
        VideoTranscode transcode = new VideoTranscode(null);
        transcode.SetLauchMediaCodecTranscode(false);
        transcode.setPath(videoFilePath, wavPath);
        // The range runs from 0 to the whole duration, so extraction is wrong if durationMs still
        // holds another video's length.
        transcode.setMediaTime(0, durationMs);
        transcode.audioExtract();
        transcode.release();
        return wavPath;
    }

    @Override
    protected void initListener() {
        editButton.setOnClickListener(this);
        postButton.setOnClickListener(this);
        whiteButton.setOnClickListener(this);
        soundTouchButton.setOnClickListener(this);
        soundTouchList.setOnItemClickListener(this);
        compositeProgress.setOnClickListener(this);
        // The title click listener is this activity; onClick tells the left view apart by
        // comparing it with actionBar.getLeftView().
        actionBar.setOnTitleClickListener(this);

        // Player events arrive here. On event 4, the effect audio is restarted from the beginning
        // before the video starts again, keeping the two in step.
        videoView.setMediaPlayerListener(new MediaPlayerListener() {
            @Override
            public void notify(Message msg) {
                if (msg.what == 4) {
                    if (soundTouchId != -1) {
                        AudioManager.getInstance().stop();
                        AudioManager.getInstance().play(audioPath);
                        applyEffect(soundTouchId);
                    }
                    videoView.start();
                } else if (msg.what == 7) {
                    // Once playing, the video is muted if an effect is active, so only the
                    // AudioManager sound is heard.
                    DWLogPrint.debug("MSG_PLAY_PLAYING");
                    if (soundTouchId != -1) {
                        videoView.setVideoVolume(0);
                    }
                }
            }
        });
    }

    private void loadVideo(final String videoFilePath) {
        // Runs on the loader thread. View calls are posted to the UI thread, and only the handler
        // message is sent directly, because Handler.sendEmptyMessage may be called from any
        // thread.
        videoPath = videoFilePath;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    videoView.setVideoPath(videoPath);
                    videoView.start();
                }
            }
        });

        if (soundTouchId != -1) {
            AudioManager.getInstance().stop();
            AudioManager.getInstance().play(audioPath);
            applyEffect(soundTouchId);
        }
        handler.sendEmptyMessage(1);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the fileSize and durationMs that readVideoInfo has just set, so it must run
                // after readVideoInfo.
                updateExportState(fileSize, (int) durationMs);
            }
        });
    }

    private void readVideoInfo(final String videoFilePath) {
        // An empty path, or a file MediaPlayer cannot open (create returns null), leaves the
        // earlier size, duration and dimensions in place.
        if (!TextUtils.isEmpty(videoFilePath)) {
            fileSize = new File(videoFilePath).length();
            // MediaPlayer is opened only to read the duration and dimensions and is released right
            // away.
            MediaPlayer mediaPlayer = MediaPlayer.create(this, Uri.parse(videoFilePath));
            if (mediaPlayer != null) {
                durationMs = mediaPlayer.getDuration();
                DWLogPrint.debug("videoFilePath: " + videoPath + "; videoduration: " + durationMs + "; videoPath" + videoFilePath);
                videoWidth = mediaPlayer.getVideoWidth();
                videoHeight = mediaPlayer.getVideoHeight();
                mediaPlayer.release();
            }
        }
    }

    /**
     * Sets exportLimitState and the tips from durationMs and the size argument, with limits of 20
     * * 1024 * 1024 = 20971520 bytes and 19000 ms. Example: a 25 MB, 15 s file gives state 1,
     * which disables post and shows the post tip.
     */
    private void updateExportState(long fileSize, int videoDuration) {
        // Both limits are checked first, because either single check below would otherwise match
        // first and hide the combined state 3.
        if (durationMs >= 19000 && fileSize > 20 * 1024 * 1024) { // 既时长超限又大小超限
            exportLimitState = 3;
        } else if (fileSize > 20 * 1024 * 1024) {// 大小超限
            exportLimitState = 1;
        } else if (durationMs >= 19000) {       // 时长超限
            exportLimitState = 2;
        } else {
            exportLimitState = 0;
        }

        // 部分类型和来源的视频不做限制
        if (videoType == 3 || videoFrom == 0) {
            // Type 3 or source 0 clears any limit, whatever the size and length.
            exportLimitState = 0;
        }

        // States 1 and 3 (too large) disable posting. States 2 and 3 (too long) show the edit tip.
        // Any non-zero state sends the edit button to the trimmer instead of the editor.
        switch (exportLimitState) {
            case 0:
                editTips.setVisibility(View.GONE);
                postTips.setVisibility(View.GONE);
                postButton.setEnabled(true);
                break;
            case 1:
                editTips.setVisibility(View.GONE);
                postTips.setVisibility(View.VISIBLE);
                postButton.setEnabled(false);
                break;
            case 2:
                editTips.setVisibility(View.VISIBLE);
                postTips.setVisibility(View.GONE);
                postButton.setEnabled(true);
                break;
            case 3:
                editTips.setVisibility(View.VISIBLE);
                postTips.setVisibility(View.VISIBLE);
                postButton.setEnabled(false);
                break;
        }
    }

    /**
     * Fits the video inside the view while keeping its aspect ratio. Example: a 1080x1500 view and
     * a 480x640 video give ratios 2.25 and 2.34375, so scale is 2.25 and the height becomes 640 *
     * 2.25 = 1440, with the width staying 1080.
     */
    private void setupPreviewSize() {
        videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                int viewHeight = videoView.getHeight();
                int viewWidth = videoView.getWidth();
                // A zero-size view has not been laid out yet; returning keeps the listener for the
                // next layout pass.
                if (viewWidth == 0 || viewHeight == 0) {
                    return;
                }
                // Float division is used so that fractional ratios are kept.
                float scale_w = (float) viewWidth / (float) videoWidth;
                float scale_h = (float) viewHeight / (float) videoHeight;
                // The smaller ratio wins, so the video fills one dimension and is letterboxed in
                // the other.
                scale = (scale_w > scale_h) ? scale_h : scale_w;
                if (scale_w > scale_h) {
                    viewWidth = (int) (videoWidth * scale);
                } else {
                    viewHeight = (int) (videoHeight * scale);
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chartletView.getLayoutParams();
                params.height = viewHeight;
                params.width = viewWidth;
                chartletView.setLayoutParams(params);

                params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                params.height = viewHeight;
                params.width = viewWidth;
                videoView.setLayoutParams(params);

                // removeOnGlobalLayoutListener exists only from API 16, so older versions use the
                // earlier method name. Removing the listener makes the sizing run only once.
                if (Build.VERSION.SDK_INT > 15) {
                    videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    videoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Collects stickers whose time window covers the position, with both ends included, and
     * advances animated ones to their frame. It then picks the lyric line for that time and
     * renders both on the sticker surface.
     */
    private void refreshOverlays(int position) {
        ArrayList<Chartlet> overlayViews = new ArrayList<Chartlet>();
        Chartlet item;
        for (int i = 0; i < overlays.size(); i++) {
            item = overlays.get(i);
            if (item.getStartTime() <= position && position <= item.getEndTime()) {
                if (item.isDynamic) {
                    // Loops the animation over its frames. Example: start 1000 ms, chartletDuration
                    // 100, dynamicSize 5, position 1730 gives (730 / 100) % 5 = 7 % 5 = frame 2.
                    int frame = ((position - item.getStartTime()) / item.chartletDuration) % item.dynamicSize;
                    ((AnimatedChartlet) item).setCurrentFrame(frame);
                }
                overlayViews.add(item);
            }
        }
        String lyric = null; // 当前时间点是否需要显示歌词
        if (lyrics != null) {
            LyricSentence sentence;
            for (int i = 0; i < lyrics.size(); i++) {
                sentence = lyrics.get(i);
                // The bounds are strict, so no lyric shows at exactly fromTime or toTime. The
                // first matching sentence wins.
                if (sentence.fromTime < position && position < sentence.toTime) {
                    lyric = sentence.content;
                    break;
                }
            }
        }
        // Render errors are caught, so a bad frame does not stop the 100 ms polling loop that
        // calls this.
        try {
            chartletView.render(overlayViews, lyric);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Created on the main thread with the activity, so messages sent from worker threads are
     * handled on the UI thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && videoView != null) {
                int position = videoView.getCurrentPosition();
                refreshOverlays(position);
                // Rescheduling itself every 100 ms keeps the overlays in step with playback until
                // pausePlayback or onDestroy removes the message.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 100);
            } else if (msg.what == 2) { // 取消
                // Restores the screen after a cancelled composition and resumes the preview from
                // the start.
                loadingView.setVisibility(View.GONE);
                compositeProgress.setVisibility(View.GONE);
                compositeProgress.setEnabled(true);
                composing = false;
                startPlayback();
            }
        }
    };

    /**
     * Maps the list position to AudioManager settings: 0 raises the pitch 7 semitones, 1 lowers it
     * 8, 2 adds reverb, and -1 resets both. Each branch resets the other setting so effects do not
     * stack. Other indices only move the list selection.
     */
    private void applyEffect(int strengthIndex) {
        effectAdapter.setSelectedIndex(strengthIndex);
        if (strengthIndex == 0) { // 升调
            AudioManager.getInstance().setReverbPreset(AudioManager.ReverbPreset.NONE);
            AudioManager.getInstance().setAudioSemitone(7.0f);
        } else if (strengthIndex == 1) {// 降调
            AudioManager.getInstance().setReverbPreset(AudioManager.ReverbPreset.NONE);
            AudioManager.getInstance().setAudioSemitone(-8.0f);
        } else if (strengthIndex == 2) { // 混响
            AudioManager.getInstance().setAudioSemitone(0.0f);
            AudioManager.getInstance().setReverbPreset(AudioManager.ReverbPreset.KROK_MEDIUMHALL);
        } else if (strengthIndex == -1) { // 原始声音
            AudioManager.getInstance().setAudioSemitone(0.0f);
            AudioManager.getInstance().setReverbPreset(AudioManager.ReverbPreset.NONE);
        }
    }

    private void confirmDiscard() {
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.setMessage("确定放弃此视频？");
        dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only button 0 discards. Setting compositeStartTime to 0 also makes a running
                // composition cancel at its next check.
                if (which == 0) {
                    finish();
                    compositeStartTime = 0;
                    composing = false;
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Blocked while loading or composing. State 0 opens the editor with the current settings
        // (request 0). Any limit opens the trimmer with the video's path, duration and size
        // (request 1).
        if (v == editButton && !loading && !composing) {
            if (exportLimitState == 0) {
                Intent intent = new Intent();
                intent.setClass(this, QuickcamVideoEditActivity.class);
                intent.putExtra("video_path", videoPath);
                intent.putExtra("video_width", videoWidth);
                intent.putExtra("video_height", videoHeight);
                intent.putExtra("lyric_path", lyricPath);
                intent.putExtra("sound_touch_path", audioPath);
                intent.putExtra("sound_touch_id", soundTouchId);
                intent.putExtra("had_whited", whited);
                intent.putExtra("dubbing_path", dubbingPath);
                startActivityForResult(intent, 0);
            } else {
                LocalVideo video = new LocalVideo(videoPath, null, (long) durationMs, fileSize);
                Intent intent = new Intent();
                intent.setClass(this, BoxVideoInterceptActivity.class);
                intent.putExtra("video_info", video);
                startActivityForResult(intent, 1);
            }
        } else if (v == actionBar.getLeftView()) {
            confirmDiscard();
        } else if (v == whiteButton && !loading && !composing) {
            // Filter 0 turns whitening on and -1 turns it off. The player is given the filter
            // again and started so the change shows at once.
            if (whited) {
                whiteButton.setImageResource(R.drawable.box_quickcam_btn_disable_white);
                videoFilter.setVideoFilter(-1);
                videoView.setVFilters(videoFilter);
                videoView.start();
                whited = false;
            } else {
                whiteButton.setImageResource(R.drawable.box_quickcam_btn_enable_white);
                videoFilter.setVideoFilter(0);
                videoView.setVFilters(videoFilter);
                videoView.start();
                whited = true;
            }
        } else if (v == soundTouchButton && !loading && !composing) {
            // Hiding the list also cancels an active effect. It restores the original and music
            // volumes, stops the AudioManager playback, and resets pitch, reverb and the list
            // selection through applyEffect(-1).
            if (soundTouchList.getVisibility() == View.VISIBLE) {
                soundTouchList.setVisibility(View.INVISIBLE);
                soundTouchButton.setImageResource(R.drawable.box_quickcam_btn_enable_sound_touch);
                if (soundTouchId != -1) {
                    soundTouchId = -1;
                    videoView.setVideoVolume(originalVolume);
                    videoView.setBackgroundMusicVolume(dubbingVolume);
                    AudioManager.getInstance().stop();
                    applyEffect(soundTouchId);
                }
                soundTouchTips.setText("加音效");
            } else {
                soundTouchList.setVisibility(View.VISIBLE);
                soundTouchButton.setImageResource(R.drawable.box_quickcam_btn_disable_sound_touch);
                soundTouchTips.setText("取消音效");
            }
        } else if (v == compositeProgress) {
            DWLogPrint.debug("compositeProgressView click");
            compositeProgress.setEnabled(false);
            compositeProgress.reset();
            compositeProgress.cancel();
            // This click does not stop the running stage. Clearing the token makes the background
            // task stop at its next check, which is why the message asks the user to wait.
            compositeStartTime = 0;
            loadingView.setMessage("正在取消视频合成，请等待...");
        } else if (v == postButton && !loading) {
            // composing is set before the checks and cleared again on each early return, so a
            // failed check leaves the screen usable.
            composing = true;
            boolean hasSpace = PathManager.getInstance().hasEnoughSpace();
            final File quickcamDir = PathManager.getInstance().getQuickcamDir(); // 快拍临时存放目录
            if (!hasSpace) {
                ToastUtil.show("内存卡空间不足，无法合成!");
                composing = false;
                return;
            } else if (quickcamDir == null) {
                ToastUtil.show("请检查SD卡！");
                composing = false;
                return;
            }
            compositeProgress.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setMessage("正在处理中...");
            compositeProgress.start();
            // The preview is paused so that the AudioManager holds only the effect sound it is
            // about to save.
            pausePlayback();
            BackgroundTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Saves the token that the cancel checks compare against compositeStartTime.
                    long curTime = compositeStartTime = System.currentTimeMillis();
                    DWLogPrint.debug("start composite");

                    // Becomes true when an effect, dubbing, any sticker, whitening or lyrics are
                    // present. Only when it stays false and the source is 1 is the file copied
                    // instead of re-encoded.
                    boolean needExport = false; // 是否需要输出mp4文件
                    String newVideoPath = videoPath;
                    VideoExport videoExport = new VideoExport(null, QuickcamVideoPreviewActivity.this);
                    // A new filter for the export, so the preview's videoFilter keeps its state.
                    VideoFilter videoFilter = new VideoFilter(QuickcamVideoPreviewActivity.this);
                    if (soundTouchId != -1) {
                        needExport = true;
                        // 合成混音后的音轨
                        File audioFile = new File(quickcamDir, System.currentTimeMillis() + ".wav");
                        // Writes the effect-processed sound to a wav, which then replaces the
                        // video's original sound.
                        AudioManager.getInstance().saveToFile(audioFile.getAbsolutePath(), AudioManager.Encoder.WAV);
                        // Without dubbing, the effect wav becomes the music track with the
                        // original sound at 0 and the wav at originalVolume.
                        if (TextUtils.isEmpty(dubbingPath)) {
                            videoFilter.setBackgroundMusic(audioFile.getAbsolutePath(), 0, originalVolume, false);
                        } else { // 配音和变声要先合成为一条mp4文件，再进行之后的操作
                            // With dubbing, an intermediate mp4 holding the effect sound at full
                            // volume is exported first. Its music is then removed from the filter,
                            // so the dubbing can be mixed in by the final pass.
                            videoFilter.setBackgroundMusic(audioFile.getAbsolutePath(), 0, 1f, false);
                            videoExport.setmVideoFilter(videoFilter);
                            // 每次都有变声和配音两个阶段
                            File soundTouchVideoFile = new File(quickcamDir, System.currentTimeMillis() + ".mp4");
                            videoExport.setPath(newVideoPath, soundTouchVideoFile.getAbsolutePath());
                            videoExport.setCRF(22);
                            videoExport.setMode(0);
                            videoExport.filterVideoExport();
                            newVideoPath = soundTouchVideoFile.getAbsolutePath();
                            videoFilter.removeBackgroundMusic();
                        }
                        // 每个合成阶段之后都要检测是否中途取消了合成
                        if (curTime != compositeStartTime) {
                            // Cancelling after a stage leaves any files written so far and only
                            // restores the screen through message 2.
                            cancelComposite();
                            return;
                        }
                    }
                    // 最后合入配音，原声
                    if (!TextUtils.isEmpty(dubbingPath)) {
                        // Dubbing is mixed over newVideoPath, which may already be the
                        // intermediate file carrying the effect sound.
                        needExport = true;
                        videoFilter.setBackgroundMusic(dubbingPath, originalVolume, dubbingVolume, true);
                    }
                    // 贴纸
                    Chartlet overlay = null;
                    // Each sticker sets needExport, even when its images fail to export and it
                    // adds no watermark.
                    for (int i = 0; i < overlays.size(); i++) {
                        overlay = overlays.get(i);
                        needExport = true;
                        // The images are sized with the video dimensions and the preview scale, so
                        // stickers placed in the preview line up with the full-size video.
                        ArrayList<String> chartletFiles = VideoEditorHelper.exportChartletImages(quickcamDir, overlay, videoWidth, videoHeight, scale);
                        if (chartletFiles != null) {
                            if (overlay.isDynamic) {
                                // Times are converted from milliseconds to seconds. Example: start
                                // 1500 and end 4000 give a start of 1.5 and a span of 2.5 for an
                                // animated sticker, with its frame duration converted the same
                                // way.
                                videoFilter.addGifWaterMark(chartletFiles, 0, 0, (double) (overlay.getStartTime()) / 1000,
                                        (double) overlay.chartletDuration / 1000, (double) (overlay.getEndTime() - overlay.getStartTime()) / 1000);
                            } else {
                                // A static sticker uses its first image, shown between its start
                                // and end times in seconds.
                                videoFilter.addWaterMark(chartletFiles.get(0), 0, 0,
                                        (double) (overlay.getStartTime()) / 1000, (double) overlay.getEndTime() / 1000);
                            }
                        }
                    }
                    // 美白
                    if (whited) {
                        // Whitening is applied in the export by setting filter 0 on the export's
                        // own filter.
                        needExport = true;
                        videoFilter.setVideoFilter(0);
                    }
                    // 字幕
                    if (lyrics != null) {
                        for (int i = 0; i < lyrics.size(); i++) {
                            needExport = true;
                            LyricSentence sentence = lyrics.get(i);
                            // Each lyric sentence becomes an image watermark shown from fromTime
                            // to toTime, converted to seconds.
                            videoFilter.addWaterMark(VideoEditorHelper.exportLyricImage(quickcamDir, sentence.content,
                                    videoWidth, videoHeight, scale), 0, 0, (double) sentence.fromTime / 1000,
                                    (double) sentence.toTime / 1000);
                        }
                    }
                    // The file is named by the current time in milliseconds, like the other
                    // temporary outputs in the quickcam directory.
                    File quickcamFile = new File(quickcamDir, System.currentTimeMillis() + ".mp4"); // 快拍短视频
                    // Sources other than 1 are always re-encoded, even when nothing is applied and
                    // the filter is empty.
                    if (!needExport && videoFrom == 1) {
                        FileUtils.copySingleFile(new File(newVideoPath), quickcamFile);
                    } else {
                        videoExport.setmVideoFilter(videoFilter);
                        videoExport.setPath(newVideoPath, quickcamFile.getAbsolutePath());
                        videoExport.setCRF(22);
                        videoExport.setMode(0);
                        videoExport.filterVideoExport();
                        videoExport.release();
                    }
                    // Checks for a cancel again after the main export, before the cover and merge
                    // stages.
                    if (curTime != compositeStartTime) {
                        cancelComposite();
                        return;
                    }
                    // 已登录时输出到用户目录
                    File momentsDir = quickcamDir;
                    // When logged in, the final file goes to the user's directory; otherwise it
                    // stays in the quickcam directory.
                    if (UserSession.isLoggedIn()) {
                        momentsDir = PathManager.getInstance().getUserDir(UserSession.getUserId());
                    }
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    // The name is the date plus the current milliseconds, so two posts on the same
                    // day do not share a file name.
                    File momentsFile = new File(momentsDir, format.format(new Date()) + "_" + System.currentTimeMillis() + ".mp4");

                    File coverFile = new File(quickcamDir, System.currentTimeMillis() + ".jpg");
                    MediaSnapshot snapshot = new MediaSnapshot(null);
                    // The cover is taken at 0.2 s before the end, from newVideoPath rather than
                    // the exported file. Example: 15000 ms gives 14.8 s.
                    boolean result = snapshot.captureSnapshot(newVideoPath, coverFile.getAbsolutePath(), durationMs / 1000 - 0.2);
                    snapshot.release();
                    File gifFile = null;
                    if (result && coverFile.exists()) {
                        // Builds frame images from the cover, and concatImages2 turns them into a
                        // short mp4 clip of the video's size.
                        File imageDir = VideoEditorHelper.createCoverFrames(quickcamDir, coverFile.getAbsolutePath());
                        if (imageDir != null) {
                            gifFile = new File(quickcamDir, System.currentTimeMillis() + ".mp4");
                            VideoUtils videoUtils = new VideoUtils(null, QuickcamVideoPreviewActivity.this);
                            videoUtils.concatImages2(imageDir.getAbsolutePath() + "/", 0.1, videoWidth, videoHeight,
                                    10.0, 600000.0, "jpg", gifFile.getAbsolutePath());
                            videoUtils.release();
                            // 每个合成阶段之后都要检测是否中途取消了合成
                            if (curTime != compositeStartTime) {
                                cancelComposite();
                                return;
                            }
                        }
                    }

                    // When the cover clip exists, it is appended after the main video, and the
                    // media scanner is told about the output directory. Before KitKat,
                    // ACTION_MEDIA_MOUNTED is broadcast instead of the single-file scan.
                    if (gifFile != null && gifFile.exists()) {
                        mergeVideos(momentsFile.getAbsolutePath(), quickcamFile.getAbsolutePath(), gifFile.getAbsolutePath());
                        // 通知系统更新媒体库
                        Intent intent;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(momentsDir));
                        } else {
                            intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(momentsDir));
                        }
                        sendBroadcast(intent);
                    } else {
                        // Without a cover clip, the exported quickcam file is posted as it is.
                        momentsFile = quickcamFile;
                    }

                    // If the merge produced an empty file, the exported quickcam file is posted
                    // instead.
                    if (momentsFile == null || momentsFile.length() == 0) {
                        momentsFile = quickcamFile;
                    }

                    // The bar info and topic are passed on unchanged from the intent that opened
                    // this screen.
                    BarInfo barInfo = (BarInfo) getIntent().getSerializableExtra("bar_info");
                    String topic = getIntent().getStringExtra("topic");
                    final String videoPath = momentsFile.getAbsolutePath();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            compositeProgress.complete();
                        }
                    });

                    // Opens the post screen with the final path and the video's metadata, then
                    // finishes this screen. The remaining UI reset is posted to the main thread.
                    ActivityNavigationUtil.toMomentPostActivity(QuickcamVideoPreviewActivity.this, barInfo, topic, videoPath,
                            videoSource, 4, videoType, jokeId, videoWidth, videoHeight, (int) durationMs);

                    QuickcamVideoPreviewActivity.this.finish();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            compositeProgress.setVisibility(View.GONE);
                            compositeProgress.reset();
                            loadingView.setVisibility(View.GONE);
                        }
                    });
                }

                // Message 2 is sent only if the activity is not yet destroyed. Its handling
                // restores the views and playback on the main thread.
                private void cancelComposite() {
                    if (!hasActivityDestroy) {
                        handler.sendEmptyMessage(2);
                    }
                }
            });
        }
    }

    /**
     * Choosing a different effect restarts the video from 0, muted, and starts the extracted audio
     * with the new effect, so both start together. Clicks on the current effect, or while
     * composing, are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (soundTouchId != position && !composing) {
            soundTouchId = position;
            videoView.setVFilters(videoFilter);
            AudioManager.getInstance().stop();
            videoView.seekTo(0L);
            videoView.start();
            videoView.setVideoVolume(0);
            AudioManager.getInstance().stop();
            AudioManager.getInstance().play(audioPath);
            applyEffect(soundTouchId);
        }
    }

    /**
     * Concatenates the two files in order, the main video first and then the cover clip, into
     * targetPath.
     */
    private void mergeVideos(String targetPath, String videoPath1, String videoPath2) {
        ArrayList<String> concatVideoPaths = new ArrayList<String>();
        concatVideoPaths.add(videoPath1);
        concatVideoPaths.add(videoPath2);
        final VideoUtils videoUtils = new VideoUtils(null, this);
        // For source 2 only, a fixed comment string is set on the output before concatenation.
        if (videoFrom == 2) {
            videoUtils.setVideoComment("EvteRex_Source=Original");
        }
        videoUtils.concatVideos(concatVideoPaths, targetPath);
        videoUtils.release();
    }
}

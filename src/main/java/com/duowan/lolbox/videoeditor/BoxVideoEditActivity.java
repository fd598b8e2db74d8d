/*
 * Runs an Android editing screen for a short video held as a list of extracted frame image files.
 * The screen previews the frames, lets the user place text and image stickers on ranges of frames,
 * and lets the user choose, dub or record an audio track before handing everything to the
 * composite step. onCreate builds the popups and a floating text-input window, then starts a
 * background task to load the frames; the frame list is received as MSG_LOAD on uiHandler, which
 * also sets ready. Every click in onClick is ignored until ready is set. Playback is an
 * MSG_PLAY_VIDEO message that reposts itself every 85 ms, while audio path pairs go to a separate
 * HandlerThread through workerHandler. Stickers collect in a list that Done copies into
 * VideoEditManager.savedOverlays.
 */
package com.duowan.lolbox.videoeditor;

import MDW.BarInfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.imbox.UserSession;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.lolbox.AppStorage;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.BoxDialog;
import com.duowan.lolbox.moment.MicroVideoPlayActivity;
import com.duowan.lolbox.utils.DisplayUtil;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.utils.LogUtil;
import com.duowan.lolbox.videoeditor.adapter.AudioItemAdapter;
import com.duowan.lolbox.videoeditor.adapter.BoxEditItemAdapter;
import com.duowan.lolbox.videoeditor.bean.AnimatedOverlay;
import com.duowan.lolbox.videoeditor.bean.AudioSelectItem;
import com.duowan.lolbox.videoeditor.bean.EditItem;
import com.duowan.lolbox.videoeditor.bean.StickerStyle;
import com.duowan.lolbox.videoeditor.bean.VideoOverlay;
import com.duowan.lolbox.videoeditor.lyric.LyricSentence;
import com.duowan.lolbox.videoeditor.view.VideoPreviewSurfaceView;
import com.duowan.lolbox.view.BoxToast;
import com.duowan.lolbox.view.HorizontalListView;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.VideoEditTitleView;
import com.duowan.lolbox.view.VideoTrackLayout;
import com.duowan.mobile.event.EventBus2;
import com.duowan.mobile.event.EventReceiver;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BoxVideoEditActivity extends BoxBaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Message codes read by MessageHandler.handleMessage. MSG_PLAY_VIDEO and MSG_INIT_RECORD
     * repost themselves, so stopPlayback, onPause and onDestroy remove them to end those loops.
     */
    private final static int MSG_LOAD = 0;
    private final static int MSG_GEN_FAIL = 2;
    private final static int MSG_GEN_SUCC = 3;
    private final static int MSG_INIT_SURFACE = 4;
    private final static int MSG_PLAY_VIDEO = 5;
    private final static int MSG_INIT_RECORD = 6;
    private final static int MSG_RESET_RECORD = 7;
    private final static int MSG_GEN_BEGIN = 8;

    /**
     * Created in onCreate on the main thread, so every message it handles runs on the UI thread
     * alongside the click handlers.
     */
    MessageHandler uiHandler;
    /**
     * 上边区域
     */
    private VideoEditTitleView titleView;
    VideoPreviewSurfaceView previewView;
    /**
     * 中间工具菜单区域
     */
    LinearLayout photoEditLayout;
    private TextView textChartletButton, chartletButton, musicButton;
    /**
     * 添加文字
     */
    PopupWindow textPopup;
    private HorizontalListView textListView;
    RelativeLayout inputLayout;
    /**
     * Cleared each time inputLayout is hidden, whether by the back key, a tap outside the input,
     * or the confirm button.
     */
    boolean stickerShown = false;
    EditText stickerInput;
    BoxEditItemAdapter textAdapter;
    /**
     * 添加贴图
     */
    PopupWindow chartletPopup;
    private HorizontalListView chartletListView;
    BoxEditItemAdapter chartletAdapter;
    /**
     * 音乐编辑
     */
    PopupWindow audioPopup;
    private DuowanAdapterView.SelectionListener selectionListener;
    RelativeLayout audioEditLayout;
    RelativeLayout recordLayout;
    DuowanGallery audioGallery;
    SeekBar volumeSeekBar;
    ProgressBar recordProgress;
    TextView recordTimeText;
    ImageView recordIcon;
    TextView recordText;
    AudioItemAdapter audioAdapter;
    /**
     * 底部
     */
    VideoTrackLayout trackLayout;
    private ImageView playPauseButton;
    private View confirmButton;


    private LoadingView loadingView;

    /**
     * The original audio from the "yuanyin_path" extra. mixAudioPath is reset to this value each
     * time play is pressed.
     */
    String audioPath;

    /**
     * 从外部传进来的lyric path
     */
    String lyricPath;

    /**
     * 最终选择的混音音频
     */
    String mixAudioPath;
    /**
     * 录音路径
     */
    String recordPath;


    /**
     * 视频类型
     */
    int videoType;

    private InputMethodManager inputMethodManager;

    private ProgressDialog progressDialog;

    private final int defaultIndex = 0;

    /**
     * Set outside the code shown here. MSG_INIT_SURFACE resizes the preview only when all four of
     * these are nonzero, and then shrinks one layout dimension to keep the video's aspect ratio.
     */
    int layoutWidth = 0, layoutHeight = 0;
    int videoWidth = 0, videoHeight = 0;
    /**
     * The frame showFrame last drew. addSticker uses it as the first frame of a new sticker, and
     * onPause resets it to 0.
     */
    int currentIndex = 0;
    /**
     * 视频来源
     */
    int videoFrom;

    private long lastPosition = -1;
    /**
     * The wall-clock start that MSG_PLAY_VIDEO subtracts from the current time to get a frame
     * index. startPlayback and the wrap-around step reset it.
     */
    private long playStartTime = 0;

    /**
     * The smaller of the two layout-to-video ratios, computed in MSG_INIT_SURFACE and passed on to
     * the composite step.
     */
    private float fitScale = 1.0f;
    float scaleX = 1.0f, scaleY = 1.0f;

    /**
     * A background looper for PlayerHandler. sendAudioPaths posts path pairs to it, and onDestroy
     * quits it.
     */
    private HandlerThread playerThread;
    private Handler workerHandler;
    private MediaRecorder recorder;
    private long recordStartTime;
    /**
     * Volatile because these are read on the UI thread (the play loop and the stop helpers) and
     * are also touched from the player thread.
     */
    volatile MediaPlayer videoPlayer;
    volatile MediaPlayer audioPlayer;

    boolean playing = false;
    /**
     * Gates audioPlayer.start() in the play loop. selectAudio clears it; stopRecording and the
     * dub-selected event set it.
     */
    boolean shouldPlayAudio = false;

    /**
     * Opens onClick. It is set by MSG_LOAD and MSG_GEN_SUCC, and by onBackPressed when it closes
     * the progress dialog; it is cleared while composing or after composing fails.
     */
    private boolean ready = false;
    private String videoSource ;

    /**
     * Shared by both item adapters and keyed by an item's cacheKey or a picked file path. A failed
     * load stores null, and since get then returns null, that bitmap is loaded again on the next
     * request.
     */
    private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    /**
     * 用户添加贴纸的集合
     */
    ArrayList<VideoOverlay> stickers = new ArrayList<VideoOverlay>();
    /**
     * 提取的帧的集合
     */
    ArrayList<String> frames = new ArrayList<String>();
    /**
     * The frame list from the intent. It sets the recording time limit and is deleted on exit when
     * videoFrom is 1.
     */
    ArrayList<String> frameList;
    /**
     * 歌词列表
     */
    ArrayList<LyricSentence> lyrics;
    List<EditItem> textItems = new ArrayList<EditItem>();
    List<EditItem> chartletItems = new ArrayList<EditItem>();
    List<AudioSelectItem> audioItems = new ArrayList<AudioSelectItem>();
    Bitmap currentFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subscribes to events posted under the composite screen and the dub-select screen;
        // onDestroy unregisters the same listener.
        super.onCreate(savedInstanceState);

        EventBus2.register(BoxVideoCompositeAndPreviewActivity.class, eventListener);
        EventBus2.register(BoxDubSelectActivity.class, eventListener);
        setContentView(R.layout.box_video_edit_activity);

        titleView = (VideoEditTitleView) findViewById(R.id.title_view);
        titleView.addLeftView("取消", this);
        titleView.addRightView("完成", this);
        titleView.setTitle("制作");

        photoEditLayout = (LinearLayout) findViewById(R.id.box_photo_edit_ll);
        textChartletButton = (TextView) findViewById(R.id.btn_text_chartlet);
        chartletButton = (TextView) findViewById(R.id.btn_chartlet);
        musicButton = (TextView) findViewById(R.id.box_music_edit_tv);
        playPauseButton = (ImageView) findViewById(R.id.btn_video_play_pause);
        previewView = (VideoPreviewSurfaceView) findViewById(R.id.box_video_editor_sv);
        trackLayout = (VideoTrackLayout) findViewById(R.id.video_edit_track);

        loadingView = new LoadingView(this, null);
        loadingView.attachToRoot(this);
        loadingView.setMessage("努力加载中...");
        loadingView.setVisibility(View.VISIBLE);

        uiHandler = new MessageHandler(this);

        // Builds a full-screen layout that is added directly to the WindowManager so the sticker
        // text input floats above the activity. Its key override takes the back key on key-up to
        // hide the input and clear its text, instead of passing back to the activity.
        if (inputLayout == null) {
            inputLayout = new RelativeLayout(this) {
                @Override
                public boolean dispatchKeyEvent(KeyEvent event) {
                    boolean dispather = true;
                    if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && KeyEvent.ACTION_UP == event.getAction()) {
                        inputLayout.setVisibility(View.GONE);
                        stickerShown = false;
                        stickerInput.setText("");
                    } else {
                        dispather = super.dispatchKeyEvent(event);
                    }
                    return dispather;
                }
            };
            LayoutInflater inflater = LayoutInflater.from(this);
            View inputView = inflater.inflate(R.layout.box_photo_edit_input_item, null);
            stickerInput = (EditText) inputView.findViewById(R.id.sticker_txt_input_et);
            confirmButton = inputView.findViewById(R.id.btn_confirm);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, 5,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.BOTTOM;
            inputLayout.setOnClickListener(new InputLayoutClickListener(this));
            // If adding the window throws, the error is only printed, and inputLayout stays
            // created but detached.
            try {
                RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                inputLayout.addView(inputView, inputParams);
                getWindowManager().addView(inputLayout, params);
                inputLayout.setVisibility(View.GONE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The text and sticker popups both span the screen width and are 80 dp tall.
        int width1 = getResources().getDisplayMetrics().widthPixels;
        int height1 = DisplayUtil.dipToPx(this, 80.0F);
        {
            //文字选择编辑
            View textView = LayoutInflater.from(this).inflate(R.layout.box_photo_edit_text_edit_pop, null);
            textPopup = new PopupWindow(textView, width1, height1);
            ImageView shutDownIv = (ImageView) textView.findViewById(R.id.box_photo_edit_shut_down_iv);
            shutDownIv.setOnClickListener(new TextPopupCloseListener(this));

            textPopup.setContentView(textView);
            textPopup.setOutsideTouchable(true);
            textPopup.setAnimationStyle(R.style.gallery_dialog_press_download_theme);

            textListView = (HorizontalListView) textView.findViewById(R.id.box_photo_edit_text_hlv);
        }
        {
            int width2 = getResources().getDisplayMetrics().widthPixels;
            //贴图
            View chartletView = LayoutInflater.from(this).inflate(R.layout.box_photo_edit_chartlet_edit_pop, null);
            ImageView shutDownIv = (ImageView) chartletView.findViewById(R.id.box_photo_edit_shut_down_iv);
            shutDownIv.setOnClickListener(new ChartletPopupCloseListener(this));
            chartletPopup = new PopupWindow(chartletView, width2, DisplayUtil.dipToPx(this, 80.0F));
            chartletPopup.setContentView(chartletView);
            chartletPopup.setOutsideTouchable(true);
            chartletPopup.setAnimationStyle(R.style.gallery_dialog_press_download_theme);

            chartletListView = (HorizontalListView) chartletView.findViewById(R.id.box_photo_edit_chartlet_hlv);
        }

        // The audio popup is 160 dp tall and holds two panels: the track-selection gallery and the
        // record panel, shown one at a time.
        if (audioPopup == null) {
            int width3 = getResources().getDisplayMetrics().widthPixels;
            int height2 = DisplayUtil.dipToPx(this, 160.0F);
            //配乐配音
            View audioView = LayoutInflater.from(this).inflate(R.layout.box_photo_edit_record_edit_pop, null);

            audioPopup = new PopupWindow(audioView, width3, height2);
            audioPopup.setAnimationStyle(R.style.gallery_dialog_press_download_theme);

            audioEditLayout = (RelativeLayout) audioView.findViewById(R.id.box_quickcam_audio_edit_rl);

            ImageView shutDownIv = (ImageView) audioView.findViewById(R.id.box_photo_edit_shut_down_iv);
            shutDownIv.setOnClickListener(new AudioPopupCloseListener(this));
            audioGallery = (DuowanGallery) audioView.findViewById(R.id.box_quickcam_audio_selection_gallery);
            volumeSeekBar = (SeekBar) audioView.findViewById(R.id.box_quickcam_audio_volume_ratio_sb);
            recordLayout = (RelativeLayout) audioView.findViewById(R.id.box_quickcam_audio_record_rl);

            recordProgress = (ProgressBar) audioView.findViewById(R.id.box_quickcam_audio_record_pb);
            recordTimeText = (TextView) audioView.findViewById(R.id.box_quickcam_audio_record_time_tv);
            recordIcon = (ImageView) audioView.findViewById(R.id.box_quickcam_audio_record_iv);
            recordText = (TextView) audioView.findViewById(R.id.box_quickcam_audio_record_tv);

            audioPopup.setContentView(audioView);
            audioPopup.setOutsideTouchable(true);
            volumeSeekBar.setOnSeekBarChangeListener(new VolumeChangeListener(this));
        }
        // The selection panel is shown first; the record panel starts hidden.
        audioEditLayout.setVisibility(View.VISIBLE);
        recordLayout.setVisibility(View.GONE);

        progressDialog = new ProgressDialog();
        VideoEditManager.init();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        //初始化参数
        Intent intent = getIntent();
        // Stickers saved by an earlier Done (see savedOverlays below) are restored for 继续编辑; a new
        // video starts with none.
        stickers.addAll(VideoEditManager.savedOverlays);
        frameList = intent.getStringArrayListExtra("video_frame_list");
        videoFrom = intent.getIntExtra("video_from", 0);
        videoType = intent.getIntExtra("video_type", 1);
        lyricPath = intent.getStringExtra("lyric_path");
        videoSource = intent.getStringExtra("video_source");
        audioPath = intent.getStringExtra("yuanyin_path");
        // The mix track starts as the original audio.
        mixAudioPath = audioPath;

        ready = false;
        textListView.bindAdapter(textAdapter = new BoxEditItemAdapter(this, textItems, bitmapCache));
        chartletListView.bindAdapter(chartletAdapter = new BoxEditItemAdapter(this, chartletItems, bitmapCache));
        audioGallery.bindAdapter(audioAdapter = new AudioItemAdapter(audioItems, this));

        // Frames are prepared off the main thread, and onCreate does not wait for them.
        TaskExecutor.execute(new LoadFramesTask(this, intent));

        //预加载配乐列表
        audioItems.addAll(VideoEditManager.getAudioItems(audioPath));
        selectionListener = new SelectionChangeListener(this);

        audioGallery.setSelectionListener(selectionListener);
        audioAdapter.notifyDataSetChanged();
        VideoEditManager.loadAudioItems(audioPath, new AudioLoadCallback(this));
        VideoEditManager.prepare();
        VideoEditManager.preload();

        //事件添加
        textChartletButton.setOnClickListener(this);
        chartletButton.setOnClickListener(this);
        musicButton.setOnClickListener(this);
        textListView.setOnItemClickListener(this);
        chartletListView.setOnItemClickListener(this);
        confirmButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);

        RelativeLayout parent = (RelativeLayout) previewView.getParent();
        parent.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this, parent));
        stickerInput.addTextChangedListener(new StickerTextWatcher(this));
        previewView.setPreviewListener(new PreviewListener(this));
        trackLayout.setTrackListener(new TrackListener(this));

        //后台播放线程
        playerThread = new HandlerThread("async_player_thread");
        playerThread.start();
        workerHandler = new PlayerHandler(this, playerThread.getLooper());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the pending record tick so the countdown stops. An in-progress recording is then
        // dropped: the recorder is released and its path is forgotten.
        uiHandler.removeMessages(MSG_INIT_RECORD);
        currentIndex = 0;
        if (playing) {
            stopPlayback();
        }
        if (recording) {
            releaseRecorder();
            recording = false;
            recordPath = null;
            if (recordIcon != null && recordText != null) {
                recordIcon.setImageResource(R.drawable.box_quickcam_audio_record_start_icon);
                recordText.setText("点击开始");
            }
        }
        // Resets the record progress bar and shows the full time limit again.
        uiHandler.sendEmptyMessage(MSG_RESET_RECORD);
    }

    @Override
    protected void onDestroy() {
        EventBus2.unregister(eventListener);
        // Frames are deleted unless videoType is 3. The intent's frame list is deleted too, but
        // only when videoFrom is 1.
        if (videoType != 3) {
            deleteFramesAsync(frames);
            if (videoFrom == 1) {
                deleteFramesAsync(frameList);
            }
        }
        // Passing null removes every pending callback and message, so no repost loop runs after
        // the activity is gone.
        uiHandler.removeCallbacksAndMessages(null);
        releasePlayer(videoPlayer);
        releasePlayer(audioPlayer);

        if (inputLayout != null) {
            getWindowManager().removeView(inputLayout);
        }

        playerThread.quit();
        bitmapCache.clear();
        VideoEditManager.release();
        // The last decoded frame belongs to this activity alone, so it is recycled here.
        if (currentFrame != null) {
            currentFrame.recycle();
            currentFrame = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Playback stops first so the new sticker is pinned to the frame still on screen
        // (currentIndex).
        if (playing) {
            stopPlayback();
            previewView.stopPreview();
        }
        if (parent == textListView) {
            int index = this.currentIndex;
            EditItem editItem = textItems.get(position);
            StickerStyle model = editItem.style;
            Drawable drawable = loadItemDrawable(editItem);
            index = model.index;
            // A text sticker starts with placeholder text and takes its look from the item's
            // style.
            VideoOverlay overlay = previewView.addTextOverlay(drawable, "双击编辑", model);
            addSticker(overlay);
            textPopup.dismiss();
        } else if (parent == chartletListView) {
            //本地相册
            if (position == 0) {
                Intent photoIntent = new Intent(BoxVideoEditActivity.this, BoxPhotoSingleSelectActivity.class);
                startActivityForResult(photoIntent, 0);
            } else {
                int index = this.currentIndex;
                EditItem editItem = chartletItems.get(position);
                Drawable drawable = loadItemDrawable(editItem);
                // If the drawable fails to load, no sticker is added, but the popup is still
                // dismissed.
                if (drawable != null) {
                    VideoOverlay overlay;
                    if (editItem.isDynamic) {
                        overlay = previewView.addAnimatedOverlay(drawable, editItem);
                    } else {
                        overlay = previewView.addImageOverlay(drawable);
                    }
                    addSticker(overlay);
                }
            }
            chartletPopup.dismiss();
        }
    }

    EventReceiver eventListener = new EventReceiver() {
        // Event 9 closes this screen. Event 10 carries the path of a chosen dub.
        @EventBus2.Subscribe(event = 9)
        public void onFinishActivity() {
            BoxVideoEditActivity.this.finish();
        }

        /**
         * 配音选择完成后切换到该音频
         */
        @EventBus2.Subscribe(event = 10)
        public void onSelectDubSuccess(String path) {
            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                return;
            }

            // A dub is selected as a type-5 item with force set, so the same path is applied again
            // even if it is already the recordPath.
            selectAudio(path, true, new AudioSelectItem(null, null, null, 5, null));
            shouldPlayAudio = true;
        }
    };

    void selectAudio(String path, boolean force, AudioSelectItem item) {
        // Returns early for an empty path, or when the path is already selected and force is
        // false.
        if (TextUtils.isEmpty(path) || (!force && path.equals(recordPath))) {
            return;
        }
        // Both players stop before the new path is stored, then the original-audio and selected
        // paths are posted to the player thread as a pair.
        shouldPlayAudio = false;
        stopIfPlaying(audioPlayer);
        stopIfPlaying(videoPlayer);
        updateSelection(audioGallery, item);
        recordPath = path;
        sendAudioPaths(mixAudioPath, recordPath);
    }

    /**
     * Shows a confirm dialog; ExitConfirmListener handles the confirm button, and the cancel
     * button has no listener.
     */
    private void showExitDialog() {
        BoxDialog changeNotice = new BoxDialog(this, 1);
        changeNotice.setMessageText("退出后所有操作将不保存");
        changeNotice.setTitleText("是否退出制作?");
        changeNotice.setConfirmListener(new ExitConfirmListener(this));
        changeNotice.setCancelButton("取消", null);
        changeNotice.show();
    }

    @Override
    public void onClick(View v) {
        if (!ready) {
            return;
        }
        if (v == titleView.getLeftView()) {
            showExitDialog();
        } else if (v == titleView.getRightView()) {
            // Done is refused when storage reports too little space, or while a recording is in
            // progress.
            if (!AppStorage.getInstance().hasEnoughSpace()) {
                ToastUtil.show("内存卡空间不足，无法合成!");
                return;
            }
            if (recording) {
                return;
            }
            if (playing) {
                stopPlayback();
            }
            // bar_info and topic are read from the launching intent and passed to the composite
            // step unchanged.
            BarInfo barInfo = (BarInfo) getIntent().getSerializableExtra("bar_info");
            String mFrom = getIntent().getStringExtra("topic");

            // Current stickers replace the saved set, so they come back if 继续编辑 opens this screen
            // again.
            VideoEditManager.savedOverlays.clear();
            VideoEditManager.savedOverlays.addAll(stickers);
            int joke_id = getIntent().getIntExtra("video_joke_id", 0);
            IntentRouter.startVideoComposite(this, frames, mixAudioPath, recordPath, lyricPath, videoSource, videoWidth, videoHeight, videoFrom, videoType,
                    joke_id, scaleY, scaleX, fitScale, barInfo, mFrom, 1);
        } else if (v == inputLayout || v == confirmButton) {
            // Both the confirm button and a tap on the background close the text input. The
            // keyboard is hidden using the focused view's window token, or the input field's token
            // when nothing has focus.
            stickerShown = false;
            inputLayout.setVisibility(View.GONE);
            stickerInput.setText("");
            try {
                if (getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(stickerInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == playPauseButton) {
            // The button is disabled until stopPlayback or the next MSG_PLAY_VIDEO tick enables it
            // again.
            playPauseButton.setClickable(false);
            if (frames.size() == 0) {
                Toast.makeText(this, "图片生成失败,无法播放", Toast.LENGTH_SHORT).show();
                return;
            }
            playing = !playing;
            if (playing) {
                // Starting play restores the mix to the original audio and posts the path pair to
                // the player thread; no MSG_PLAY_VIDEO is posted here.
                mixAudioPath = audioPath;
                sendAudioPaths(mixAudioPath, recordPath);
            } else {
                stopPlayback();
            }
        } else if (v == textChartletButton) {
            // Text items and sticker items are each loaded through a callback, not inline.
            VideoEditManager.loadTextItems(new FrameLoadCallback(this));
        } else if (v == chartletButton) {
            VideoEditManager.loadChartletItems(new ItemLoadCallback(this));
        } else if (v == musicButton) {
            audioPopup.showAtLocation(photoEditLayout, Gravity.BOTTOM, 0, 0);
            audioEditLayout.setVisibility(View.VISIBLE);
            recordLayout.setVisibility(View.GONE);
        }
    }

    final void stopPlayback() {
        // Removing MSG_PLAY_VIDEO ends the play loop. MediaPlayer.reset returns each player to its
        // idle state, so a player needs a new data source before it can play again.
        playing = false;
        uiHandler.removeMessages(MSG_PLAY_VIDEO);
        playPauseButton.setImageResource(R.drawable.icon_video_star);
        if (audioPlayer != null) {
            audioPlayer.reset();
        }
        if (videoPlayer != null) {
            videoPlayer.reset();
        }
        playPauseButton.setClickable(true);
    }

    private volatile boolean recording = false;

    /**
     * Returns false when no record file can be created, on API levels below 10, or when prepare
     * throws. recordPath is set to the new file before any of the later checks run.
     */
    private boolean prepareRecorder() {
        boolean success = true;
        File file = VideoEditManager.createRecordFile(System.currentTimeMillis());
        if (file == null) {
            Toast.makeText(this, "检测不到存储卡", Toast.LENGTH_SHORT).show();
            return false;
        }
        recordPath = file.getAbsolutePath();

        if (recorder == null) {
            recorder = new MediaRecorder();
        }
        // MediaRecorder requires this order: audio source, then output format, encoder and output
        // file, then prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setAudioChannels(1);
        if (Build.VERSION.SDK_INT < 10) {
            Toast.makeText(this, "系统版本不支持", Toast.LENGTH_SHORT).show();
            success = false;
        } else {
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            try {
                recorder.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
                // On failure the recorder is released and nulled, so the next attempt builds a
                // fresh one.
                releaseRecorder();
            }
        }
        return success;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            // Nulling the field after release makes prepareRecorder create a new recorder, because
            // a released MediaRecorder cannot be reused.
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Releases the player without nulling the caller's field.
     */
    private static void releasePlayer(MediaPlayer player) {
        if (player != null) {
            player.reset();
            player.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the first thing open, in this order: the composite progress dialog, then a
        // popup, and only then the exit prompt. Hiding the text input does not stop the popup
        // checks that follow.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            lastPosition = -1;
            ready = true;
        } else {
            if (inputLayout.isShown()) {
                inputLayout.setVisibility(View.GONE);
            }
            if (textPopup.isShowing()) {
                textPopup.dismiss();
            } else if (chartletPopup.isShowing()) {
                chartletPopup.dismiss();
            } else if (audioPopup.isShowing()) {
                audioPopup.dismiss();
            } else {
                showExitDialog();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only accepts a result for request code 0 (the photo picker) that carries a "path" extra.
        // The bitmap is cached under the file path itself.
        if (resultCode == RESULT_OK && requestCode == 0 && data != null) {
            String path = data.getStringExtra("path");
            int index = this.currentIndex;
            if (!TextUtils.isEmpty(path)) {
                Bitmap bitmap = bitmapCache.get(path);
                if (bitmap == null) {
                    bitmap = BitmapLoader.load(path);
                    bitmapCache.put(path, bitmap);
                }
                Drawable drawable = null;
                if (bitmap != null) {
                    drawable = new BitmapDrawable(getResources(), bitmap);
                }
                if (drawable != null) {
                    VideoOverlay overlay = previewView.addImageOverlay(drawable);
                    addSticker(overlay);
                }
            }
        }
    }

    /**
     * Looks up the bitmap by the item's cacheKey and loads it on a miss. It returns null when no
     * bitmap is available; each call wraps the shared bitmap in a new drawable.
     */
    private Drawable loadItemDrawable(EditItem editItem) {
        Bitmap bitmap = bitmapCache.get(editItem.cacheKey);
        if (bitmap == null) {
            bitmap = VideoEditManager.loadBitmap(this, editItem, 0);
            bitmapCache.put(editItem.cacheKey, bitmap);
        }
        Drawable drawable = null;
        if (bitmap != null) {
            drawable = new BitmapDrawable(getResources(), bitmap);
        }
        return drawable;
    }

    /**
     * Fills in the sticker's frame range before it goes to the track and the list. With videoFrom
     * 0 the range snaps to a block of ten frames: currentIndex 27 gives 20..29. Otherwise it
     * starts at the current frame and spans ten frames, clipped to the list: currentIndex 27 with
     * 30 frames gives 27..29, and with 40 frames gives 27..36.
     */
    private void addSticker(VideoOverlay overlay) {
        if (overlay == null) {
            return;
        }

        int end;
        if (videoFrom == 0) {
            overlay.startIndex = currentIndex / 10 * 10;  // 按10帧对齐
            end = overlay.startIndex + 9;
        } else {
            overlay.startIndex = currentIndex;
            end = currentIndex + 9 > frames.size() ? frames.size() - 1 : currentIndex + 9;
        }
        overlay.endIndex = end;
        trackLayout.showOverlay(overlay);
        stickers.add(overlay);
    }

    /**
     * 显示指定帧，并叠加该时刻的歌词和覆盖该帧的贴纸
     */
    void showFrame(int index) {
        String lyric = null;
        // An out-of-range index draws nothing and leaves currentIndex unchanged.
        if (index >= 0 && index < frames.size()) {
            int frameDuration;
            if (videoFrom == 1) {
                frameDuration = 100;
            } else {
                frameDuration = 200;
            }
            currentIndex = index;
            // The frame's time in milliseconds. Frames are 100 ms each when videoFrom is 1, else
            // 200 ms, so index 12 with videoFrom 1 is 1200 ms.
            long time = index * frameDuration;
            String framePath = frames.get(index);
            ArrayList<VideoOverlay> overlays = new ArrayList<VideoOverlay>();
            if (lyrics != null) {
                for (int idx = 0; idx < lyrics.size(); idx++) {
                    LyricSentence sentence = lyrics.get(idx);
                    LogUtil.log("FROM: " + sentence.fromTime + "; TO: " + sentence.toTime);
                    // The first sentence whose open interval (fromTime, toTime) holds the time is
                    // used; a time exactly on a boundary matches nothing.
                    if (sentence.fromTime < time && time < sentence.toTime) {
                        lyric = sentence.content;
                        break;
                    }
                }
            }
            for (VideoOverlay overlay : stickers) {
                if (overlay.startIndex <= index && index <= overlay.endIndex) {
                    if (overlay.isDynamic) {
                        // Animated stickers pick their own frame from time elapsed since the
                        // sticker's first video frame. Example: index 25, startIndex 20,
                        // frameDuration 200, chartletDuration 100, dynamicSize 4 gives 5*200/100 = 10,
                        // and 10 % 4 = 2. chartletDuration and dynamicSize must be nonzero, or this
                        // throws ArithmeticException outside the try below.
                        int frame = (index - overlay.startIndex) * frameDuration / overlay.chartletDuration % overlay.dynamicSize;
                        ((AnimatedOverlay) overlay).setFrameIndex(frame);
                    }
                    overlays.add(overlay);
                }
            }
            try {
                // The previous bitmap is recycled before the next decode so that only one full
                // frame is held. A Throwable is caught so that an OutOfMemoryError during decoding
                // only skips drawing.
                if (currentFrame != null) {
                    currentFrame.recycle();
                    currentFrame = null;
                }
                currentFrame = BitmapFactory.decodeFile(framePath);
                previewView.drawFrame(currentFrame, overlays, lyric);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Packs the two paths into a String array in the message's obj and posts it to the player
     * thread; what is left at its default of 0. Clearing the track's shown overlay happens on the
     * caller's thread.
     */
    void sendAudioPaths(String one, String two) {
        String[] paths = new String[]{one, two};
        Message message = workerHandler.obtainMessage();
        message.obj = paths;
        workerHandler.sendMessage(message);
        trackLayout.showOverlay((VideoOverlay) null);
    }

    /**
     * Keeps the selection marks in sync in two passes: first the gallery's visible child views
     * (the marker and the tagged item), then every item in audioItems, so rows not currently shown
     * agree too. Types 1, 2 and 5 match by type alone, types 3 and 4 match by type and path, and
     * any other type leaves everything unchanged.
     */
    void updateSelection(DuowanAdapterView<?> gallery, AudioSelectItem select) {
        int count = gallery.getChildCount();
        for (int idx = 0; idx < count; idx++) {
            RelativeLayout child = (RelativeLayout) gallery.getChildAt(idx);
            View view = child.findViewById(R.id.box_quickcam_rect_v);
            AudioSelectItem other = (AudioSelectItem) child.getTag();
            if (select.type == 1 || select.type == 2 || select.type == 5) {
                if (other.type == select.type) {
                    view.setVisibility(View.VISIBLE);
                    other.selected = true;
                } else {
                    view.setVisibility(View.GONE);
                    other.selected = false;
                }
            } else if (select.type == 3 || select.type == 4) {
                if (other.type == select.type && other.path.equals(select.path)) {
                    view.setVisibility(View.VISIBLE);
                    other.selected = true;
                } else {
                    view.setVisibility(View.GONE);
                    other.selected = false;
                }
            }
        }

        for (int idx = 0; idx < audioItems.size(); idx++) {
            AudioSelectItem other = audioItems.get(idx);
            if (select.type == 1 || select.type == 2 || select.type == 5) {
                other.selected = (other.type == select.type);
            } else if (select.type == 3 || select.type == 4) {
                other.selected = (other.type == select.type) && other.path.equals(select.path);
            }
        }
    }

    public void onAudioOptClick(View view) {
        switch (view.getId()) {
            // Close while recording stops the recording, and stopRecording posts the recorded path
            // before recordPath is cleared here. Close while idle switches back to the selection
            // panel.
            case R.id.box_quickcam_audio_record_close_iv: {
                if (recording) {
                    stopRecording();
                    this.recordPath = null;
                } else {
                    audioEditLayout.setVisibility(View.VISIBLE);
                    recordLayout.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.box_quickcam_audio_record_iv: {
                // Both players stop before the microphone opens. The record tick then starts and
                // frame playback restarts from frame 0, so the voice lines up with the frames.
                if (!recording) {  // 录制
                    stopIfPlaying(audioPlayer);
                    stopIfPlaying(videoPlayer);
                    boolean prepared = prepareRecorder();
                    if (!prepared) {
                        BoxToast.makeText("录音初始化失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    recorder.start();
                    recording = true;
                    recordStartTime = System.currentTimeMillis();
                    recordIcon.setImageResource(R.drawable.box_quickcam_audio_record_pause_icon);
                    recordText.setText("点击结束");
                    uiHandler.sendEmptyMessage(MSG_INIT_RECORD);
                    if (playing) {
                        stopPlayback();
                    }
                    startPlayback();
                } else {  // 结束录制
                    stopRecording();
                }
            }
            break;
        }
    }

    final void startPlayback() {
        // Playback restarts at frame 0. playStartTime is set after the post, which is safe because
        // the message runs later on this same thread.
        playing = true;
        currentIndex = 0;
        uiHandler.sendEmptyMessage(MSG_PLAY_VIDEO);
        playStartTime = System.currentTimeMillis();
    }

    /**
     * Returns whether the player was playing when stop was called.
     */
    static boolean stopIfPlaying(MediaPlayer player) {
        boolean playing = (player != null && player.isPlaying());
        if (playing) {
            player.stop();
        }
        return playing;
    }

    private void stopRecording() {
        // The popup is dismissed through a runnable posted to the application handler, not
        // directly. The default type-1 item is then marked as selected, the recorded path is
        // posted to the player thread, and playback restarts from frame 0.
        releaseRecorder();
        recording = false;

        if (audioPopup != null) {
            LolBoxApplication.getHandler().post(new DismissAudioPopupRunnable(this));
        }

        shouldPlayAudio = true;
        updateSelection(audioGallery, new AudioSelectItem(null, null, null, 1, null));
        sendAudioPaths(mixAudioPath, recordPath);
        startPlayback();
    }

    final void showSoftInput() {
        inputMethodManager.showSoftInput(stickerInput, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Each list is deleted on its own new thread; a null list is ignored.
     */
    private void deleteFramesAsync(ArrayList<String> frames2) {
        if (frames2 != null) {
            new Thread(new DeleteFramesTask(this, frames2)).start();
        }
    }

    final class MessageHandler extends Handler {

        /**
         * This reference is set in the constructor, but handleMessage reaches the activity through
         * the inner-class link.
         */
        WeakReference<BoxVideoEditActivity> activityRef;

        public MessageHandler(BoxVideoEditActivity activity) {
            activityRef = new WeakReference<BoxVideoEditActivity>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            // Copies the loaded frames into the activity's own list, hands them to the track when
            // videoFrom is 0 or 1, draws frame 0, requests the preview sizing, and opens onClick.
            if (msg.what == MSG_LOAD) {
                loadingView.setVisibility(View.GONE);
                ArrayList<String> frames2 = (ArrayList<String>) msg.obj;
                frames.clear();
                frames.addAll(frames2);

                if (videoFrom == 0) {
                    trackLayout.setFrames(frames, videoFrom);
                } else if (videoFrom == 1) {
                    trackLayout.setFrames(frames, videoFrom);
                }

                showFrame(0);

                uiHandler.sendEmptyMessage(MSG_INIT_SURFACE);
                ready = true;
            } else if (msg.what == MSG_GEN_BEGIN) {
                ready = false;
                // The first argument comes from getProgressTimeout, which depends on the frame
                // count.
                progressDialog.show(getProgressTimeout(), BoxVideoEditActivity.this, "视频合成中...");
            } else if (msg.what == MSG_GEN_FAIL) {
                ready = false;
                progressDialog.dismiss();
                Toast.makeText(BoxVideoEditActivity.this, "生成失败!", Toast.LENGTH_SHORT).show();
            } else if (msg.what == MSG_GEN_SUCC) {
                // Opens the player on the composed file, passing its size and forwarding bar_info
                // and topic when present. It then asks the media scanner to index the user's video
                // folder: with the scan-file action on KitKat and later, or the media-mounted
                // broadcast before that.
                progressDialog.dismiss();
                ready = true;
                String path = (String) msg.obj;
                Intent i = new Intent(BoxVideoEditActivity.this, MicroVideoPlayActivity.class);
                i.putExtra("file_path", path);
                i.putExtra("video_width", videoWidth);
                i.putExtra("video_height", videoHeight);
                i.putExtra("video_source", getIntent().getStringExtra("video_source"));
                if(getIntent().hasExtra("bar_info")) {
                    i.putExtra("bar_info", (BarInfo) getIntent().getSerializableExtra("bar_info"));
                }
                if(getIntent().hasExtra("topic")) {
                    i.putExtra("topic", getIntent().getStringExtra("topic"));
                }

                startActivity(i);

                Intent intent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(AppStorage.getInstance().getVideoDir(UserSession.getUserId())));
                } else {
                    intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(AppStorage.getInstance().getVideoDir(UserSession.getUserId())));
                }
                sendBroadcast(intent);

                overridePendingTransition(R.anim.right_in, R.anim.below_out_anim);
            } else if (msg.what == MSG_INIT_SURFACE) {
                // Fits the video inside the layout. Example: a layout of 1080x1500 and a video of
                // 480x640 give 2.25 and 2.34375, so fitScale is 2.25 and the height shrinks to
                // (int)(640*2.25) = 1440, while the width stays 1080.
                if (videoHeight != 0 && videoWidth != 0 && layoutHeight != 0 && layoutWidth != 0) {
                    float scaleX = (float) layoutWidth / videoWidth;
                    float scaleY = (float) layoutHeight / videoHeight;
                    fitScale = scaleX > scaleY ? scaleY : scaleX;
                    if (scaleX > scaleY) {
                        layoutWidth = (int) (videoWidth * fitScale);
                    } else {
                        layoutHeight = (int) (videoHeight * fitScale);
                    }

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewView.getLayoutParams();
                    params.height = layoutHeight;
                    params.width = layoutWidth;
                    previewView.setLayoutParams(params);

                    previewView.setScale(fitScale);
                }
            } else if (msg.what == MSG_PLAY_VIDEO) {
                int frameDuration;
                if (videoFrom == 0) {
                    frameDuration = 200;
                } else {
                    frameDuration = 100;
                }
                // The next tick is queued before any work, so the loop keeps running until
                // stopPlayback or onPause removes it.
                uiHandler.sendEmptyMessageDelayed(MSG_PLAY_VIDEO, 85);
                // Elapsed wall time over frame length: 1030 ms with 200 ms frames gives frame 5.
                // Past the last frame, the index wraps to 0 and the clock restarts.
                int index = (int) (System.currentTimeMillis() - playStartTime) / frameDuration;
                if (index >= frames.size()) {
                    index = 0;
                    playStartTime = System.currentTimeMillis();
                }
                if (recording) {
                    showFrame(index);
                    trackLayout.scrollToFrame(index);
                } else if (mixAudioPath != null && videoPlayer != null) {
                    // With a video player and a mix track, the player's position drives the frame,
                    // with 30 ms added: 970 ms with 100 ms frames gives frame 10. The result is
                    // clamped to the last frame.
                    index = (videoPlayer.getCurrentPosition() + 30) / frameDuration;
                    if (index >= frames.size()) {
                        index = frames.size() - 1;
                    }
                    // The recorded or dubbed track starts only at frame 0 and only when
                    // shouldPlayAudio is set.
                    if (index == 0 && !TextUtils.isEmpty(recordPath) && audioPlayer != null && shouldPlayAudio) {
                        try {
                            audioPlayer.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    showFrame(index);
                    trackLayout.scrollToFrame(index);
                } else if (recordPath != null && audioPlayer != null) {
                    showFrame(index);
                    trackLayout.scrollToFrame(index);
                    // Without a video player, reaching frame 0 rewinds an audio track that is
                    // already playing, or starts it when allowed.
                    if (index == 0 && audioPlayer != null) {
                        if (audioPlayer.isPlaying()) {
                            audioPlayer.seekTo(0);
                        } else if (shouldPlayAudio) {
                            try {
                                audioPlayer.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    showFrame(index);
                    trackLayout.scrollToFrame(index);
                }
                BoxVideoEditActivity.this.playPauseButton.setImageResource(R.drawable.icon_video_pause);
                BoxVideoEditActivity.this.playPauseButton.setClickable(true);
            } else if (msg.what == MSG_INIT_RECORD) {
                // The recording limit in milliseconds is 2000 ms per frameList entry when
                // videoFrom is 0 (15 entries give 30000) and 100 ms per entry when videoFrom is 1;
                // otherwise it is 0. The label shows whole seconds left: 30000 ms with 4300 ms
                // elapsed shows "26s".
                long duration = (System.currentTimeMillis() - recordStartTime);
                int total = 0;
                if (frameList != null) {
                    if (videoFrom == 0) {
                        total = frameList.size() * 200 * 10;
                    } else if (videoFrom == 1) {
                        total = frameList.size() * 100;
                    }
                }
                if (recording && duration <= total) {
                    int time = (int) (duration / 1000);
                    recordTimeText.setText(total / 1000 - time + "s");
                    recordProgress.setProgress((int) duration);
                    // Ticks every 50 ms while recording. Once the limit is passed or recording has
                    // ended, stopRecording runs.
                    uiHandler.sendEmptyMessageDelayed(MSG_INIT_RECORD, 50);
                } else {
                    stopRecording();
                }
            } else if (msg.what == MSG_RESET_RECORD) {
                // Uses the same limit as MSG_INIT_RECORD, to show the full duration with an empty
                // progress bar.
                int total = 0;
                if (frameList != null) {
                    if (videoFrom == 0) {
                        total = frameList.size() * 200 * 10;
                    } else if (videoFrom == 1) {
                        total = frameList.size() * 100;
                    }
                }
                recordProgress.setProgress(0);
                recordTimeText.setText(total / 1000 + "s");
            }
        }
    }

    /**
     * Smaller frame lists get larger values: 20 frames give 30, 40 give 15, 120 give 8, and 150 or
     * more give 5.
     */
    private int getProgressTimeout() {
        int size = frames.size();
        long timeout;
        if (size < 30) {
            timeout = 30;
        } else if (size < 50) {
            timeout = 15;
        } else if (size < 100) {
            timeout = 12;
        } else if (size < 150) {
            timeout = 8;
        } else {
            timeout = 5;
        }
        return (int) timeout;
    }

    /**
     * Left empty; all setup happens in onCreate.
     */
    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }
}

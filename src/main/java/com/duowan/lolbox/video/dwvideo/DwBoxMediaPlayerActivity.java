/*
 * Full-screen video player built on MediaPlayer and a SurfaceView. It picks a source from the
 * launching intent, which may be a list of segment URLs, a single URL or a list of quality
 * variants, prepares it asynchronously and starts playback when the prepared callback arrives. An
 * integer state (mCurrentState) gates most player calls, so start, pause, position and duration
 * queries do nothing until preparation finishes, and they stop working after an error or destroy.
 * A one-second Timer copies the playing position into the seek bar and a time label, while info
 * and buffering callbacks show or hide a loading overlay. Switching quality, finishing a segment
 * and recreating the surface all restart or reposition playback through the same startPlay and
 * seek helpers.
 */
package com.duowan.lolbox.video.dwvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.LolBoxAlertDialog;
import com.duowan.lolbox.download.DownloadPreferenceService;
import com.duowan.lolbox.download.VideoDownQuality;
import com.duowan.lolbox.download.system.SysDownConfig;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.video.CommDialogUtils;
import com.duowan.lolbox.video.VideoQuality;
import com.duowan.lolbox.view.DuoWanToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class DwBoxMediaPlayerActivity extends Activity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, View.OnClickListener {
    /**
     * Intent extra key under which the caller passes a serialized ArrayList of VQBean quality
     * variants; read in onCreate.
     */
    public static final String VQ_LIST = "VQ_LIST";
    public static final String VQ_URL_MAP = "VQ_URL_MAP";
    private static final String TAG = DwBoxMediaPlayerActivity.class.getSimpleName();//Activity名字 

    private SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private Button playButton;
    private TextView playSettingTv;
    private TextView currendSecond;
    private TextView totalSecond; //两个TextView
    private SeekBar mediaPlaySeekBar; //SeekBar进度条对象
    /**
     * Last known playback position in seconds. It is refreshed by getCurrentPosition and seekTo,
     * and getCurrentPositionInSecond returns it when the player is not in a playback state.
     */
    private int mCurrentTime;
    /**
     * Cached duration in seconds; getDurationInSecond fills it from the first positive reading and
     * returns it thereafter.
     */
    private int mDuration;
    /**
     * Created anew by every startPlay because a cancelled Timer cannot be scheduled again; it is
     * only scheduled in onPrepared.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    private View mView;
    private TextView videoQSelBtn; //画质选择按钮

    private int playStatus = 0; //0为播放状态，1为停止
    private boolean isChanging = false;//互斥变量，防止定时器与SeekBar拖动时进度冲突 
    /**
     * Holds progress as a fraction of the seek bar maximum, not milliseconds, e.g. 50 for halfway
     * when the maximum is 100; written in surfaceDestroyed.
     */
    private int positon;//记录暂停的位置 
    private RelativeLayout controllerLayout; //控制条布局
    private RelativeLayout videoHead; //头部布局
    private LinearLayout bufferingLayout; //进度条等待布局
    private TextView videoTitleTextView; //视频名称

    private String videoTitle;
    private String videoSrc;
    private String path; //当前播放的资源
    private ArrayList<String> videoList; //存放分段视频url的列表
    /**
     * Quality variants from the intent; stays null when the caller sent none, which makes the
     * quality picker ignore taps.
     */
    private ArrayList<VQBean> vQList;
    private int currentIndex = 0; //当前播放视频列表的位置
    /**
     * Stays 0 when no segment list was passed, so onCompletion never advances to another segment.
     */
    private int total = 0; //视频列表的总个数

    /**
     * Set just before a quality switch restarts the player, and applied by onPrepared as a seek in
     * seconds.
     */
    protected int currentPostion = 0; //当前播放的第几秒
    protected SharedPreferences mSharedPreferences;

    protected PreferenceService ps;

    protected DisplayMetrics dm = null;

    /**
     * Besides these constants, the literal values -1, 2, 3, 4, 9, 10 and 11 are also written to
     * mCurrentState. isInPlaybackState rejects only -1, INITIALIZED and PREPARED, so every other
     * value counts as ready for start, pause and position queries.
     */
    protected final int PLAYER_INITIALIZED = 0;
    protected final int PLAYER_PREPARED = 1;
    protected final int PLAYER_PROGRESS_UPDATE = 2;
    protected final int PLAYER_BUFFERING_UPDATE = 3;
    protected final int PLAYER_INFO = 4;
    protected final int PLAYER_COMPLETION = 5;
    protected final int PLAYER_ERROR = 7;
    protected final int CONTROL_BAR_SHOW = 8;
    protected final int CONTROL_BAR_HIDE = 9;
    protected final int CLEAR_PLAYER_DATA = 10;
    // all possible internal states 
    protected int mCurrentState = PLAYER_INITIALIZED;

    protected int mTargetState = PLAYER_INITIALIZED;
    protected int mPlayerState = -1;
    protected boolean isMPinErrState = false; // 媒体播放是否报错，IllegalStateException: not prepared

    /**
     * Download preferences taken from SysDownConfig after it is initialised in onCreate; written
     * by the settings popup.
     */
    DownloadPreferenceService downPs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mediaplayer_new);
        MobclickAgent.onEvent(this, "videoPlay");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //初始化存储播放分辨率类型
        mSharedPreferences = getSharedPreferences("play_quality", Context.MODE_PRIVATE);
        ps = PreferenceService.getInstance();

        // SysDownConfig is initialised here when it has not been set up or has lost its context or
        // preference service, so downPs below comes from a configured instance.
        if (!SysDownConfig.isInit || SysDownConfig.getContext() == null || SysDownConfig.getPreferenceService() == null) {
            SysDownConfig.init(getApplicationContext());
        }
        downPs = SysDownConfig.getPreferenceService();

        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The player is created before the surface callback is registered, so surfaceCreated
        // always has a player to attach the display to.
        mediaPlayer = new MediaPlayer(); //创建MediaPlayer对象 
        controllerLayout = (RelativeLayout) findViewById(R.id.controllLayout);
        videoHead = (RelativeLayout) findViewById(R.id.videoHead);
        videoTitleTextView = (TextView) videoHead.findViewById(R.id.videoTitle);
        bufferingLayout = (LinearLayout) findViewById(R.id.bufferingLayout);
        currendSecond = (TextView) findViewById(R.id.currenSecond);
        totalSecond = (TextView) findViewById(R.id.totalSecond);
        playButton = (Button) findViewById(R.id.play);
        playSettingTv = (TextView) findViewById(R.id.play_setting_tv);
        playSettingTv.setOnClickListener(this);
        mediaPlaySeekBar = (SeekBar) findViewById(R.id.mediaPlaySeekBar);

        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); //输入缓存类型
        surfaceView.getHolder().setKeepScreenOn(true);
        // The display is set in surfaceCreated rather than here because the surface may not exist
        // yet at this point.
        surfaceView.getHolder().addCallback(new SurfaceCallback());

        Intent intent = getIntent();
        videoSrc = intent.getStringExtra("videoSrc");
        videoTitle = intent.getStringExtra("videoTitle");
        videoList = intent.getStringArrayListExtra("videoList"); //视频源

        videoTitleTextView.setText(videoTitle);

        // initVideoQBtn must run before the source is chosen, because initDefaultVQPlayUrl and
        // checkLocalVideoAndAlert both set the quality button's text.
        vQList = (ArrayList<VQBean>) getIntent().getSerializableExtra(VQ_LIST);

        //初始化视频画质选择
        initVideoQBtn();
        // Source priority: a segment list wins and starts at its first entry, then a single
        // videoSrc, then the default variant from the quality list. With none of these, a toast is
        // shown and the activity finishes.
        if (videoList != null && videoList.size() > 0) {
            total = videoList.size();
            videoSrc = videoList.get(0);
        } else if (!TextUtils.isEmpty(videoSrc)) {
            path = videoSrc;
        } else if (vQList != null && vQList.size() > 0) {
            videoSrc = initDefaultVQPlayUrl(vQList);
        } else {
            DuoWanToast.makeDuoWanSuccessToast(this, R.string.label_parse_video_url_failed, Toast.LENGTH_LONG).show();
            this.finish();
        }

        // path is taken from videoSrc after the branches, so each branch above only needs to set
        // videoSrc.
        path = videoSrc;

        //本地视频时的提示
        checkLocalVideoAndAlert(path);

        //设置播放的资源
        mediaPlayer.setOnPreparedListener(new PrepareListener(0)); //创建异步准备和监听
        mediaPlayer.setOnBufferingUpdateListener(this); //流媒体缓冲监听

        mediaPlayer.setOnCompletionListener(this); //播放完毕监听
        mediaPlayer.setOnErrorListener(this); //错误监听
        mediaPlayer.setOnInfoListener(this); //播放信息监听
        // Listeners are attached before startPlay so the prepared, error and completion callbacks
        // of the first source are delivered. The PrepareListener above also installs the seek bar
        // listener, and its argument 0 means no percentage seek happens on prepare.
        startPlay(path);
    }

    /**
     * Restarts the player on a new source: stops it if playing, resets it to idle, sets the source
     * and requests async preparation. The state ends at PLAYER_PREPARED, which isInPlaybackState
     * rejects, so controls are ignored until onPrepared runs. A fresh timer is built here but only
     * scheduled in onPrepared, and an exception from setDataSource is printed while the player
     * stays idle.
     */
    private void startPlay(String vodeoSrc) {
        try {
            if (isPlaying()) {
                stop();
            }
            // reset is needed before setDataSource because a player that already holds a source
            // rejects a second one.
            mediaPlayer.reset(); // Idle state
            mediaPlayer.setDataSource(vodeoSrc); //设置资源路径
            mCurrentState = PLAYER_INITIALIZED;
            mTargetState = PLAYER_INITIALIZED;
            startMediaPlayeprepareAsync();
            startTimer2UpdateSeekBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 线程异步准备
     */
    private void startMediaPlayerPrepare() {
        //设置异步准备
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    mediaPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Starts asynchronous preparation. On success the state means preparation has been requested;
     * on an exception isMPinErrState is set and the state becomes -1, so isInPlaybackState stays
     * false for this source.
     */
    private void startMediaPlayeprepareAsync() {
        try {
            isMPinErrState = false;
            mediaPlayer.prepareAsync();
            mCurrentState = PLAYER_PREPARED;
            mTargetState = PLAYER_PREPARED;
        } catch (Exception e) {
            e.printStackTrace();
            isMPinErrState = true;
            mCurrentState = -1;
            mTargetState = -1;
        }
    }

    //创建同步SeekBar的定时器，在onPrepared中启动
    private void startTimer2UpdateSeekBar() {
        //取消上一次播放留下的定时器
        stopTimer();
        // The handler is created on the calling thread, the main thread in each call here, so the
        // time label is updated there while the timer task runs on the Timer's own thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int posSec = (Integer) msg.obj;
                updateTextViewWithTimeFormat(currendSecond, posSec);
            }
        };

        //定时器
        mTimer = new Timer();
        // Each tick does nothing while the user drags the seek bar or the player is not playing.
        // Example: with seek bar max 100, position 30000 ms and duration 120000 ms, the label
        // shows 00:30 and the progress becomes 100 * 30000 / 120000 = 25.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    //当定时器启动时判断，播放器是否存在并且在播放状态 
                    if (!isChanging && isPlaying()) {
                        int pos = getCurrentPosition();
                        int posSec = pos / 1000;
                        int duration = getDuration();
                        // getDuration returns 0 outside a playback state, and that would divide by
                        // zero below, so the tick is skipped.
                        if (duration > 0) {
                            Message msg = handler.obtainMessage();
                            msg.obj = posSec;
                            handler.sendMessage(msg);
                            long pp = mediaPlaySeekBar.getMax() * pos / duration;
                            mediaPlaySeekBar.setProgress((int) pp); //设置SeekBar代表的位置 
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
    }

    /**
     * Cancels and drops both the timer and its task; it does nothing when neither exists.
     */
    private void stopTimer() {
        try {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The timer is stopped before release so no tick queries a released player. mediaPlayer is
     * then nulled, which makes isInPlaybackState false for any later call.
     */
    @Override
    protected void onDestroy() {
        try {
            stopTimer();
            //释放MediaPlayer对象
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCurrentState = PLAYER_INITIALIZED;
        mTargetState = PLAYER_INITIALIZED;
        super.onDestroy();
    }

    /**
     * Toggles the control bar and the header together; taps are ignored while the buffering
     * overlay is visible.
     */
    public void surfaceViewOnclick(View v) {

        if (!bufferingLayout.isShown()) {//是否在加载，view正在显示
            if (controllerLayout.isShown()) {
                controllerLayout.setVisibility(View.GONE);
                videoHead.setVisibility(View.GONE);
            } else {
                controllerLayout.setVisibility(View.VISIBLE);
                videoHead.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same toggle without a view argument, for calls made from code rather than a layout click.
     */
    public void surfaceViewOnclick() {

        if (!bufferingLayout.isShown()) {//是否在加载，view正在显示
            if (controllerLayout.isShown()) {
                controllerLayout.setVisibility(View.GONE);
                videoHead.setVisibility(View.GONE);
            } else {
                controllerLayout.setVisibility(View.VISIBLE);
                videoHead.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Seeks 10 seconds backwards from the current millisecond position, only while playing; e.g.
     * 42000 ms becomes 32000 ms.
     */
    public void back(View v) {
        if (isPlaying()) {
            seekTo(getCurrentPosition() - 10 * 1000);
        }

    }

    /**
     * Seeks 10 seconds forwards from the current position, only while playing.
     */
    public void next(View v) {
        if (isPlaying()) {
            seekTo(getCurrentPosition() + 10 * 1000);
        }

    }

    //播放/暂停
    public void play(View v) {
        // playStatus 1 means paused. A press then resumes playback and shows the pause icon;
        // otherwise it pauses and shows the play icon, so the icon always shows what the next
        // press will do.
        if (playStatus == 1) {
            playStatus = 0;
            start();
            playButton.setBackgroundResource(R.drawable.pause);
        } else {
            playStatus = 1;
            pause();
            playButton.setBackgroundResource(R.drawable.play);
        }
    }

    /**
     * Stops the timer before finishing; the player itself is released in onDestroy.
     */
    public void close(View v) {
        try {
            stopTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 获取默认播放的视频URL / null
     *
     * @param vqBeans
     * @return String
     */
    private String initDefaultVQPlayUrl(ArrayList<VQBean> vqBeans) {
        // Picks the variant keyed "video_2" when high quality is the playback default, otherwise
        // "video_1", and labels the quality button with its name. If the preferred key is absent,
        // the first entry's URL is returned without changing the label; an empty list or an
        // exception gives null.
        String vqPlayUrl = null;

        try {
            if (vqBeans != null && vqBeans.size() > 0) {
                if (DwPlayUtils.isVideoPlayDefaultHD()) {
                    VQBean vqBean = getVQbyQuality(vqBeans, "video_2");
                    if (vqBean != null) {
                        videoQSelBtn.setText(vqBean.vqName);
                        return vqBean.vqPlayUrl;
                    }
                }
                if (!DwPlayUtils.isVideoPlayDefaultHD()) {
                    VQBean vqBean = getVQbyQuality(vqBeans, "video_1");
                    if (vqBean != null) {
                        videoQSelBtn.setText(vqBean.vqName);
                        return vqBean.vqPlayUrl;
                    }
                }
                //默认值取第1个
                vqPlayUrl = vqBeans.get(0).vqPlayUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vqPlayUrl;
    }

    /**
     * Returns the first non-null variant whose key matches quality, ignoring case, or null when
     * none match or the list is empty.
     */
    private VQBean getVQbyQuality(ArrayList<VQBean> vqBeans, String quality) {
        if (vqBeans != null && vqBeans.size() > 0) {
            for (VQBean vqBean : vqBeans) {
                if (vqBean != null && vqBean.vqKey.equalsIgnoreCase(quality)) {
                    return vqBean;
                }
            }
        }
        return null;
    }

    /**
     * Binds the quality button. The picker opens only when a non-empty quality list was passed, so
     * local or single-URL playback ignores taps.
     */
    public void initVideoQBtn() {
        mView = findViewById(R.id.mediaplayer_layout);
        videoQSelBtn = (TextView) mView.findViewById(R.id.video_seg_sel);
        videoQSelBtn.setOnClickListener(new View.OnClickListener() {//选择分辨率 	
            @Override
            public void onClick(View v) {
                if (vQList != null && vQList.size() > 0) {
                    chooseVQSelect();
                }
            }
        });
    }

    /**
     * Hides the button only for a null list; an empty list still leaves it visible.
     */
    public void setVideoSegBtnVisible() {
        if (vQList == null) {
            videoQSelBtn.setVisibility(View.GONE);
        } else {
            videoQSelBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换清晰度
     */
    public void chooseVQSelect() {
        // Opens the quality list as a translucent dialog placed above the quality button. Choosing
        // an entry restarts playback on that variant at the current second.
        try {
            //获取分段按钮控件的宽度
            int relaViewWidth = videoQSelBtn.getMeasuredWidth();
            VQSpinnerAdapter vQSpinnerAdapter = new VQSpinnerAdapter(this);
            vQSpinnerAdapter.setVQList(vQList);
            final Dialog dialog = new Dialog(this);
            View contentView = getLayoutInflater().inflate(R.layout.nv_video_quality, null, false);
            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);//窗口背景色透明 	
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            // The dialog is 1.5 times the button's measured width and half the screen height; e.g.
            // a 120 px button gives a 180 px wide dialog.
            lp.width = relaViewWidth * 3 / 2;
            lp.height = dm.heightPixels / 2;

            lp.alpha = 0.8f;//透明度 

            int[] location = new int[2];
            videoQSelBtn.getLocationOnScreen(location);
            // With BOTTOM|RIGHT gravity, x and y are offsets from the right and bottom screen
            // edges. Example: on a 1920 x 1080 screen with the button at (1700, 1000), x = 1920 -
            // 1700 - 180 = 40 and y = 1080 - 1000 = 80. The dialog then starts at the button's
            // left edge and its bottom meets the button's top.
            lp.x = dm.widthPixels - location[0] - lp.width;
            lp.y = dm.heightPixels - location[1];

            ListView lv = (ListView) contentView.findViewById(R.id.videoSegLv);
            final TextView videoSegTv = (TextView) mView.findViewById(R.id.video_seg_sel);
            // The arrow turns to the pull-down drawable while the dialog is open; the dismiss
            // listener below swaps it back.
            videoSegTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hero_odds_pull_down, 0, 0, 0);
            lv.setAdapter(vQSpinnerAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VQBean vqBean = (VQBean) parent.getItemAtPosition(position);

                    boolean isHD = DwPlayUtils.isCheckHardWareInHighQUALITY();
                    // The warning appears only when the hardware check fails, the user has not
                    // asked to stop seeing it, and the chosen key is not "video_1". The positive
                    // button stores that choice and the negative button only closes the alert;
                    // playback switches either way.
                    if (!isHD && !ps.getIsVideoPlayHDKnown() && !"video_1".equalsIgnoreCase(vqBean.vqKey)) {//如果机器不符合高清，下次将不提示
                        LolBoxAlertDialog.Builder alert = new LolBoxAlertDialog.Builder(DwBoxMediaPlayerActivity.this);
                        alert.setTitle("\u64ad\u653e\u63d0\u793a").setMessage("\u5982\u679c\u624b\u673a\u786c\u4ef6\u4e0d\u652f\u6301\u9ad8\u6e05\u51fa\u73b0\u64ad\u653e\u9ed1\u5c4f\uff0c\u8bf7\u9009\u62e9\u6d41\u7545\u6216\u8005\u7b2c\u4e09\u65b9\u64ad\u653e\u5668\u64ad\u653e")
                                .setPositiveButton(R.string.label_not_alert, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ps.setIsVideoPlayHDKnown(true);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton(R.string.label_known, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alert.create().show();
                    }

                    bufferingLayout.setVisibility(View.VISIBLE);//显示进度条 		  
                    // The current second must be read before startPlay, because after the reset
                    // the player is no longer in a playback state. onPrepared then seeks back to
                    // this second.
                    currentPostion = getCurrentPositionInSecond();
                    path = vqBean.getVqPlayUrl();
                    videoQSelBtn.setText(vqBean.getVqName());
                    // Clears the labels and bars so the old source's progress is not shown while
                    // the new one prepares.
                    resetPlayUI();
                    startPlay(path);
                    dialog.hide();
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    videoSegTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hero_odds_push_up, 0, 0, 0);
                }
            });

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置播放UI（进度条，播放时间）
     */
    private void resetPlayUI() {
        // Each view is checked for null so the reset still works if called before the views are
        // bound.
        try {
            if (currendSecond != null) {
                updateTextViewWithTimeFormat(currendSecond, 0);
            }
            if (totalSecond != null) {
                updateTextViewWithTimeFormat(totalSecond, 0);
            }
            if (mediaPlaySeekBar != null) {
                mediaPlaySeekBar.setProgress(0);
                mediaPlaySeekBar.setSecondaryProgress(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 转化时间格式
     *
     * @param view
     * @param second 秒
     */
    private void updateTextViewWithTimeFormat(TextView view, int second) {
        // Splits seconds into hours, minutes and seconds, and shows hours only when they are
        // non-zero. Example: 3725 gives 01:02:05 and 125 gives 02:05.
        int hh = second / 3600;
        int mm = second % 3600 / 60;
        int ss = second % 60;
        String strTemp;
        if (0 != hh) {
            strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            strTemp = String.format("%02d:%02d", mm, ss);
        }
        view.setText(strTemp);
    }

    /**
     * Starts only in a playback state. State 3 still passes isInPlaybackState, so pause and seek
     * keep working afterwards; onPrepared calls this after setting state 2.
     */
    public void start() {
        try {
            if (isInPlaybackState()) {
                mCurrentState = 3;
                mTargetState = 3;
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses only in a playback state; state 4 still counts as one, so start can follow.
     */
    public void pause() {
        try {
            if (isInPlaybackState()) {
                mediaPlayer.pause();
                mCurrentState = 4;
                mTargetState = 4;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 恢复上次pause()播放的位置
     */
    public void resume() {
        // Restarts from the paused position without changing the state fields.
        try {
            if (isInPlaybackState()) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Stops only in a playback state and records state 9.
        try {
            if (isInPlaybackState()) {
                mediaPlayer.stop();
                mCurrentState = 9;
                mTargetState = 9;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 是否正在播放
     *
     * @return true（播放），false（停止）
     */
    public boolean isPlaying() {
        // Checks the state first so mediaPlayer is never queried when it is null, idle or in the
        // error state.
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * 获取播放时长(second as unit)
     *
     * @return int
     */
    public int getDurationInSecond() {
        // Returns the cached seconds once a positive duration has been read. Outside a playback
        // state it returns whatever was cached, which is 0 at first.
        try {
            if (isInPlaybackState()) {
                if (mDuration > 0) {
                    return mDuration;
                }
                mDuration = mediaPlayer.getDuration() / 1000;
                return mDuration;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mDuration;
    }

    /**
     * 获取播放时长(millisecond as unit)
     *
     * @return int
     */
    public int getDuration() {
        // Duration in milliseconds, or 0 outside a playback state or on an exception; callers test
        // for 0 before dividing.
        try {
            if (isInPlaybackState()) {
                return mediaPlayer.getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;

    }

    //获取当前播放到的第几秒
    public int getCurrentPositionInSecond() {
        // Outside a playback state this falls back to mCurrentTime, the last second recorded by
        // getCurrentPosition or a seek.
        try {
            if (isInPlaybackState()) {
                return mediaPlayer.getCurrentPosition() / 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mCurrentTime;
    }

    /**
     * Also stores the position in seconds into mCurrentTime, so the fallback above stays current
     * while playing.
     */
    public int getCurrentPosition() {
        try {
            if (isInPlaybackState()) {
                mCurrentTime = mediaPlayer.getCurrentPosition() / 1000;
                return mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Takes milliseconds. mCurrentTime is updated even when the seek is not performed.
     */
    public void seekTo(int pos) {
        try {
            mCurrentTime = pos / 1000;
            if (canSeekTo()) {
                mediaPlayer.seekTo(pos);
            } else {
                Log.d(TAG, "\u89c6\u9891\u4e0d\u80fdseekTo()");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 跳转到任意位置播放(second as unit)
     *
     * @param pos
     */
    public void seekToInSeconds(int pos) {
        // Takes seconds and converts them to milliseconds for the player; e.g. 95 seeks to 95000
        // ms.
        try {
            mCurrentTime = pos;
            if (canSeekTo()) {
                mediaPlayer.seekTo(pos * 1000);
            } else {
                Log.d(TAG, "\u89c6\u9891\u4e0d\u80fdseekTo()");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断当前播放器的状态
     *
     * @return
     */
    protected boolean isInPlaybackState() {
        // Excludes a null player, error state -1, idle and preparation-pending; any other code
        // counts as ready.
        return (mediaPlayer != null && mCurrentState != -1 && mCurrentState != PLAYER_INITIALIZED && mCurrentState != PLAYER_PREPARED);
    }

    /**
     * 是否可以跳转
     *
     * @return
     */
    public boolean canSeekTo() {
        // Hook that permits seeking; this class always returns true.
        return true;
    }

    /**
     * Toggles play and pause as the play button does; play does not use its view argument.
     */
    public void operateMediaPlayer() {
        play(null);
    }

    /**
     * Chooses the toast text by the extra code: one message for Integer.MIN_VALUE, a network
     * message for -1002 to -1004, and a generic one otherwise. Each message shows both codes.
     */
    public void toastErrorMsg(int what, int extra) {
        switch (extra) {
            case Integer.MIN_VALUE:
                Toast.makeText(this, "\u89e3\u7801\u9519\u8bef,\u8bf7\u5728\u64ad\u653e\u5668\u53f3\u4e0a\u89d2\u8bbe\u7f6e\u9ed8\u8ba4\u64ad\u653e\u201c\u6d41\u7545\u201d,\u9519\u8bef\u7801(" +
                        what + "," + extra + ")", Toast.LENGTH_LONG).show();
                Log.d("Streaming Media", "MEDIA_ERROR_IO");
                break;

            case -1004:
            case -1003:
            case -1002:

                Toast.makeText(this, "\u7f51\u7edcIO\u9519\u8bef,\u8bf7\u68c0\u67e5\u7f51\u7edc,\u9519\u8bef\u7801(" +
                        what + "," + extra + ")\uff0c", Toast.LENGTH_LONG).show();
                Log.d("Streaming Media", "MEDIA_ERROR_IO");
                break;

            default:
                Toast.makeText(this, "\u64ad\u653e\u51fa\u9519,\u9519\u8bef\u7801(" + what + "," + extra + ")", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Shows the overlay while the player buffers and hides it when buffering ends. States 10 and
     * 11 keep isInPlaybackState true, so controls still work during buffering. Returning false
     * reports the info as not handled.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {//开始缓冲
            mCurrentState = 10;
            bufferingLayout.setVisibility(View.VISIBLE);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {//缓冲结束
            mCurrentState = 11;
            bufferingLayout.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Marks the error state so later control calls are ignored. Returning false makes MediaPlayer
     * also invoke the completion listener, which is why onCompletion keeps the -1 state.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mCurrentState = -1;
        mTargetState = -1;
        toastErrorMsg(what, extra);
        return false;
    }

    /**
     * Keeps -1 after an error instead of overwriting it with the completion state.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mCurrentState != -1) {
            mCurrentState = PLAYER_COMPLETION;
            mTargetState = PLAYER_COMPLETION;
        }

        //视频列表播放完成自动播放下一个
        if (currentIndex + 1 < total) {
            // For segment lists, the next segment is started and then the index is advanced. With
            // 3 segments, completions at index 0 and 1 start segments 1 and 2, and completion at
            // index 2 shows the finished toast.
            bufferingLayout.setVisibility(View.VISIBLE);//显示进度条 
            DuoWanToast.makeText(this, R.string.label_auto_load_next_segment, Toast.LENGTH_LONG).show();
            startPlay(videoList.get(currentIndex + 1));
            currentIndex++;
        } else {
            DuoWanToast.makeText(this, R.string.label_video_play_over, Toast.LENGTH_LONG).show();
            setStopUI();
        }

    }

    /**
     * Shows the play icon and marks the player as paused, so the next press on the button calls
     * start.
     */
    private void setStopUI() {
        playStatus = 1;
        playButton.setBackgroundResource(R.drawable.play);
    }

    /**
     * percent runs from 0 to 100 and is used directly as secondary progress, matching the seek
     * code that treats progress as a percentage of the duration.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        //已经下载的百分比
        mediaPlaySeekBar.setSecondaryProgress(percent);
    }

    /**
     * Attaches the display when the surface appears, and saves the position and pauses when the
     * surface goes away.
     */
    private final class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                // On recreation, seeks back to the saved fraction; e.g. 50 with a 90000 ms
                // duration seeks to 45000 ms. positon is then cleared so the seek happens only
                // once, and playback is not restarted here.
                mediaPlayer.setDisplay(surfaceView.getHolder());
                //如果之前保存了播放进度，跳转回该位置
                if (positon > 0 && path != null) {
                    controllerLayout.setVisibility(View.VISIBLE);
                    videoHead.setVisibility(View.VISIBLE);
                    seekTo(positon * getDuration() / 100); //跳转到保存的位置 
                    positon = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            try {
                if (isPlaying()) {
                    if (getDuration() > 0) {
                        // Saves progress as a fraction of the seek bar maximum; 45000 of 90000 ms
                        // with a maximum of 100 gives 50. A zero duration stores 0, so no seek is
                        // made later.
                        positon = mediaPlaySeekBar.getMax() * getCurrentPosition() / getDuration(); //保存当前播放的进度  
                    } else {
                        positon = 0;
                    }
                    pause();
                    playStatus = 0;
                    playButton.setBackgroundResource(R.drawable.play);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * The constructor installs the seek bar listener, so this happens when the listener is built
     * in onCreate. postion is a percentage applied as a seek after prepare.
     */
    private final class PrepareListener implements MediaPlayer.OnPreparedListener {
        private int postion;

        public PrepareListener(int postion) {
            mediaPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // When the thumb is released, progress is treated as a percentage of the
                    // duration; e.g. 40 on a 200000 ms video seeks to 80000 ms. The mutex flag is
                    // cleared afterwards in every case.
                    if (isInPlaybackState()) {
                        seekTo(seekBar.getProgress() * getDuration() / 100);
                    }
                    isChanging = false;//解除互斥flag
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    isChanging = true;//设置互斥flag
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }
            });
            this.postion = postion;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            try {
                // The state must become 2 before getDuration and start, because both return 0 or
                // do nothing while the state is 0 or 1.
                mCurrentState = 2;//flag 设置为prepared
                mTargetState = 3;
                bufferingLayout.setVisibility(View.GONE);//进度条消失
                controllerLayout.setVisibility(View.VISIBLE);
                videoHead.setVisibility(View.VISIBLE);
                int duration = getDuration();
                duration = duration / 1000;
                updateTextViewWithTimeFormat(totalSecond, duration);
                start();
                // The timer is scheduled after start so its first tick sees a playing player;
                // mTimer is null if stopTimer ran after startPlay.
                if (mTimer != null) {
                    mTimer.schedule(mTimerTask, 0, 1000); //启动定时器，每隔1000毫秒同步一次
                }
                if (postion > 0) {
                    seekTo(postion * getDuration() / 100);
                }
                // After a quality switch, this resumes at the second recorded before the restart.
                if (currentPostion > 0) {
                    seekToInSeconds(currentPostion);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    // 本地视频播放提示
    protected void checkLocalVideoAndAlert(String url) {
        // For non-network paths, the quality button is labelled from the download default setting.
        // A warning about high-quality local playback is shown when the hardware check fails,
        // unless the user has asked to stop seeing it.
        boolean isHD = DwPlayUtils.isCheckHardWareInHighQUALITY();
        boolean isNetVideo = isNetworkVideoURL(url);
        if (!isNetVideo) {
            if (DwPlayUtils.isVideoDownDefaultHD()) {
                videoQSelBtn.setText("\u9ad8\u6e05");
            } else {
                videoQSelBtn.setText("\u6d41\u7545");
            }
        }

        if (!isNetVideo && !isHD && !ps.getIsVideoPlayHDKnown4Localvideo()) {
            LolBoxAlertDialog.Builder alert = new LolBoxAlertDialog.Builder(DwBoxMediaPlayerActivity.this);
            alert.setTitle("\u64ad\u653e\u672c\u5730\u89c6\u9891\u63d0\u793a").setMessage("\u5982\u679c\u624b\u673a\u786c\u4ef6\u4e0d\u652f\u6301\u9ad8\u6e05\u51fa\u73b0\u64ad\u653e\u9ed1\u5c4f\uff0c\u8bf7\u9009\u62e9\u4e0b\u8f7d\u6d41\u7545\u6216\u8005\u7b2c\u4e09\u65b9\u64ad\u653e\u5668\u64ad\u653e")
                    .setPositiveButton(R.string.label_not_alert, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ps.setIsVideoPlayHDKnown4Localvideo(true);
                            dialog.dismiss();
                        }
                    }).setNegativeButton(R.string.label_known, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alert.create().show();
        }
    }

    protected boolean isNetworkVideoURL(String url) {
        boolean isNetVideoURL = false;
        if (url != null && url != "") {
            // Only http, https, rtp and rtsp prefixes count as network sources, matched
            // case-sensitively; everything else, including file paths, is treated as local.
            if (url.startsWith("http://") || url.startsWith("rtp://") || url.startsWith("rtsp://") || url.startsWith("https://"))
                return true;
        }

        return isNetVideoURL;
    }

    @Override
    public void onClick(View v) {
        if (v == playSettingTv) {
            this.toggleVideoSetting();
        }
    }

    /**
     * Opens the settings popup over the whole window. The handler receives the chosen radio
     * button's id in msg.what and stores the matching playback or download quality preference;
     * other ids are ignored.
     */
    private void toggleVideoSetting() {
        View anchor = this.getWindow().getDecorView();
        CommDialogUtils.showSystemVideoSettingPopupWindow(this, R.layout.nv_quality_default_setting, anchor, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case R.id.play_radio_btn_lc:
                        ps.setVideoPlayDefaultQuality(VideoQuality.hd1.name());
                        break;
                    case R.id.play_radio_btn_gc:
                        ps.setVideoPlayDefaultQuality(VideoQuality.hd2.name());
                        break;
                    case R.id.down_radio_btn_lc:
                        downPs.saveVQualitySetting(VideoDownQuality.hd1.name());
                        break;
                    case R.id.down_radio_btn_gc:
                        downPs.saveVQualitySetting(VideoDownQuality.hd2.name());
                        break;

                    default:
                        break;
                }
            }

        });
    }
}

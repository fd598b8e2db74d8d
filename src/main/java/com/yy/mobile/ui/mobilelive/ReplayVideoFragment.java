/*
 * Plays a list of recorded replay videos in a TextureView-backed player and keeps the surrounding
 * layout, window flags and listening clients in step with it. onCreate reads the list of string
 * maps from the arguments or saved state and picks the first entry with a usable video URL and
 * program id. onCreateView builds the player, and onResume starts it through onClickPlay.
 * handleMsg then reacts to player messages: it seeks to a saved position, retries failures, moves
 * to the next entry and leaves at the end of the list. The field stopPlayTime is shared: lifecycle
 * methods and progress messages write it, and the playing message reads it and clears it.
 */
package com.yy.mobile.ui.mobilelive;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalsaza.playersdk.BasePlayer;
import com.zalsaza.playersdk.YYTexTurePlayer;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSize;
import com.yy.mobile.ui.utils.DensityUtil;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.IMobileLiveReplayClient;
import com.garvato.core.mobilelive.IMobileLiveReplayCore;
import com.garvato.yylive.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplayVideoFragment extends Component implements BasePlayer.OnMessageListener {
    public static final String TAG = "ReplayVideoFragment";
    public static final String PARAM_VIDEO_URL = "param_video_url";
    public static final String PARAM_IMG_URL = "param_img_url";
    public static final String PARAM_PROGAME_ID = "param_progame_id";

    public static final int STOPPED = 3;
    public static final int PLAYING = 1;
    public static final int PAUSED = 2;
    public static final int BUFFERING = 4;
    private String mFilePath = "";
    /**
     * Set to STOPPED, PLAYING or PAUSED by onClickPlay, the lifecycle methods and handleMsg.
     * onClickPlay chooses its branch from this value.
     */
    public int mPlayStatus = STOPPED;
    private int mReportingPlayStatus = STOPPED;
    private String mProgamId;
    private String mLoadingBackgroundImgUrl;
    private YYTexTurePlayer mYYPlayer;
    // 记录onPause前播放状态
    private int mPlayStatusBeforeOnPause = PLAYING;
    private View mRootView;

    /**
     * Stays -1 unless an entry has both ex_viewer and ex_record_viewer. The fallback call to
     * initReplayData also passes -1.
     */
    private long viewCount = -1l;

    /**
     * Filled from the entry's "cid" key, not a "tid" key.
     */
    private long tid;
    private long sid;
    private long absoluteStartTime;
    /**
     * Kept because createPlayer runs later, in onCreateView, and passes this bundle to the player
     * constructor.
     */
    private Bundle mInstance = null;
    /** 拉流方式 */
    private int mReplayProtocolType;
    /**
     * Stays 0 until message 9 reports the real video size. A value above 1 means wider than tall;
     * for example, 1280x720 gives 1.78. While it is 0, setOrientationMode treats the video as not
     * wide.
     */
    private float widthHeightRatio = 0;
    private RelativeLayout mLoadingView;
    private TextureView mTextureView;
    /**
     * The resume position. stopVideo, onPause, onStop, progress messages, the early-end path and
     * setStopTime write it. Message 1 seeks to it and resets it to 0.
     */
    private long stopPlayTime = 0;
    private RelativeLayout mVideoLayout;
    private RelativeLayout mVideoRoot;
    private RelativeLayout mReplayVideo;
    /**
     * Index in mReplayUrlList of the entry being played. A normal end advances it, and an
     * exception while reading the next entry resets it to 0.
     */
    private int mCurrentReplayIndex = 0;
    private List<Map<String, String>> mReplayUrlList = new ArrayList<Map<String, String>>();
    /**
     * Counts automatic retries after an error or an early end. Retries stop after three, and the
     * counter returns to 0 when playback gives up or onResume runs.
     */
    protected int mTryPlay = 0;
    /**
     * Wall-clock time at which buffering reported 0. It is used to wait 2 seconds before showing
     * the loading view.
     */
    private long mStartTime;

    /**
     * The list is cast to ArrayList, so callers must pass an ArrayList or the cast fails. onCreate
     * reads the three values back under the same keys.
     */
    public static ReplayVideoFragment newInstance(List<Map<String, String>> data, String imgurl, String progamId){
        ReplayVideoFragment replayVideoComponent = new ReplayVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(PARAM_VIDEO_URL, (ArrayList) data);
        bundle.putString(PARAM_IMG_URL, imgurl);
        bundle.putString(PARAM_PROGAME_ID, progamId);
        replayVideoComponent.setArguments(bundle);
        return replayVideoComponent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restore previous state
        if (savedInstanceState == null) {
            // On first creation the values come from the arguments. A recreated fragment instead
            // reads the same three keys that onSaveInstanceState wrote.
            mReplayUrlList = (java.util.List) getArguments().<android.os.Parcelable>getParcelableArrayList(PARAM_VIDEO_URL);
            mProgamId = getArguments().getString(PARAM_PROGAME_ID);
            mLoadingBackgroundImgUrl = getArguments().getString(PARAM_IMG_URL);
        } else {
            mReplayUrlList = (java.util.List) savedInstanceState.<android.os.Parcelable>getParcelableArrayList(PARAM_VIDEO_URL);
            mProgamId = savedInstanceState.getString(PARAM_PROGAME_ID);
            mLoadingBackgroundImgUrl = savedInstanceState.getString(PARAM_IMG_URL);
        }
        mInstance = savedInstanceState;
        CoreFactory.getCore(IMobileLiveCore.class).initLastTime();
        MLog.info(this, "onCreate video url mReplayUrlList=" + mReplayUrlList + " progameID=" + mProgamId + " mLoadingBackgroundImgUrl" + mLoadingBackgroundImgUrl);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 屏幕常亮
        mCurrentReplayIndex = 0; // 从第一个开始播放
        if (mReplayUrlList != null && mReplayUrlList.size() > 0) {
            try {
                int size = mReplayUrlList.size();
                // Entries are scanned in order, and each key present overwrites its field, so
                // later entries win. The scan stops at the first entry where both mFilePath and
                // mProgamId are non-empty. For example, if entry 0 has only cid and entry 1 has
                // cid and video_url, tid ends up with entry 1's value.
                for (Map<String, String> info : mReplayUrlList) {
                    if(info.containsKey("cid")) {
                        tid = Long.valueOf(info.get("cid"));
                    }
                    if(info.containsKey("sid")) {
                        sid = Long.valueOf(info.get("sid"));
                    }
                    if(info.containsKey("t_begin")) {
                        absoluteStartTime = Long.valueOf(info.get("t_begin"));
                    }
                    if (info.containsKey("flowflag")) {
                        mReplayProtocolType = Integer.valueOf(info.get("flowflag"));
                    }
                    // 总计=主播+回看访问量
                    if(info.containsKey("ex_viewer") && info.containsKey("ex_record_viewer")) {
                        viewCount = Long.valueOf(info.get("ex_viewer")) + Long.valueOf(info.get("ex_record_viewer"));
                    }

                    // Overwritten on every pass, so it becomes null for an entry without
                    // video_url.
                    mFilePath = info.get("video_url");
                    // live_id replaces the program id from the arguments only when the entry has
                    // one. Otherwise the argument value is kept.
                    if (info.get("live_id") != null) {
                        mProgamId = info.get("live_id");
                    }
                    MLog.info(this, "onCreate video size=" + size + " url mFilePath=" + mFilePath + " progameID=" + mProgamId);
                    if (mFilePath != null && mFilePath.length() > 0 && mProgamId != null && mProgamId.length() > 0) {
                        break;
                    }
                }
            } catch (Exception e) {
                // Any parse failure, such as a non-numeric "cid" throwing NumberFormatException,
                // is logged, and the activity is finished 800 ms later through the handler.
                MLog.error(this, e);
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().finish();
                    }
                }, 800);
            }
        }else{
            // A null or empty list leads to the same delayed finish, 800 ms later.
            MLog.warn(this, "onCreate mReplayUrlList= nulll end");
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            }, 800);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_replay_video, container, false);
        // Must follow the inflate, because createPlayer looks up the texture view inside
        // mRootView.
        createPlayer();
        mVideoRoot = (RelativeLayout) mRootView.findViewById(R.id.video_root);
        mVideoLayout = (RelativeLayout) mRootView.findViewById(R.id.video_layout);
        mReplayVideo = (RelativeLayout) mRootView.findViewById(R.id.replay_video_root);
        mLoadingView = (RelativeLayout)mRootView.findViewById(R.id.loading_container);
        // Starts hidden. Buffering and pause messages later show or hide it.
        mLoadingView.setVisibility(View.GONE);
        return mRootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(PARAM_VIDEO_URL, (ArrayList) mReplayUrlList);
        outState.putString(PARAM_PROGAME_ID, mProgamId);
        outState.putString(PARAM_IMG_URL, mLoadingBackgroundImgUrl);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MLog.info(TAG, "onConfigurationChanged:"
                + newConfig.orientation);
        setOrientationMode(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Picks a target size from orientation and ratio. In landscape with a wide video it uses the
     * full display and switches the player mode 300 ms later. In landscape otherwise it uses the
     * portrait size, centred. In portrait with a wide video it uses the portrait size with an 80dp
     * top margin. In portrait otherwise it uses the full display, centred. Every path then resizes
     * the inner layout, sets the background and notifies clients.
     */
    private void setOrientationMode(boolean isLandscape) {
        MediaVideoViewSize mediaVideoViewSize;
        if (isLandscape) {
            if (widthHeightRatio > 1) {
                mediaVideoViewSize = getFullScreenSize();
                // In this branch only, the player switches to full-screen sizing on the handler
                // after 300 ms instead of immediately.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mYYPlayer.setFullViewMode(false);
                        mYYPlayer.setFullScreenSize(true);
                    }
                }, 300);
            } else {
                mediaVideoViewSize = getVerticalOriginalSize();
                mYYPlayer.setFullViewMode(false);
                mYYPlayer.setFullScreenSize(true);
            }
            fixedVideoLayout(mediaVideoViewSize, true);
            fixedVideoSizeAndModeFlag(mediaVideoViewSize, true);

            // The full-screen window flag is set in landscape and cleared in the portrait branch
            // below.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            if (widthHeightRatio > 1) {
                mediaVideoViewSize = getVerticalOriginalSize();
                fixedVideoLayout(mediaVideoViewSize, false);
                mYYPlayer.setFullViewMode(false);
                mYYPlayer.setFullScreenSize(false);
            } else {
                mediaVideoViewSize = getFullScreenSize();
                fixedVideoLayout(mediaVideoViewSize, true);
                mYYPlayer.setFullViewMode(false);
                mYYPlayer.setFullScreenSize(false);
            }
            fixedVideoSizeAndModeFlag(mediaVideoViewSize, true);

            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setRootViewBackgroundResource();
        // Clients receive the same size object that was used for the layouts.
        CoreManager.notifyClients(IMobileLiveReplayClient.class, "onReplayVideoSize", mediaVideoViewSize);
    }

    private void createPlayer() {
        mTextureView = (TextureView)mRootView.findViewById(R.id.video_textureView);
        mYYPlayer = new YYTexTurePlayer(getActivity(), mInstance,mTextureView);
        //日志、统计相关初始化
        mYYPlayer.initPlayerLog(BasicConfig.getInstance().getLogDir().getAbsolutePath() + File.separator + "/sdklog","playercore.txt");
        // Prepares player logging and statistics. The arguments are passed to the player as given.
        mYYPlayer.initPlayerStatistics(1,CoreManager.getAuthCore().getUserId(),"10002",0,TelephonyUtils.getImei(getActivity()));
        //使用httpdns
        mYYPlayer.useHttpDns(true);
        mYYPlayer.setOnMessageListener(this);
        // STOPPED makes the first onClickPlay take the branch that calls playUrl with mFilePath.
        mPlayStatus = STOPPED;

        mYYPlayer.setFullViewMode(false);

        //针对三个问题型号禁硬解，采用软解码
        if(Build.MODEL.equals("GN3003") || Build.MODEL.equals("MX5") || Build.MODEL.equals("vivo X6D")) {
            mYYPlayer.setHWDisable();
        }

        mYYPlayer.setRenderingFlag(true);
    }

    /**
     * Saves the position only when it is positive, so a zero reading never overwrites a saved
     * position. Any Throwable from the player is logged and ignored.
     */
    private void stopVideo() {
        if (mYYPlayer != null) {
            try {
                if (mYYPlayer.getTime() > 0) {
                    stopPlayTime = mYYPlayer.getTime();
                }
                MLog.info(this, "onStop stop video:" + stopPlayTime);
                mYYPlayer.stopPlay();
                mPlayStatus = STOPPED;
            } catch (Throwable ex) {
                MLog.error(this, ex);
            }
        }
    }

    /**
     * Acts as a toggle: PLAYING pauses, PAUSED resumes with play(), and STOPPED starts a fresh
     * playback of mFilePath.
     */
    public void onClickPlay() {
        MLog.info(TAG, "play mPlayStatus=" + mPlayStatus);
        try {
            if (mPlayStatus == PLAYING) {
                if (mYYPlayer != null) {
                    mYYPlayer.pausePlay();
                    mPlayStatus = PAUSED;
                }
            } else if (mPlayStatus == STOPPED) {
                // Stops and releases before playUrl. The status is set to PLAYING before the call,
                // so when message 1 arrives its STOPPED check does not stop the new playback.
                mYYPlayer.stopPlay();
                mYYPlayer.releasePlayer();
                mPlayStatus = PLAYING;
                mYYPlayer.playUrl(mFilePath);
            } else if (mPlayStatus == PAUSED) {
                if (mYYPlayer != null) {
                    mYYPlayer.play();
                    mPlayStatus = PLAYING;
                }
            }
        } catch (Throwable throwable) {
            MLog.error(TAG, throwable);
        }
    }

    @Override
    public void handleMsg(BasePlayer.MsgParams params) {
        // Each case number has its own comment naming the player event it handles.
        switch (params.type) {
            case 1: // 开始播放
                android.view.View controllerView = getActivity().findViewById(
                        R.id.rl_load_live_stream);
                controllerView.setVisibility(View.GONE);
                // The player length is divided by 1000 before it is stored as the total time.
                CoreFactory.getCore(IMobileLiveCore.class).setReplayTotalTime(mYYPlayer.getLength() / 1000);
                // A pending resume position is applied once and then cleared. A later start with
                // no saved position is left where the player begins.
                if (stopPlayTime > 0) {
                    mYYPlayer.setTime(stopPlayTime);
                    MLog.info(this, "YYPlayer setTime  time=%d ", stopPlayTime);
                    stopPlayTime = 0;
                }
                MLog.info(TAG, "MSG_PLAYING mTotalTime:" + mYYPlayer.getLength());
                // If the status became STOPPED before playback started, for example because onStop
                // ran, the video is stopped again. stopVideo saves the current time first.
                if (mPlayStatus == STOPPED) {
                    stopVideo();
                }
                CoreFactory.getCore(IMobileLiveCore.class).replayPlayOrPause(true);
                CoreManager.notifyClients(IMobileLiveReplayClient.class, "onReplayPlaying", (int)mYYPlayer.getLength());
                break;
            case 2: // 播放停止
                mPlayStatus = STOPPED;
                MLog.info(TAG, "play stopped" + params.param1 + " param2=" + params.param2);
                CoreFactory.getCore(IMobileLiveCore.class).replayPlayOrPause(false);
                break;
            case 3: // 播放进度变化
                // Saving the progress here lets a later stop, pause or error resume from this
                // point.
                stopPlayTime = params.param1;
                CoreManager.notifyClients(IMobileLiveReplayClient.class, "onReplayTimeChanged", mProgamId, (int)mYYPlayer.getTime(), (int)params.param2);
                break;
            case 4: // 暂停
                mPlayStatus = PAUSED;
                CoreFactory.getCore(IMobileLiveCore.class).replayPlayOrPause(false);
                CoreManager.notifyClients(IMobileLiveReplayClient.class, "onReplayPause");
                // 暂停默认为缓存完成
                mLoadingView.setVisibility(View.GONE);
                break;
            case 5: // 缓冲
                MLog.debug(TAG, "MSG_PLAY_BUFFERING:" + params.param1);
                // The value 0 starts the timer. Values from 1 to 99 show the loading view only
                // after 2 seconds. Anything higher hides it. For example, 0 at time t and 50 at
                // t+1500 ms show nothing, while 80 at t+2100 ms shows the view.
                if(params.param1 == 0){
                    mStartTime = System.currentTimeMillis();
                }else if(params.param1 <= 99){
                    CoreFactory.getCore(IMobileLiveCore.class).replayPlayOrPause(false);
                    if((System.currentTimeMillis() - mStartTime) >= 2000){
                        mLoadingView.setVisibility(View.VISIBLE);
                    }
                }else{
                    mLoadingView.setVisibility(View.GONE);
                }
                break;
            case 6: // 播放到结尾
                // A gap between total and position of at least endTime counts as an abnormal end.
                // For example, with a total of 120000 and a position of 100000 the gap is 20000,
                // at least 10000, so playback retries. At position 115000 the gap is 5000, so it
                // is a normal end.
                int endTime = endTime(params.param2);
                MLog.info(TAG, "play reach end, current play time:" + params.param1 + " video total time=" + params.param2 + " endTime=" + endTime);
                if (mYYPlayer != null && params.param2 - params.param1 >= endTime) {
                    // 播放异常
                    if (mYYPlayer.getTime() > 0) {
                        stopPlayTime = mYYPlayer.getTime();
                    } else {
                        stopPlayTime = params.param1;
                    }

                    mPlayStatus = STOPPED;
                    // When checkNetToast returns true, playback retries while mTryPlay is 0, 1 or
                    // 2, which gives three retries. The next failure shows a toast and finishes
                    // the activity.
                    if (checkNetToast() && mTryPlay < 3) {
                        mTryPlay++;
                        onClickPlay();
                        MLog.info(TAG, "play reach end retry to play mTryPlay=" + mTryPlay);
                    } else {
                        mTryPlay = 0;
                        Toast.makeText(getActivity().getApplicationContext(), "视频播放异常！！", Toast.LENGTH_LONG).show();
                        MLog.info(TAG, "play reach end Error: finish activity");
                        getActivity().finish();
                    }
                } else {
                    // A normal end clears the resume position so the next entry starts from its
                    // beginning.
                    stopPlayTime = 0;
                    mPlayStatus = STOPPED;
                    CoreManager.notifyClients(IMobileLiveReplayClient.class, "onReplayNormalEnd");

                    boolean playNext = false;
                    try {
                        // Once the index passes the last entry, playNext stays false and the
                        // end-of-list branch runs.
                        mCurrentReplayIndex++;
                        // 还有一个以上的视频需要播放
                        if (mCurrentReplayIndex < mReplayUrlList.size()) {
                            // These two values are read without a null check and may be null. The
                            // numeric fields change only when cid, sid and t_begin are all
                            // present; otherwise initReplayData gets zeros and -1.
                            mProgamId = mReplayUrlList.get(mCurrentReplayIndex).get("live_id");
                            mFilePath = mReplayUrlList.get(mCurrentReplayIndex).get("video_url");
                            // 有可能为空
                            if (mReplayUrlList.get(mCurrentReplayIndex).containsKey("cid") && mReplayUrlList.get(mCurrentReplayIndex).containsKey("sid")
                                    && mReplayUrlList.get(mCurrentReplayIndex).containsKey("t_begin")) {
                                tid = Long.valueOf(mReplayUrlList.get(mCurrentReplayIndex).get("cid"));
                                sid = Long.valueOf(mReplayUrlList.get(mCurrentReplayIndex).get("sid"));
                                absoluteStartTime = Long.valueOf(mReplayUrlList.get(mCurrentReplayIndex).get("t_begin"));
                                if (mReplayUrlList.get(mCurrentReplayIndex).containsKey("flowflag")) {
                                    mReplayProtocolType = Integer.valueOf(mReplayUrlList.get(mCurrentReplayIndex).get("flowflag"));
                                }

                                // 总计=主播+回看访问量
                                if (mReplayUrlList.get(mCurrentReplayIndex).containsKey("ex_viewer") && mReplayUrlList.get(mCurrentReplayIndex).containsKey("ex_record_viewer")) {
                                    long hostViewCount = Long.valueOf(mReplayUrlList.get(mCurrentReplayIndex).get("ex_viewer"));
                                    viewCount = hostViewCount + Long.valueOf(mReplayUrlList.get(mCurrentReplayIndex).get("ex_record_viewer"));
                                }
                                CoreManager.getCore(IMobileLiveReplayCore.class).initReplayData(mProgamId ,tid, sid, absoluteStartTime, mReplayProtocolType,viewCount);
                            } else {
                                CoreManager.getCore(IMobileLiveReplayCore.class).initReplayData(mProgamId ,0, 0, 0, 0,-1l);
                            }
                            playNext = true;
                        }
                    } catch (Exception e) {
                        MLog.error(this, e);
                        // A parse failure leaves playNext false, so this path also reaches the
                        // end-of-list handling.
                        mCurrentReplayIndex = 0;
                    }
                    MLog.info(this, "next play mCurrentReplayIndex=" + mCurrentReplayIndex + " mFilePath=" + mFilePath
                            + " mProgamId=" + mProgamId);
                    // The next entry plays only when its URL and program id are both non-empty.
                    // Otherwise it is handled like the last entry.
                    if (playNext && mFilePath != null && mFilePath.length() > 0 && mProgamId != null && mProgamId.length() > 0) {
                        mYYPlayer.stopPlay();
                        mYYPlayer.releasePlayer();
                        mPlayStatus = PLAYING;
                        // Clears the core's replay info for the new program and resets its time
                        // base. stopPlayTime is zeroed again so message 1 does not seek.
                        CoreFactory.getCore(IMobileLiveCore.class).cleanAllReplayInfo(mProgamId);
                        try {
                            CoreFactory.getCore(IMobileLiveCore.class).initLastTime();
                            stopPlayTime = 0;
                        }catch (Throwable throwable){
                            MLog.error(this, throwable);
                        }
                        mYYPlayer.playUrl(mFilePath);
                    } else {
                        // 最后一个播放完成
                        if (getActivity().getIntent().hasExtra("data_replay_uid")) {
                            NavigationUtils.toMobileReplayLeave(getContext(), true, 0, 0, 0,
                                    0,getActivity().getIntent().getLongExtra("data_replay_uid", 0), 0, mProgamId, mFilePath, mLoadingBackgroundImgUrl, CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().title, getActivity().getIntent().hasExtra("data_replay_title") ? getActivity().getIntent()
                                    .getStringExtra("data_replay_title") : "", "", tid, sid, absoluteStartTime);
                            getActivity().finish();
                        }
                    }
                }
                CoreFactory.getCore(IMobileLiveCore.class).replayPlayOrPause(false);
                break;

            case 7: // 播放出错
                MLog.info(TAG, "play error:param1=" + params.param1 + " param2=" + params.param2);
                // Uses the same three-retry rule as an early end, but does not update the resume
                // position here.
                mPlayStatus = STOPPED;
                // 播放异常
                if (checkNetToast() && mTryPlay < 3) {
                    mTryPlay++;
                    onClickPlay();
                    MLog.info(TAG, "play error retry to play mTryPlay=" + mTryPlay);
                } else {
                    mTryPlay = 0;
                    Toast.makeText(getActivity().getApplicationContext(), "视频播放异常!", Toast.LENGTH_LONG).show();
                    MLog.info(TAG, "play error:finish activity");
                    getActivity().finish();
                }
                CoreFactory.getCore(IMobileLiveCore.class).replayPlayOrPause(false);
                break;

            case 9: // 视频实际尺寸
                // Float division means a height of 0 gives infinity, which counts as wide. A 0x0
                // size gives NaN, which is not greater than 1.
                float width = params.param1;
                float height = params.param2;
                widthHeightRatio = (width / height);
                MLog.debug(TAG, "MSG_PLAY_VIDEO_REAL_SIZE " + params.param1 + "x" + params.param2 + ", ratio:" + widthHeightRatio);
                // Re-applies the layout for the current orientation with the new ratio.
                setOrientationMode(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the position that the next message 1 seeks to.
     */
    public void setStopTime(long time) {
        stopPlayTime = time;
    }

    /**
     * Returns false whenever checkActivityValid fails, whatever the orientation.
     */
    public boolean isLandScape() {
        return checkActivityValid()
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Uses the current display metrics, so in landscape the width is the long side.
     */
    private MediaVideoViewSize getFullScreenSize() {
        MediaVideoViewSize mediaVideoViewSize = new MediaVideoViewSize();
        mediaVideoViewSize.videoHeight = getActivity().getResources().getDisplayMetrics().heightPixels;
        mediaVideoViewSize.screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        return mediaVideoViewSize;
    }

    /**
     * The height starts from a dimension resource but becomes 0.75 of the width whenever the width
     * exceeds 100 px. For example, 1080 gives 810.
     */
    private MediaVideoViewSize getVerticalOriginalSize() {
        MediaVideoViewSize mediaVideoViewSize = new MediaVideoViewSize();
        mediaVideoViewSize.screenWidth  = getActivity().getResources().getDisplayMetrics().widthPixels;
        mediaVideoViewSize.videoHeight = getActivity().getResources().getDimensionPixelOffset(
                R.dimen.basic_media_video_height);
        if (mediaVideoViewSize.screenWidth  > 100) {
            mediaVideoViewSize.videoHeight = (int) (mediaVideoViewSize.screenWidth *0.75f);
        }
        return mediaVideoViewSize;
    }

    /**
     * Sizes the outer container: centred with no margins for full screen, otherwise with an 80dp
     * top margin. It does nothing but log when the activity is not valid.
     */
    private void fixedVideoLayout(MediaVideoViewSize mediaVideoViewSize, boolean isFullScreen) {
        if(checkActivityValid()){
            if (mVideoRoot != null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mediaVideoViewSize.screenWidth,
                        mediaVideoViewSize.videoHeight);
                if(isFullScreen) {
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    layoutParams.setMargins(0,0,0,0);
                } else {
                    layoutParams.setMargins(0, DensityUtil.dip2px(getActivity(), 80), 0, 0);
                }
                mVideoRoot.setLayoutParams(layoutParams);
                mVideoRoot.requestLayout();
            }

            MLog.info(TAG,"fixedVideoLayout isLandScape = "+isLandScape()+" screenWidth = "+mediaVideoViewSize.screenWidth
                    +" videoHeight = "+mediaVideoViewSize.videoHeight);

        } else {
            MLog.info(TAG,"fixedVideoLayout is not checkActivityValid");

        }

    }

    private void fixedVideoSizeAndModeFlag(MediaVideoViewSize mediaVideoViewSize, boolean isFullScreen) {
        // The inner layout gets the same height and width, centred, with zero margins.
        setVideo1Size(mediaVideoViewSize.videoHeight, mediaVideoViewSize.screenWidth, 0, 0, 0, 0);
    }

    /**
     * Height comes before width in the parameters. The existing layout params are changed in
     * place; if the view has none yet, nothing happens.
     */
    private void setVideo1Size(int h, int w, int l, int t, int r, int b) {
        if (mVideoLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoLayout.getLayoutParams();
            if(layoutParams != null){
                layoutParams.height = h;
                layoutParams.width = w;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams.setMargins(l, t, r, b);
                mVideoLayout.setLayoutParams(layoutParams);
                mVideoLayout.requestLayout();
            }
        }
    }

    /**
     * Chooses the background from the current orientation, not from the size that was computed.
     * Errors are logged.
     */
    private void setRootViewBackgroundResource(){
        if(checkActivityValid()){
            try {
                if(isLandScape()){
                    mReplayVideo.setBackgroundResource(R.drawable.mediavideo_basic_bg_horizontal);
                }else{
                    mReplayVideo.setBackgroundResource(R.drawable.mediavideo_basic_bg_vertical);
                }
            }catch (Throwable throwable){
                MLog.error(TAG,throwable);
            }
        }
    }

    /**
     * One cached object is reused, and every call refreshes its fields. The title comes from the
     * first entry's "title" key; if the key is missing, the JSONException is caught and the
     * previous title stays.
     */
    private VideoPlayerInfo playerInfo;
    public VideoPlayerInfo getVideoPlayerInfo() {
        if(playerInfo == null){
            playerInfo = new VideoPlayerInfo();
        }
        playerInfo.progamId = mProgamId;
        playerInfo.loadingBackgroundImgUrl = mLoadingBackgroundImgUrl;
        playerInfo.videoPlayer =   mYYPlayer;
        playerInfo.tid = tid;
        playerInfo.sid = sid;
        playerInfo.startTime = absoluteStartTime;
        if(mReplayUrlList != null && mReplayUrlList.size() > 0){
            JSONObject json = new JSONObject(mReplayUrlList.get(0));
            if(json != null){
                try {
                    playerInfo.replayTitle = json.getString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return playerInfo;
    }

    /**
     * 如果时长>1分钟,最后10秒播放错误检查网络
     * 如果时长>10秒,最后5秒播放错误检查网络
     * 否则最后500毫秒播放错误检查网络
     */
    public int endTime(long totalTime){
        // The bounds are exclusive: exactly 60000 returns 5000, and exactly 10000 returns 500.
        if(totalTime > 60000){ // >1 min
            return 10000;
        }else if(totalTime > 10000){ // (10s,1min]
            return 5000;
        }else {
            return 500;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.info(this, "onPause");
        // Records the state so onResume restarts only what was playing. The field defaults to
        // PLAYING, so the first onResume starts playback.
        mPlayStatusBeforeOnPause = mPlayStatus;
        if (mYYPlayer != null) {
            try {
                if (mYYPlayer.getTime() > 0) {
                    stopPlayTime = mYYPlayer.getTime();
                }
                MLog.info(this, "onPause stop video:" + stopPlayTime);
                // Pauses rather than stops, so onResume can continue with play() instead of
                // reloading.
                mYYPlayer.pausePlay();
                mPlayStatus = PAUSED;
            } catch (Throwable ex) {
                MLog.error(this, ex);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.info(this, "onResume");
        // Passes the current replay fields to the core again on every resume.
        ICoreManager.getCore(IMobileLiveReplayCore.class).checkReplayData(mProgamId ,tid, sid, absoluteStartTime, mReplayProtocolType,viewCount);
        // After a pause the status is PAUSED, so onClickPlay calls play(). After onStop it is
        // STOPPED, so a new playUrl runs and message 1 seeks to stopPlayTime. On first launch it
        // is STOPPED from createPlayer.
        if(mPlayStatusBeforeOnPause == PLAYING){
            onClickPlay();
            mTryPlay = 0;
        }

        try {
            // Voice is switched off while this fragment is resumed and switched back on in
            // onDestroy.
            CoreManager.getMediaCore().switchVoice(false);
        } catch (Exception ex) {
            MLog.error(this, ex);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MLog.debug(this, "onStop");

        // Saves the position and fully releases the player. STOPPED makes onResume start a new
        // playUrl rather than play().
        if (mYYPlayer != null) {
            try {
                if (mYYPlayer.getTime() > 0) {
                    stopPlayTime = mYYPlayer.getTime();
                }
                MLog.info(this, "onPause stop video:" + stopPlayTime);
                mYYPlayer.stopPlay();
                mYYPlayer.releasePlayer();
                mPlayStatus = STOPPED;
            } catch (Throwable ex) {
                MLog.error(this, ex);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the replay core before the player is released.
        CoreManager.getCore(IMobileLiveReplayCore.class).clear();
        try {
            if (mYYPlayer != null) {
                MLog.info(this, "onDestroy/releasePlayer..");
                mYYPlayer.stopPlay();
                mYYPlayer.releasePlayer();
                // Set to null so the checks in onPause, onStop and stopVideo skip the player
                // afterwards.
                mYYPlayer = null;
                mPlayStatus = STOPPED;
            }
        } catch (Throwable ex) {
            MLog.error(this, ex);
        }

        try {
            CoreManager.getMediaCore().switchVoice(true);
        } catch (Exception ex) {
            MLog.error(this, ex);
        }
    }
}

/*
 * Plays one video moment full screen, and the same fragment is switched in place to other moments
 * of a video album through update. onCreateView reads the moment from its arguments, builds and
 * sizes the views, and fetches content, gift count and server checksum. onResume and onPause
 * attach and release the player around each visible period. Player callbacks arrive in handleMsg,
 * which tracks progress, writes streamed segments into a temporary file, reports watched time and
 * hands the finished file to checkMD5, which renames it to the cache name that getMomPlayUrl
 * checks before the remote url. Hide state, album position and no-wifi permission live on the
 * hosting BoxMomentActivity, and EventBus events keep favor, follow and visibility in step with
 * other screens.
 */
package com.duowan.lolbox.moment.fragment;

import MDW.GetAccountBalanceRsp;
import MDW.GetHeziTicketRsp;
import MDW.GetMomGiftRsp;
import MDW.MomGiftDesc;
import MDW.MomentContentRsp;
import MDW.VideoMD5Rsp;
import MDW.VideoStatInfo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.event.NetworkTypeChangeEvent;
import com.duowan.imbox.event.RelationChangeEvent;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.LolboxFileCacheUtil;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.richtext.MomentRichTextViewFactory;
import com.duowan.lolbox.chat.richtext.RichTextWrapper;
import com.duowan.lolbox.chat.richtext.SmilyFilter;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.downloader.MomentFileDownloadManager;
import com.duowan.lolbox.event.BoxMomentEvent;
import com.duowan.lolbox.event.BoxMomentOuiFavorEvent;
import com.duowan.lolbox.event.BoxVideoMomentRewardEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.FollowModel;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.moment.BoxMomentActivity;
import com.duowan.lolbox.moment.view.BoxRotateLayout;
import com.duowan.lolbox.moment.view.BoxVideoBufferingView;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetAccountBalance;
import com.duowan.lolbox.protocolwrapper.ProGetHeziTicket;
import com.duowan.lolbox.protocolwrapper.ProGetMomGiftInfo;
import com.duowan.lolbox.protocolwrapper.ProGetMomentContent;
import com.duowan.lolbox.protocolwrapper.ProGetVideoMD5;
import com.duowan.lolbox.protocolwrapper.ProUpdateScoreRankLite;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.utils.VideoAudioUploader;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.wxapi.ShareUtils;
import com.duowan.lolbox.ybstore.giftsys.BoxGiftDesc;
import com.duowan.lolbox.ybstore.giftsys.BoxGiftSendDialog;
import com.calbero.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.umeng.analytics.MobclickAgent;
import com.zalsaza.playersdk.BasePlayer;
import com.zalsaza.playersdk.YYPlayer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 *
 * 视频动态全屏播放
 *
 */
public class BoxVideoMomentFullScreenFragment extends BoxBaseFragment implements View.OnClickListener,
        BasePlayer.OnMessageListener {

    /**
     * Logging tag; the suffixes "0", "1" and "2" added at each log call separate player messages,
     * temp-file handling and play-time reporting.
     */
    public static final String TAG = "bvmfsf";

    /** 顶部删除状态tv **/
    public TextView deledTv;
    /** 顶部下滑提示hint */
    public TextView pullUpTv;
    /** 顶部向左滑提示hint */
    public View slideLeftTv;
    /** 顶部收起or展开 **/
    private ImageView hideIv;
    /** 顶部分享 **/
    private TextView shareTv;
    /** 顶部赞 **/
    private TextView favorTv;
    /** 顶部关注 **/
    private TextView followTv;
    /** 顶部评论 **/
    private LinearLayout commentLl;
    /** 顶部评论数 **/
    private TextView commNumTv;
    /** 底部蓝光frameLayout */
    private FrameLayout surfaceViewLayout;
    /** 底部封面iv */
    private ImageView videoCoverIv;
    /** 底部蓝光封面周围iv */
    private ImageView blurIv;
    /** 底部其它view的Layout */
    private RelativeLayout playIvLayout;
    /** 底部蓝光封面中的播放iv */
    private ImageView playVideoIv;
    /** 底部蓝光封面中的收益tv **/
    private TextView payoffTv;
    /** 底部蓝光封面中的人气tv **/
    private TextView hotTv;
    /** 底部蓝光封面中文件加载提示pb */
    private BoxVideoBufferingView bufferingView;
    /** 底部蓝光封面中的赞动画 **/
    public ImageView favorAnimIv;
    /** 底部旋转layout */
    private BoxRotateLayout rotationLayout;
    /** 底部弹幕Layout */
    private LinearLayout commmentsLayout;
    /** 底部弹幕容器ll **/
    private LinearLayout commentsLl;
    /** 底部收益layout */
    private LinearLayout payoffWrapperLl;
    /** 打赏 **/
    private TextView rewardIv;
    /** 专辑播放序号 */
    private TextView idctorTv;
    /** 顶部返回iv **/
    private ImageView returnIv;
    /** 底部蓝光封面中的用户头像iv */
    private AvatarView userPortraitBriv;
    /** 底部蓝光封面中的视频层 */
    private SurfaceView surfaceView;
    /** 播放状态 */
    public int playStatus = -1;

    /** 底部蓝光封面中的进度条iv **/
    private ProgressBar vidPb;
    /** 视频显示宽高 **/
    private int[] size = {0, 0};
    /** 视频时长(ms) */
    private int vidLen = 0;
    /** 已播放的视频时长 */
    private long playedTime = 0;
    // const 常量
    public static final String URL_PREFIX = "http";
    /**
     * Used twice: appended to momId to form the DBCache key of the server checksum, and passed to
     * MessageDigest as the algorithm name in checkMD5.
     */
    public static final String MD5 = "MD5";
    /**
     * Suffix of the file being filled during streaming; checkMD5 renames it to the bare cache name
     * only after the checksum matches, so getMomPlayUrl, which looks only for the bare name, does
     * not pick up a partial file.
     */
    public static final String TEMP_FILE_POSTFIX = ".temp";
    public static final String VIDEO_ALBUM_SHARE_URL = "http://share.example/unsupport.php?lolboxAction=toMicrovideoAlbums&albumsId=";
    // param
    public BoxMoment boxMom;

    /**
     * Open only while segments are being written: null before the first data message and again
     * after closeIo. handleMsg reads "temp file set but stream null" as a finished download, which
     * is why a stop message then leaves the file alone.
     */
    private RandomAccessFile localVidFileOs = null;
    /**
     * Created once in initYYPlayer and kept across pauses; onPause and onDestroyView release it
     * through releaseYYPlayer.
     */
    public YYPlayer yyPlayer;

    // 礼物信息
    private GetMomGiftRsp getMomGiftRsp;

    // 边播边存，临时文件
    private File localTempVidFile = null;

    /**
     * Drives the comment barrage built in startTimer; cancelled and nulled by releaseTimer or by
     * its own onFinish.
     */
    private CountDownTimer timer;

    /**
     * Keeps startTimer from starting a second barrage when content arrives more than once; only
     * releaseTimer resets it, even after the timer has finished.
     */
    private boolean timerStarted = false;
    /**
     * Comments of the current moment, refilled by handleMomentContentRsp; the running timer reads
     * them by index, so it sees whatever the list holds at each tick.
     */
    private List<BoxComment> boxComments = new ArrayList<BoxComment>();

    // 是否播放完成标记
    private boolean flagPlayCompleted = false;

    // 根据url的MD5生成本地文件名
    public static final Md5FileNameGenerator FILENAME_GENERATOR = new Md5FileNameGenerator();

    /**
     * Asks permission to play over a mobile network; checkNetwork and the network-change handler
     * show it, and initListener attaches its button handling.
     */
    private BoxAlertDialog netStateDlg;

    // 匹配视频seg参数的key
    public static final String VID_SEG_POSI_KEY = "pos";
    /**
     * Bundle keys of each data message: the byte offset in the file and the segment bytes to write
     * there.
     */
    public static final String VID_SEG_DATA_KEY = "data";

    /**
     * Stores the moment under the same key that onCreateView reads and onSaveInstanceState writes.
     */
    public static BoxVideoMomentFullScreenFragment newInstance(BoxMoment boxMom) {
        BoxVideoMomentFullScreenFragment fgmt = new BoxVideoMomentFullScreenFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("frag_arg_boxmom", boxMom);
        fgmt.setArguments(bundle);
        return fgmt;
    }

    /**
     * The cast assumes the host is BoxMomentActivity; the hide flag, album index and list, no-wifi
     * flag, layout margins and hints all come from it.
     */
    public BoxMomentActivity getActy() {
        return (BoxMomentActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = null;

        Bundle bundle = getArguments();
        // A missing argument, or one that is not a BoxMoment, finishes the host and returns an
        // empty view, so no views, listeners or event registration are set up.
        if (bundle != null && bundle.getSerializable("frag_arg_boxmom") instanceof BoxMoment) {

            boxMom = (BoxMoment) bundle.getSerializable("frag_arg_boxmom");
            // Registered here and unregistered in onDestroyView; the onEventMainThread methods
            // below receive the posted events.
            EventBus.getDefault().register(this);

            view = inflater.inflate(R.layout.box_video_moment_full_screen_fragment, null);
            // Order matters: views must be found before setVidViewSize, initData and initListener
            // touch them, and getData inside initData may already start callbacks that use them.
            initView(view);
            setVidViewSize();

            initData();

            initListener();

            updateDelayView();
        } else {
            getActy().finish();
            view = new View(getActy());
        }

        return view;
    }

    @Override
    public void initView(View v) {

        // 视频加载进度条
        vidPb = (ProgressBar) v.findViewById(R.id.box_vid_mom_fs_vid_pb);

        // 人气
        hotTv = (TextView) v.findViewById(R.id.box_vid_mom_fs_hot_tv);

        // 隐藏/显式toggle
        hideIv = (ImageView) v.findViewById(R.id.box_video_moment_full_screen_hide_iv);
        // 模糊背景iv
        blurIv = (ImageView) v.findViewById(R.id.box_vid_mom_fs_blur_iv);
        // 删除标记
        deledTv = (TextView) v.findViewById(R.id.box_vid_mom_fs_deled_tv);

        // 分享
        shareTv = (TextView) v.findViewById(R.id.box_vid_mom_fs_share_tv);
        // 喜欢(个数)
        favorTv = (TextView) v.findViewById(R.id.box_video_moment_favor_tv);
        // 关注
        followTv = (TextView) v.findViewById(R.id.box_vid_mom_fs_follow_tv);
        // 打赏
        rewardIv = (TextView) v.findViewById(R.id.box_vid_mom_fs_reward_iv);
        // 下滑hint
        pullUpTv = (TextView) v.findViewById(R.id.box_vid_mom_fs_pull_up_hint_tv);
        // 向左滑动
        slideLeftTv = (TextView) v.findViewById(R.id.box_vid_mom_fs_slide_left_hint_tv);
        // 评论点击
        commentLl = (LinearLayout) v.findViewById(R.id.box_video_moment_full_screen_comment_ll);
        // 评论数
        commNumTv = (TextView) v.findViewById(R.id.box_video_moment_full_screen_comment_num_tv);

        // 收益
        payoffTv = (TextView) v.findViewById(R.id.box_vid_mom_fs_payoff_tv);

        // 专辑播放序号
        idctorTv = (TextView) v.findViewById(R.id.box_video_moment_full_screen_indicator_tv);
        // 返回
        returnIv = (ImageView) v.findViewById(R.id.box_vid_mom_fs_return_iv);

        // 播放component
        surfaceView = (SurfaceView) v.findViewById(R.id.box_vid_mom_fs_sv);

        // 评论展示区域
        commentsLl = (LinearLayout) v.findViewById(R.id.box_video_moment_full_screen_show_comment_ll);

        // 播放按钮
        playVideoIv = (ImageView) v.findViewById(R.id.box_vid_mom_fs_play_iv);

        // 赞动画
        favorAnimIv = (ImageView) v.findViewById(R.id.box_vid_mom_fs_favor_anim_iv);

        // The dialog is built here with its texts, but its button handling is attached later in
        // initListener.
        netStateDlg = new BoxAlertDialog(getActy());
        netStateDlg.setTitle("没有wifi,还要播放吗");
        netStateDlg.setMessage("确定播放后不再提示");
        netStateDlg.setOkBtnText("仍然播放");

        videoCoverIv = (ImageView) v.findViewById(R.id.box_vid_mom_fs_cover_iv);

        playIvLayout = (RelativeLayout) v.findViewById(R.id.box_vid_mom_fs_play_iv_layout);
        bufferingView = (BoxVideoBufferingView) v.findViewById(R.id.box_vid_mom_fs_buffering_view);
        rotationLayout = (BoxRotateLayout) v.findViewById(R.id.box_vid_mom_fs_rotate_layout);
        commmentsLayout = (LinearLayout) v.findViewById(R.id.box_vid_mom_fs_comments_layout);
        payoffWrapperLl = (LinearLayout) v.findViewById(R.id.box_vid_mom_fs_payoff_layout);
        userPortraitBriv = (AvatarView) v.findViewById(R.id.box_vid_mom_fs_user_portrait_av);
        surfaceViewLayout = (FrameLayout) v.findViewById(R.id.box_vid_mom_fs_sv_layout);

        // The pull-up and slide-left hints follow the activity's state here; showOrHideContentView
        // applies the same two rules when content is restored or hidden.
        if (getActy().getPullUpFlag()) {
            pullUpTv.setVisibility(View.VISIBLE);
        } else {
            pullUpTv.setVisibility(View.GONE);
        }
        slideLeftTv.setVisibility(getActy().shouldShowSlideLeftIcon() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sizes cover, surface and overlay from the moment's picture dimensions.
     * getFullScreenVideoViewSize fills size and returns true for a rotated display: the rotate
     * layout turns 270 degrees and surface and overlay take swapped dimensions, so size {1080,
     * 608} makes them 608 wide and 1080 high, while the cover, laid out inside the
     * BoxRotateLayout, keeps 1080 by 608. When it returns false, all three use size as given at
     * angle 0.
     */
    private void setVidViewSize() {
        RelativeLayout.LayoutParams playIvLayoutLp = (RelativeLayout.LayoutParams) playIvLayout.getLayoutParams();
        RelativeLayout.LayoutParams surfaceViewLayoutLp = (RelativeLayout.LayoutParams) surfaceViewLayout.getLayoutParams();
        BoxRotateLayout.LayoutParams videoCoverIvLp = (BoxRotateLayout.LayoutParams) videoCoverIv.getLayoutParams();

        if (AppModel.getInstance().getMomentModel()
                .getFullScreenVideoViewSize(getActivity(), boxMom.getSinglePicWidth(), boxMom.getSinglePicHeight(), size)) {
            videoCoverIvLp.width = size[0];
            videoCoverIvLp.height = size[1];
            videoCoverIv.setLayoutParams(videoCoverIvLp);
            rotationLayout.setAngle(270);
            surfaceViewLayoutLp.width = size[1];
            surfaceViewLayoutLp.height = size[0];

            playIvLayoutLp.width = size[1];
            playIvLayoutLp.height = size[0];
            playIvLayout.setLayoutParams(playIvLayoutLp);
            surfaceViewLayout.setLayoutParams(surfaceViewLayoutLp);
        } else {
            videoCoverIvLp.width = size[0];
            videoCoverIvLp.height = size[1];
            videoCoverIv.setLayoutParams(videoCoverIvLp);
            rotationLayout.setAngle(0);
            surfaceViewLayoutLp.width = size[0];
            surfaceViewLayoutLp.height = size[1];

            playIvLayoutLp.width = size[0];
            playIvLayoutLp.height = size[1];
            playIvLayout.setLayoutParams(playIvLayoutLp);
            surfaceViewLayout.setLayoutParams(surfaceViewLayoutLp);
        }
    }

    /**
     * The stream is nulled only when close succeeds; handleMsg and checkMD5 rely on a null stream
     * meaning writing has ended.
     */
    private void closeIo() {
        if (localVidFileOs != null) {
            BoxLog.d(TAG + "1", "关闭输出流");
            try {
                localVidFileOs.close();
                localVidFileOs = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches player messages by type; the log text in each case names the message. The temp
     * file exists only after a data message (type 10) has opened it, so every file step first
     * checks localTempVidFile and localVidFileOs.
     */
    @Override
    public void handleMsg(BasePlayer.MsgParams params) {
        switch (params.type) {
            case 1:
                BoxLog.d(TAG + "0", "MSG_PLAYING");
                if (yyPlayer != null) {
                    // The length is read once playback starts; it becomes the progress maximum and
                    // the reference for the completion check and for reporting.
                    vidLen = (int) yyPlayer.getLength();
                    vidPb.setMax(vidLen);

                    playVideoIv.setVisibility(View.GONE);
                    // The cover is hidden one second later rather than at once; updateDelayView
                    // cancels this runnable when a new moment's cover is shown.
                    videoCoverIv.postDelayed(setVidCoverIvGoneRunnable, 1000);
                }
                break;
            case 2:
                BoxLog.d(TAG + "0", "MSG_PLAY_STOPPED");
                playStatus = 2;

                // A stream still open at stop means the download was cut short, so the partial
                // file is deleted; after a complete download closeIo has already nulled the stream
                // and the file is left for checkMD5.
                if (localTempVidFile != null && localVidFileOs != null) {
                    closeIo();

                    // 清理缓存文件
                    boolean res = localTempVidFile.delete();
                    localTempVidFile = null;
                    BoxLog.d(TAG + "1", "停止播放,删除文件" + res);
                }

                // A stop that follows a full play-through, marked by the end message, is not
                // reported again as partial; the counter and the flag are then reset for the next
                // play.
                if (!flagPlayCompleted) {
                    BoxLog.d(TAG + "2", "部分播放 " + vidLen + " " + playedTime);
                    uploadPlayInfo(vidLen, (int) playedTime);
                }

                playedTime = 0;
                flagPlayCompleted = false;
                break;

            case 3:
                BoxLog.d(TAG + "0", "MSG_PLAY_TIME_CHANGED");
                // param1 is the current position, in the units of vidLen, kept so resuming, the
                // no-wifi dialog and reporting can continue from it.
                playedTime = params.param1;

                vidPb.setProgress((int) (params.param1));

                // 无系统缓存时，需要同时展示缓存进度
                if (localTempVidFile != null && localVidFileOs != null) {
                    // param2 is how far the data has arrived; it is shown as secondary progress
                    // only while this fragment is writing the file itself.
                    vidPb.setSecondaryProgress((int) (params.param2));
                }

                // Once arrived data reaches the full length, the stream is closed before hashing
                // so all writes are flushed; vidLen > 0 keeps this from firing before the length
                // is known, when any param2 would pass.
                if (localTempVidFile != null && localVidFileOs != null && params.param2 >= vidLen && vidLen > 0) {
                    BoxLog.d(TAG + "1", "所有数据段到达");
                    closeIo();
                    checkMD5();
                }

                break;

            case 4:
                playStatus = 4;
                break;

            case 5:
                BoxLog.d(TAG + "0", "MSG_PLAY_BUFFERING");
                // Values of 100 or more pause the loading indicator; any lower value shows it.
                if (params.param1 >= 100) {
                    bufferingView.pauseLoading();
                } else {
                    bufferingView.startLoad();
                }
                break;

            case 6:
                BoxLog.d(TAG + "0", "MSG_PLAY_END");
                playStatus = 6;

                // The full watch is reported once with vidLen for both lengths; the flag makes the
                // stop message that follows skip its partial report.
                if (!flagPlayCompleted) {
                    flagPlayCompleted = true;
                    BoxLog.d(TAG + "2", "完整播放 " + vidLen);
                    uploadPlayInfo(vidLen, vidLen);
                }

                // In album mode the activity moves to the next video or ends; otherwise the same
                // video loops from position 0.
                if (getActy().getExtraUiType() == BoxMomentActivity.UiType.GET_VIDEO_ALBUM_CONTENT) {
                    getActy().toNextVideoOrEnd();
                } else {
                    play(0);
                }
                break;

            case 7:
                BoxLog.d(TAG + "0", "MSG_PLAY_ERROR");
                break;

            case 8:
                BoxLog.d(TAG + "0", "MSG_PLAY_HARDDECODERERROR");
                break;

            case 10:
                BoxLog.d(TAG + "0", "MSG_PLAY_DATA");
                // Opened lazily on the first segment, in the common temp cache under
                // mLocalFileName plus the temp suffix. If opening fails, the file is set but the
                // stream stays null, so later segments are skipped without retrying.
                if (localTempVidFile == null && localVidFileOs == null) {
                    BoxLog.d(TAG + "1", "开启输出流");
                    localTempVidFile = new File(LolboxFileCacheUtil.getInstance().getCommonTempVideoCache(), boxMom.mLocalFileName + TEMP_FILE_POSTFIX);
                    try {
                        localVidFileOs = new RandomAccessFile(localTempVidFile, "rw");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (localTempVidFile != null && localVidFileOs != null) {
                    long posi = params.bundle.getLong(VID_SEG_POSI_KEY);
                    byte[] data = params.bundle.getByteArray(VID_SEG_DATA_KEY);

                    try {
                        // Writing at the given offset rather than appending lets segments land in
                        // any order and fill gaps correctly.
                        localVidFileOs.seek(posi);
                        localVidFileOs.write(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * Creates the player only once; later calls reapply the decoder choice and reattach the
     * surface that releaseYYPlayer removed.
     */
    private void initYYPlayer() {

        if (yyPlayer == null) {
            yyPlayer = new YYPlayer(getActivity(), null, surfaceView);

            yyPlayer.initPlayerStatistics(1, 0, "YOUR_PLAYER_APP_ID", 0, null);
            yyPlayer.useHttpDns(true);
            yyPlayer.setFullViewMode(true, true, true);
            yyPlayer.setOnMessageListener(this);

            if (LolboxFileCacheUtil.getInstance().getLogDir() != null) {
                yyPlayer.initPlayerLog(LolboxFileCacheUtil.getInstance().getLogDir().getAbsolutePath(), "YYPlayer_log_300");
            }
        }

        // 如果是关闭硬解设置允许
        if (PreferenceService.getInstance().getMomVidDecorderType()) {
            // A true preference turns hardware decoding off; the check below also forces it off on
            // devices the player does not support.
            yyPlayer.setHWDisable();
        }

        // 如果硬解不可用，则强制关闭
        if (!yyPlayer.isSupportedHWDevice()) {
            yyPlayer.setHWDisable();
        }

        // releaseYYPlayer removes the surface from its layout, so it must be added back here
        // before the next play.
        if (surfaceViewLayout.getChildCount() <= 0) {
            surfaceViewLayout.addView(surfaceView);
        }

    }

    /**
     * Assumes initYYPlayer has already created the player.
     */
    public void pausePlayer() {
        yyPlayer.pausePlay();
    }

    /**
     * Resetting timerStarted is what lets the next startTimer create a new barrage.
     */
    public void releaseTimer() {
        timerStarted = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void startTimer() {
        if (!timerStarted) {
            // Runs one second per comment plus one, ticking each second, and each tick shows the
            // next comment. With 3 comments the timer lasts 4000 ms and comments 0, 1 and 2 go out
            // on successive ticks; the i < size check ignores any spare tick and a list that
            // shrank meanwhile.
            timer = new CountDownTimer((boxComments.size() + 1) * 1000, 1000) {
                int i = 0;

                @Override
                public void onTick(long millisUntilFinished) {
                    // The timer != null check stops insertions once releaseTimer has cancelled and
                    // nulled the timer.
                    if (!isActivityDestroyed() && i < boxComments.size() && timer != null) {
                        insertCommentView(boxComments.get(i));
                        i++;
                    }
                }

                @Override
                public void onFinish() {
                    // Only the field is nulled; timerStarted stays true, so the same moment gets
                    // no second barrage until releaseTimer runs, as update does.
                    if(timer != null){
                        timer.cancel();
                        timer = null;
                    }
                }
            };

            timer.start();

            timerStarted = true;
        }

    }

    @Override
    public void initData() {
        // Album indicator is one-based, so mCurrIndex 1 of 5 moments reads "2/5".
        if (getActy().getExtraUiType() == BoxMomentActivity.UiType.GET_VIDEO_ALBUM_CONTENT) {
            idctorTv.setText((getActy().mCurrIndex + 1) + "/" + getActy().mBoxMoms.size());
            idctorTv.setVisibility(View.VISIBLE);
        }

        // Applies the activity's shared hide flag so a newly created fragment matches the others;
        // the income row appears only when ImClient.isOpenIncome() is true.
        if (getActy().hided) {
            commentLl.setVisibility(View.GONE);
            commmentsLayout.setVisibility(View.GONE);
            payoffWrapperLl.setVisibility(View.GONE);
            hideIv.setImageResource(R.drawable.box_vid_mom_fs_show_icon);
        } else {
            commentLl.setVisibility(View.VISIBLE);
            commmentsLayout.setVisibility(View.VISIBLE);
            if (ImClient.isOpenIncome()) {
                payoffWrapperLl.setVisibility(View.VISIBLE);
            } else {
                payoffWrapperLl.setVisibility(View.GONE);
            }
            hideIv.setImageResource(R.drawable.box_vid_mom_fs_hide_icon);
        }

        // Loading starts before initListener runs; the callbacks only touch views already found by
        // initView.
        getData();

    }

    @Override
    public void initListener() {
        hideIv.setOnClickListener(this);
        shareTv.setOnClickListener(this);
        favorTv.setOnClickListener(this);
        rewardIv.setOnClickListener(this);
        followTv.setOnClickListener(this);
        returnIv.setOnClickListener(this);
        commentLl.setOnClickListener(this);
        playVideoIv.setOnClickListener(this);
        userPortraitBriv.setOnClickListener(this);

        // Button index 0 stores the permission on the activity, so it holds for every fragment,
        // and resumes at the saved position. Any other button shows the play icon; tapping it
        // calls play again, which reaches checkNetwork and asks once more.
        netStateDlg.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    netStateDlg.dismiss();

                    // 允许无wifi播放，然后播放
                    getActy().setNoWifiPlayFlag(true);

                    play(playedTime);
                } else {
                    // 显示播放按钮
                    playVideoIv.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The player must exist before play uses it; a moment already marked removed is not
        // played.
        initYYPlayer();
        if (!boxMom.isRemoved) {
            play(playedTime);
        }
    }

    /**
     * Switches this fragment to another moment: stops playback, resets progress and rotation,
     * replaces boxMom, resizes, clears the barrage, refreshes images and counts, plays from 0 and
     * reloads data. releaseTimer must come before getData so handleMomentContentRsp can start a
     * fresh barrage for the new moment.
     */
    public void update(BoxMoment boxMoment) {
        rotationLayout.setAngle(0);
        vidPb.setProgress(0);
        yyPlayer.stopPlay();
        vidPb.setSecondaryProgress(0);
        this.boxMom = boxMoment;
        if (getActy().extraUiType == BoxMomentActivity.UiType.GET_VIDEO_ALBUM_CONTENT) {
            idctorTv.setText((getActy().mCurrIndex + 1) + "/" + getActy().mBoxMoms.size());
        }

        setVidViewSize();

        releaseTimer();
        clearComments();
        updateDelayView();
        updateInstantView();
        play(0);
        getData();

        // Analytics event for swiping between videos.
        MobclickAgent.onEvent(getActy(), "video_moment_fullscreen_slip_left_and_right");
    }

    /**
     * Plays only while both activity layout margins are non-negative. A remote url, one starting
     * with "http", must also pass checkNetwork, which may show the no-wifi dialog instead; local
     * paths skip that check. The album video is marked watched even when nothing started.
     */
    public void play(long time) {
        String url = getMomPlayUrl();
        BoxLog.d(TAG + "2", "播放 时长 = " + time);

        if (getActy().getMomDetailFgmtLayoutTopMargin() >= 0 && getActy().getVidAbmLastPageFgmtLayoutLeftMargin() >= 0) {
            if (!url.startsWith(URL_PREFIX) || checkNetwork()) {
                // setCacheMode uses the same "http" prefix test to pick network or local mode
                // before the url is loaded.
                setCacheMode(url);
                yyPlayer.playUrl(url);
                // Position is 0 for a new moment or loop, and playedTime when resuming or
                // retrying.
                yyPlayer.setTime(time);

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("source", getActy().extraUmgVidSrc);
                MobclickAgent.onEvent(getActivity(), "micro_video_play_source", map);
            }
        }

        getActy().setAlbumVideoWatched(boxMom);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is released on every pause; onResume reattaches the surface and resumes at
        // playedTime.
        releaseYYPlayer();
    }

    public void setCacheMode(String url) {
        if (url.startsWith(URL_PREFIX)) {
            BoxLog.d(TAG + "1", "网络模式");
            yyPlayer.setCacheMode(2);
        } else {
            BoxLog.d(TAG + "1", "本地模式");
            yyPlayer.setCacheMode(0);
        }
    }

    /**
     * 回传上报播放信息
     */
    public void uploadPlayInfo(int videoLen, int playLen) {

        // Play time is clamped to the video length before sending, so 16200 against a 15000 video
        // reports 15000.
        if (boxMom != null) {
            VideoStatInfo videoStatInfo = new VideoStatInfo();
            videoStatInfo.iPlayDuration = playLen;
            videoStatInfo.iVideoDuration = videoLen;
            videoStatInfo.iPlayDuration = (videoStatInfo.iPlayDuration <= videoStatInfo.iVideoDuration) ? videoStatInfo.iPlayDuration
                    : videoStatInfo.iVideoDuration;

            ProUpdateScoreRankLite proUpdateScoreRankLite = new ProUpdateScoreRankLite(String.valueOf(boxMom.momId), 1,
                    10, getActy().extraVidFrom, videoStatInfo);
            // Sent with no callback and network only, so a failed report is not retried or cached.
            RequestManager.postUniPacket(null, CachePolicy.ONLY_NET, proUpdateScoreRankLite);
        }
    }

    /**
     * A deleted marker left from an earlier moment is cleared first by restoring the content view.
     * Three independent requests follow: moment content, gift count, and the server checksum when
     * none is stored.
     */
    private void getData() {
        if (deledTv.getVisibility() == View.VISIBLE) {
            showOrHideContentView(View.VISIBLE);
        }

        final ProGetMomentContent proGetMomentContent = new ProGetMomentContent(boxMom.momId, 0);
        // The activity chooses the cache policy for each moment.
        CachePolicy policy = getActy().getCachePolicy(boxMom.momId);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            // Held on the callback object, so if it is called more than once, an earlier success
            // keeps a later network error from showing the error toast.
            MomentContentRsp momContentRsp;

            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                if (isActivityDestroyed()) {
                    return;
                }

                if (code == ResponseCode.SUCCESS) {
                    momContentRsp = proGetMomentContent.getHandleResult(dataFrom);
                    // A missing moment or one flagged removed marks boxMom removed; only an answer
                    // from the network broadcasts DELETE and switches to the deleted view, so a
                    // removal read only from cache does not hide the content.
                    if (momContentRsp == null || momContentRsp.tMoment == null || momContentRsp.tMoment.isRemoved) {
                        momContentRsp = null;
                        boxMom.isRemoved = true;
                        if (dataFrom == DataFrom.NET) {
                            BoxMomentEvent event = new BoxMomentEvent();
                            event.boxMoment = new BoxMoment();
                            event.boxMoment.momId = boxMom.momId;
                            event.opType = BoxMomentEvent.MomentOpType.DELETE;
                            EventBus.getDefault().post(event);

                            showDelView();
                        }
                    } else {
                        handleMomentContentRsp(momContentRsp);
                    }
                } else if (code == ResponseCode.NETWORK_ERROR) {
                    // 没有已加载的内容，或既没有已下载的专辑视频也没有可用的本地视频时，提示网络错误
                    if (momContentRsp == null || !getActy().extraVidAlbumDownloaded && (TextUtils.isEmpty(getMomPlayUrl())
                            || getMomPlayUrl().startsWith(URL_PREFIX))) {
                        // Shown when no content has loaded, or when the video cannot play offline:
                        // the album is not downloaded and the play path is empty or remote.
                        BoxToast.error(R.string.box_net_error);
                    }
                }
            }

        }, true, policy, proGetMomentContent);

        // The count comes from the first gift description, with "0" for a missing list or zero
        // count; the response is kept in getMomGiftRsp for sendGift.
        final ProGetMomGiftInfo proGetMomGiftInfo = new ProGetMomGiftInfo(boxMom.momId, 1);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                if (!isActivityDestroyed() && code == ResponseCode.SUCCESS) {
                    getMomGiftRsp = proGetMomGiftInfo.getHandleResult(dataFrom);

                    if (getMomGiftRsp == null || getMomGiftRsp.vMomGiftDesc == null || getMomGiftRsp.vMomGiftDesc.size() == 0) {
                        rewardIv.setText("0");
                    } else {
                        MomGiftDesc momGiftDesc = getMomGiftRsp.vMomGiftDesc.get(0);
                        if (momGiftDesc.iGiftCount != 0) {
                            rewardIv.setText("" + momGiftDesc.iGiftCount);
                        } else {
                            rewardIv.setText("0");
                        }

                    }
                }
            }
        }, true, CachePolicy.CACHE_NET, proGetMomGiftInfo);

        // Fetched only when no checksum is stored for this moment; checkMD5 needs it to accept a
        // downloaded file, and the callback stores it without checking for a destroyed activity.
        String localMd5 = DBCache.getInstance().getString(boxMom.momId + MD5);
        if (TextUtils.isEmpty(localMd5)) {
            final ProGetVideoMD5 proGetVideoMD5 = new ProGetVideoMD5(boxMom.momId);
            RequestManager.postUniPacket(new ProtocolWrapperCallback() {
                @Override
                public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                    VideoMD5Rsp rsp = proGetVideoMD5.getHandleResult(dataFrom);
                    if (rsp != null && !TextUtils.isEmpty(rsp.sMD5)) {
                        DBCache.getInstance().set(boxMom.momId + MD5, rsp.sMD5);
                    }
                }
            }, CachePolicy.ONLY_NET, proGetVideoMD5);
        }

    }

    /**
     * 判断当前网络是否允许播放(1: wifi, 2: 移动网络)
     */
    public boolean checkNetwork() {
        // Type 1 allows play. Type 2 allows it only if the user already agreed on the activity;
        // otherwise the dialog is shown and false returned. Any other type returns false without a
        // dialog.
        boolean re = false;
        if (HttpCore.getInstance().getNetworkType() == 1) {
            re = true;
        } else if (HttpCore.getInstance().getNetworkType() == 2) {
            if (getActy().getNoWifiPlayFlag()) {
                re = true;
            } else {
                re = false;
                netStateDlg.show();
            }
        }
        return re;
    }

    /**
     * 获取动态视频播放地址
     */
    public String getMomPlayUrl() {
        // Priority: the downloaded album file, then a verified copy in the temp cache, then the
        // remote targetUrl. Returns an empty string when the moment or activity is missing.
        String s = "";
        if (boxMom == null || getActy() == null) {
            return s;
        }

        // The local name is derived once by hashing targetUrl and adding ".mp4"; a null url is
        // first replaced by an empty string. The same name is used in the album dir, the temp
        // cache and, with the temp suffix, for the partial download.
        if (TextUtils.isEmpty(boxMom.mLocalFileName)) {
            if (TextUtils.isEmpty(boxMom.targetUrl)) {
                boxMom.targetUrl = "";
            }
            boxMom.mLocalFileName = FILENAME_GENERATOR.generate(boxMom.targetUrl) + ".mp4";
        }

        // 本地优先级最高
        if (getActy().extraVidAlbumDownloaded) {
            // The album directory is checked only when the activity says the album was downloaded.
            File localVid = new File(LolboxFileCacheUtil.getInstance().getVideoAlbumDir().getAbsolutePath(), boxMom.mLocalFileName);

            if (localVid.exists()) {
                return localVid.getAbsolutePath();
            }
        }

        // Under this bare name, the temp cache holds only files that checkMD5 renamed after a
        // checksum match.
        File localVid = new File(LolboxFileCacheUtil.getInstance().getCommonTempVideoCache(), boxMom.mLocalFileName);

        if (localVid.exists()) {
            s = localVid.getAbsolutePath();
        } else {
            s = TextUtils.isEmpty(boxMom.targetUrl) ? "" : boxMom.targetUrl;
        }

        return s;
    }

    /**
     * Replaces boxMom with the server's version and refreshes counts. It refills the comments and
     * starts the barrage, which does nothing if one already runs, then passes the moment to the
     * activity's detail view.
     */
    private void handleMomentContentRsp(MomentContentRsp momContentRsp) {
        boxMom = MomentModel.momentInf2BoxMoment(momContentRsp.tMoment, null);
        updateInstantView();

        boxComments.clear();
        if (momContentRsp.vComments != null && momContentRsp.vComments.size() > 0) {
            boxComments.addAll(AppModel.getInstance().getMomentModel().commentList2BoxCommentList(momContentRsp.vComments, false));
        }
        startTimer();

        getActy().setVidMomDetailFgmtView(boxMom);
    }

    private void showDelView() {
        // Playback is stopped before the content is hidden and the deleted label shown.
        yyPlayer.stopPlay();

        showOrHideContentView(View.GONE);
    }

    /**
     * One visibility for the whole content area; the deleted label always takes the opposite
     * state, and the two hints appear only when content is visible and the activity allows them.
     */
    public void showOrHideContentView(int visibility) {
        hideIv.setVisibility(visibility);
        shareTv.setVisibility(visibility);
        commentLl.setVisibility(visibility);
        favorAnimIv.setVisibility(visibility);
        playIvLayout.setVisibility(visibility);
        rotationLayout.setVisibility(visibility);
        commmentsLayout.setVisibility(visibility);
        payoffWrapperLl.setVisibility(visibility);
        userPortraitBriv.setVisibility(visibility);
        surfaceViewLayout.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            deledTv.setVisibility(View.GONE);
        } else {
            deledTv.setVisibility(View.VISIBLE);
        }

        if (visibility == View.VISIBLE && getActy().getPullUpFlag()) {
            pullUpTv.setVisibility(visibility);
        } else {
            pullUpTv.setVisibility(View.GONE);
        }

        slideLeftTv.setVisibility((visibility == View.VISIBLE && getActy().shouldShowSlideLeftIcon()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Clicks are matched by view identity; each branch returns, so only one action runs.
     */
    @Override
    public void onClick(View v) {
        if (v == returnIv) {
            getActivity().finish();
            return;
        }

        if (v == playVideoIv) {// play video
            play(playedTime);
            return;
        }

        if (v == userPortraitBriv) {// moment owner's moment list
            ActivityNavigationUtil.toSomeoneMomentList(getActivity(), boxMom);
            MobclickAgent.onEvent(getActy(), "video_moment_fullscreen_user_avater_click");
            return;
        }

        if (v == shareTv) {// share

            // Sharing is ignored while the detail layout's top margin is negative, the same state
            // in which play refuses to start.
            if (getActy().getMomDetailFgmtLayoutTopMargin() < 0) {
                return;
            }

            // Attaches the local download path of the video so the share can use the file.
            boxMom.filePath = MomentFileDownloadManager.getInstance().getLocalPath(VideoAudioUploader.EFileType.ETypeMicroVideo, boxMom.targetUrl);
            ShareUtils.share(getActivity(), boxMom);
            MobclickAgent.onEvent(getActy(), "video_moment_fullscreen_share_click");
            return;
        }

        if (v == favorTv) {// favor
            MobclickAgent.onEvent(getActy(), "video_moment_fullscreen_favor_click");
            // favor is called only when not yet favored, but the animation plays for any logged-in
            // user; the count and icon change only in the BoxMomentOuiFavorEvent handler.
            if (!boxMom.isFavored) {
                AppModel.getInstance().getMomentModel().favor(getActivity(), v, boxMom);
            }

            if (ImClient.isLogin()) {
                getActy().showFavorAnim(favorAnimIv);
            }
            return;
        }

        if (v == hideIv) {// hide or show
            // Flips the shared flag on the activity and broadcasts HideEvent; this fragment's own
            // handler applies the change like the others.
            if (!getActy().hided) {
                getActy().hided = true;
                EventBus.getDefault().post(new BoxMomentActivity.HideEvent());
            } else {
                getActy().hided = false;
                EventBus.getDefault().post(new BoxMomentActivity.HideEvent());
            }

            return;
        }

        if (v == commentLl) {// comment
            if (ImClient.isLogin()) {
                // Clears the input box's tag before opening the keyboard; logged-out users go to
                // login instead.
                getActy().inputEt.setTag(null);
                getActy().showInputMethod();
            } else {
                ActivityNavigationUtil.toLogin(getActy());
            }
            MobclickAgent.onEvent(getActy(), "video_moment_fullscreen_comment_click");
            return;
        }

        if (v == followTv) {// follow

            // 0x20: 被对方拉黑
            if ((boxMom.iRelation & 0x20) != 0) {
                BoxToast.text("你被对方拉黑,暂时无法关注", Toast.LENGTH_SHORT);
                return;
            }

            FollowModel.MsgPushFlag userType = FollowModel.MsgPushFlag.DEFAULT;
            // VIP type 1 follows with the ALLOW push flag; any other type uses DEFAULT.
            if (boxMom.getVipType() == 1) {
                userType = FollowModel.MsgPushFlag.ALLOW;
            }
            AppModel.getInstance().getMomentModel().follow(getActivity(), boxMom.peronId, userType);
            return;
        }

        if (v == rewardIv) {

            if (!ImClient.isLogin()) {
                ActivityNavigationUtil.toLogin(getActy());
                return;
            }
            // Sending a gift requires login; sendGift also needs the gift info loaded by getData.
            sendGift();

        }
    }

    /**
     * 更新延时ui
     */
    private void updateDelayView() {
        // 封面iv
        if (boxMom.pics != null && boxMom.pics.size() != 0 && !TextUtils.isEmpty(boxMom.pics.get(0))) {
            // Cancelling the pending hide keeps a cover just shown for a new moment from vanishing
            // on the timer posted for the previous one.
            DWImageloader.getInstance().displayTempImage(boxMom.pics.get(0), videoCoverIv);
            videoCoverIv.removeCallbacks(setVidCoverIvGoneRunnable);
            videoCoverIv.setVisibility(View.VISIBLE);
        }

        // 模糊背景iv
        if (boxMom.videoInf != null) {
            // The blurred background comes from videoInf and is left unchanged when it is missing.
            DWImageloader.getInstance().displayMomentBgImage(boxMom.videoInf.sBlurPic, blurIv);
        }
    }

    /**
     * 更新即时ui
     */
    private void updateInstantView() {
        // Without videoInf, heat shows "0" and income "0元".
        String hot, income;
        if (boxMom.videoInf == null) {
            hot = "0";
            income = "0元";
        } else {
            hot = boxMom.videoInf.iHotVal + "";
            income = boxMom.videoInf.sPayoff;
        }

        hotTv.setText(hot);
        payoffTv.setText(income);

        // avatar(认证和等级)
        userPortraitBriv.setIcon(boxMom.avatar, boxMom.iAuthType, boxMom.sAuthIconUrl, boxMom.iLevel, boxMom.mPersonalizedInfo.sFrameIconUrl);

        // favor
        if (boxMom.isFavored) {
            // Favored shows the favored icon with the count; unfavored shows the selector, with
            // the label "赞" instead of a zero count.
            favorTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_video_moment_full_screen_favored_icon, 0, 0);
            favorTv.setText(boxMom.favorCountStr);
        } else {
            favorTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_video_moment_full_screen_favor_selector, 0, 0);
            if (boxMom.favorCount == 0) {
                favorTv.setText(String.valueOf("赞"));
            } else {
                favorTv.setText(boxMom.favorCountStr);
            }

        }

        // follow
        if (boxMom.peronId == ImClient.getYYuid()) {// 动态是自己发的就不能关注(这里不应该显示)
            followTv.setVisibility(View.GONE);
        } else {
            // Bit 1 of iRelation means already followed, so the follow button is hidden, as it is
            // for the viewer's own moment.
            if ((boxMom.iRelation & 1) != 0) {// 已关注
                followTv.setVisibility(View.GONE);
            } else {
                followTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_vid_mom_fs_follow_icon, 0, 0);
                followTv.setVisibility(View.VISIBLE);
            }

        }

        // Zero comments shows the label "评论"; otherwise the count reads as "共N条".
        if (boxMom.comCount == 0) {
            commNumTv.setText(String.valueOf("评论"));
        } else {
            commNumTv.setText("共" + boxMom.comCountStr + "条");
        }
    }

    /**
     * Posted when playback starts; the guard keeps it from touching views after the fragment is
     * detached or the activity destroyed.
     */
    private Runnable setVidCoverIvGoneRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isActivityDestroyed() && isAdded()) {
                videoCoverIv.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Returns silently until getData has loaded gift info. Balance and ticket are then requested
     * together, network only, and the dialog opens only when both answers arrive.
     */
    private void sendGift() {

        if (isActivityDestroyed() || getMomGiftRsp == null || getMomGiftRsp.vMomGiftDesc == null || getMomGiftRsp.vMomGiftDesc.size() == 0) {
            return;
        }

        final MomGiftDesc momGiftDesc = getMomGiftRsp.vMomGiftDesc.get(0);
        final BoxGiftDesc boxGiftDesc = BoxGiftDesc.parese(momGiftDesc.tGiftDesc);

        final ProGetAccountBalance proGetAccountBalance = new ProGetAccountBalance();
        final ProGetHeziTicket proGetHeziTicket = new ProGetHeziTicket();
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                if (isActivityDestroyed()) {
                    return;
                }

                // Only network answers count; a cached delivery is ignored, and a network error
                // shows a toast.
                if (dataFrom == DataFrom.NET) {
                    if (code == ResponseCode.NETWORK_ERROR) {
                        BoxToast.error("网络挂了...");
                    } else {
                        GetAccountBalanceRsp getAccountBalanceRsp = proGetAccountBalance.getHandleResult(dataFrom);
                        GetHeziTicketRsp getHeziTicketRsp = proGetHeziTicket.getHandleResult(dataFrom);

                        if (getAccountBalanceRsp != null && getHeziTicketRsp != null) {

                            // The dialog receives the gift, the author as receiver, the source
                            // tag, the balance, ticket count and exchange rate, and the moment id.
                            HashMap<String, Object> parameter = new HashMap<String, Object>();
                            parameter.put("Extra_Data", boxGiftDesc);
                            parameter.put("extra_receive_yyuid", boxMom.peronId);
                            parameter.put("Extra_From", BoxGiftSendDialog.From.VideoMoment.name());
                            parameter.put("Extra_Yb", getAccountBalanceRsp.iAccountBalance);
                            parameter.put("Extra_Hezitick", getHeziTicketRsp.iAvailableTicket);
                            parameter.put("Extra_Heziticke_Change_Rate", getHeziTicketRsp.dExchangeYbRate);
                            parameter.put("Mom_Id", boxMom.momId);

                            BoxGiftSendDialog boxGiftSendDialog = new BoxGiftSendDialog(getActivity(), 0, parameter);
                            boxGiftSendDialog.setRewardGift(true);
                            boxGiftSendDialog.show();
                        } else {
                            BoxToast.error("获取数据失败");
                        }
                    }
                }
            }
        }, CachePolicy.ONLY_NET, proGetAccountBalance, proGetHeziTicket);

    }

    /**
     * Reacts only to the moment's author. With bit 1 set it confirms the follow and hides the
     * button; otherwise it shows the button again with the follow icon.
     */
    public void onEventMainThread(RelationChangeEvent event) {
        if (!isActivityDestroyed() && event.getYyuid() == boxMom.peronId) {
            if ((event.getNewRelation() & 1) != 0) {
                BoxToast.success("关注成功");
                followTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_vid_mom_fs_followed_icon, 0, 0);
                followTv.setVisibility(View.GONE);
            } else {
                followTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_vid_mom_fs_follow_icon, 0, 0);
                followTv.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onEventMainThread(BoxMomentOuiFavorEvent event) {
        if (!isActivityDestroyed() && event.momId == boxMom.momId) {
            // Op 1 removes the favor and decrements, and reaching zero shows "赞" instead of a
            // count, so 1 goes to the label. Any other op adds the favor and increments; counts
            // are formatted with getTenThousandCount.
            if (event.op == 1) {// 取消赞
                boxMom.isFavored = false;
                boxMom.favorCount--;
                if (boxMom.favorCount == 0) {
                    favorTv.setText(String.valueOf("赞"));
                } else {
                    boxMom.favorCountStr = CommonUtil.getTenThousandCount(boxMom.favorCount);
                    favorTv.setText(String.valueOf(boxMom.favorCountStr));
                }

                favorTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_video_moment_full_screen_favor_selector, 0, 0);
            } else {
                boxMom.isFavored = true;
                boxMom.favorCount++;
                boxMom.favorCountStr = CommonUtil.getTenThousandCount(boxMom.favorCount);
                favorTv.setText(boxMom.favorCountStr);

                favorTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_video_moment_full_screen_favored_icon, 0, 0);
            }
        }
    }

    /**
     * 外层点击事件打包过来的
     */
    public void onEventMainThread(BoxMomentActivity.HideEvent event) {
        // Unlike initData, this also hides the share button and avatar; both read the same hide
        // flag from the activity.
        if (!isActivityDestroyed()) {
            if (getActy().hided) {
                shareTv.setVisibility(View.GONE);
                commentLl.setVisibility(View.GONE);
                commmentsLayout.setVisibility(View.GONE);
                payoffWrapperLl.setVisibility(View.GONE);
                userPortraitBriv.setVisibility(View.GONE);
                hideIv.setImageResource(R.drawable.box_vid_mom_fs_show_icon);
            } else {
                shareTv.setVisibility(View.VISIBLE);
                commentLl.setVisibility(View.VISIBLE);
                commmentsLayout.setVisibility(View.VISIBLE);
                if (ImClient.isOpenIncome()) {
                    payoffWrapperLl.setVisibility(View.VISIBLE);
                } else {
                    payoffWrapperLl.setVisibility(View.GONE);
                }
                userPortraitBriv.setVisibility(View.VISIBLE);
                hideIv.setImageResource(R.drawable.box_vid_mom_fs_hide_icon);
            }
        }
    }

    public void onEventMainThread(BoxVideoMomentRewardEvent event) {
        if (!isActivityDestroyed() && event.momentId == boxMom.momId) {
            BoxToast.success("打赏成功");
        }
    }

    /**
     * 监听登录态变化,更新跟登录态相关ui
     */
    public void onEventMainThread(LoginStateEvent event) {
        // A positive uid means logged in: follow is hidden for the viewer's own moment or a
        // followed author, and otherwise only its icon is set, keeping its visibility. Logged out
        // shows the follow button.
        if (!isActivityDestroyed()) {
            long yyuid = ImClient.getYYuid();

            // 登陆成功
            if (yyuid > 0) {
                if (yyuid == boxMom.peronId) {// 动态是自己发的就不能关注(这里不应该显示)
                    followTv.setVisibility(View.GONE);
                } else {
                    if ((boxMom.iRelation & 1) != 0) {// 已关注
                        followTv.setVisibility(View.GONE);
                    } else {
                        followTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_vid_mom_fs_follow_icon, 0, 0);
                    }

                }
            } else {// 未登录
                followTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 监听网络change事件(0: 无网络, 2: 移动网络)
     */
    public void onEventMainThread(NetworkTypeChangeEvent event) {

        // Type 0 clears the permission, shows the play icon and a network error; type 2 clears the
        // permission and asks again, so every switch to mobile needs fresh consent. Other types
        // are ignored.
        if (event.getCurrentType() == 0) {
            getActy().setNoWifiPlayFlag(false);

            playVideoIv.setVisibility(View.VISIBLE);

            BoxToast.error(R.string.box_net_error);
        } else if (event.getCurrentType() == 2) {
            getActy().setNoWifiPlayFlag(false);

            netStateDlg.show();
        }
    }

    /**
     * Only comments whose mMomId matches the current moment are shown. At most 4 rows: with 4
     * present, the oldest is detached and reused, otherwise a new row is inflated. Each row fades
     * out over 5000 ms and stays invisible afterwards because of fill-after.
     */
    public void insertCommentView(BoxComment boxComment) {
        if (isActivityDestroyed()) {
            return;
        }

        if (boxMom != null && boxMom.momId == boxComment.mMomId) {
            View item;

            if (commentsLl.getChildCount() >= 4) {
                item = commentsLl.getChildAt(0);
                item.clearAnimation();
                commentsLl.removeViewAt(0);
            } else {
                item = getActivity().getLayoutInflater().inflate(R.layout.box_full_screen_comment_item, null);
            }

            TextView commentTv = ((TextView) item.findViewById(R.id.box_comment_content_tv));
            RichTextWrapper wrapper = new RichTextWrapper(commentTv, SmilyFilter.IconSize.Small);
            wrapper.setRichTextFilterFactory(MomentRichTextViewFactory.getInstance());
            wrapper.setFeature(5);

            AvatarView userAv = ((AvatarView) item.findViewById(R.id.box_comment_user_av));
            userAv.setIcon(boxComment.mAvatar, boxComment.mAuthType, boxComment.mAuthIconUrl, boxMom.iLevel, boxMom.mPersonalizedInfo.sFrameIconUrl);

            wrapper.setText(boxComment.mContent);

            AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
            alphaAnim.setFillAfter(true);
            alphaAnim.setFillBefore(false);
            alphaAnim.setDuration(5000);
            item.startAnimation(alphaAnim);

            commentsLl.addView(item);
        }
    }

    /**
     * Animations are cleared and rows hidden before removal, so fading rows of the old moment
     * vanish at once.
     */
    private void clearComments() {
        for (int i = 0; i < commentsLl.getChildCount(); i++) {
            View item = commentsLl.getChildAt(i);
            item.clearAnimation();
            item.setVisibility(View.GONE);
        }

        commentsLl.removeAllViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current moment, which update or handleMomentContentRsp may have replaced since
        // the arguments were set.
        outState.putSerializable("frag_arg_boxmom", boxMom);
    }

    @Override
    public void onDestroyView() {
        // 退出时上报已播放时长
        if (playedTime > 0) {
            uploadPlayInfo(vidLen, (int) playedTime);
        }

        closeIo();
        releaseTimer();
        releaseYYPlayer();
        checkMD5();

        RichTextWrapper.clear(getActy());

        EventBus.getDefault().unregister(this);

        super.onDestroyView();
    }

    /**
     * Removing the surface here is what makes initYYPlayer reattach it on the next resume.
     */
    private void releaseYYPlayer() {
        if (surfaceViewLayout.getChildCount() > 0) {
            surfaceViewLayout.removeAllViews();
        }

        if (yyPlayer != null) {
            yyPlayer.releasePlayer();
        }
    }

    /**
     * 本地文件MD5计算和对比
     */
    private void checkMD5() {
        // Without a stored checksum, it requests one for later and deletes the temp file, which
        // cannot be verified. With one, it hashes the temp file in 8192-byte reads into a hex
        // string; a mismatch deletes the file and a match renames it to the bare cache name that
        // getMomPlayUrl checks. A null temp file needs nothing.
        BoxLog.d(TAG + "1", "开始校验");

        if (boxMom == null) {
            return;
        }

        String localMd5 = DBCache.getInstance().getString(boxMom.momId + MD5);
        if (TextUtils.isEmpty(localMd5)) {
            final ProGetVideoMD5 proGetVideoMD5 = new ProGetVideoMD5(boxMom.momId);
            RequestManager.postUniPacket(new ProtocolWrapperCallback() {
                @Override
                public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                    VideoMD5Rsp rsp = proGetVideoMD5.getHandleResult(dataFrom);
                    if (rsp != null && !TextUtils.isEmpty(rsp.sMD5)) {
                        DBCache.getInstance().set(boxMom.momId + MD5, rsp.sMD5);
                    }

                }
            }, CachePolicy.ONLY_NET, proGetVideoMD5);

            if (localTempVidFile != null) {
                boolean deleteRes = localTempVidFile.delete();
                localTempVidFile = null;
                BoxLog.d(TAG + "1", "本地MD5不存在,删除文件" + deleteRes);
            } else {
                BoxLog.d(TAG + "1", "文件已经删除");
            }
        } else if (localTempVidFile != null) {
            try {
                StringBuffer hexString = new StringBuffer();
                MessageDigest digester = MessageDigest.getInstance(MD5);
                InputStream is = new FileInputStream(localTempVidFile.getAbsolutePath());
                byte[] bytes = new byte[8192];
                int byteCount;
                while ((byteCount = is.read(bytes)) > 0) {
                    digester.update(bytes, 0, byteCount);
                }

                byte[] digest = digester.digest();
                for (int i = 0; i < digest.length; i++) {
                    // Bytes below 0x10 get a leading zero, so 0x0A becomes "0a", not "a", and a
                    // 16-byte digest always gives 32 characters.
                    if ((digest[i] & 0xFF) < 0x10) {
                        hexString.append("0" + Integer.toHexString(0xFF & digest[i]));
                    } else {
                        hexString.append(Integer.toHexString(0xFF & digest[i]));
                    }
                }

                is.close();

                String md5 = hexString.toString();

                // The comparison is case-sensitive, and Integer.toHexString produces lowercase, so
                // only a lowercase stored checksum can match.
                if (!localMd5.equals(md5)) {
                    boolean deleteRes = localTempVidFile.delete();
                    localTempVidFile = null;

                    BoxLog.d(TAG + "1", "MD5不一致,删除文件" + deleteRes);
                    return;
                }

                File vidFile = new File(LolboxFileCacheUtil.getInstance().getCommonTempVideoCache(), boxMom.mLocalFileName);
                // After the rename the next getMomPlayUrl returns this local path; the field is
                // cleared so later calls do not reprocess the file.
                localTempVidFile.renameTo(vidFile);
                localTempVidFile = null;
                BoxLog.d(TAG + "1", "MD5一致");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}

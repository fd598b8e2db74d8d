/*
 * Runs a phone-camera live broadcast from one screen, from setup and publishing through the
 * barrage overlay to an end summary. BeginPanel's start callback logs into the shared YCMedia
 * instance, requests publishing and server recording, and arms a 30-second publish timeout. Media
 * SDK results and camera callbacks arrive as Message codes on messageHandler, which routes them to
 * per-topic handlers. A successful publish status moves progress from BEGIN to ING and shows the
 * live panel and barrage. A long link loss, inner command 1, the user's confirmation or onStop
 * while live calls stopLive, which tears the media session down and moves to END. initView must
 * run before initListener, because the listeners attach to panels and views that initView creates.
 */
package com.duowan.lolbox.live;

import MDW.StartLiveRsp;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.AlertDialogBuilder;
import com.duowan.boxbase.widget.StateChangeHelper;
import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.imbox.db.LiveBarrageMessage;
import com.duowan.imbox.event.NetworkTypeChangeEvent;
import com.duowan.imbox.event.ReceiveLiveBarrageMessageEvent;
import com.duowan.imbox.gen.Comm.MsgLiveInfoType;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.imbox.UserSession;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.live.view.BarrageController;
import com.duowan.lolbox.live.view.BeginPanel;
import com.duowan.lolbox.live.view.LivePanel;
import com.duowan.lolbox.net.NetClient;
import com.duowan.lolbox.protocolwrapper.EndLiveRequest;
import com.zalsaza.live.YCConstant.ScaleMode;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest.YCChangeTorchMode;
import com.zalsaza.live.YCMediaRequest.YCCloseMic;
import com.zalsaza.live.YCMediaRequest.YCLogin;
import com.zalsaza.live.YCMediaRequest.YCLogout;
import com.zalsaza.live.YCMediaRequest.YCMuteAudio;
import com.zalsaza.live.YCMediaRequest.YCOpenMic;
import com.zalsaza.live.YCMediaRequest.YCSendChatText;
import com.zalsaza.live.YCMediaRequest.YCStartCamera;
import com.zalsaza.live.YCMediaRequest.YCStartPublishVideo;
import com.zalsaza.live.YCMediaRequest.YCStartServerRecord;
import com.zalsaza.live.YCMediaRequest.YCStopCamera;
import com.zalsaza.live.YCMediaRequest.YCStopPublishVideo;
import com.zalsaza.live.YCMediaRequest.YCSwitchCamera;
import com.zalsaza.live.YCMessage.AudioLinkInfo;
import com.zalsaza.live.YCMessage.MediaInnerCommandInfo;
import com.zalsaza.live.YCMessage.VideoLinkInfo;
import com.zalsaza.live.YCMessage.VideoPublishStatus;
import com.zalsaza.live.video.YCCameraStatusListener;
import com.zalsaza.live.video.YCVideoPreview;
import com.zalsaza.live.video.YCVideoPreviewLayout;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * YC直播入口，开启直播和直播控制都在里边，直播发送和接收摄像头视频和麦克风声音
 */
public class BoxPublishLiveActivity extends BoxBaseActivity implements View.OnClickListener {
    /**
     * Moves only forward: showLiveState sets ING and showEndState sets END. It decides which panel
     * receives camera-switch updates, whether onStop ends the broadcast, and whether barrage
     * events and link timeouts are handled.
     */
    private enum LiveProgress {
        BEGIN, ING, END
    };

    // YC媒体服务应用ID
    private static final int YCMEDIA_APP_ID = 0;

    // 主背景
    private RelativeLayout liveLayout;
    // 预览video父控件
    private com.zalsaza.live.video.YCVideoPreviewLayout previewLayout;    // 视频预览父控件
    // 开始直播界面view
    private View beginView;
    // 直播中界面view
    private View liveView;
    // 弹幕区域view
    private View barrageView;
    // 直播结束view
    private View endView;
    // 开始直播界面逻辑对象
    private BeginPanel beginPanel;
    // 直播中界面逻辑对象
    private LivePanel livePanel;
    // 弹幕管理对象
    private BarrageController barragePanel;
    // 结束直播显示区域
    private ViewStub endLayoutStub;
    /**
     * These end-screen widgets stay null until showEndState inflates the end stub for the first
     * time.
     */
    private ImageView closeImage;
    private TextView viewerTotalText;
    private TextView durationText;
    private Button closeButton;

    /**
     * Shown when a start request begins, and dismissed in onVideoPublishStatus for a real result
     * and also for the synthetic timeout result.
     */
    private StateChangeHelper loadingDialog;

    // 视频是否已连接
    private boolean videoLinked = false;
    // 音频是否已连接
    private boolean audioLinked = false;
    // 当前摄像头，0为后置，1为前置
    private int cameraFacing = 1;
    // 是否开启闪光灯
    private boolean torchOn = false;
    // 观众总数量
    private int viewerTotal = 0;
    // 赞的数量
    private int favorTotal = 0;
    
    /**
     * Stays -1 until onStartLive copies the server-assigned channel. stopLive and onDestroy send
     * EndLiveRequest only when this is above zero, so leaving before a start notifies no server.
     */
    private int channelId = -1;
    // 直播进展
    private LiveProgress progress = LiveProgress.BEGIN;
    // 是否不支持直播
    private boolean unsupported = false;
    
    /**
     * The no-argument constructor binds to the thread that builds the activity. YCMedia gets this
     * handler in initListener to post its messages. The same handler also runs linkTimeout,
     * publishTimeout and hideStateTask, which removeCallbacks calls on it can cancel.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Code 1 comes from onPreviewCreated and code 113 also comes from publishTimeout. Code
            // 2, sent by onPreviewStopped, and any other unknown code fall through to default and
            // are ignored.
            switch (msg.what) {
            case 1:
                attachPreview(msg);
                break;
            case 101:
                onVideoLinkInfo(msg);
                break;
            case 113:
                onVideoPublishStatus(msg);
                break;
            case 201:
                onAudioLinkInfo(msg);
                break;
            case 300:
                onMediaInnerCommand(msg);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Set in initListener and cleared in stopLive and onDestroy. A created preview is passed
     * through messageHandler as code 1, so attachPreview adds it to the view tree inside
     * handleMessage rather than inside this callback.
     */
    private YCCameraStatusListener cameraListener = new YCCameraStatusListener() {
        @Override
        public void onPreviewStartSuccess() {
            BoxLog.info("BOX_LIVE", "onPreviewStartSuccess");
        }

        @Override
        public void onPreviewStartFailed() {
            BoxLog.info("BOX_LIVE", "onPreviewStartFailed");
        }

        @Override
        public void onPreviewCreated(YCVideoPreview object) {
            BoxLog.info("BOX_LIVE", "onPreviewCreated");
            Message msg = messageHandler.obtainMessage();
            msg.what = 1;
            msg.obj = object;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onPreviewStopped() {
            BoxLog.info("BOX_LIVE", "onPreviewStopped");
            Message msg = messageHandler.obtainMessage();
            msg.what = 2;
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onVideoRecordStarted() {
            System.out.println("onVideoRecordStarted");
        }

        @Override
        public void onVideoRecordStopped() {
            System.out.println("onVideoRecordStopped");
        }

        @Override
        public void onOpenCameraFailed() {
            // Dialog 2 has a single button, and that button finishes the activity, so a camera
            // that cannot open ends the screen.
            showLiveDialog(2);
        }
    };
    
    /**
     * Makes sure the wifi-to-mobile warning, dialog 3, appears at most once for each activity
     * instance.
     */
    private boolean wifiWarned = false;
    // 开始直播界面事件回调
    private BeginPanel.BeginListener beginListener = new BeginPanel.BeginListener() {
        // 开始直播
        @Override
        public void onStartLive(StartLiveRsp startLiveRsp) {
            // Covers the screen until a publish status arrives or the 30-second timeout fakes a
            // failed one.
            loadingDialog.show();

            // The session uid is narrowed to int for YCLogin, and the barrage panel gets that same
            // narrowed value widened back to long.
            int uid = (int)UserSession.getUid();
            barragePanel.setUid((long) uid);

            channelId = startLiveRsp.iChannelId;

            // YC直播登录
            YCMedia.getInstance().requestMethod(new YCLogin(YCMEDIA_APP_ID, channelId, uid, startLiveRsp.vAppToken));
            YCMedia.getInstance().requestMethod(new YCStartPublishVideo());
            // Removing the callback before posting means a repeated start keeps one pending
            // timeout instead of two. If no code 113 arrives within 30000 ms, publishTimeout
            // reports a failure.
            messageHandler.removeCallbacks(publishTimeout);
            messageHandler.postDelayed(publishTimeout, 30000);

            // Builds channel_app_uid_millis. For example, channel 1234, app id 0, uid 42 and
            // millis 5000 give "1234_0_42_5000".
            String filename = String.format("%d_%d_%d_%d", channelId, YCMEDIA_APP_ID, uid, System.currentTimeMillis());
            // 开始录影
            YCMedia.getInstance().requestMethod(new YCStartServerRecord(filename));
        }

        // 开关闪光灯
        @Override
        public void onToggleTorch() {
            toggleTorch();
        }

        // 切换前后摄像头
        @Override
        public void onSwitchCamera() {
            switchCamera();
        }
    };

    // 直播中界面事件回调
    private LivePanel.LivePanelListener livePanelListener = new LivePanel.LivePanelListener() {
        // 退出直播
        @Override
        public void onExit() {
            confirmExit();
        }

        // 开关闪光灯
        @Override
        public void onToggleTorch() {
            toggleTorch();
        }

        // 切换前后摄像头
        @Override
        public void onSwitchCamera() {
            switchCamera();
        }

    };

    // 弹幕控制界面事件回调
    private BarrageController.ControlListener barrageListener = new BarrageController.ControlListener() {

        @Override
        public void onExpand() {
            
        }

        @Override
        public void onCollapse() {

        }

        @Override
        public void onInputChanged(boolean shown) {
            // Forwards the barrage input visibility together with the current camera facing, so
            // the live panel can adjust for either camera.
            livePanel.onBarrageInputChanged(shown, cameraFacing);
        }

        @Override
        public void onListViewCreated(View scrollFeedList) {
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 15 no view or listener is set up, and unsupported is raised so that onDestroy
        // skips the teardown that would touch the still-null panels and YCMedia registrations.
        if (Build.VERSION.SDK_INT < 15) {
            ToastUtil.show("抱歉，你的手机不能开直播");
            finish();
            unsupported = true;
        } else {
            initView();
            initListener();
            initData();
        }
    }

    // 退出是否通知服务器已请求
    private boolean stopped = false;
    @Override
    protected void initView() {
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Keeps the keyboard hidden on entry, and lets the window resize when the barrage input
        // later opens it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.box_publish_live_activity);

        liveLayout = (RelativeLayout) findView(R.id.publish_live_layout);

        previewLayout = (YCVideoPreviewLayout) findView(R.id.preview_layout);

        beginPanel = new BeginPanel(this);
        livePanel = new LivePanel(this);
        barragePanel = new BarrageController(this);
        barragePanel.setPublisherMode(true);

        // 开始直播界面加进来
        beginView = beginPanel.getView();

        // The begin panel fills the whole live layout and covers the preview until showLiveState
        // or showEndState hides it.
        RelativeLayout.LayoutParams beginViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        liveLayout.addView(beginView, beginViewParams);

        // 直播结束界面stub
        endLayoutStub = (ViewStub) findView(R.id.end_layout_stub);

        loadingDialog = new StateChangeHelper(this);

        stateChangeLayout = findViewById(R.id.box_live_state_change_ll);
        stateProgressBar = (ProgressBar) findViewById(R.id.box_live_state_change_pb);
        stateTipsText = (TextView) findViewById(R.id.box_live_state_change_tips_tv);

        // onVideoLinkInfo dereferences this counter, so it must exist before YCMedia can deliver
        // code 101. initListener runs after initView, which keeps that order.
        videoLinkCount = new AtomicInteger();

        final LinearLayout activityLayout = (LinearLayout) findView(R.id.box_live_activity_ll);
        ViewTreeObserver vto1 = activityLayout.getViewTreeObserver();
        // A one-shot listener: it removes itself on the first layout pass, then fixes liveLayout's
        // height in pixels to the container's measured height. Later window resizes therefore do
        // not recompute that height.
        vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
                // deprecated spelling.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    activityLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    activityLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) liveLayout
                        .getLayoutParams();
                params.height = activityLayout.getHeight();
                liveLayout.setLayoutParams(params);
            }
        });
    }

    /**
     * 初始化Model
     */
    @Override
    protected void initData() {
    }

    /**
     * 初始化监听
     */
    @Override
    protected void initListener() {
        // Registers the camera listener, the SDK message handler and the EventBus subscriber.
        // stopLive and onDestroy undo all three.
        YCMedia.getInstance().setCameraStatusListener(cameraListener);
        YCMedia.getInstance().addMsgHandler(messageHandler);
        EventBus.getDefault().register(this);

        beginPanel.setListener(beginListener);
        livePanel.setListener(livePanelListener);
        // 设置弹幕监听
        barragePanel.setListener(barrageListener);
        
        // 点击预览区域时收起弹幕输入
        previewLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(barragePanel != null) {
                    barragePanel.hideInput();
                }
                return false;
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (progress == LiveProgress.BEGIN) {
        } else if (progress != LiveProgress.ING) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera and microphone are held only while the activity is in the foreground. onPause
        // releases them, and the next resume brings the preview back through onPreviewCreated and
        // code 1.
        YCMedia.getInstance().requestMethod(new YCStartCamera());
        YCMedia.getInstance().requestMethod(new YCOpenMic());
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        YCMedia.getInstance().requestMethod(new YCStopCamera());
        YCMedia.getInstance().requestMethod(new YCCloseMic());
    }

    /**
     * Clearing the layout first makes a preview re-created after a resume replace the old one
     * instead of stacking beside it.
     */
    private void attachPreview(Message msg) {
        YCVideoPreview preview = (YCVideoPreview) msg.obj;
        preview.setScaleMode(ScaleMode.ClipToBounds);
        // 加预览控件
        previewLayout.removeAllViews();
        previewLayout.addView(preview);
    }

    /**
     * Counts link reports with state 0 or 2. The network banner is used only once this count
     * exceeds 1. For example, states 0 then 1 show nothing, while 0, 1, 2, 1 show "network down"
     * after the 2 (count 2) and then "recovered".
     */
    private AtomicInteger videoLinkCount;
    // 视频
    private void onVideoLinkInfo(Message msg) {
        VideoLinkInfo videoLinkInfo = (VideoLinkInfo) msg.obj;
        // Only state 1 counts as linked, and every other state runs the unlinked branch.
        videoLinked = videoLinkInfo.state == 1;

        BoxLog.info("BOX_LIVE", "videoLinkInfo" + videoLinkInfo.state);

        if (videoLinkInfo.state== 0 || videoLinkInfo.state == 2) {
            videoLinkCount.getAndIncrement();
        }
        
        if (videoLinked) {
            // A relink cancels every pending linkTimeout, so the broadcast survives any drop
            // shorter than 30 seconds.
            messageHandler.removeCallbacks(linkTimeout);
            if(livePanel != null) {
                livePanel.resumeTiming();
            }
            if(videoLinkCount.get() > 1) {
                showNetworkState(true, false);
            }
            
        } else {
            if(progress == LiveProgress.ING) {
                // 30S回调没有恢复直接退出直播
                messageHandler.postDelayed(linkTimeout, 30000);
            }
            if(livePanel != null) {
                livePanel.pauseTiming();
            }
            if(videoLinkCount.get() > 1) {
                showNetworkState(false, false);
            }
        }
    }
    
    /**
     * Checks progress again when it fires, because the broadcast may already have ended for
     * another reason within the 30 seconds.
     */
    private Runnable linkTimeout = new Runnable() {
        @Override
        public void run() {
            messageHandler.removeCallbacks(linkTimeout);
            if(progress == LiveProgress.ING) {
                BoxLog.info("BOX_LIVE", "连接断开一段时间，关闭直播");
                showNetworkState(false, true);
                stopLive();
            }
        }
    };
    
    // 音频
    private void onAudioLinkInfo(Message msg) {
        AudioLinkInfo audioLinkInfo = (AudioLinkInfo) msg.obj;
        // The microphone is reopened on every report of state 1, so audio resumes after a
        // reconnect.
        audioLinked = audioLinkInfo.state == 1;

        // 当音频重新连接后再打开麦克风
        if (audioLinked) {
            YCMedia.getInstance().requestMethod(new YCOpenMic());
        }

        BoxLog.info("BOX_LIVE", "audioLinkInfo" + audioLinkInfo.state);
    }

    // 视频发布结果
    private void onVideoPublishStatus(Message msg) {
        // Handles both the SDK's result and the fake result from publishTimeout. A null status or
        // any status other than 1 is a failure: progress stays BEGIN and the begin panel stays
        // visible.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        
        // Cancels the pending timeout so that a real result is not followed by a second, fake
        // failure.
        messageHandler.removeCallbacks(publishTimeout);
        
        VideoPublishStatus status = (VideoPublishStatus) msg.obj;
        if (status != null && status.status == 1) {
            showLiveState();
            livePanel.startTiming();
            // The barrage panel gets the channel only after publishing succeeds.
            barragePanel.setChannelId(channelId);
                
        } else {
            ToastUtil.show("开启直播失败，请检查网络");
        }
    }
    
    /**
     * Fakes code 113 with status 0, so a timeout takes the same failure path as a real failed
     * result and dismisses the loading dialog.
     */
    private Runnable publishTimeout = new Runnable() {
        @Override
        public void run() {
            messageHandler.removeCallbacks(publishTimeout);
            BoxLog.error("BOX_LIVE", "开始发布视频响应超时");
            Message msg = messageHandler.obtainMessage();
            msg.what = 113;
            msg.obj = new VideoPublishStatus(0);
            messageHandler.sendMessage(msg);
        }
    };

    // 内部命令：1为关闭直播，2为关闭麦克风
    private void onMediaInnerCommand(Message msg) {
        // Command 1 ends the broadcast and command 2 only closes the microphone. Any other command
        // is ignored.
        MediaInnerCommandInfo mediaInnerCommand = (MediaInnerCommandInfo) msg.obj;
        switch (mediaInnerCommand.command) {
        case 1:// 停止直播
            stopLive();
            break;
        case 2:// 停止麦克风
            YCMedia.getInstance().requestMethod(new YCCloseMic());
            break;
        default:
            break;
        }
    }
    /**
     * 接收来自服务器的弹幕
     * 
     * @param event
     */
    public void onEventMainThread(ReceiveLiveBarrageMessageEvent event) {
        if(progress == LiveProgress.ING) {
            List<LiveBarrageMessage> msgList = event.getMessages();
            if (msgList == null || msgList.size() == 0) return;
            
            long mine = UserSession.getUid();
           
            LinkedBlockingQueue<LiveBarrageMessage> barrageQueue = new LinkedBlockingQueue<LiveBarrageMessage>();
            for(LiveBarrageMessage msg : msgList) {
                // Live-info entries update the counters and are never shown as barrage. The
                // comment total is set only when livePanel is present.
                if(msg.type == LiveBarrageMessage.BarrageType.LIVE_INFO) {
                    MsgLiveInfoType liveInfo = (MsgLiveInfoType) msg.extra;
                    if (livePanel != null) {
                        livePanel.setOnlineCount(liveInfo.iOnlineCount);
                        livePanel.setFavorTotal(liveInfo.iFavorTotal);
                        barragePanel.setCommentTotal(liveInfo.iCommentTotal);
                    }
                    
                    // Kept so the end screen can show the viewer total that the server last
                    // reported.
                    viewerTotal = liveInfo.iOnlineTotal;
                    int newFavorTotal = liveInfo.iFavorTotal;
                    // Favors only grow. For example, with favorTotal 10, a new total of 13 gives
                    // diff 3, animates 3 favors and stores 13. A new total of 12 gives diff -2 and
                    // changes nothing.
                    int diff = newFavorTotal -favorTotal;
                    if(diff > 0) {
                        favorTotal = newFavorTotal;
                        if (barragePanel != null) {
                            barragePanel.addFavors(diff);
                        }
                        
                    }
                    
                } else {
                    // Blank messages are dropped, and so are the publisher's own messages, which
                    // are compared by the un-narrowed session uid.
                    if(TextUtils.isEmpty(msg.content)) {
                        continue;
                    }
                    if(msg.senderUid != mine ) {
                        barrageQueue.add(msg);
                    }
                }
            }
            
            // Called even when the queue is empty, for example when a batch holds only live-info
            // entries.
            barragePanel.addMessages(barrageQueue);
        }
    }
    
    /**
     * 网络改变事件处理
     * 
     * @param networkTypeChangeEvent
     */
    public void onEventMainThread(NetworkTypeChangeEvent networkTypeChangeEvent) {
        // 无网络
        if(networkTypeChangeEvent.getCurrentType() == 0) {
            // Type 0 shows the "network down" banner, but showNetworkState suppresses it while the
            // begin panel is visible.
            showNetworkState(false, false);
            
        // wifi--3/4g
        } else if(networkTypeChangeEvent.isWifi2Mobile()) {
            // The mobile-data warning is shown only while beginPanel reports status 1, and only
            // once.
            if(beginPanel.getStatus() == 1) {
                // 没有强提示过
                if(!wifiWarned) {
                    wifiWarned = true;
                    showLiveDialog(3);
                }
            }
        }
    }
    /**
     * 停止直播
     */
    private void stopLive() {
        // Raised first, so that onDestroy does not send a second EndLiveRequest for the same
        // channel.
        stopped = true;
        
        // 开始直播时才通知
        if(channelId>0) {
            EndLiveRequest req = new EndLiveRequest(channelId);
            NetClient.send(null, req);
        }

        // Callbacks and SDK registrations are removed before the media requests go out, so no late
        // message, timeout or event can touch the UI that is being torn down.
        EventBus.getDefault().unregister(this);
        YCMedia.getInstance().setCameraStatusListener(null);
        messageHandler.removeCallbacks(publishTimeout);
        messageHandler.removeCallbacks(linkTimeout);
        YCMedia.getInstance().removeMsgHandler(messageHandler);
        // Sends "<channelId>#finish" on the media channel before logout. For example, channel 1234
        // sends "1234#finish".
        YCMedia.getInstance().requestMethod(new YCSendChatText(channelId + "#finish", 0, 0));
        YCMedia.getInstance().requestMethod(new YCCloseMic());
        YCMedia.getInstance().requestMethod(new YCMuteAudio(false));
        YCMedia.getInstance().requestMethod(new YCStopCamera());
        YCMedia.getInstance().requestMethod(new YCStopPublishVideo());
        YCMedia.getInstance().requestMethod(new YCLogout());
        
        livePanel.pauseTiming();
        
        // Moves progress to END, so a later onStop, back press or link timeout does not stop the
        // broadcast again.
        showEndState();
    }

    @Override
    protected void onStop() {
        // Leaving the app while live ends the broadcast at once and does not pause it. In BEGIN or
        // END nothing happens here.
        if(progress == LiveProgress.ING) {
            stopLive();
        }
        
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
        // An unsupported device never registered anything, so only the base class teardown runs.
        if (unsupported) {
            super.onDestroy();
        } else {
            // Notifies the server only if stopLive has not already done so and a channel was
            // assigned.
            if (!stopped && channelId > 0) {
                EndLiveRequest req = new EndLiveRequest(channelId);
                NetClient.send(null, req);
            }

            EventBus.getDefault().unregister(this);
            YCMedia.getInstance().setCameraStatusListener(null);
            messageHandler.removeCallbacks(publishTimeout);
            messageHandler.removeCallbacks(linkTimeout);
            YCMedia.getInstance().removeMsgHandler(messageHandler);
            YCMedia.getInstance().requestMethod(new YCCloseMic());
            YCMedia.getInstance().requestMethod(new YCMuteAudio(false));
            YCMedia.getInstance().requestMethod(new YCStopCamera());
            YCMedia.getInstance().requestMethod(new YCStopPublishVideo());
            YCMedia.getInstance().requestMethod(new YCLogout());

            beginPanel.release();
            barragePanel.release();
            previewLayout.removeAllViews();
            livePanel.pauseTiming();

            super.onDestroy();
        }
    }

    /**
     * Only the end screen's two close controls are given this listener, in showEndState.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.end_close_iv:
        case R.id.end_close_btn:
            finish();
            break;
        default:
            break;
        }

    }

    /**
     * 开关闪光灯
     */
    private void toggleTorch() {
        // The state flips locally and the new mode is sent. switchCamera resets it to off for the
        // front camera without sending a torch request.
        torchOn = !torchOn;
        YCMedia.getInstance().requestMethod(new YCChangeTorchMode(torchOn));
    }

    /**
     * 切换前后摄像头
     */
    private void switchCamera() {
        boolean backFacing = false;
        // Toggles between 1 (front) and 0 (back). For example, front 1 becomes 0, so backFacing is
        // true and the torch state is kept. Back 0 becomes 1, so the torch is reset to off.
        cameraFacing = cameraFacing == 1 ? 0 : 1;//切换前后摄像头
        backFacing = cameraFacing == 0;

        if (!backFacing) {
            // 前置摄像头时还原闪光灯为未打开状态
            torchOn = false;
        }
        
        // Only the visible panel is told about the switch. In END neither panel is updated, but
        // the camera request is still sent.
        if(progress == LiveProgress.BEGIN) {
            beginPanel.onCameraSwitched(backFacing);
        } else if(progress == LiveProgress.ING) {
            livePanel.onCameraSwitched(backFacing);
        }
        
        YCMedia.getInstance().requestMethod(new YCSwitchCamera(cameraFacing));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       // Passes every result to the begin panel, which is the only part of this screen that starts
       // other activities.
       if (beginPanel != null) {
           beginPanel.onActivityResult(requestCode, resultCode, data);
       }
    }

    /**
     * The first call creates the live view and the barrage view, and later calls only make them
     * visible again. Only barrageView is checked, because both views are created together.
     */
    private void showLiveState() {
        progress = LiveProgress.ING;
        // 移除开始直播界面
        if(beginView != null) {
            beginView.setVisibility(View.GONE);
        }
        if(endView != null) {
            endView.setVisibility(View.GONE);
        }

        // 第一次直播可以赋值，以后切换只需要显隐
        if(barrageView!=null) {
            liveView.setVisibility(View.VISIBLE);
            barrageView.setVisibility(View.VISIBLE);
            
        } else {
            // 直播主界面加上面
            liveView = livePanel.createView(cameraFacing);

            RelativeLayout.LayoutParams liveViewParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            liveViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            liveLayout.addView(liveView, liveViewParams);

            // 弹幕展现
            barrageView = barragePanel.getView();
            // The barrage is added to the window's content frame at the bottom, not to liveLayout,
            // so it sits above the whole layout.
            FrameLayout contentLayout = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
            FrameLayout.LayoutParams barrageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            contentLayout.addView(barrageView, barrageParams);
       }
    }

    /**
     * 显示直播结束区域
     */
    private void showEndState() {
        // The end screen is inflated once and reused, since a ViewStub can inflate only one time.
        // The duration and viewer total are written only at that first inflation.
        progress = LiveProgress.END;
        // 隐藏开始直播界面
        if(beginView!=null) {
            beginView.setVisibility(View.GONE);
        }
        // 移除直播界面
        if(liveView!=null) {
            liveView.setVisibility(View.GONE);
        }
        if(barrageView!=null) {
            barrageView.setVisibility(View.GONE);
        }
        
        if(endView!=null) {
            endView.setVisibility(View.VISIBLE);
        } else {
            // 加载直播结束界面
            endView = endLayoutStub.inflate();
            closeImage = (ImageView) findView(R.id.end_close_iv);
            viewerTotalText = (TextView) findView(R.id.end_viewer_total_tv);
            durationText = (TextView) findView(R.id.end_live_duration_tv);
            closeButton = (Button) findView(R.id.end_close_btn);
            
            closeImage.setOnClickListener(this);
            closeButton.setOnClickListener(this);

            durationText.setText(livePanel.getDurationText());
            viewerTotalText.setText("" + viewerTotal);
        }
    }

    /**
     * Codes: 1 confirms exit, 2 reports a camera that cannot open, 3 warns about losing wifi, and
     * 4 announces the close. Any other code returns without showing anything. Button index 0 is
     * treated as the confirm button.
     */
    private void showLiveDialog(int whichDialog) {
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        if (whichDialog == 1) {
            dialog.setMessage("确定关闭直播？").setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) { // 确定
                        // While live, confirming stops the broadcast and shows the end screen
                        // instead of finishing. Before the start, it simply finishes.
                        if (progress == LiveProgress.ING) {
                            stopLive();
                        } else {
                            finish();
                        }
                    }
                }
            }).create().setCancelable(false);
        } else if(whichDialog==2){ // 摄像头不能打开
            dialog.setMessage("摄像头不能打开，请开启相关权限").setSingleButton(true).setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).create().setCancelable(false);
        } else if(whichDialog==3) { // wifi断开
            dialog.setMessage("没有wifi，还要直播吗？").setCancelText("仍然直播").setConfirmText("结束直播").setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        // Index 0 is the button labelled to end the broadcast, so choosing it
                        // calls stopLive. The other button keeps streaming.
                        stopLive();
                    }
                }
            }).create().setCancelable(false);
        } else if(whichDialog==4) { // 关闭直播
            dialog.setMessage("关闭直播").setSingleButton(true).setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).create().setCancelable(false);
        } else {
            return;
        }

        if(dialog != null) {
            dialog.show();
        }
    }
    
    /**
     * Returns true when the confirm dialog was shown, in BEGIN or ING, so the back key is
     * consumed. In END it returns false, and back closes the screen normally.
     */
    private boolean confirmExit() {
        if (progress == LiveProgress.BEGIN || progress == LiveProgress.ING) {
            // 确定退出直播对话框
            showLiveDialog(1);
            return true;
        }
        return false;
    }
    
    /**
     * Ui组件:直播状态变化栏
     */
    private View stateChangeLayout;
    private ProgressBar stateProgressBar;
    private TextView stateTipsText;
    private final int stateBeginCode = 1;
    private final int stateIngCode = 2;
    private final int stateEndCode = 3;
    private final int stateExtraCode = 4;
    /**
     * Hides the status banner. removeCallbacks(this) also drops any other copies still queued.
     */
    private Runnable hideStateTask = new Runnable() {
        @Override
        public void run() {
            messageHandler.removeCallbacks(this);
            stateChangeLayout.setVisibility(View.GONE);
        }
    };
    /**
     * Does nothing while the begin panel is visible. The "down" message stays until it is
     * replaced, while the "recovered" and "fatal" messages hide themselves after 2500 ms.
     */
    private void showNetworkState(boolean recovering, boolean fatal) {
        if(beginView != null) {
            if(beginView.getVisibility() == View.VISIBLE) {
                return;
            }
        }
        
        if(stateChangeLayout.getVisibility() == View.GONE) {
            stateChangeLayout.setVisibility(View.VISIBLE);
        }
        
        if(!fatal) {
            if(!recovering){
                stateProgressBar.setVisibility(View.VISIBLE);
                stateTipsText.setText("网络挂了，正在帮你Hold住观众");
            } else {
                stateProgressBar.setVisibility(View.GONE);
                stateTipsText.setText("网络恢复，继续直播");
                messageHandler.postDelayed(hideStateTask, 2500);
            }
        } else {
            stateProgressBar.setVisibility(View.GONE);
            stateTipsText.setText("无法恢复直播，直播结束");
            messageHandler.postDelayed(hideStateTask, 2500);
        }
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A true result from hideInput short-circuits the check, so a back press that closes the
        // barrage input does nothing else. Otherwise confirmExit decides whether the key is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 拦截返回键防止直接退出
            if(barragePanel.hideInput() || confirmExit()) {
                return true;
            } else {
                return super.onKeyUp(keyCode, event);
            }
        } else {
            return super.onKeyUp(keyCode, event);
        }
        
    }
   
}

/*
 * Wraps a native audio/video engine behind one shared instance that owns a worker HandlerThread,
 * the engine's ChannelSession and the app's message Handlers. init stores the context, sets up
 * logging, starts the worker thread and posts a task that creates MediaInterface and its
 * ChannelSession. It also registers a connectivity receiver whose network state is forwarded to
 * the session. requestMethod dispatches numbered requests, asynchronous ones on the worker thread
 * and synchronous ones on the caller's thread, and mic results reach the registered Handlers
 * through sendMessage. Login attaches a headset receiver and a call-state listener that mute and
 * restore channel audio around phone calls, and logout detaches them. Call init before anything
 * else: mChannelSession stays null until the posted startup task runs, and until then getters
 * return defaults and posting methods do nothing.
 */
package com.zalsaza.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zalsaza.live.file.FilePlayer;
import com.zalsaza.live.file.FileRecorder;
import com.zalsaza.live.utils.YCLog;
import com.zalsaza.live.video.RenderFrameBuffer;
import com.zalsaza.live.video.YCCameraStatusListener;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 云音视频SDK
 */
public class YCMedia {

    private final String TAG = "YCMedia";
    /**
     * Created on the first getInstance call; every later call returns the same object.
     */
    private static YCMedia sInstall = null;
    /**
     * A non-null value marks the SDK as initialised: init refuses to run again while it is set,
     * and only the close task on the worker thread clears it, under the YCMedia.class lock.
     */
    private Context mAppContext = null;
    /**
     * The worker thread and its Handler run every posted engine task one at a time, in the order
     * the tasks were posted.
     */
    private HandlerThread mWorkThread = null;
    private Handler mThreadHandler = null;
    /**
     * Assigned on the worker thread by the startup task in startMediaInterface.
     */
    private MediaInterface mMediaInterface;
    /**
     * Receivers of broadcast messages, guarded by synchronized(this); init replaces the list each
     * time it runs, so Handlers registered before a re-init are dropped.
     */
    private ArrayList<Handler> mMsgHandlers = null;
    /**
     * Stays null until the posted startup task has run, so every public accessor below checks it
     * first.
     */
    private ChannelSession mChannelSession = null;
    private IChannelSessionCallback mChannelSessionCallback = null;
    private BroadcastReceiver mNetReceiver = null;
    /**
     * Set only at the very end of init and cleared by unInit; the call-state listener ignores
     * events while it is false.
     */
    private boolean mIsInited = false;
    /**
     * Non-null only between login and logout or unInit; its null check keeps a second login from
     * registering a second receiver.
     */
    private BroadcastReceiver mHeadsetPlugReceiver = null;
    private HidoStatics mHidoStatics = null;
    /**
     * Attached on login and detached on logout: state is captured when a call starts ringing or
     * goes off-hook, and restored when the phone returns to idle.
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        // Makes the capture happen once per call, for example when RINGING is followed by OFFHOOK
        // on an answered call, only the RINGING event saves state and mutes.
        private boolean mInCall = false;
        // Holds whether the mic was open at call start; it is cleared on idle so that later idle
        // events don't reopen the mic.
        private boolean mIsOpenmic = false;
        private boolean mIsLoudSpkStauts = false;
        // Set at call start so that the loudspeaker re-apply on idle runs only after a call has
        // been seen.
        private boolean mIsloudSpkStatusReset = false;

        // Holds the result of isChannelVoiceEnabled at call start, which is passed back to
        // switchChannelVoice when the call ends.
        private boolean mChannelMutedBeforeRinging;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            YCLog.info(this, "phonestate: %d, incomingNumber=%s", state, incomingNumber);

            // The listener uses mChannelSession, so events are ignored until init has completed.
            if (!mIsInited) {
                return;
            }

            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (!mInCall) {
                        // Voice state and mic state are read before muting, so that the idle
                        // branch can put back exactly what the user had.
                        mChannelMutedBeforeRinging = mChannelSession.isChannelVoiceEnabled();
                        mChannelSession.switchChannelVoice(false);
                        mInCall = true;
                        YCLog.info(this, "phoneCallRinging, channelAudioOn:%B,mute the voice", mChannelMutedBeforeRinging);
                        mIsOpenmic = mChannelSession.isMicphoneOpened();
                        YCLog.info(this, "phoneCallRinging isOpenmic:%d ", mIsOpenmic);
                        mIsloudSpkStatusReset = true;
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (mInCall) {
                        mChannelSession.switchChannelVoice(mChannelMutedBeforeRinging);
                        YCLog.info(this, "phoneCallIdle, recover channelAudioOn:%B", mChannelMutedBeforeRinging);
                        mInCall = false;
                    }
                    // Runs even if mInCall was already false, but only reopens the mic when it was
                    // open at the start of the captured call.
                    if (mIsOpenmic) {
                        mIsOpenmic = false;
                        mChannelSession.openMicphone();
                        YCLog.info(this, "phoneCallIdle, mChannelSession openMicphone");
                    }
                    // Reads the current loudspeaker status, sets the opposite, waits 500 ms and
                    // sets the original again, so it ends where it started; for example true
                    // becomes false, then after the pause true again. The sleep blocks the thread
                    // that delivers call-state callbacks.
                    if (mIsloudSpkStatusReset) {
                        mIsLoudSpkStauts = mChannelSession.getLoudspeakerStatus();
                        mChannelSession.setLoudspeakerStatus(!mIsLoudSpkStauts);
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mChannelSession.setLoudspeakerStatus(mIsLoudSpkStauts);
                        mIsloudSpkStatusReset = false;
                        YCLog.info(this, "phoneCallRinging mIsLoudSpkStauts:%d ", mIsLoudSpkStauts);
                    }
                    break;
            }
        }
    };

    public static String getSdkVersion() {
        // Returns the engine's integer version as a decimal string; this is static and works
        // before init.
        return Integer.toString(MediaInterface.getSdkVersion());
    }

    public static YCMedia getInstance() {


        // The instance is created lazily under the class lock, and the second null check stops two
        // racing first callers from each creating one.
        if (sInstall == null) {
            synchronized (YCMedia.class) {
                if (sInstall == null) {
                    sInstall = new YCMedia();
                }
            }
        }
        return sInstall;
    }


    /**
     * Returns null before init and after unInit, which clears the field.
     */
    public HidoStatics getHidoStatis() {
        return mHidoStatics;
    }

    public Context getAppContext() {
        return mAppContext;
    }


    /**
     * 判断是否是高速移动网络
     *
     * @param context 上下文信息
     * @return true 是高速移动网络
     */
    private static boolean isFastMobileNetwork(Context context) {
        boolean fast = false;

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Counts 1xRTT, CDMA, EDGE, GPRS and any type not listed as slow. It counts EVDO 0/A/B,
        // UMTS, HSDPA, HSPA, HSUPA, EHRPD, HSPAP and LTE as fast. Placing default in the middle of
        // the switch does not change which case matches.
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                fast = false;
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                fast = false;
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                fast = false;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                fast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                fast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                fast = false;
                break;
            default:
                fast = false;
                break;

            case TelephonyManager.NETWORK_TYPE_UMTS:
                fast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                fast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                fast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                fast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                fast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                fast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                fast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                fast = true;
                break;
        }
        return fast;
    }

    /**
     * 初始化
     *
     * @param context       应用上下文
     * @param logFilePath   日志文件路径
     * @return              初始化是否成功
     */
    public boolean init(Context context, String logFilePath) {
        // The class lock serialises the null check and the first-init check with the close task's
        // clearing of mAppContext, so init can succeed again only after that task has run.
        synchronized (YCMedia.class) {
            if (context == null) {
                YCLog.info(TAG, "context is null.");
                return false;
            }
            // A repeated init returns false and leaves the current session untouched.
            if (mAppContext != null) {
                YCLog.info(TAG, "sdk initialled.");
                return false;
            }

            mAppContext = context;

        }

        // With no path given, logs go under external storage as "/ycmedia/" plus the package name;
        // for a package com.example.app that gives <storage>/ycmedia/com.example.app.
        String logPath = logFilePath;
        if (logPath == null) {
            File storageDir = Environment.getExternalStorageDirectory(); // 存储空间的路径
            logPath = storageDir.getAbsolutePath();
            if (logPath != null) {
                logPath += "/ycmedia";
                logPath += "/";
                logPath += context.getPackageName();
            }
        }
        // The path is set before the first log call, so that the device line below is written to
        // the file.
        YCLog.setFilePath(logPath);
        YCLog.setDebug(false);

        YCLog.info(TAG, "Brand:" + Build.BRAND + ", model:" + Build.MODEL + ", Sdk Version:" + Build.VERSION.SDK_INT + ", system Version:" + Build.VERSION.RELEASE + ", media sdk version:" + getSdkVersion());

        long time = System.currentTimeMillis();

        mMsgHandlers = new ArrayList<Handler>();

        mChannelSessionCallback = new ChannelSessionCallbackImp();
        // Created once per init cycle: unInit nulls it, so the next init builds and initialises a
        // new one.
        if (mHidoStatics == null) {
            mHidoStatics = new HidoStatics();
            mHidoStatics.HidoStatisInit(mAppContext);
        }

        // The worker thread must exist before startMediaInterface posts to its Handler.
        initWorkThread();
        // Startup is asynchronous, so init returns true before the engine and the session exist.
        startMediaInterface(logPath);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // Maps the active network to a state number for the session: mobile gives 3, or 4 when
        // isFastMobileNetwork is true; Wi-Fi gives 0; no network or an unavailable one gives 2.
        // Other available types are only logged.
        mNetReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    //获取ConnectivityManager对象对应的NetworkInfo对象
                    ConnectivityManager connectivityManager = (ConnectivityManager) mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    if (info != null && info.isAvailable()) {
                        int nType = info.getType();
                        if (nType == ConnectivityManager.TYPE_MOBILE) {
                            int i = 3;
                            if (isFastMobileNetwork(context)) {
                                i = 4;
                            }
                            onNetworkStateChange(i);
                        } else if (nType == ConnectivityManager.TYPE_WIFI) {
                            onNetworkStateChange(0);
                        }
                        YCLog.info(TAG, "current network: " + info.getTypeName());
                    } else {
                        onNetworkStateChange(2);
                    }
                }
            }
        };

        mAppContext.registerReceiver(mNetReceiver,mFilter);

        // Set last, so the call-state listener never sees a half-built instance.
        mIsInited = true;

        YCLog.info("TAG", "sdk init done,%d", System.currentTimeMillis() - time);

        return true;
    }

    /**
     * 反初始化
     */
    public void unInit() {
        // Does nothing before init, or when called a second time without a new init in between.
        if (!mIsInited) {
            return;
        }

        // The network receiver is removed first, so that no network change is posted after the
        // teardown task.
        mAppContext.unregisterReceiver(mNetReceiver);

        unRegisterHeadsetPlugReceiver();
        // close only posts the teardown, so mAppContext is still set while the two unregister
        // calls above run.
        close();

        mHidoStatics = null;

        mIsInited = false;
    }

    /**
     * The same listener instance is passed each time, so LISTEN_NONE detaches exactly what
     * LISTEN_CALL_STATE attached.
     */
    private void listenTelState(int what) {
        TelephonyManager telephonyManager = (TelephonyManager) mAppContext.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(mPhoneStateListener, what);
    }

    /**
     * A new worker thread is started on every init.
     */
    private void initWorkThread() {
        mWorkThread = new HandlerThread("MediaVideoImp");
        mWorkThread.start();

        mThreadHandler = new Handler(mWorkThread.getLooper());
    }

    /**
     * On the worker thread this initialises the engine with the log path as bytes in the platform
     * default charset, fetches a ChannelSession bound to the worker Handler and attaches the
     * callback. Because it was posted first, tasks posted later run after it.
     */
    private void startMediaInterface(final String logFilePath) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                mMediaInterface = MediaInterface.getInstance();
                YCLog.info(this, "MediaInterface to initialize");
                mMediaInterface.initialize(mAppContext, logFilePath != null ? logFilePath.getBytes() : null);

                YCLog.debug(this, "MediaInterface to get ChannelSession");
                mChannelSession = mMediaInterface.getChannelSession(mThreadHandler);
                YCLog.debug(this, "got ChannelSession");

                mChannelSession.setChannelSessionCallback(mChannelSessionCallback);
            }
        });
    }

    /**
     * Every asynchronous operation goes through here, so engine calls keep their posting order on
     * one thread.
     */
    private void submitTask(Runnable runnable) {
        mThreadHandler.post(runnable);
    }

    /**
     * 注册消息回调
     *
     * @param msgHandler msgHandler
     */
    public void addMsgHandler(Handler msgHandler) {
        // Null and already-registered Handlers are ignored; the lock is shared with
        // removeMsgHandler and every sendMessage overload.
        synchronized (this) {
            if (msgHandler != null) {
                if (!mMsgHandlers.contains(msgHandler)) {
                    mMsgHandlers.add(msgHandler);
                    YCLog.info(this, "[call] addMsgHandler %d", mMsgHandlers.size());
                }
            }
        }
    }

    /**
     * 反注册消息回调
     *
     * @param msgHandler msgHandler
     */
    public void removeMsgHandler(Handler msgHandler) {
        synchronized (this) {
            if (msgHandler != null) {
                if (mMsgHandlers.contains(msgHandler)) {
                    mMsgHandlers.remove(msgHandler);
                    YCLog.info(this, "[call] removeMsgHandler %d", mMsgHandlers.size());
                }
            }
        }
    }

    /**
     * 发送指定ID的消息给消息注册者
     *
     * @param msgid 消息ID
     */
    public void sendMessage(int msgid) {
        // Each registered Handler gets its own Message from its own pool, since one Message cannot
        // be queued twice. An empty or missing list only logs a warning.
        synchronized (this) {
            if (mMsgHandlers == null || mMsgHandlers.isEmpty()) {
                YCLog.warn(this, "[call] sendMessage 1 error");
                return;
            }

            for (Handler handler : mMsgHandlers) {
                Message msg = handler.obtainMessage();
                msg.what = msgid;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Same fan-out as above, also setting arg1.
     */
    public void sendMessage(int msgid, int arg1) {
        synchronized (this) {
            if (mMsgHandlers == null || mMsgHandlers.isEmpty()) {
                YCLog.warn(this, "[call] sendMessage 2 error");
                return;
            }

            for (Handler handler : mMsgHandlers) {
                Message msg = handler.obtainMessage();
                msg.what = msgid;
                msg.arg1 = arg1;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Same fan-out, also setting arg1 and arg2.
     */
    public void sendMessage(int msgid, int arg1, int arg2) {
        synchronized (this) {
            if (mMsgHandlers == null || mMsgHandlers.isEmpty()) {
                YCLog.warn(this, "[call] sendMessage 3 error");
                return;
            }

            for (Handler handler : mMsgHandlers) {
                Message msg = handler.obtainMessage();
                msg.what = msgid;
                msg.arg1 = arg1;
                msg.arg2 = arg2;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 发送指定ID的携带额外信息的消息给消息注册者
     *
     * @param msgid 消息ID
     * @param para  附加数据
     */
    public void sendMessage(int msgid, Object para) {
        // All Handlers receive the same para object, so receivers must treat it as shared.
        synchronized (this) {
            if (mMsgHandlers == null || mMsgHandlers.isEmpty()) {
                YCLog.warn(this, "[call] sendMessage 4 error");
                return;
            }

            for (Handler handler : mMsgHandlers) {
                Message msg = handler.obtainMessage();
                msg.what = msgid;
                msg.obj = para;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Posted, so the engine is uninitialised after any pending tasks; clearing mAppContext under
     * the class lock is what lets init be called again.
     */
    private void close() {
        YCLog.info(this, "[call] close");
        submitTask(new Runnable() {
            @Override
            public void run() {

                YCLog.info(this, "MediaInterface to uninitialize");
                mMediaInterface.uninitialize();
                synchronized (YCMedia.class) {
                    mAppContext = null;
                }
            }
        });
    }

    /**
     * 获取缩放比
     *
     * @return 缩放比
     */
    public int getZoom() {
        // 0 is returned while no session exists.
        return mChannelSession != null ? mChannelSession.getZoom() : 0;
    }

    /**
     * 获取手机摄像头支持的最大缩放比
     *
     * @return 最大缩放比
     */
    public int getMaxZoom() {
        return mChannelSession != null ? mChannelSession.getMaxZoom() : 0;
    }

    /**
     * 检查手机摄像头是否支持缩放
     *
     * @return 是否支持缩放
     */
    public boolean isZoomSupported() {
        // false is returned while no session exists.
        return mChannelSession != null ? mChannelSession.isZoomSupported() : false;
    }

    /**
     * 设置缩放比
     *
     * @param value 缩放比
     */
    public void setZoom(int value) {
        // Calls before the session exists are dropped silently.
        if (mChannelSession != null) {
            mChannelSession.setZoom(value);
        }
    }

    public int getActuallyBitrate() {
        // -1 means no session yet, which keeps it apart from a real bitrate reading.
        return mChannelSession != null ? mChannelSession.getActuallyBitrate() : -1;
    }

    public int getActuallyFps() {
        // -1 means no session yet, as for the bitrate.
        return mChannelSession != null ? mChannelSession.getActuallyFps() : -1;
    }

    /**
     * 设置码率
     *
     * @param btInKbps 码率
     */
    public void setBitrate(int btInKbps) {
        if (mChannelSession != null) {
            mChannelSession.setBitrate(btInKbps);
        }
    }

    /**
     * The headset broadcast's "state" extra drives the loudspeaker: 0 (unplugged) turns it on, 1
     * (plugged) turns it off, and other values or a missing extra change nothing. The session is
     * called directly from the receiver's thread, not posted to the worker.
     */
    private void registerHeadsetPlugReceiver() {
        if (mHeadsetPlugReceiver == null) {
            mHeadsetPlugReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.hasExtra("state")) {
                        if (intent.getIntExtra("state", 0) == 0) {
                            // 耳机拔出, 打开扬声器
                            mChannelSession.setLoudspeakerStatus(true);
                        } else if (intent.getIntExtra("state", 0) == 1) {
                            // 耳机插入, 关闭扬声器
                            mChannelSession.setLoudspeakerStatus(false);
                        }
                    }
                }

            };
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            mAppContext.registerReceiver(mHeadsetPlugReceiver, intentFilter);
        }
    }

    private void unRegisterHeadsetPlugReceiver() {
        // The field is nulled after unregistering, so the next login registers a fresh receiver.
        if (mHeadsetPlugReceiver != null) {
            mAppContext.unregisterReceiver(mHeadsetPlugReceiver);
            mHeadsetPlugReceiver = null;
        }
    }

    /**
     * Timing logs around each request are emitted only when this is true, and it is false here.
     */
    private boolean isMatchPerformance = false;

    /**
     * 执行指定ID的方法请求
     *
     * @param request 请求
     */
    public boolean requestMethod(final YCMediaRequest.YCMethodRequest request) {
        // Returns false only when a synchronous request finds no session; otherwise it returns
        // true, and each operation's own result is only written to the timing log.
        YCLog.info(this, "[call] method: " + request.getTag());
        if (request.isAsync()) {
            // Asynchronous requests are captured and run on the worker thread, after any task
            // already queued, including the startup task.
            submitTask(new Runnable() {
                @Override
                public void run() {
                    // Checked when the task runs rather than when it is posted, because the
                    // startup task may create the session in between.
                    if (mChannelSession == null) {
                        YCLog.error(this, "requestMethod, channel session not prepare");
                        return;
                    }
                    long beginTime = 0;
                    if (isMatchPerformance) {
                        beginTime = System.currentTimeMillis();
                        YCLog.debug(this, "async method call begin, id:" + request.getMethodId() + ", tag: "
                                + request.getTag());
                    }
                    boolean ret = false;
                    // Each ID expects a matching request subclass; a request whose ID doesn't
                    // match its type fails the cast on the worker thread.
                    switch (request.getMethodId()) {
                        case 1: // 登录
                            YCMediaRequest.YCLogin loginRequest = (YCMediaRequest.YCLogin) request;
                            ret = login(loginRequest);
                            break;
                        case 2: // 注销
                            ret = logout();
                            break;
                        case 4: // 设置配置
                            YCMediaRequest.YCSetConfigs audioConfig = (YCMediaRequest.YCSetConfigs) request;
                            ret = mChannelSession.setConfigs(audioConfig.getAppId(), audioConfig.getConfigs());
                            break;
                        case 5: // 更新token
                            YCMediaRequest.YCUpdateToken updateToken = (YCMediaRequest.YCUpdateToken) request;
                            ret = mChannelSession.updateToken(updateToken.getToken());
                            break;
                        case 101: // 打开麦克风
                            ret = openMic();
                            break;
                        case 102: // 关闭麦克风
                            ret = closeMic();
                            break;
                        case 103: // 静音频道声音
                            YCMediaRequest.YCMuteAudio muteAudio = (YCMediaRequest.YCMuteAudio) request;
                            // An enable value of true mutes, so switchChannelVoice receives its
                            // negation; for example getEnable() true turns channel voice off.
                            ret = mChannelSession.switchChannelVoice(!muteAudio.getEnable());
                            break;
                        case 201: // 打开摄像头
                            ret = mChannelSession.startCamera(mAppContext);
                            break;
                        case 202: // 关闭摄像头
                            ret = mChannelSession.stopCamera();
                            break;
                        case 203: // 切换摄像头
                            YCMediaRequest.YCSwitchCamera switchCamera = (YCMediaRequest.YCSwitchCamera) request;
                            ret = mChannelSession.switchCamera(switchCamera.getCameraType());
                            break;
                        case 204: // 开始发布视频
                            ret = mChannelSession.startPublishVideo();
                            break;
                        case 205: // 停止发布视频
                            ret = mChannelSession.stopPublishVideo();
                            break;
                        case 206: // 开始订阅视频
                            YCMediaRequest.YCStartSubscribeVideo startVideo = (YCMediaRequest.YCStartSubscribeVideo) request;
                            ret = mChannelSession.startSubcribeVideo(startVideo.getUserGroupId(),
                                    startVideo.getStreamId());
                            break;
                        case 207: // 停止订阅视频
                            YCMediaRequest.YCStopSubscribeVideo stopVideo = (YCMediaRequest.YCStopSubscribeVideo) request;
                            ret = mChannelSession.stopSubcribeVideo(stopVideo.getUserGroupId(), stopVideo.getStreamId());
                            break;
                        case 210: // 开始服务端录制
                            YCMediaRequest.YCStartServerRecord startRecord = (YCMediaRequest.YCStartServerRecord) request;
                            ret = mChannelSession.startServerRecord(startRecord.getProgramId());
                            break;
                        case 211: // 停止服务端录制
                            ret = mChannelSession.stopServerRecord();
                            break;
                        case 212: // 修改视频码率
                            YCMediaRequest.YCChangeVideoCodeRate changeCodeRate = (YCMediaRequest.YCChangeVideoCodeRate) request;
                            // changeCodeRate gives no result, so success is assumed.
                            mChannelSession.changeCodeRate(changeCodeRate.getCodeRate());
                            ret = true;
                            break;
                        case 213: // 切换手电筒
                            YCMediaRequest.YCChangeTorchMode changeTorchMode = (YCMediaRequest.YCChangeTorchMode) request;
                            // The boolean torch flag becomes the engine's integer mode, true
                            // giving 1 and false giving 0.
                            if (changeTorchMode.getTorchMode()) {
                                mChannelSession.setCameraTorchMode(1);
                            } else {
                                mChannelSession.setCameraTorchMode(0);
                            }
                            ret = true;
                            break;
                        case 301: // 发送聊天文字
                            YCMediaRequest.YCSendChatText chatText = (YCMediaRequest.YCSendChatText) request;
                            ret = mChannelSession.sendChatText(chatText.getText(), chatText.getColor(),
                                    chatText.getHeight());
                            break;
                        // Unknown IDs only log a warning and leave ret false.
                        default:
                            YCLog.warn(this, "can't find method proccess %d", request.getMethodId());
                            break;
                    }

                    if (isMatchPerformance) {
                        long endTime = System.currentTimeMillis();
                        YCLog.debug(this, "method call end, id:" + request.getMethodId() + ", tag: " + request.getTag()
                                + ", result: " + ret + ", spend time:" + (endTime - beginTime));
                    }
                }
            });
        } else {
            // Synchronous requests call the session directly on the caller's thread; 202 is
            // handled here as well as on the async path.
            if (mChannelSession == null) {
                YCLog.error(this, "requestMethod, channel session not prepare");
                return false;
            }
            long beginTime = 0;
            if (isMatchPerformance) {
                beginTime = System.currentTimeMillis();
                YCLog.debug(this, "method call begin, id:" + request.getMethodId() + ", tag: " + request.getTag());
            }
            boolean ret = false;

            switch (request.getMethodId()) {
                case 202: // 关闭摄像头
                    ret = mChannelSession.stopCamera();
                    break;
                case 208: // 添加视频视图
                    YCMediaRequest.YCAddVideoView addView = (YCMediaRequest.YCAddVideoView) request;
                    ret = mChannelSession.addVideoView(addView.getView());
                    break;
                case 209: // 移除视频视图
                    YCMediaRequest.YCRemoveVideoView removeView = (YCMediaRequest.YCRemoveVideoView) request;
                    ret = mChannelSession.removeVideoView(removeView.getView());
                    break;
                case 214: // 添加Sp视频视图
                    YCMediaRequest.YCAddSpVideoView addSpView = (YCMediaRequest.YCAddSpVideoView) request;
                    ret = mChannelSession.addSpVideoView(addSpView.getView());
                    break;
                case 215: // 移除Sp视频视图
                    YCMediaRequest.YCRemoveSpVideoView removeSpView = (YCMediaRequest.YCRemoveSpVideoView) request;
                    ret = mChannelSession.removeSpVideoView(removeSpView.getView());
                    break;
                default:
                    YCLog.warn(this, "can't find method proccess %d", request.getMethodId());
                    break;
            }

            if (isMatchPerformance) {
                long endTime = System.currentTimeMillis();
                YCLog.debug(this, "method call end, id:" + request.getMethodId() + ", tag: " + request.getTag()
                        + ", result: " + ret + ", spend time:" + (endTime - beginTime));
            }
        }

        return true;
    }

    /**
     * 登陆频道
     *
     * @param loginReq 请求包
     * @return true 成功/false 失败
     */
    private boolean login(YCMediaRequest.YCLogin loginReq) {
        // Optional proxy settings come from the "ycmedia" preferences under "audioproxy", as a
        // JSON object with "ip" and a "ports" array. Each port is narrowed to short, so values
        // above 32767 wrap, for example 40000 becomes -25536.
        String audioProxyJson = mAppContext.getSharedPreferences(
                "ycmedia", Context.MODE_PRIVATE).getString("audioproxy", null);
        if (audioProxyJson != null) {
            try {
                JSONTokener jsonParser = new JSONTokener(audioProxyJson);
                JSONObject audioProxy = (JSONObject) jsonParser.nextValue();
                String ip = audioProxy.getString("ip");
                JSONArray portsArray = audioProxy.getJSONArray("ports");
                short[] ports = new short[portsArray.length()];
                for (int i = 0; i < portsArray.length(); i++) {
                    Integer port = portsArray.getInt(i);
                    ports[i] = port.shortValue();
                }

                // The proxy is applied before login, so this login uses it.
                mChannelSession.setDefaultAudioProxyAddr(ip, ports);
            } catch (JSONException e) {
                // failed to parse json.
            }
        }

        // The headset receiver is attached before login, and the call listener after the login
        // call returns.
        registerHeadsetPlugReceiver();
        boolean ret = mChannelSession.login(loginReq.getAppid(), loginReq.getSid(),
                loginReq.getUid(), loginReq.getToken());
        listenTelState(PhoneStateListener.LISTEN_CALL_STATE);
        return ret;
    }

    /**
     * 注销频道
     *
     * @return true 成功/false 失败
     */
    private boolean logout() {
        // Undoes login's registrations first, then closes the mic, then logs out of the session.
        unRegisterHeadsetPlugReceiver();
        listenTelState(PhoneStateListener.LISTEN_NONE);
        mChannelSession.closeMicphone();
        return mChannelSession.logout();
    }

    /**
     * 打开麦克风
     *
     * @return true 成功/false 失败
     */
    private boolean openMic() {
        // Message 203 carries MicStateInfo, 1 for open and 2 for closed, so a failed open reports
        // 2.
        boolean ret = mChannelSession.openMicphone();
        // 麦克风状态: 1 打开, 2 关闭
        int i = ret ? 1 : 2;
        sendMessage(203, new YCMessage.MicStateInfo(i));
        return ret;
    }

    /**
     * 关闭麦克风
     *
     * @return true 成功/false 失败
     */
    private boolean closeMic() {
        boolean ret = mChannelSession.closeMicphone();
        // Uses the same coding as openMic: a successful close reports 2 and a failed one reports
        // 1.
        int i = ret ? 2 : 1;
        sendMessage(203, new YCMessage.MicStateInfo(i));
        return true;
    }

    public void queryMicState() {

        if (mChannelSession != null) {
            // Posted so the reading comes after any mic requests still queued on the worker
            // thread; without a session nothing is sent.
            submitTask(new Runnable() {
                @Override
                public void run() {
                    boolean ret = mChannelSession.isMicphoneOpened();
                    int i = ret ? 1 : 2;
                    sendMessage(203, new YCMessage.MicStateInfo(i));
                }
            });
        }
    }

    /**
     * 设置音频模式
     *
     * @param isModeNormal 是否设置为普通模式, false 则为通话模式
     */
    @Deprecated
    public void setAudioMode(boolean isModeNormal) {

        // Changes the system AudioManager mode directly on the caller's thread; mAppContext must
        // be set, that is, init must have run.
        AudioManager audioManager = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
        if (isModeNormal) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            YCLog.info(this, "setAudioMode %b", isModeNormal);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            YCLog.info(this, "setAudioMode %b", isModeNormal);
        }
    }


    public void setCameraStatusListener(final YCCameraStatusListener cameraStatusListener) {

        // Posted to the worker thread; a listener passed before the session exists is dropped
        // rather than kept for later.
        if (mChannelSession != null) {
            submitTask(new Runnable() {
                @Override
                public void run() {
                    mChannelSession.setCameraStatusListener(cameraStatusListener);
                }
            });
        }
    }

    public void addRenderFrameBuffer(final RenderFrameBuffer buf) {
        // Posted to the worker thread, so it stays in order with removeRenderFrameBuffer; it is
        // dropped when no session exists yet.
        if (mChannelSession != null) {
            submitTask(new Runnable() {
                @Override
                public void run() {
                    mChannelSession.addRenderFrameBuffer(buf);
                }
            });
        }
    }

    public void removeRenderFrameBuffer(final RenderFrameBuffer buf) {
        if (mChannelSession != null) {
            submitTask(new Runnable() {
                @Override
                public void run() {
                    mChannelSession.removeRenderFrameBuffer(buf);
                }
            });
        }
    }

    static native void NativeSetNewAecOn(boolean isOn);

    native void NativeAudioEngineReset();

    private FileRecorder mRecorder = null;

    /**
     * 开始录制语音数据
     *
     * @param fileName fileName
     */
    public void startRecorderAudio(String fileName) {

        if (fileName == null) {
            YCLog.info(this, "[Audio record and play] startRecorderAudio error because fileName is null ");
            return;
        }
        YCLog.info(this, "[Audio record and play] startRecorderAudio fileName: " + fileName);

        // Each start creates a new FileRecorder and replaces the reference, so stopRecorderAudio
        // always acts on the most recent one.
        mRecorder = new FileRecorder();
        mRecorder.startRecordToFile(0, fileName, null);

        YCLog.info(this, "[Audio record and play] startRecorderAudio ok");
    }

    /**
     * 停止语音数据录制
     */
    public void stopRecorderAudio(String fileName) {

        if (fileName == null) {
            YCLog.info(this, "[Audio record and play] stopRecorderAudio error because fileName is null ");
            return;
        }

        // The recorder reference is kept after stopping, so a second stop goes to the same
        // recorder.
        if (mRecorder == null) {
            YCLog.info(this, "[Audio record and play] stopRecorderAudio error because mRecorder is null ");
            return;
        }

        YCLog.info(this, "[Audio record and play] stopRecorderAudio fileName: " + fileName);

        mRecorder.stopRecordToFile(fileName);

        YCLog.info(this, "[Audio record and play] stopRecorderAudio ok");
    }

    private FilePlayer mPlayer = null;

    /**
     * 开始播放语音数据
     *
     * @param fileName fileName
     */
    public void startPlayAudio(String fileName) {
        if (fileName == null) {
            YCLog.info(this, "[Audio record and play] startPlayAudio error because fileName is null ");
            return;
        }
        YCLog.info(this, "[Audio record and play] startPlayAudio fileName: " + fileName);
        // Each start creates a new FilePlayer and replaces the reference that stopPlayAudio uses.
        mPlayer = new FilePlayer(0L);
        mPlayer.startPlayback(fileName);

        YCLog.info(this, "[Audio record and play] startPlayAudio ok");
    }

    /**
     * 停止语音数据播放
     */
    public void stopPlayAudio() {
        // The player reference is kept after stopping, so stop can be called again on the same
        // player.
        if (mPlayer == null) {
            YCLog.info(this, "[Audio record and play] startPlayAudio error because mPlayer is null ");
            return;
        }
        YCLog.info(this, "[Audio record and play] stopPlayAudio ");
        mPlayer.stopPlayback();

        YCLog.info(this, "[Audio record and play] stopPlayAudio ok");
    }

    /**
     * 当前网络状态改变
     *
     * @param netState 网络状态
     */
    private void onNetworkStateChange(final int netState) {
        // Posted so that network changes reach the engine in order with queued requests; changes
        // arriving before the session exists are dropped.
        if (mChannelSession != null) {
            submitTask(new Runnable() {
                @Override
                public void run() {
                    mChannelSession.onNetworkStateChange(netState);
                }
            });
        }
    }

    /**
     * 调节扬声器音量
     *
     * @param speakerVolume 扬声器音量
     * @return 是否设置成功
     */
    public boolean adjustSystemVol(int speakerVolume) {
        // Called directly on the caller's thread; returns false when no session exists.
        return mChannelSession == null ? false : mChannelSession.setSpeakerVolume(speakerVolume);
    }

    /**
     * 系统扬声器音量范围
     *
     * @return 系统扬声器音量范围
     */
    public int getSpeakerVolumeRange() {

        // 0 is returned when no session exists.
        return mChannelSession == null ? 0 : mChannelSession.getSpeakerVolumeRange();
    }

    /**
     * 获取手电筒状态
     *
     * @return 目前手电筒状态(true 打开/false 关闭)
     */
    public boolean getTorchMode() {

        return mChannelSession == null ? false : mChannelSession.getCameraTorchMode();
    }

    /**
     * 当前摄像头状态是否打开
     *
     * @return 摄像头状态
     */
    public boolean isCameraStarted() {

        return mChannelSession == null ? false : mChannelSession.isCameraStarted();
    }

    /**
     * 设置扬声器状态
     *
     * @param isLoudspeakerOn 扬声器状态(true 打开/false 关闭)
     */
    public boolean setLoudspeakerStatus(boolean isLoudspeakerOn) {
        // Called directly on the caller's thread, unlike requestMethod's async path; returns false
        // when no session exists.
        return mChannelSession == null ? false : mChannelSession.setLoudspeakerStatus(isLoudspeakerOn);
    }

    /**
     * set音频设备适配的配置字符串
     *
     * @param configStr configStr
     * @return 是否设置成功
     */
    public boolean setAudioDeviceAdaptationConfig(String configStr) {

        return mChannelSession == null ? false : mChannelSession.setAudioDeviceAdaptationConfig(configStr);
    }

    /**
     * 设置aec版本
     *
     * @param enable 是否启用新版aec
     */
    public static void setNewEngineOn(boolean enable) {
        // Static, so it can be called before init.
        NativeSetNewAecOn(enable);
    }

    /**
     * 引擎复原
     */
    public void audioEngineReset() {
        NativeAudioEngineReset();
    }
}

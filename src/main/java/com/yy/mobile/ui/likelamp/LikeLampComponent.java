/*
 * Draws a floating lamp animation over a live channel and reports the local guest's taps to the
 * lamp core. Taps raise a click counter and a capped own-lamp counter. A repeating task on a
 * private handler thread sends the click counter every two seconds. Server lamp lists raise an
 * other-lamp counter and fill a queue. A draw task on that same thread takes one lamp per run, own
 * lamps first, at randomized intervals until both counters reach zero. Config events fill the
 * id-to-image map and the free lists, and monthly or trial status decides whether own lamps use a
 * random free image or the selected paid one. The overlay is placed in the activity's decor view
 * and repositioned on orientation, activity-width, video, multi-mic and quick-gift events.
 */
package com.yy.mobile.ui.likelamp;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.ImageResponse;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.richtext.TreasureCBAMedal;
import com.yy.mobile.ui.basicchanneltemplate.BasicComponentInitializer;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.gift.IGiftUIListener;
import com.yy.mobile.ui.help.WebViewEventListener;
import com.yy.mobile.ui.likelamp.core.ILikeLampClient;
import com.yy.mobile.ui.likelamp.core.ILikeLampCore;
import com.yy.mobile.ui.likelamp.core.LampConfigInfo;
import com.yy.mobile.ui.likelamp.core.LikeLampInfo;
import com.yy.mobile.ui.likelamp.ui.AtmosphereView;
import com.yy.mobile.ui.likelamp.ui.AtmosphereViewForTexture;
import com.yy.mobile.ui.likelamp.ui.IAtmosphereView;
import com.yy.mobile.ui.likelamp.ui.LampGuide;
import com.yy.mobile.ui.likelamp.ui.LongPressSelectController;
import com.yy.mobile.ui.likelampmachine.LikeLampMachineControl;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSite;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicCore;
import com.yy.mobile.ui.touch.TouchComponent;
import com.yy.mobile.ui.touch.uicore.ITouchComponentClient;
import com.yy.mobile.ui.truelove.TreasureMedal;
import com.yy.mobile.ui.utils.CommonWebPopupComponent;
import com.yy.mobile.ui.utils.DensityUtil;
import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.AppMetaDataUtil;
import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.AccountPref;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.revenue.ChannelRevenueCoreImpl;
import com.garvato.core.media.IMediaClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.MobileLiveType;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.core.utils.IHandlerCore;
import com.garvato.core.webview.IWebViewClient;
import com.garvato.yylive.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeLampComponent extends Component implements ILikeLampComponentBehavior {

    /**
     * Key used both for the construction arguments and for saved instance state, so the guest flag
     * survives recreation either way.
     */
    private static final String EXTRA_IS_GUEST = "extra_is_guest";
    /**
     * Cap on pending own lamps: doAddLamp stops raising mMeCnt at 5 while mClickCnt keeps
     * counting, so extra quick taps are still reported to the server but not all drawn.
     */
    private static final int MAX_ME = 5;
    /**
     * Cap applied to mOtherCnt in onLampRsp; once it is reached, the rest of the incoming list is
     * not processed.
     */
    private static final int MAX_OTHER = 30;
    /**
     * During an active burst, at most this many free lamps from other users are drawn;
     * mResetActiveStateTask sets the count back to zero when the burst ends.
     */
    private static final int MAX_ACTIVE_OTHER_FREE_CNT = 8;
    /**
     * Period in milliseconds of mSendLampReqTask, and also its first delay after onCreateView.
     */
    private static final int DELAY_SEND = 2000;

    /**
     * Prefix of a per-day, per-user flag; the key is this prefix plus curDate plus the user id.
     * When set, it suppresses the tap-count guide and the other-user paid lamp tip.
     */
    public static final String TODAY_SHOWN_PERF = "TODAY_SHOWN_PERF";
    /**
     * Prefix of a per-user flag so the first-month-click popup shows once; closeLampTry clears it
     * again.
     */
    public static final String GUIDE_FIRST_MONTH_CLICK = "GUIDE_FIRST_MONTH_CLICK";
    public static final String GUIDE_FIRST_OTHER_MONTH_CLICK = "GUIDE_FIRST_OTHER_MONTH_CLICK";
    public static final String PREF_LAMP_TODAY_REPORT = "PREF_LAMP_TODAY_REPORT";
    public static final String GUIDE_CLICKED_PERF = "GUIDE_CLICKED_PERF";
    /**
     * Preference key for the last seen lamp config version; it is written in onDestroy and read in
     * onCreate.
     */
    public static final String PREF_LAMPCONFVER = "pref_lamp_conf_ver";
    public static final String LIKE_RENEW_FRAGMENT_TAG = "LIKELAMP_RENEW_FRAGMENT_TAG";

    /**
     * Drawing surface for all lamps; it is created once, kept across view recreation and attached
     * to the decor view rather than to root.
     */
    private IAtmosphereView mAtmosphereView;
    /**
     * Thread whose looper backs mHandler, so lamp drawing, sending and active-burst tasks run off
     * the main thread.
     */
    private HandlerThread handlerThread;
    /**
     * Taps since the last send; sendLampReq reports this total and then sets it back to zero.
     */
    private int mClickCnt = 0;
    /**
     * Volatile because the main thread raises or clears it, while mDrawLampTask lowers it on the
     * lamp thread.
     */
    private volatile int mMeCnt = 0;
    private volatile int mOtherCnt = 0;
    /**
     * Sent with the first lamp request after a join and then cleared; resetState sets it to true
     * again for the next channel.
     */
    private boolean mIsFirst = true;
    /**
     * True while a mDrawLampTask run is pending or in progress; it keeps callers from scheduling a
     * second draw loop.
     */
    private volatile boolean isRunning = false;
    private SafeDispatchHandler mHandler;
    private boolean mIsGuest;
    private boolean isResumed;
    /**
     * Counts taps while the tap guide is eligible; on the third tap the paid tip is shown and the
     * count restarts at zero.
     */
    private int count = 0;
    /**
     * Lamp config id to image url, rebuilt on every onLampConfig; other users' paid lamps are
     * looked up here by their source id.
     */
    private HashMap<String, String> mLampMap = new HashMap<>();
    /**
     * Image url to statistic report id, filled only for configs that carry a non-empty report id.
     */
    private ArrayMap<String,String> mUrlToReportIdMap = new ArrayMap<>();
    /**
     * Holds one entry per lamp still to draw for other users, so an info with times 3 appears
     * three times.
     */
    private LinkedList<LikeLampInfo> mOtherLampQueue = new LinkedList<>();
    /**
     * Image url and config id of the paid lamp the local user has selected; the id is sent as the
     * lamp source while monthly or trial status holds.
     */
    private String mePayLampUrl = "";
    private String mePayLampId = "";
    /**
     * True while a trial of the paid lamp is running; it is switched by trial responses, the trial
     * popup and closeLampTry.
     */
    private boolean isMonthTry = false ;
    private boolean lampMonthUser;
    private List<LampConfigInfo> freeMeConfigs = new ArrayList<>();
    private List<LampConfigInfo> freeOtherConfigs = new ArrayList<>();
    private LampGuide lampGuide;
    private ViewGroup root;
    private Context mContext;
    /**
     * Today's date as "yyyy-MM-dd", refreshed in onResume and used in the per-day preference keys.
     */
    private String curDate;
    private  boolean isQuickGiftShow;
    /**
     * Right-edge width in pixels that the portrait layout can shift the overlay left by, set
     * through webviewwidth.
     */
    private int mActWidth;
    /**
     * Three decoded bitmaps; addActivePaperTask draws one of them at random during an active
     * burst.
     */
    private Bitmap squareBmps[];
    private boolean isActiveState;
    /**
     * Stays true one second longer than isActiveState, so the paper effect outlasts the image
     * burst.
     */
    private boolean shouldFly;
    private String mActiveImgUrl;
    private int mActiveOtherFreeCnt;
    private CommonWebPopupComponent commonWebPopupComponent;
    public LikeLampMachineControl llmc;
    /**
     * Lamp urls from the machine event, newest first, bounded to 50 entries by addMachineLamp.
     */
    private LinkedList<String> machineList = new LinkedList<>();
    private String lampConfVer = "";
    /**
     * Pending trial action for the next tap: -1 none, 1 request the trial upload, 2 close the
     * trial.
     */
    private int isLatencyPass = -1;
    private boolean isMultiMic;
    private boolean isFullVideo = true;
    private int screenWidth;
    /**
     * Shared by every statistic event here; onCreate stores the current top channel id under
     * "key1".
     */
    public static final Property HIIDO_CHANNEL_PROPERTY = new Property();
    private ViewGroup vg;
    private ViewGroup tempView;
    private LongPressSelectController mLongPressSelectController;
    private RelativeLayout relativeLayout;

    /**
     * Machine-lamp loop running on ScheduledTask rather than mHandler. Each run first reschedules
     * itself 300 to 399 ms later and then draws the newest queued url, if there is one. The loop
     * keeps going until onPause removes it.
     */
    private Runnable mDrawMachineLampTask = new Runnable() {
        @Override
        public void run() {
            // Example: Math.random() returning 0.42 gives 0.42 * 100 + 300 = 342, so the next run
            // is 342 ms later.
            ScheduledTask.getInstance().scheduledDelayed(mDrawMachineLampTask, Double.valueOf(Math.random() * 100 + 300).longValue());
            String url = getMachineLamp();
            if(!"no".equals(url) && mAtmosphereView != null) {
                mAtmosphereView.addLamp(true, url, true);
            }
        }
    };

    /**
     * Queues the url for the periodic machine loop instead of drawing it at once.
     */
    @CoreEvent(coreClientClass = ILikeLampClient.class)
    public void addLampByMachine(String url) {
        addMachineLamp(url);
    }

    /**
     * Draws immediately and bypasses machineList and its 50-entry bound.
     */
    @CoreEvent(coreClientClass = ILikeLampClient.class)
    public void addLampByMachineAuto(String url) {
        if(mAtmosphereView != null) {
            mAtmosphereView.addLamp(true, url, true);
        }
    }

    /**
     * Synchronized with getMachineLamp because the event path adds while the ScheduledTask loop
     * polls. When addFirst makes the size 51, removeLast drops the oldest entry, so at most 50
     * remain.
     */
    private synchronized void addMachineLamp(String url) {
        machineList.addFirst(url);
        if(machineList.size() >= 51){
            machineList.removeLast();
        }
    }

    /**
     * poll takes the head, and since adds go to the front, the newest url is drawn first. An empty
     * list returns "no", the marker that mDrawMachineLampTask checks before drawing.
     */
    private synchronized String getMachineLamp() {
        String s;
        if(machineList.size() != 0) {
            MLog.debug(this, "current list is :" + machineList.size());
            s = machineList.poll();
        }else {
            s="no";
        }
        return s;

    }

    /**
     * Draw loop on the lamp thread. Each run draws at most one lamp, and pending own lamps always
     * go before lamps from other users. After drawing, it reschedules itself until both counters
     * are zero.
     */
    private Runnable mDrawLampTask = new Runnable() {
        @Override
        public void run() {
            if (mMeCnt > 0) {
                String selfFreeUrl;
                // A user with neither monthly status nor a trial gets a random free_me image; the
                // url is null when no free_me config has arrived.
                if(!lampMonthUser && !isMonthTry) {
                     selfFreeUrl = randomFreeMe();
                    mAtmosphereView.addLamp(true, selfFreeUrl, false);
                }else {
                    // The first own paid lamp per user sets its flag before posting the popup, so
                    // later runs on this thread never queue a second one.
                    if(!CommonPref.instance().getBoolean(GUIDE_FIRST_MONTH_CLICK + ICoreManager.getAuthCore().getUserId(), false)) {
                        CommonPref.instance().putBoolean(GUIDE_FIRST_MONTH_CLICK + ICoreManager.getAuthCore().getUserId(), true);
                        // Posted through getHandler() rather than run here on the lamp thread,
                        // since it inflates and shows a PopupWindow.
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showFirstMonthClickGuide();
                            }
                        }, 0);
                    }

                    String reportId;
                    // A statistic event goes out for each own paid lamp drawn, but only when the
                    // selected image has a report id from config.
                    reportId = mUrlToReportIdMap.get(mePayLampUrl);
                    if(!StringUtils.isEmpty(reportId)) {
                        ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(), "51016", reportId, HIIDO_CHANNEL_PROPERTY);
                    }
                    // The burst style, addLamp(url, 2), is used only while a burst is active and
                    // the selected paid image is the burst image; otherwise the normal paid style
                    // is used.
                    if (isActiveState && mePayLampUrl.equals(mActiveImgUrl)) {
                        mAtmosphereView.addLamp(mePayLampUrl, 2);
                    } else {
                        mAtmosphereView.addLamp(true, mePayLampUrl, true);
                    }
                }
                mMeCnt--;
            } else {
                if (mOtherCnt > 0) {
                    String url;
                    // The poll can return null if the queue ran empty while the counter was still
                    // positive; a null entry goes to the free branch below.
                    LikeLampInfo tmp = mOtherLampQueue.poll();
                    // Another user's paid lamp. A viewer without monthly or trial status may get
                    // the paid tip, which isFirstMonthLight allows at most once per user.
                    if (tmp != null && "1".equals(tmp.isMonthPayLamp)) {
                        if(!lampMonthUser && !isMonthTry) {
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if(isLogined() && isFirstMonthLight() ) {
                                       firstShowPayLampTip();
                                    }
                                }
                            });
                        }
                        // The entry's sourceStr is a config id; an id missing from mLampMap gives
                        // a null url, which takes the non-burst draw call.
                        url = mLampMap.get(tmp.sourceStr);
                        if (isActiveState && url != null && url.equals(mActiveImgUrl)) {
                            mAtmosphereView.addLamp(url,2);
                        } else {
                            mAtmosphereView.addLamp(false, url, true);
                        }
                    } else {
                        // During a burst, free lamps from others are drawn only until
                        // MAX_ACTIVE_OTHER_FREE_CNT is reached. Later ones still lower mOtherCnt
                        // but are not shown.
                        if (isActiveState && mActiveOtherFreeCnt < MAX_ACTIVE_OTHER_FREE_CNT) {
                            url = randomFreeOther();
                            mAtmosphereView.addLamp(false, url, false);
                            mActiveOtherFreeCnt++;
                        }
                        if(!isActiveState) {
                            url = randomFreeOther();
                            mAtmosphereView.addLamp(false, url, false);
                        }

                    }
                    mOtherCnt--;
                }
            }

            // Clearing isRunning here lets the next doAddLamp or onLampRsp start a new loop.
            if (mMeCnt <= 0 && mOtherCnt <= 0) {
                isRunning = false;
            } else {
                // phoneType 2 passes false, giving a 350 to 449 ms delay; any other type gives 400
                // to 499 ms.
                mHandler.postDelayed(mDrawLampTask, getRandomTime(BasicConfig.getInstance().phoneType == 2 ? false : true));
            }

        }
    };

    /**
     * Shows a full-window, focusable popup over the decor view; only its button dismisses it.
     */
    private void showFirstMonthClickGuide() {
        View view =  View.inflate(getActivity(), R.layout.guide_lamplike_first_month_layout, null);
        final PopupWindow ppw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ppw.setFocusable(true);
        view.findViewById(R.id.lamplike_month_guide_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ppw.dismiss();
            }
        });
        ppw.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    };


    /**
     * Repeating send loop: each run calls sendLampReq and posts itself again DELAY_SEND later. It
     * stops only when onDestroyView clears mHandler.
     */
    private Runnable mSendLampReqTask = new Runnable() {
        @Override
        public void run() {
            sendLampReq();
            mHandler.postDelayed(mSendLampReqTask, DELAY_SEND);
        }
    };

    /**
     * Ends an active burst. Removing its own callbacks first drops any duplicate copies still
     * pending, and clearing the counter restores the free-lamp limit.
     */
    private Runnable mResetActiveStateTask = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(this);
            isActiveState = false;
            mActiveOtherFreeCnt = 0;
        }
    };

    /**
     * Ends the paper effect; addActivePaperTask reads shouldFly to decide whether to repost
     * itself.
     */
    private Runnable mStopFlyTask = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(this);
            shouldFly = false;
        }
    };

    /**
     * Random delay between draws. Example: Math.random() returning 0.5 gives 0.5 * 100 + 400 = 450
     * ms when the flag is true, or 400 ms when it is false.
     */
    long getRandomTime(boolean isLowCellPhone) {
        long delay;
        if(isLowCellPhone) {
            delay = (long) (Math.random() * 100 + 400);
        }else {
            delay = (long) (Math.random() * 100 + 350);
        }
        return delay;
    }

    /**
     * Puts the guest flag in the arguments bundle, which onCreate reads before any saved state.
     */
    public static LikeLampComponent newInstance(boolean isGuest) {
        LikeLampComponent component = new LikeLampComponent();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_GUEST, isGuest);
        component.setArguments(bundle);
        return component;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Context kept for view and size work; onDestroy sets it to null, and closeLampTry checks
        // for that.
        mContext = getContext();
        // Arguments win over saved state; newInstance always sets them, so the saved-state branch
        // only matters when the fragment is built another way.
        if (getArguments() != null) {
            mIsGuest = getArguments().getBoolean(EXTRA_IS_GUEST);
        } else if (savedInstanceState != null) {
            mIsGuest = savedInstanceState.getBoolean(EXTRA_IS_GUEST);
        }

        // With a current channel, the top channel id is stored on the shared statistic property
        // and a config load is requested; onLampConfig receives the result.
        if (ICoreManager.getChannelLinkCore().getCurrentChannelInfo() != null) {
            HIIDO_CHANNEL_PROPERTY.putString("key1",String.valueOf(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid));
            ICoreManager.getCore(ILikeLampCore.class).requestLmapConfig(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid);
        }
        llmc = LikeLampMachineControl.getInstance();
        lampMonthUser = ICoreManager.getCore(ILikeLampCore.class).isUserLampMonth();
        // Decoded once per fragment creation and indexed 0 to 2 by addActivePaperTask.
        squareBmps = new Bitmap[]{BitmapFactory.decodeResource(getResources(), R.drawable.icon_cubic_pink),
                BitmapFactory.decodeResource(getResources(), R.drawable.icon_cubic_yellow),
                BitmapFactory.decodeResource(getResources(), R.drawable.icon_cubic_light_blue)};

        // Restoring the persisted version means onLampRsp requests a new config only when the
        // server reports a different version.
        String lamp_config_version = CommonPref.instance().getString(PREF_LAMPCONFVER);
        if(!StringUtils.isEmpty(lamp_config_version)) {
            lampConfVer = lamp_config_version;
        }

        // Screen width in pixels, compared with 750 in reqAtmosLayout.
        screenWidth = ResolutionUtils.getScreenWidth(mContext);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = (ViewGroup) inflater.inflate(R.layout.fragment_like_lamp, container, false);
        if (mAtmosphereView == null) {
            // This exact API level and device model pairing gets the texture-based view; every
            // other device gets the default view.
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                    "R7007".equals(android.os.Build.MODEL)){
                mAtmosphereView = new AtmosphereViewForTexture(mContext);
            } else {
                mAtmosphereView = new AtmosphereView(mContext);
            }
        }

        // Attaches the view only when it has no parent, so recreating the view does not add it
        // twice. It goes into a RelativeLayout laid over the activity decor view, anchored
        // bottom-right at 40 by 240 dp and 44 dp above the bottom, not inside root.
        if (mAtmosphereView.getParent() == null) {
            vg = (ViewGroup) getActivity().getWindow().getDecorView();
            relativeLayout = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) ResolutionUtils.convertDpToPixel(40, mContext), (int) ResolutionUtils.convertDpToPixel(240, mContext));
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayout.addView((View)mAtmosphereView, lp);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rlp.bottomMargin = DensityUtil.dip2px(mContext,44);
            vg.addView(relativeLayout, rlp);
            // root gets FrameLayout params of 100 by 240 dp with the same 44 dp bottom margin.
            FrameLayout.LayoutParams rootlp = new FrameLayout.LayoutParams((int) ResolutionUtils.convertDpToPixel(100, mContext), (int) ResolutionUtils.convertDpToPixel(240, mContext));
            rootlp.bottomMargin = DensityUtil.dip2px(mContext,44);
            root.setLayoutParams(rootlp);
        }
        // Applies the activity width already known to the revenue core; this also runs
        // reqAtmosLayout for the current orientation.
        webviewwidth(ChannelRevenueCoreImpl.actWidth);
        // A new thread is started each time the view is created; onDestroyView quits it, so
        // mHandler is only valid between these two callbacks.
        handlerThread = new HandlerThread("LikeLampHandlerThread");
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        mHandler = new SafeDispatchHandler(looper);
        // Starts the repeating send loop; later runs repost themselves.
        mHandler.postDelayed(mSendLampReqTask, DELAY_SEND);
        if(getActivity() != null && getActivity().getSupportFragmentManager() != null){
            // Registers with the touch component found by its tag, so channel taps reach
            // componentOnClick and long presses reach componentOnLongClick.
            TouchComponent touchComponent = (TouchComponent) getActivity().getSupportFragmentManager().findFragmentByTag("basic_live_touch_component");
            if(touchComponent!=null){
                touchComponent.setTouchListener(this);
                touchComponent.setTouchClickable(true);
            }
        }
        mLongPressSelectController = new LongPressSelectController(getActivity(), getHandler());
        return root;
    }

    @Override
    public void onOrientationChanged(boolean isGoLandscape) {
        super.onOrientationChanged(isGoLandscape);
        // The layout method takes a portrait flag, so the landscape flag is negated.
        reqAtmosLayout(!isGoLandscape);
    }

    /**
     * Recomputes margins for root and for the overlay container. In landscape both hug the right
     * edge, with a bottom margin of 90 dp when the quick gift bar shows and 44 dp otherwise. In
     * portrait the bottom margin is 44 dp, and the right margin may shift by mActWidth. It does
     * nothing until both views exist.
     */
    private void reqAtmosLayout (boolean isGoPortait) {

        if(root != null && relativeLayout != null){
            // The container's parent is the decor view, so its params are FrameLayout params; they
            // are changed in place and then set again.
            FrameLayout.LayoutParams rlp = (FrameLayout.LayoutParams)relativeLayout.getLayoutParams();
            if (!isGoPortait) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) ResolutionUtils.convertDpToPixel(100, mContext), (int) ResolutionUtils.convertDpToPixel(240, mContext));
                lp.gravity = Gravity.RIGHT;
                lp.rightMargin = 0;
                lp.bottomMargin = isQuickGiftShow ? (int) ResolutionUtils.convertDpToPixel(90, mContext) : (int) ResolutionUtils.convertDpToPixel(44, mContext);
                // root is given new params only once it has a parent.
                if (root.getParent() != null) {
                    root.setLayoutParams(lp);
                }
                rlp.rightMargin = 0;
                rlp.bottomMargin = isQuickGiftShow ? (int) ResolutionUtils.convertDpToPixel(90, mContext) : (int) ResolutionUtils.convertDpToPixel(44, mContext);
                relativeLayout.setLayoutParams(rlp);
            } else {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) ResolutionUtils.convertDpToPixel(100, mContext), (int) ResolutionUtils.convertDpToPixel(240, mContext));
                lp.gravity = Gravity.RIGHT;
                // Shifts only when the screen is at least 750 px wide, mActWidth is non-zero, and
                // the video is not full-screen or is full-screen with a single mic. Example: width
                // 1080, full video, one mic, mActWidth 200 gives a 200 px right margin; the same
                // with multi-mic gives 0.
                boolean isLeftMoveAtmos = (screenWidth >= 750 && (isFullVideo && !isMultiMic || !isFullVideo)) && (mActWidth != 0) ? true : false;
                if(isLeftMoveAtmos) {
                    lp.rightMargin = mActWidth;
                    rlp.rightMargin = mActWidth;
                } else {
                    lp.rightMargin = 0;
                    rlp.rightMargin = 0;
                }

                if(isQuickGiftShow && isLeftMoveAtmos) {
                    lp.bottomMargin = (int) ResolutionUtils.convertDpToPixel(44, mContext);
                    rlp.bottomMargin = (int) ResolutionUtils.convertDpToPixel(44, mContext);
                }else {
                    lp.bottomMargin = (int) ResolutionUtils.convertDpToPixel(44, mContext);
                    rlp.bottomMargin = (int) ResolutionUtils.convertDpToPixel(44, mContext);
                }

                if (root.getParent() != null) {
                    root.setLayoutParams(lp);
                }
                relativeLayout.setLayoutParams(rlp);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the guest flag for onCreate's saved-state branch.
        outState.putBoolean(EXTRA_IS_GUEST, mIsGuest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onLampRsp ignores server lamp lists while the fragment is not resumed.
        isResumed = true;
        if (mAtmosphereView != null) {
            mAtmosphereView.onResume();
            // Starts the machine loop at once; onPause removes it.
            if (mDrawMachineLampTask != null) {
                ScheduledTask.getInstance().scheduledDelayed(mDrawMachineLampTask, 0);
            }
        }
        // Asks for the trial state on every resume of a logged-in user in a channel;
        // onLikeLampTryRsp handles the answer.
        if(ICoreManager.getChannelLinkCore().getCurrentChannelInfo() != null && isLogined()){
            ICoreManager.getCore(ILikeLampCore.class).requestLampTry(ICoreManager.getAuthCore().getUserId());
        }
        // Refreshing the date here lets the per-day preference flags roll over when the app
        // resumes on a new day.
        SimpleDateFormat simpleDate = CommonUtils.getSimpleDateFormat("yyyy-MM-dd");
        curDate = simpleDate.format(new Date());

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing discards all pending lamps. A draw run that is already posted will find both
        // counters at zero and just clear isRunning.
        isResumed = false;
        mMeCnt = 0;
        mOtherCnt = 0;
        isRunning = false;
        if (mAtmosphereView != null) {
            mAtmosphereView.onPause();
        }
        if (mDrawMachineLampTask != null) {
            ScheduledTask.getInstance().removeCallbacks(mDrawMachineLampTask);
        }

    }


    @Override
    public void onDestroyView() {
        // Quits the lamp thread and clears mHandler's queue, which stops the send loop and any
        // draw or burst task. Later runs of onCreateView create a fresh thread and handler.
        super.onDestroyView();
        if (mLongPressSelectController != null) {
            mLongPressSelectController.destroy();
        }
        mLongPressSelectController = null;
        handlerThread.quit();
        handlerThread = null;
        if(mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        // The config version is saved before teardown so the next onCreate can compare against it.
        CommonPref.instance().putString(PREF_LAMPCONFVER, lampConfVer);
        super.onDestroy();

        // Tears down the shared machine controller held by this fragment and drops the reference.
        if(llmc != null) {
            llmc.destory();
            llmc = null;
        }

        if(lampGuide != null) {
            lampGuide.onDestory();
        }
        mContext = null;

    }

    @Override
    public void componentOnClick(View view) {
        doAddLamp();
        if (mIsGuest && !lampMonthUser) {
            if (isLatencyPass != -1) {
                if (isLatencyPass == 1) {
                    // request upload
                    ICoreManager.getCore(ILikeLampCore.class).requestLampTryUpload(ICoreManager.getAuthCore().getUserId());
                    isLatencyPass = -1;
                } else if (isLatencyPass == 2) {
                    closeLampTry();
                }
            }
        }

    }


    @Override
    public boolean componentOnLongClick(View view) {
        return false;
    }

    /**
     * Only a logged-in guest with monthly or trial status gets the long-press lamp selector.
     */
    @Override
    public void componentOnLongClick(MotionEvent event) {
        if(isLogined() && (lampMonthUser || isMonthTry) && mIsGuest ){
            if(mLongPressSelectController != null) {
                mLongPressSelectController.onLongPress(event);
            }
        }

    }

    /**
     * Counts a tap for logged-in guests only. Example: six quick taps make mClickCnt 6 but mMeCnt
     * 5. While the tap guide is eligible, the third tap shows the paid tip to a user without
     * monthly or trial status and marks today as shown, which makes the guide ineligible for the
     * rest of the day.
     */
    private void doAddLamp() {
        if (isLogined() && mIsGuest) {
            ++mClickCnt;
            if (mMeCnt < MAX_ME) {
                ++mMeCnt;
            }
            if (isUserActiveGuide()) {
                count++;
                if (count == 3) {
                    if (!lampMonthUser && !isMonthTry) {
                        firstShowPayLampTip();
                        CommonPref.instance().putBoolean(TODAY_SHOWN_PERF + curDate + ICoreManager.getAuthCore().getUserId(), true);
                    }
                    count = 0;
                }
            }


            // Starts the draw loop only when none is running; a running loop picks up the higher
            // mMeCnt itself.
            if (!isRunning) {
                isRunning = true;
                mHandler.postDelayed(mDrawLampTask, getRandomTime(BasicConfig.getInstance().phoneType == 2 ? false : true));
            }

        }
    }

    /**
     * Runs on the lamp thread every two seconds and does nothing unless taps are pending, the
     * network is up and the user is logged in. The source is "0" for a free lamp and the selected
     * paid id under monthly or trial status.
     */
    private void sendLampReq() {
        if (isNetworkAvailable() && mClickCnt > 0 && isLogined()) {
            String sourceStr = "0";
            if (lampMonthUser || isMonthTry) {
                if (mePayLampId != null)
                    sourceStr = mePayLampId;
            }
            String extendInfo = appendMedalName();
            MLog.debug(this, "extendInfo=" + extendInfo);
            if (ICoreManager.getUserCore().getCacheLoginUserInfo() != null) {
                // Without cached user info the lamp request is skipped, while the heart request
                // below still goes out and the tap count is cleared.
                ICoreManager.getCore(ILikeLampCore.class).reqLamp(ICoreManager.getAuthCore().getUserId(),
                    ICoreManager.getUserCore().getCacheLoginUserInfo().nickName, mIsFirst, mClickCnt, "0",
                        (lampMonthUser || isMonthTry) ? true : false, sourceStr, AppMetaDataUtil.getChannelID(mContext), false,
                    extendInfo);
                // Other clients are told only about batches of three or more taps.
                if (mClickCnt >= 3) {
                    ICoreManager.notifyClients(ILikeLampClient.class, "onSendLamp", mClickCnt);
                }
            }
            // The heart goes to the current top-mic user with the same tap count.
            long anchorUid = ICoreManager.getChannelLinkCore().getCurrentTopMicId();
            ICoreManager.getCore(ILikeLampCore.class).requestSendHeart(anchorUid, mClickCnt);
            // Clearing both here means the next batch starts at zero and is no longer marked
            // first.
            mIsFirst = false;
            mClickCnt = 0;
        }
    }

    /**
     * Per-account flag keyed by today's date: true once a first-lamp statistic has been sent
     * today.
     */
    private boolean isTodayReportLamp(long userId) {
        AccountPref pref = AccountPref.instance(userId);
        return pref.getBoolean(PREF_LAMP_TODAY_REPORT + curDate, false);
    }

    /**
     * Handles a batch of lamps from the server. It forwards the list, refetches config when the
     * version changed, sends daily first-lamp statistics, posts channel notices and queues lamps
     * from other users for drawing. All of it is skipped while the fragment is not resumed.
     */
    @CoreEvent(coreClientClass = ILikeLampClient.class)
    public void onLampRsp(List<LikeLampInfo> likeLampInfos) {
        if (likeLampInfos != null && isResumed ) {
            ICoreManager.notifyClients(ILikeLampClient.class, "onRecieveLampList", likeLampInfos);
            if(likeLampInfos.size() > 0) {
                // Only the first element's version is compared; a mismatch stores it and reloads
                // config for the current top channel.
                if (!lampConfVer.equals(likeLampInfos.get(0).lampConfVer)) {
                    lampConfVer = likeLampInfos.get(0).lampConfVer;
                    ICoreManager.getCore(ILikeLampCore.class).requestLmapConfig(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid);
                }
            }
        }
        // The cap is checked once on entry; inside the loop it is checked again after each queued
        // info.
        if (likeLampInfos != null && isResumed && mOtherCnt < MAX_OTHER) {
            long uid = ICoreManager.getAuthCore().getUserId();
            for (LikeLampInfo info : likeLampInfos) {
                //add hiido event
                if (info.isFirst == 1 && info.isMonthPayLamp != null && info.isMonthPayLamp.equals("0") && info.fansUid == uid && !this.isTodayReportLamp(uid)) {
                    AccountPref pref = AccountPref.instance(uid);
                    pref.putBoolean(PREF_LAMP_TODAY_REPORT + curDate, true);
                    ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(), "51010", "0019", HIIDO_CHANNEL_PROPERTY);
                } else if (info.isFirst == 1 && info.isMonthPayLamp != null && info.isMonthPayLamp.equals("1") && info.fansUid == uid && !this.isTodayReportLamp(uid)) {
                    AccountPref pref = AccountPref.instance(uid);
                    pref.putBoolean(PREF_LAMP_TODAY_REPORT + curDate, true);
                    ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(), "51010", "0020", HIIDO_CHANNEL_PROPERTY);
                }

                //add gift channelmessage cvt
                if( info.isFirst == 1 && ("1".equals(info.isMonthPayLamp) || info.isShowOnScreen == 1)) {
                    LikeLampChannelMessage message = new LikeLampChannelMessage();
                    if (ICoreManager.getChannelLinkCore().getCurrentChannelInfo() != null) {
                        message.sid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid;
                    }
                    // The word "lampIcon" appended below is a placeholder; the helper methods
                    // replace each match with an image span.
                    String text = " 点亮了 ";
                    message.channel_message_type = ChannelMessage.ChannelMsgType.NOTICE_MESSAGE_TYPE;
                    message.priority = 1;
                    parseLikeLampResInfo(info.extInfo, message);
                    message.nickname = info.fansNick;
                    message.text = text + "lampIcon";
                    message.uid = info.fansUid;
                    // The verb's position is found in this text so the color span covers exactly
                    // its characters.
                    String spannableText = message.getFormatNick() + " " + message.text;
                    message.spannable = new SpannableStringBuilder(spannableText);
                    // Paid lamp. The icon is the local user's selected paid image, not one taken
                    // from info. Without a selected url, the view's local drawable is used and the
                    // message is appended only when it exists; otherwise getLampIconSpanable
                    // appends it after its image is ready.
                    if ("1".equals(info.isMonthPayLamp)) {
                        message.isPaidLikeLamp = true;
                        int start = spannableText.indexOf(text);
                        if (message.spannable != null && start > -1) {
                            message.spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#7bf0d6")), start, start + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (TextUtils.isEmpty(mePayLampUrl)) {
                            BitmapDrawable d = mAtmosphereView.getLocalPay();
                            if (d != null) {
                                getLocalPayLampIcon(spannableText, d, message);
                                ICoreManager.getChannelLinkCore().appendChannelMsg(message);
                            }
                        } else {
                            getLampIconSpanable(R.drawable.bottle,
                                    (int) ResolutionUtils.convertDpToPixel(18, mContext),
                                    (int) ResolutionUtils.convertDpToPixel(18, mContext),
                                    spannableText, mePayLampUrl, message,  info.fansNick.length());
                        }
                    } else {
                        // Free lamp: a fixed resource icon sized 18 by 18 dp, appended only when
                        // the drawable loads.
                        message.isPaidLikeLamp = false;
                        int start = spannableText.indexOf(text);
                        if (message.spannable != null && start > -1) {
                            message.spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffda81")), start, start + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        BitmapDrawable d = ImageManager.instance().getBitmapDrawableFromResource((int) ResolutionUtils.convertDpToPixel(18, mContext),
                                (int) ResolutionUtils.convertDpToPixel(18, mContext), R.drawable.icon_like_test);
                        if (d != null) {
                            getLocalPayLampIcon(spannableText, d, message);
                            ICoreManager.getChannelLinkCore().appendChannelMsg(message);
                        }
                    }
                }

                // Only lamps from other users are queued, since the local user's lamps are already
                // drawn from taps. Example: times 3 raises mOtherCnt by 3 and adds three queue
                // entries. Reaching MAX_OTHER clamps the counter and stops the loop, so later
                // infos get no notices or statistics.
                if (info.fansUid != uid) {
                    mOtherCnt += info.times;

                    for (int i = 0; i < info.times; ++i) {
                        mOtherLampQueue.add(info);
                    }

                    if (!isRunning) {
                        isRunning = true;
                        mHandler.postDelayed(mDrawLampTask, getRandomTime(BasicConfig.getInstance().phoneType == 2 ? false : true));
                    }
                    if (mOtherCnt >= MAX_OTHER) {
                        mOtherCnt = MAX_OTHER;
                        break;
                    }


                }

            }
        }
    }

    /**
     * Sets per-channel state back to defaults on each join; lamp maps and paid selection are left
     * for onLampConfig.
     */
    private void resetState() {
        mIsFirst = true;
        mMeCnt = 0;
        mOtherCnt = 0;
        isQuickGiftShow = false;
        mActWidth = 0;
        isActiveState = false;
        shouldFly = false;
        mActiveOtherFreeCnt = 0;
        isMultiMic = false;
        isFullVideo = true;
    }

    /**
     * A channel join resets state, restarts the view through pause and resume, reloads config and
     * reapplies the layout.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        resetState();

        if(mAtmosphereView != null){
            mAtmosphereView.onPause();
            mAtmosphereView.onResume();
            mAtmosphereView.setLocalPayIndex();
        }

        // The current channel is only checked for presence; the config request uses the joined
        // channel's top id.
        if(ICoreManager.getChannelLinkCore().getCurrentChannelInfo() != null) {
            ICoreManager.getCore(ILikeLampCore.class).requestLmapConfig(channelInfo.topSid);
        }
        reqAtmosLayout(isPortrait());
    }

    /**
     * Interface entry point that follows the same rules as a tap.
     */
    @Override
    public void addLamp() {
        doAddLamp();
    }

    /**
     * Returns true at most once per user, because it sets its flag before returning. It also
     * requires a guest whose tap guide was not clicked, no guide currently running, and no tip
     * shown today.
     */
    public boolean isFirstMonthLight() {
        long uid = ICoreManager.getAuthCore().getUserId();
        if (mIsGuest && !CommonPref.instance().getBoolean(GUIDE_FIRST_OTHER_MONTH_CLICK + uid, false)
                && !CommonPref.instance().getBoolean(GUIDE_CLICKED_PERF + uid, false)
                && (lampGuide == null || (lampGuide != null && !LampGuide.isRunning))
                && !CommonPref.instance().getBoolean(TODAY_SHOWN_PERF + curDate + uid, false)) {
            CommonPref.instance().putBoolean(GUIDE_FIRST_OTHER_MONTH_CLICK + uid, true);
            return true;
        }
        return false;
    }

    /**
     * Read-only eligibility check for the tap-count guide; unlike isFirstMonthLight it sets no
     * flag.
     */
    private boolean isUserActiveGuide() {
        long uid = ICoreManager.getAuthCore().getUserId();
        return (mIsGuest && !CommonPref.instance().getBoolean(GUIDE_CLICKED_PERF + uid, false) && !CommonPref.instance().getBoolean(TODAY_SHOWN_PERF + curDate + uid, false)
                && (lampGuide == null || (lampGuide != null && !LampGuide.isRunning)));
    }

    /**
     * Rebuilds lamp maps and free lists from a new config, then picks the paid selection. With no
     * stored id, it uses the core's default paid config, or its first paid config. A stored id
     * that is missing from the map is replaced by the first quick entry, or else the first entry
     * of the other list, and that choice is written back.
     */
    @CoreEvent(coreClientClass = ILikeLampCore.class)
    public void onLampConfig(List<LampConfigInfo> configInfos) {
        // Clearing first stops lamps from an earlier config surviving in the maps or lists.
        reset();
        if (configInfos != null && configInfos.size() > 0) {
            for (int i = 0; i < configInfos.size(); i++) {
                // A repeated id keeps the last url seen.
                mLampMap.put(configInfos.get(i).id, configInfos.get(i).imgurl);
                if(configInfos.get(i).reportId != null && configInfos.get(i).reportId.length() > 0)
                    mUrlToReportIdMap.put(configInfos.get(i).imgurl, configInfos.get(i).reportId);
            }
        }

        if (configInfos != null) {
            getlampInfo(configInfos);
        }


        // The stored selection key is per user, so each account keeps its own paid lamp choice.
        final String selectedId = CommonPref.instance().get("SELECTED_ID_PREF_KEY" + ICoreManager.getAuthCore().getUserId());
        if(selectedId == null) {
            LampConfigInfo defaultPayConfigInfo = ICoreManager.getCore(ILikeLampCore.class).getDefaultPayConfigInfo();
            if( defaultPayConfigInfo == null && ICoreManager.getCore(ILikeLampCore.class).getPayConfigInfos().size() > 0 ){
                defaultPayConfigInfo = ICoreManager.getCore(ILikeLampCore.class).getPayConfigInfos().get(0);
            }
            if( defaultPayConfigInfo != null) {
                mePayLampId = defaultPayConfigInfo.id;
                mePayLampUrl = mLampMap.get(mePayLampId);
            }
        } else {
            mePayLampId = CommonPref.instance().get("SELECTED_ID_PREF_KEY" + ICoreManager.getAuthCore().getUserId());
            if(mLampMap.containsKey(mePayLampId)) {
                mePayLampUrl = mLampMap.get(mePayLampId);
            } else{
                ArrayMap<Integer, LampConfigInfo> quickMap = ICoreManager.getCore(ILikeLampCore.class).getQuickDataMap();
                if(quickMap.size() > 0) {
                   mePayLampId = quickMap.valueAt(0).id;
                    mePayLampUrl = mLampMap.get(mePayLampId);
                }else {
                    List<LampConfigInfo> otherList = ICoreManager.getCore(ILikeLampCore.class).getOtherDataList();
                    mePayLampId = otherList.get(0).id;
                    mePayLampUrl = mLampMap.get(mePayLampId);
                }
                CommonPref.instance().putString("SELECTED_ID_PREF_KEY" + ICoreManager.getAuthCore().getUserId(), mePayLampId);
            }

        }

    }

    /**
     * Sorts configs by type; types other than the two free ones are left out of the free lists.
     */
    private void getlampInfo(List<LampConfigInfo> configInfos) {
        for (LampConfigInfo configInfo : configInfos) {
            switch (configInfo.type) {
                case "free_me":
                    freeMeConfigs.add(configInfo);
                    break;
                case "free_other":
                    freeOtherConfigs.add(configInfo);
                    break;
            }
        }
    }

    /**
     * Replaces each "lampIcon" in the text with an image span of W by H pixels and then appends
     * the message. A cached image is applied and appended right away. Otherwise the message is
     * appended only from the load callback, and only when a bitmap arrives.
     */
    public void getLampIconSpanable(int imgResourceId, int W, int H, String spannableText, String mLoadPath, ChannelMessage message, int nickLen) {
        if (FP.empty(spannableText)) {
            return;
        }
        SpannableStringBuilder sp = message.spannable;

        if (sp == null)
            sp = new SpannableStringBuilder(spannableText);
        String s1 = "lampIcon";
        final SpannableStringBuilder finalSp = sp;
        final SpannableStringBuilder finalSp1 = sp;
        Pattern p1 = Pattern.compile(s1);
        Matcher m1 = p1.matcher(spannableText);
        final Matcher finalM = m1;
        // The cache lookup uses the same size config as the load, so a previously loaded icon at
        // this size is reused.
        BitmapDrawable spannableDrawable = ImageManager.instance().getCachedImage(mLoadPath, new ImageConfig(W, H));
        if (spannableDrawable == null) {
            ImageManager.instance().loadImage(mLoadPath, new RecycleImageView(mContext), new ImageConfig(W, H),
                    0, 0, ImageManager.instance().getCache(), new ResponseListener() {
                        @Override
                        public void onResponse(Object response) {
                            if (!(response instanceof ImageResponse)) {
                                return;
                            }
                            ImageResponse imageResponse = (ImageResponse) response;

                            if (imageResponse.bitmapDrawable != null) {
                                imageResponse.bitmapDrawable.setBounds(0, 0, W, H);
                                // The matcher is scanned once, inside the callback, so every
                                // placeholder gets the loaded image.
                                while (finalM.find()) {
                                    if (imageResponse.bitmapDrawable != null) {
                                        finalSp.setSpan(new CustomImageSpan(imageResponse.bitmapDrawable, 2f), finalM.start(),
                                                finalM.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                }
                                message.spannable = finalSp1;
                                ICoreManager.getChannelLinkCore().appendChannelMsg(message);

                            }
                        }
                    }, null);
        } else {
            spannableDrawable.setBounds(0, 0, W, H);
            while (m1.find()) {
                if (spannableDrawable != null) {
                    sp.setSpan(new CustomImageSpan(spannableDrawable, 2f), m1.start(), m1.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            message.spannable = sp;
            ICoreManager.getChannelLinkCore().appendChannelMsg(message);
        }
    }

    /**
     * Uniform random free_me image; null when no free_me config exists.
     */
    private String randomFreeMe() {
        String url = null;
        Random ran = new Random();
        if (freeMeConfigs != null && freeMeConfigs.size() > 0) {
            int conid = ran.nextInt(freeMeConfigs.size());
            LampConfigInfo configInfo = freeMeConfigs.get(conid);
            if (configInfo != null) {
                url = configInfo.imgurl;
            }
        }
        return url;
    }


    /**
     * Uniform random free_other image; null when no free_other config exists.
     */
    private String randomFreeOther() {
        String url = null;
        Random ran = new Random();
        if (freeOtherConfigs != null && freeOtherConfigs.size() > 0) {
            int conid = ran.nextInt(freeOtherConfigs.size());
            LampConfigInfo configInfo = freeOtherConfigs.get(conid);
            if (configInfo != null) {
                url = configInfo.imgurl;
            }
        }
        return url;
    }



    /**
     * Builds the guide once, with the paid url and mode at that moment; later calls show the same
     * instance without those values changing.
     */
    private void firstShowPayLampTip() {
        if(lampGuide == null) {
            lampGuide = new LampGuide(root,mContext, getChildFragmentManager(), mePayLampUrl, lampMonthUser || isMonthTry);
        }
        lampGuide.show();

    }

    /**
     * Empties the free lists and both maps before onLampConfig refills them.
     */
    private void reset() {
        if (freeMeConfigs != null && freeMeConfigs.size() > 0) {
            freeMeConfigs.clear();
        }
        if (freeOtherConfigs != null && freeOtherConfigs.size() > 0) {
            freeOtherConfigs.clear();
        }
        if (mLampMap != null && mLampMap.size() > 0) {
            mLampMap.clear();
        }
        if (mUrlToReportIdMap != null && mUrlToReportIdMap.size() > 0) {
            mUrlToReportIdMap.clear();
        }
    }



    /**
     * Builds the extend-info JSON sent with lamp requests. Noble level is 0 when expired or unset.
     * Without group data the medal fields are empty strings and the type is "0". Example: level 3
     * with no group data gives NobleLevel 3, empty medal name, type "0" and empty fans level. Any
     * exception is logged and whatever was already put is returned.
     */
    private String appendMedalName() {
        JSONObject jsonObj = new JSONObject();

        try {
            int nobleLv = 0;
            if(!EntIdentity.isNobleOverDue() && EntIdentity.UserNobleInfo.level > 0){
                nobleLv = EntIdentity.UserNobleInfo.level;
            }
            String medalName = "";
            String trueLoveLevel = "";
            boolean isCBA = false;
            TrueLoveInfo.TreasureGroupData groupData = TreasureMedal.getTrueLoveInfo();
            if(groupData != null) {
                medalName = groupData.actualMedal;
                trueLoveLevel = groupData.actualFansLevel;
                isCBA = groupData.isCBA;
            }
            jsonObj.put("NobleLevel",nobleLv);
            jsonObj.put("treasureGroupMedalName",medalName);
            jsonObj.put("treasureGroupMedalType",isCBA ? "1":"0");
            jsonObj.put("treasureFansLevel",trueLoveLevel);
        } catch (Exception e) {
            MLog.error(this, e);
        }
        return jsonObj.toString();
    }

    /**
     * Reads the same four fields back into a channel message; only non-empty fields overwrite the
     * message. An empty type makes isCBA come from the medal name. Malformed JSON leaves the
     * message as it was.
     */
    private void parseLikeLampResInfo(String extInfo, ChannelMessage msg) {
        if (!StringUtils.isEmpty(extInfo)) {
            try {
                JSONObject jsonObj = new JSONObject(extInfo);
                String nobleLevel = jsonObj.optString("NobleLevel");
                String isTrueLove = jsonObj.optString("treasureGroupMedalName");
                String trueLoveType = jsonObj.optString("treasureGroupMedalType");
                String trueLoveLevel = jsonObj.optString("treasureFansLevel");
                if (!TextUtils.isEmpty(nobleLevel)) {
                    msg.nobleLevel = StringUtils.safeParseInt(nobleLevel);
                }
                if (!TextUtils.isEmpty(isTrueLove)) {
                    msg.trueloveMedal = isTrueLove;
                }
                if (!TextUtils.isEmpty(trueLoveLevel)) {
                    msg.trueLoveLevel = StringUtils.safeParseInt(trueLoveLevel);
                }
                if(!TextUtils.isEmpty(trueLoveType)){
                    msg.isCBA = "1".equals(trueLoveType) ? true:false;
                } else{
                    msg.isCBA = TreasureCBAMedal.isCBATreasure(msg.trueloveMedal);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Puts the given drawable, sized 18 by 18 dp, on every "lampIcon" match without appending the
     * message; the callers in onLampRsp append it themselves.
     */
    public void getLocalPayLampIcon(String spannableText, BitmapDrawable bitmapDrawable, ChannelMessage message) {
        if (FP.empty(spannableText)) {
            return;
        }

        int W = (int) ResolutionUtils.convertDpToPixel(18, mContext);
        int H = (int) ResolutionUtils.convertDpToPixel(18, mContext);
        SpannableStringBuilder sp = message.spannable;

        if (sp == null)
            sp = new SpannableStringBuilder(spannableText);
        String s1 = "lampIcon";
        Pattern p1 = Pattern.compile(s1);
        Matcher m1 = p1.matcher(spannableText);
        bitmapDrawable.setBounds(0, 0, W, H);
        while (m1.find()) {
            sp.setSpan(new CustomImageSpan(bitmapDrawable, 2f), m1.start(), m1.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        message.spannable = sp;
    }

    /**
     * The url becomes null if the new id is not in the current config map.
     */
    @CoreEvent(coreClientClass = ILikeLampClient.class)
    public void onSelectedIdChanged(String selectedId) {
        mePayLampId = selectedId;
        mePayLampUrl = mLampMap.get(mePayLampId);

    }

    /**
     * Reads the current status from the core; the event arguments are not used.
     */
    @CoreEvent(coreClientClass = ILikeLampClient.class)
    public void onUserLampState(String uid, String isMonthPay, String remainDays, String hadMonthPay) {
         lampMonthUser = ICoreManager.getCore(ILikeLampCore.class).isUserLampMonth();
    }

    /**
     * Dims the lamps to 30 percent while the gift UI is shown or created; onGiftUIHide restores
     * full opacity.
     */
    @CoreEvent(coreClientClass = IGiftUIListener.class)
    public void onGiftUIShow() {
        if(mAtmosphereView != null) {
            mAtmosphereView.setAlphaFactor(0.3f);
        }
    }
    @CoreEvent(coreClientClass = IGiftUIListener.class)
    public void onGiftUICreated(RelativeLayout giftRoot) {
        if(mAtmosphereView != null) {
            mAtmosphereView.setAlphaFactor(0.3f);
        }
    }

    @CoreEvent(coreClientClass = IGiftUIListener.class)
    public void onGiftUIHide() {
        if(mAtmosphereView != null) {
            mAtmosphereView.setAlphaFactor(1);
        }
    }

    /**
     * A right swipe hides the lamps fully; any other direction shows them again.
     */
    @CoreEvent(coreClientClass = ITouchComponentClient.class)
    public void onSwipeLandScape(String direction) {
        if("swipe_right".equals(direction)){
            if(mAtmosphereView != null) {
                mAtmosphereView.setAlphaFactor(0);

            }
        }else{
            if(mAtmosphereView != null) {
                mAtmosphereView.setAlphaFactor(1);
            }

        }
    }

    /**
     * Stores the activity width for the portrait shift and reapplies the layout right away.
     */
    @CoreEvent(coreClientClass = IWebViewClient.class)
    public void webviewwidth(float width) {
        mActWidth =(int)width;
        reqAtmosLayout( isPortrait());

    }

    /**
     * Sets isMultiMic and isFullVideo from the media state, then reapplies the layout. Example:
     * one stream, a live type that is not NOT_LIVING and no template config make isMultiMic true.
     * Zero streams always make it false.
     */
    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onVideoChanged() {

        //当前用户所有视频流在1个以下
        if( ICoreManager.getMediaCore().getStreamListSize() < 2  &&
                (BasicComponentInitializer.getInstance().getTemplateConfig()!=null
                        || ICoreManager.getCore(IMobileLiveCore.class).getMobileLiveType() == null
                        || ICoreManager.getCore(IMobileLiveCore.class).getMobileLiveType() == MobileLiveType.NOT_LIVING
                        || ICoreManager.getMediaCore().getStreamListSize()<1))
            isMultiMic = false;
        else
            isMultiMic = true;

        // 是全屏
         MediaVideoViewSite mediaVideoViewSite = ICoreManager.getCore(IMediaVideoBasicCore.class).getFirstVideoViewFrame();
         // Style 1 on the first video frame means the video is not full-screen; a missing frame
         // counts as full-screen.
         if(mediaVideoViewSite != null && mediaVideoViewSite.getStyle() == 1) {
            isFullVideo = false;
         }
        else
            isFullVideo = true;
        reqAtmosLayout (isPortrait());

    }

    /**
     * The quick gift bar changes the landscape bottom margin, so the layout is reapplied.
     */
    @CoreEvent(coreClientClass = IGiftUIListener.class)
    public void onGiftQuickLayoutVisibilityChanged(boolean showOrHide) {
        isQuickGiftShow = showOrHide;
        reqAtmosLayout (isPortrait());
    }

    private boolean isPortrait() {
       return  getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
    /**
     * Starts an active burst unless one is already running. Example: duration "10" ends the image
     * burst after 10 s and the paper effect after 11 s. The burst image is looked up by id in the
     * current config.
     */
    @CoreEvent(coreClientClass = ILikeLampClient.class)
    public void onLampActive(String imgId, String duration) {
        MLog.debug(this, "onLampActive Receive");
        if (!isActiveState) {
            isActiveState = true;
            shouldFly = true;
            mActiveImgUrl = mLampMap.get(imgId);
            mHandler.post(addActiveTask);
            mHandler.post(addActivePaperTask);
            int time = StringUtils.safeParseInt(duration);
            mHandler.postDelayed(mResetActiveStateTask, time * 1000);
            mHandler.postDelayed(mStopFlyTask, (time + 1) * 1000);
        }
    }
    /**
     * Paper effect: each run draws one of the three bitmaps. floor(random * 3) always gives 0, 1
     * or 2. It reposts every 200 ms while shouldFly holds, and removing its own callbacks first
     * keeps a single chain.
     */
    Runnable addActivePaperTask = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(this);
            mAtmosphereView.addLamp(squareBmps[(int) Math.floor(Math.random() * squareBmps.length)]);
            if (shouldFly)
                mHandler.postDelayed(this, 200);

        }
    };

    /**
     * Burst image loop: draws the burst image when it is known and reposts every 200 to 399 ms
     * while the burst lasts.
     */
    Runnable addActiveTask = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(this);
            if (!TextUtils.isEmpty(mActiveImgUrl)) {
                mAtmosphereView.addLamp(mActiveImgUrl, 2);
            }
            if (isActiveState)

                mHandler.postDelayed(this, Double.valueOf(Math.random() * 200 + 200).longValue());

        }
    };
    /**
     * State 0 means no trial. State 1 schedules the upload flag after the given seconds. State 2
     * marks the trial active and persists that. Afterwards any pending close is replaced: an
     * active trial with time left closes after leftSecond seconds, and a persisted trial with no
     * time left closes now.
     */
    @CoreEvent(coreClientClass = ILikeLampClient.class)
    public void onLikeLampTryRsp(int tryState, int seconds, long leftSecond) {
        switch (tryState) {
            case 0:
                isMonthTry = false;
                break;
            case 1:
                isMonthTry = false;
                getHandler().postDelayed(onLikeLampUploadTask, seconds * 1000);
                break;
            case 2:
                isMonthTry = true;
                CommonPref.instance().putBoolean("LIKE_LAMP_TRY", true);
                break;
        }

        getHandler().removeCallbacks(closeLampTryTask);
        //倒数切换: leftSecond > 0 isMonthTry = true
        if(isMonthTry && leftSecond > 0) {
            getHandler().postDelayed(closeLampTryTask, 1000 * leftSecond);
        }
        if(CommonPref.instance().getBoolean("LIKE_LAMP_TRY",false) && leftSecond == 0) {
            getHandler().post(closeLampTryTask);
        }
    }

    /**
     * Closes the trial now if it is running. Otherwise it leaves a close pending for the next tap
     * through isLatencyPass.
     */
    private  Runnable closeLampTryTask = new  Runnable() {
        @Override
        public void run() {
            if(isMonthTry) {
                closeLampTry();
            }else {
                isLatencyPass = 2;
            }

        }
    };

    /**
     * Only marks the upload as due; the request itself is sent on the next guest tap in
     * componentOnClick.
     */
    private  Runnable  onLikeLampUploadTask = new  Runnable() {
        @Override
        public void run() {
            isLatencyPass = 1;
        }
    };

    /**
     * Does nothing once onDestroy has cleared mContext. Otherwise it shows the trial-end popup,
     * requests the trial state again, hides the lamp edit UI and clears the trial and first-month
     * flags, so the month guide can show again later.
     */
    private void closeLampTry() {
        if(mContext != null) {
            isMonthTry = false;
            if(commonWebPopupComponent == null) {
                commonWebPopupComponent = new CommonWebPopupComponent();
            }
            commonWebPopupComponent.setUrl("http://popup.atmosphere.example/html/openAtmosphere/v2/trailPopupEnd.html")
                    .setWidth(DensityUtil.dip2px(mContext, 280))
                    .setHeight(DensityUtil.dip2px(mContext, 295))
                    .setBackground(true)
                    .setBackgroundTransparent(true)
                    .setCanceledOnTouchOutside(false)
                    .setGravity(Gravity.CENTER)
                    .setWebViewEventListener(null)
                    .show(getFragmentManager(), "LIKE_LAMP_TRY_CLOSE");
            ICoreManager.getCore(ILikeLampCore.class).requestLampTry(ICoreManager.getAuthCore().getUserId()); //保证状态同步
            ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILikeLampClient.class, "hideLampLikeEdit");
            CommonPref.instance().putBoolean("LIKE_LAMP_TRY", false);
            CommonPref.instance().putBoolean(GUIDE_FIRST_MONTH_CLICK + ICoreManager.getAuthCore().getUserId(), false);
            isLatencyPass = -1;
        }
    }

    /**
     * Shows the trial-start popup; trial status turns on only once its page finishes loading. It
     * marks today as shown and schedules the trial close after leftSeconds.
     */
    @CoreEvent(coreClientClass = ILikeLampClient.class)
    public  void onLikeLampTryUploadRsp(long leftSeconds) {
        if(commonWebPopupComponent == null) {
            commonWebPopupComponent = new CommonWebPopupComponent();
        }
        commonWebPopupComponent.setUrl("http://popup.atmosphere.example/html/openAtmosphere/v2/trailPopup.html")
                .setWidth(DensityUtil.dip2px(mContext, 280))
                .setHeight(DensityUtil.dip2px(mContext, 295))
                .setBackground(true)
                .setBackgroundTransparent(true)
                .setCanceledOnTouchOutside(false)
                .setGravity(Gravity.CENTER)
                .setWebViewEventListener(new WebViewEventListener() {
                    @Override
                    public void onPageFinished(WebView webView, String s) {
                        super.onPageFinished(webView, s);
                        isMonthTry = true;
                    }
                })
                .show(getFragmentManager(), "LIKE_LAMP_TRY_START");
        ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILikeLampClient.class, "hideLampLikeEdit");
        CommonPref.instance().putBoolean(TODAY_SHOWN_PERF + curDate + ICoreManager.getAuthCore().getUserId(), true);
        getHandler().postDelayed(closeLampTryTask, leftSeconds * 1000);
    }

    /**
     * Lets the web page close the shared trial popup.
     */
    @CoreEvent(coreClientClass = IWebViewClient.class)
    public void onJsCallCloseWeb() {
        if(commonWebPopupComponent != null)
            commonWebPopupComponent.hide();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drop the child fragment manager so it is not reused after the fragment is detached.
        try {
            // The lookup depends on the support Fragment's private field name; any reflection
            // failure is caught and only logged.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Throwable e) {
            MLog.info(this, "[LikeLampComponent][onDetach Error]");
        }
    }
}

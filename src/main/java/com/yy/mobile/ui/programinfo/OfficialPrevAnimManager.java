/*
 * Drives an animated next-live-broadcast banner for official channels. The constructor registers
 * the object for core events, then a delayed request fetches the next program; it comes from init
 * or from a channel join, whichever runs first while isInitReqPreLiveData is false. The HTTP
 * response or an onScheduleNextLiveBroadcast event fills mNextLiveInfo, slides the banner open and
 * posts mScheduleNextLiveInfoTask on the supplied Handler. That task hides and shows the banner in
 * turn every timeInterval seconds while counting leftTime down, then stops and resets. Leaving the
 * channel, a type 0 event or onDestroy cancels the task, and onDestroy also unregisters the object
 * from the core manager.
 */
package com.yy.mobile.ui.programinfo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.ui.programinfo.data.NextLiveInfo;
import com.yy.mobile.ui.programinfo.uicore.IProgramInfoClient;
import com.yy.mobile.util.DontProguardClass;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.LinkUriProvider;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channelofficialInfo.IChannelOfficialInfoCore;
import com.garvato.yylive.R;

import org.json.JSONObject;

/**
 * 官方频道下一场直播预告动画管理类
 */
public class OfficialPrevAnimManager {

    private static final String TAG = "OfficialPrevAnimManager";

    private RelativeLayout rlNextAnchorInfo;
    private RelativeLayout mPreViewContainer;//渲染的container
    private TextView tvNextTitle;
    private TextView tvNextNickName;

    private TextView tvProgramInfoTxt;  // "节目预告"，播放下一场直播节目浮层动画的时候在前面

    private IChannelLinkCore channelLinkCore;
    /**
     * Shared by the response handler, the core event handler and the scheduled task. leftTime and
     * timeInterval are in seconds, since both are multiplied by 1000 before being used as Handler
     * delays. The core event replaces this object outright, and the task then counts down on that
     * new instance.
     */
    private NextLiveInfo mNextLiveInfo;

    private View mRootView;
    private Context mContext;
    private Handler mHandler;
    /**
     * Milliseconds. The width animator and both alpha animators use this value, so each show or
     * hide step finishes together.
     */
    private static final int animDuration = 500;
    /**
     * Set as soon as show or hide is called, not when the animation ends. The scheduled task reads
     * it to decide whether its next step hides or shows.
     */
    private boolean isCurrentShow = false;
    /**
     * The target width when opening. After each show animation ends it is replaced by the banner's
     * measured width, so the next hide collapses from the width actually on screen.
     */
    private int livePreviewWidth = 0;       // 节目预告的显示宽度

    /**
     * Set to true after the first request is sent, whatever its result. It is cleared by the
     * task's stop path, initPreLiveAnimData and onDestroy, which lets a later join request again.
     */
    private boolean isInitReqPreLiveData = false; // 频道第一次显示的时候，需请求一次预告的节目单数据

    /**
     * Registering with ICoreManager lets the CoreEvent methods below receive channel and program
     * events. If handler is null, no delayed request and no toggling is ever scheduled.
     */
    public OfficialPrevAnimManager(Context context, Handler handler, View root, RelativeLayout preViewContainer) {
        ICoreManager.addClient(this);
        mContext = context;
        mHandler = handler;
        mRootView = root;
        mPreViewContainer = preViewContainer;

        init();
    }

    public void init() {
        assignNextLiveView();

        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // init posts this after 800 ms and onJoinChannelSuccess posts the same check
                    // after 1000 ms. Whichever runs first sends the request and sets the flag, so
                    // the other does nothing.
                    if (!isInitReqPreLiveData) {
                        reqNextLiveInfo(); // 请求下一场直播时间表数据
                        isInitReqPreLiveData = true;
                    }
                }
            }, 800); // 延迟请求节目数据，如果之前有请求过，则不用再次请求了
        }
    }

    /**
     * 查找控件
     */
    private void assignNextLiveView() {
        if (mRootView != null) {
            tvProgramInfoTxt = mRootView.findViewById(R.id.program_info_txt);

            rlNextAnchorInfo = mRootView.findViewById(R.id.rl_next_channel_pre);
            tvNextTitle = mRootView.findViewById(R.id.tv_next_title);
            tvNextNickName = mRootView.findViewById(R.id.tv_next_nickname);
            // The banner stays invisible until a show animation starts.
            rlNextAnchorInfo.setVisibility(View.INVISIBLE);
        }

        // Created even when mRootView is null, so the response and update code can fill it.
        mNextLiveInfo = new NextLiveInfo();
    }

    /**
     * 请求官方频道的下一场定时任务
     */
    public void reqNextLiveInfo() {
        // Fetched on first use and dropped in onDestroy, so it is fetched again on the next call.
        if (channelLinkCore == null) {
            channelLinkCore = ICoreManager.getChannelLinkCore();
        }
        long topSid = channelLinkCore.getCurrentChannelInfo().topSid;
        long subSid = channelLinkCore.getCurrentChannelInfo().subSid;
        // Only topSid decides whether the channel is official; subSid is used just to build the
        // URL. For example, topSid 100 and subSid 200 request OFFICIAL_PROGRAM_NEXT + "/100/200".
        boolean isOfficialChannel = ICoreManager.getCore(IChannelOfficialInfoCore.class).isOfficialProgram(topSid);
        MLog.info(this, "[reqNextLiveInfo] topSid="+topSid+", subSid="+subSid+", isOfficialChannel="+isOfficialChannel);

        if (isOfficialChannel) { //只有官方频道才请求下一场直播
            String url = LinkUriProvider.OFFICIAL_PROGRAM_NEXT + "/" + topSid + "/" + subSid;
            // One object serves as both the success listener and the error listener.
            NextLiveResponse mNextLiveResponse = new NextLiveResponse();
            RequestManager.instance().submitStringQueryRequest(url, null, mNextLiveResponse, mNextLiveResponse);
        }
    }

    /**
     * Expects a body like {"code":"0","data":{"name","uid","timeLeft","timeInterval"}} and fills
     * mNextLiveInfo only when code is "0" and data is non-empty. Setting type to 1 marks the info
     * as active. A missing key or wrong type throws inside the try and is only printed; fields
     * assigned before the failing key keep their new values.
     */
    private void retriveNextLiveInfo(String response) {
        if (!StringUtils.isNullOrEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // code data 返回值
                if (jsonObject.getString("code") != null && StringUtils.equal("0", jsonObject.getString("code"))) {
                    // data 对应的结构体
                    if (!StringUtils.isEmpty(jsonObject.getString("data"))) {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        mNextLiveInfo.nextAnchorName = dataJson.getString("name");
                        mNextLiveInfo.nextAnchorUid = dataJson.getString("uid");
                        mNextLiveInfo.leftTime = dataJson.getInt("timeLeft");
                        mNextLiveInfo.timeInterval = dataJson.getInt("timeInterval");
                        mNextLiveInfo.type = 1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 频道进入的时候，也需要 请求一下数据
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        MLog.debug(this, "[onJoinChannelSuccess] reqNextLiveInfo");

        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isInitReqPreLiveData) {
                        reqNextLiveInfo();
                        isInitReqPreLiveData = true;
                    }
                }
            }, 1000); // 延迟请求节目数据，如果之前有请求过，则不用再次请求了
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo channelInfo) {
        initPreLiveAnimData(); //离开频道，暂停定时任务
    }


    /**
     * An inner class, so the callbacks read and change the manager's fields directly.
     */
    class NextLiveResponse implements ResponseListener<String>, ResponseErrorListener {

        @Override
        public void onResponse(String response) {
            MLog.info(this, "Req NextLiveResponse success! response = " + response);
            if (mNextLiveInfo == null) {
                mNextLiveInfo = new NextLiveInfo();
            }
            retriveNextLiveInfo(response);

            // The banner is shown and the toggle scheduled only when the interval and remaining
            // time are both non-zero and a uid is present. Otherwise the response changes nothing
            // on screen.
            if ((mNextLiveInfo.timeInterval != 0) && (mNextLiveInfo.leftTime != 0) && (!StringUtils.isEmpty(mNextLiveInfo.nextAnchorUid))) {
                updateNextLiveInfo();
                showNextLiveInfo();

                // The interval is kept because the next block may zero it. Example: timeInterval
                // 60 and leftTime 30 are both set to 0, yet the task is still posted after 60 s.
                // That run hides the banner and takes the stop path.
                int tempTime = mNextLiveInfo.timeInterval; //先临时保留下时间间隔
                // 如果timeInterval大于等于剩余时间leftTime 的时候，需要重置timeInterval和leftTime
                if (mNextLiveInfo != null) {
                    if (mNextLiveInfo.timeInterval >= mNextLiveInfo.leftTime) {
                        mNextLiveInfo.timeInterval = 0;
                        mNextLiveInfo.leftTime = 0;
                    }
                }
                if (mHandler != null) {
                    if (mNextLiveInfo != null) {
                        // Removing first keeps at most one toggle pending on the handler.
                        mHandler.removeCallbacks(mScheduleNextLiveInfoTask);
                        mHandler.postDelayed(mScheduleNextLiveInfoTask, (tempTime) * 1000);
                    }
                }
            }
        }

        @Override
        public void onErrorResponse(RequestError error) {
            // Failures are only logged. The request flag is already true, so no retry happens
            // until something resets it.
            MLog.info(this, "Req NextLiveResponse failed! error = " + error);
        }
    }

    /**
     * Example with leftTime 300 and timeInterval 60 after the first show. At 60 s it hides and
     * leftTime becomes 240; at 120 s it shows (180); at 180 s it hides (120); at 240 s it shows
     * (60). At 300 s it hides, and because 60 is not greater than 60 it takes the stop path.
     */
    private Runnable mScheduleNextLiveInfoTask = new Runnable() {
        @Override
        public void run() {
            MLog.info(TAG, "[mScheduleNextLiveInfoTask run] isCurrentShow="+isCurrentShow+", mNextLiveInfo="+mNextLiveInfo);
            if (isCurrentShow){
                hideNextLiveInfo();
            } else {
                showNextLiveInfo();
            }
            // The task reposts itself only while more than one full interval remains. Otherwise it
            // falls through and resets.
            if ((mHandler != null) && (mNextLiveInfo != null) && (mNextLiveInfo.leftTime > 0) && (mNextLiveInfo.timeInterval > 0)) {
                if (mNextLiveInfo.leftTime > mNextLiveInfo.timeInterval) {
                    MLog.debug(TAG, "post mScheduleNextLiveInfoTask");
                    mNextLiveInfo.leftTime = mNextLiveInfo.leftTime - mNextLiveInfo.timeInterval;
                    mHandler.removeCallbacks(mScheduleNextLiveInfoTask);
                    mHandler.postDelayed(mScheduleNextLiveInfoTask, (mNextLiveInfo.timeInterval) * 1000);
                    return;
                }
            }
            MLog.debug(TAG, "stop mScheduleNextLiveInfoTask");
            // 没有下场直播,等待频道切换的时候需要重新请求
            isInitReqPreLiveData = false;
            mNextLiveInfo.leftTime = 0;
            mNextLiveInfo.timeInterval = 0;
            hideNextLiveInfo();
        }
    };

    @CoreEvent(coreClientClass = IProgramInfoClient.class)
    public void onScheduleNextLiveBroadcast(NextLiveInfo nextLiveInfo) {
        MLog.info(this, "[onScheduleNextLiveBroadcast] nextLiveInfo=" + nextLiveInfo + ", current mNextLiveInfo=" + mNextLiveInfo);
        if (nextLiveInfo != null) {
            if (nextLiveInfo.type == 0) {
                initPreLiveAnimData();  // 页面的状态重置下
            } else {
                mNextLiveInfo = nextLiveInfo;  // 将新的值赋值上
                updateNextLiveInfo();
                showNextLiveInfo();

                int tempTime = mNextLiveInfo.timeInterval; //先临时保留下时间间隔
                // 如果timeInterval大于等于剩余时间leftTime 的时候，需要重置timeInterval和leftTime
                if (mNextLiveInfo != null) {
                    if (mNextLiveInfo.timeInterval >= mNextLiveInfo.leftTime) {
                        mNextLiveInfo.timeInterval = 0;
                        mNextLiveInfo.leftTime = 0;
                    }
                }
                if (mHandler != null) {
                    if (mNextLiveInfo != null) {
                        mHandler.removeCallbacks(mScheduleNextLiveInfoTask);
                        mHandler.postDelayed(mScheduleNextLiveInfoTask, (tempTime) * 1000);
                    }
                }
            }
        }
    }

    /**
     * 数据更新
     */
    public void updateNextLiveInfo() {
        // Only the nickname is written, and an empty name leaves the previous text in place.
        if (tvNextNickName != null && !StringUtils.isEmpty(mNextLiveInfo.nextAnchorName)) {
            tvNextNickName.setText(mNextLiveInfo.nextAnchorName);
        }
    }

    // 需要更新 livePreviewWidth
    private void showNextLiveInfo() {
        if (mPreViewContainer != null) {
            int width = mPreViewContainer.getWidth();
            int measuredWidth = mPreViewContainer.getMeasuredWidth();


            MLog.debug(this, "[showNextLiveInfo] getMeasuredWidth measuredWidth="+measuredWidth+", width="+width);

            int marginLeft = (int) ResolutionUtils.convertDpToPixel(65, mContext);

            if (measuredWidth > 0 && (measuredWidth - marginLeft > 0)) {
                livePreviewWidth = measuredWidth - marginLeft;
            }
        }

        if (rlNextAnchorInfo != null) {
            int curWidth = rlNextAnchorInfo.getMeasuredWidth();
            MLog.debug(this, "[showNextLiveInfo] curWidth="+curWidth+", livePreviewWidth="+livePreviewWidth);
            performAnimShow(0, livePreviewWidth);
        }
        isCurrentShow = true;
    }

    /**
     * Collapses the banner from livePreviewWidth down to 0.
     */
    private void hideNextLiveInfo() {
        if (rlNextAnchorInfo != null) {
            int curWidth = rlNextAnchorInfo.getMeasuredWidth();
            MLog.debug(this, "[hideNextLiveInfo] curWidth="+curWidth+", livePreviewWidth="+livePreviewWidth);

            performAnimHide(livePreviewWidth, 0);
        }
        isCurrentShow = false;
    }

    // ------------------------- 下一场直播信息 动画 start ------------------------- //

    /**
     * 展示预告动画
     */
    private void performAnimShow(int... values) {
        if ((null == tvProgramInfoTxt) || (null == rlNextAnchorInfo)) {
            return;
        }
        MLog.debug(this, "[performAnimShow] rlNextAnchorInfo VISIBLE ? " + (rlNextAnchorInfo.getVisibility() == View.VISIBLE));
        try {
            ObjectAnimator animProgTxtAlpha = ObjectAnimator.ofFloat(tvProgramInfoTxt, "alpha", 1, 0).setDuration(animDuration);
            ObjectAnimator animShowAlpha = ObjectAnimator.ofFloat(rlNextAnchorInfo, "alpha", 0.8f, 1f).setDuration(animDuration);
            ViewWrapper wrapper = new ViewWrapper(rlNextAnchorInfo);
            Animator anim = buildWidthPropAnim(rlNextAnchorInfo, values[0], values[1]);

            AnimatorSet animSet = new AnimatorSet();
            animSet.play(anim).with(animShowAlpha).with(animProgTxtAlpha);
            animSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (null != rlNextAnchorInfo) {
                        rlNextAnchorInfo.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if(null != rlNextAnchorInfo) {
                        // Records the width actually reached, so the next hide starts from it.
                        livePreviewWidth = rlNextAnchorInfo.getMeasuredWidth();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            animSet.start();
        } catch (Throwable t) {
            MLog.error(this, "[performAnimShow] perform show next live anim error!");
        }
    }

    /**
     * 隐藏预告动画
     */
    private void performAnimHide(int... values) {
        if ((null == tvProgramInfoTxt) || (null == rlNextAnchorInfo)) {
            return;
        }
        MLog.debug(this, "[performAnimHide] rlNextAnchorInfo VISIBLE ? "+(rlNextAnchorInfo.getVisibility() == View.VISIBLE));
        try {
            ObjectAnimator animProgTxtAlpha = ObjectAnimator.ofFloat(tvProgramInfoTxt, "alpha", 0, 1).setDuration(animDuration);
            ObjectAnimator animHideAlpha = ObjectAnimator.ofFloat(rlNextAnchorInfo, "alpha", 1f, 0.8f).setDuration(animDuration);
            ViewWrapper wrapper = new ViewWrapper(rlNextAnchorInfo);
            Animator anim = buildWidthPropAnim(rlNextAnchorInfo, values[0], values[1]);

            AnimatorSet animSet = new AnimatorSet();
            animSet.play(anim).with(animHideAlpha).with(animProgTxtAlpha);
            animSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (null != rlNextAnchorInfo) {
                        // Once the animation ends the banner is made invisible and its width set
                        // to 0, so the next show grows it from a collapsed state.
                        rlNextAnchorInfo.setVisibility(View.INVISIBLE);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlNextAnchorInfo.getLayoutParams();
                        params.width = 0;
                        rlNextAnchorInfo.setLayoutParams(params);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animSet.start();
        } catch (Throwable t) {
            MLog.error(this,"[performAnimShow] perform hide next live anim error!");
        }
    }

    // ------------------------- 下一场直播信息 动画 end ------------------------- //


    /**
     * 频道切换，离开频道 都需要初始化
     */
    private void initPreLiveAnimData() {
        MLog.info(this, "[initPreLiveAnimData]");
        if (mHandler != null && mScheduleNextLiveInfoTask != null) {
            mHandler.removeCallbacks(mScheduleNextLiveInfoTask);
            isInitReqPreLiveData = false;
        }
        if (mNextLiveInfo != null) {
            mNextLiveInfo.clear();
        }
        if(null != tvProgramInfoTxt) {
            tvProgramInfoTxt.setAlpha(1.0f);
        }
        if (rlNextAnchorInfo != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlNextAnchorInfo.getLayoutParams();
            params.width = 0;
            rlNextAnchorInfo.setLayoutParams(params);
            rlNextAnchorInfo.setVisibility(View.INVISIBLE);
        }
        isCurrentShow = false;
    }

    /**
     * Drives an int from 1 to 100 and maps it to a width with IntEvaluator, giving start +
     * fraction * (end - start). Example: start 0, end 885, current value 50 gives fraction 0.5 and
     * width 442. The animator is started here, and the method returns null if building it throws.
     */
    private ValueAnimator buildWidthPropAnim(final View target, final int start, final int end) {
        ValueAnimator valueAnimator = null;
        try {
            final int maxStep = 100;
            valueAnimator = ValueAnimator.ofInt(1, maxStep);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private IntEvaluator mEvaluator = new IntEvaluator();
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int currentValue = (int) animator.getAnimatedValue();
                    float fraction = currentValue / (float) maxStep;
                    //根据起始值、结束值和动画进度三个参数，求动画当前的值。相对于计算插值器的插值值
                    target.getLayoutParams().width = mEvaluator.evaluate(fraction, start, end);
                    target.requestLayout();
                }
            });
            valueAnimator.setDuration(animDuration).start();
        } catch (Throwable t) {
            MLog.error(this,"[buildWidthPropAnim] error!");
        }
        return valueAnimator;
    }

    /**
     * After this call no core events arrive and no toggle is pending. The view, data and core
     * references are dropped.
     */
    public void onDestroy() {
        ICoreManager.removeClient(this);
        isInitReqPreLiveData = false;
        mContext = null;
        if (mHandler != null) {
            mHandler.removeCallbacks(mScheduleNextLiveInfoTask);
            mHandler = null;
            // The task reference is cleared only when a handler was present.
            mScheduleNextLiveInfoTask = null;
        }
        mRootView = null;
        mPreViewContainer = null;
        tvNextTitle = null;
        tvNextNickName = null;
        rlNextAnchorInfo = null;
        mNextLiveInfo = null;
        isCurrentShow = false;
        livePreviewWidth = 0;
        channelLinkCore = null;
    }

    @DontProguardClass
    private static class ViewWrapper {
        private View mTarget;

        public ViewWrapper(View target) {
            mTarget = target;
        }

        public int getWidth() {
            return mTarget.getLayoutParams().width;
        }

        public void setWidth(int width) {
            mTarget.getLayoutParams().width = width;
            mTarget.requestLayout();
        }
    }
}

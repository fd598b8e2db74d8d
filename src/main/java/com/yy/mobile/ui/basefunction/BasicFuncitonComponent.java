/*
 * A channel-room fragment that holds the bottom controls: a button that brings back hidden screen
 * elements, a leave-channel button, and a container for content recommendations. Core events from
 * the channel link, mic queue, media, connectivity and touch layers either post or cancel one
 * shared runnable, mRequestContentCommendRunnable, always with a 10-second delay. When the
 * runnable runs in mic-queue mode with no video streams and an empty mic queue, it attaches
 * ContentRecommendComponent, sets isRequestContentCommend and asks for data.
 * onContentRecommendInfo shows the container only if that flag is still set.
 * hideContentRecommendView clears the flag, so any reply that arrives after a hide is dropped.
 * Leaving goes through onPreLeaveChannel, which can show a tip or a confirmation dialog before
 * onLeaveChannel runs.
 */
package com.yy.mobile.ui.basefunction;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.mobile.ui.audience.uicore.IMicAudienceClient;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicfunction.behavior.IBasicFunctionBehavior;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionClient;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.content.ContentRecommendComponent;
import com.yy.mobile.ui.content.LiveContentRecommendInfo;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicClient;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicCore;
import com.yy.mobile.ui.touch.uicore.ITouchComponentClient;
import com.yy.mobile.ui.touch.uicore.ITouchCore;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channelofficialInfo.IChannelOfficialInfoCore;
import com.garvato.core.channelofficialInfo.enity.OfficialInfo;
import com.garvato.core.livepush.ILivePushCore;
import com.garvato.core.media.IMediaClient;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;
import com.garvato.yylive.R;

import java.util.List;

/**
 * 基础展示功能组建
 *
 */
public class BasicFuncitonComponent extends Component implements IBasicFunctionBehavior {

    private static final String TAG = BasicFuncitonComponent.class.getSimpleName();

    private View rootView;
    private ImageView imgShowScreenElements;
    private ImageView imgLeaveChannel;
    /**
     * Stays 0 until a context is available. While it is 0, transformSwipeAlpha does nothing, which
     * also avoids dividing by zero.
     */
    private int screenWidth = 0;

    // 底部推荐内容根布局
    private View mContentRecommendView;

    // 推荐单元是否处于请求状态
    private boolean isRequestContentCommend = false;

    /**
     * 创建BasicFuncitonComponent实例
     * @return
     */
    public static BasicFuncitonComponent newInstance() {
        BasicFuncitonComponent basicFuncitonComponent = new BasicFuncitonComponent();
        return basicFuncitonComponent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_basic_function, container, false);

        // 底部内容推荐单元
        mContentRecommendView = rootView.findViewById(R.id.basic_live_content_recommend_componet);

        // 弹出隐藏的界面
        imgShowScreenElements = (ImageView) rootView.findViewById(R.id.img_show_screen_elements);

        imgShowScreenElements.setOnClickListener(new View.OnClickListener(
        ) {

            @Override
            public void onClick(View v) {
                ICoreManager.getCore(IHiidoStatisticCore.class).
                        sendEventStatistic_Channel(ICoreManager.getAuthCore().getUserId(), "51001", "0058");
                ICoreManager.getCore(IBasicFunctionCore.class).showScreenElementsView();
            }
        });

        // After 1.5 s, ITouchCore's dismiss flag decides the starting state of the buttons.
        // Because the check is posted, it reads the flag after creation has finished rather than
        // during it.
        getHandler().
                postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if(ICoreManager.getCore(ITouchCore.class).getBModuleIsDimiss()){
                                        showImgShowScreenElements();
                                        showImgLeaveChannel();
                                    }else{
                                        hideImgShowScreenElements();
                                        hideImgLeaveChannel();
                                    }
                                }
                            },
                        1500);
        imgLeaveChannel = (ImageView) rootView.findViewById(R.id.img_leave_channel);

        // imgLeaveChannel is null-checked here and again in showProgramInfoComponent and
        // transformSwipeAlpha.
        if(null != imgLeaveChannel) {
            imgLeaveChannel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onPreLeaveChannel();
                }
            });
        }

        // If there is no context, screenWidth stays 0 until onConfigurationChanged sets it.
        if (getContext() != null) {
            screenWidth = ResolutionUtils.getScreenWidth(getContext());
        }

        // Sets the leave button margin once at creation; updateCurrentChannelInfo runs the same
        // method again whenever channel info changes.
        showProgramInfoComponent();

        return rootView;
    }

    /**
     * 离开频道
     */
    @CoreEvent(coreClientClass = IMicAudienceClient.class)
    public void onPreLeaveChannel() {
        // This statistic is sent on every press, including presses that only trigger the swipe
        // tip.
        CoreFactory.getCore(IHiidoStatisticCore.class).
                sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(),
                        "51001", "0005");

        // Until the "shared_pref_name_swipe_tip" preference is true, pressing leave only
        // broadcasts onSwipeSwitchTipNotify and does not leave the channel. Nothing in this class
        // sets that preference.
        if(!CommonPref.instance().getBoolean("shared_pref_name_swipe_tip", false)) {
            ICoreManager.notifyClients(IBasicFunctionClient.class, "onSwipeSwitchTipNotify");
        }else{
            // A confirmation dialog appears only when the user is logged in and their own uid is
            // in the current mic queue; in every other case the user leaves at once. Choosing
            // cancel does nothing.
            if (ICoreManager.getAuthCore().isLogined() && null != ICoreManager.getChannelLinkCore().getCurrentMicQueue() &&
                    ICoreManager.getChannelLinkCore().getCurrentMicQueue().contains(ICoreManager.getAuthCore().getUserId())) {
                getLinkDialogManager().showOkCancelDialog(
                        "您当前在麦上,是否退出?", "退出",
                        "取消", false, false, new
                                DialogLinkManager.OkCancelDialogListener() {

                                    @Override
                                    public void onOk() {
                                        onLeaveChannel();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
            } else {
                onLeaveChannel();
            }
        }
    }

    /**
     * Clears the red dot, resets the brightness cache to -1 and resets the touch dismiss flag,
     * then finishes the activity if it is valid. leaveChannel is still called when the activity is
     * not valid.
     */
    private void onLeaveChannel() {
        ICoreManager.getCore(ILivePushCore.class).closeRedDot(false);
        ICoreManager.getCore(IBasicFunctionCore.class).setLiveRoomBrightnessCache(-1);
        ICoreManager.getCore(ITouchCore.class).setBModuleIsDimiss(false);
        if (checkActivityValid()) {
            getActivity().finish();
        }
        ICoreManager.getChannelLinkCore().leaveChannel();
    }

    /**
     * 根据是否有官方节目信息调整离开按钮的上边距
     */
    private void showProgramInfoComponent() {
        // Runs only while the user is in a channel. If topSid is 0 or there is no channel info,
        // the existing margin is left as it is.
        if (checkActivityValid() && ICoreManager.getChannelLinkCore() != null && ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            try {

                if(null != ICoreManager.getChannelLinkCore().getCurrentChannelInfo() &&
                        ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid > 0){
                    OfficialInfo chanelinfo = ICoreManager.getCore(IChannelOfficialInfoCore.class)
                            .getOfficialProgramInfo(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid);
                    if(null != chanelinfo ){
                        if(null != imgLeaveChannel) {
                            // The cast requires the button's parent to be a RelativeLayout. Any
                            // Throwable, such as a ClassCastException, is caught and logged below.
                            // The top margin is 21 dp when official program info exists and 9 dp
                            // when it does not.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgLeaveChannel.getLayoutParams();
                            layoutParams.topMargin = (int) ResolutionUtils.convertDpToPixel(21, getContext());
                            imgLeaveChannel.setLayoutParams(layoutParams);
                        }
                    }else{
                        if(null != imgLeaveChannel) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgLeaveChannel.getLayoutParams();
                            layoutParams.topMargin = (int) ResolutionUtils.convertDpToPixel(9, getContext());
                            imgLeaveChannel.setLayoutParams(layoutParams);
                        }
                    }
                }
            } catch (Throwable e) {
                MLog.error(this, "[ShowProgramInfoComponent] error! throwable=" + e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is scheduled only while the recommendation view is hidden. Removing the
        // runnable before posting it keeps at most one copy pending, so the 10 s delay starts
        // again from now.
        if(null != mContentRecommendView && mContentRecommendView.getVisibility() != View.VISIBLE) {
            // 一定时间后请求底部推荐接口
            getHandler().removeCallbacks(mRequestContentCommendRunnable);
            getHandler().postDelayed(mRequestContentCommendRunnable, 10 * 1000);
        }
    }


    /**
     * 频道信息更新回调
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelInfo(ChannelInfo info) {
        showProgramInfoComponent();
        // 底部内容推荐单元
        if(null != info) {
            // Mic-queue mode reschedules the request. Any other mode cancels it and hides the
            // view, and if the view was visible, clients are told showMicCardLayout(true).
            if (info.channelMode == ChannelInfo.ChannelMode.MicQueue_Mode) {
                getHandler().removeCallbacks(mRequestContentCommendRunnable);
                getHandler().postDelayed(mRequestContentCommendRunnable, 10 * 1000);
            } else {
                getHandler().removeCallbacks(mRequestContentCommendRunnable);
                hideContentRecommendView(true, true);
            }
        }
    }

    @CoreEvent(coreClientClass = ITouchComponentClient.class)
    public void onSwipeLandScape(String event) {
        // event must not be null, because equals is called on it. Any string other than
        // "swipe_left" or "swipe_right" is ignored.
        if(event.equals("swipe_left")){
            hideImgShowScreenElements();
            hideImgLeaveChannel();
        }
        else if(event.equals("swipe_right")){
            showImgShowScreenElements();
            showImgLeaveChannel();
        }
    }

    private void showImgShowScreenElements(){
        if(imgShowScreenElements != null) {
            // An alpha of 255 makes the image fully opaque; the hide path below sets 0, which
            // makes it fully transparent.
            updateViewAlpha(imgShowScreenElements, 255);
            imgShowScreenElements.setVisibility(View.VISIBLE);
        }

    }

   private void hideImgShowScreenElements(){
       if(imgShowScreenElements != null) {
           updateViewAlpha(imgShowScreenElements,0);
           imgShowScreenElements.setVisibility(View.GONE);
       }

    }

    private void showImgLeaveChannel(){
    }

    private void hideImgLeaveChannel(){
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            screenWidth = ResolutionUtils.getScreenWidth(this.getContext());
        } catch (Throwable r){
            MLog.error(TAG, "onConfigurationChanged error");
        }
    }

    @Override
    public void transformSwipeAlpha(float distanceX) {
        // The alpha grows in proportion to how far the swipe has gone across the screen. For
        // example, distanceX 540 on a screen 1080 wide gives 540/1080*255 = 127.5, which the cast
        // truncates to 127. A negative distance, or one wider than the screen, falls outside
        // 0..255 and is ignored.
        if(screenWidth > 0) {
            // 按滑动距离占屏幕宽度的比例计算透明度
            int x = (int) (distanceX / screenWidth * 255);
            if (null != imgShowScreenElements && null != imgLeaveChannel && x >= 0 && x <= 255) {
                if (imgShowScreenElements.getVisibility() != View.VISIBLE) {
                    imgShowScreenElements.setVisibility(View.VISIBLE);
                }
                if (imgLeaveChannel.getVisibility() != View.VISIBLE) {
                    imgLeaveChannel.setVisibility(View.VISIBLE);
                }
                try {
                    // Below API 16 the code uses ImageView.setAlpha(int); from API 16 on it uses
                    // setImageAlpha.
                    if (Build.VERSION.SDK_INT < 16) {
                        imgShowScreenElements.setAlpha(x);
                    } else {
                        imgShowScreenElements.setImageAlpha(x);
                    }
                } catch (Throwable r) {
                    r.printStackTrace();
                }
            }
        }
    }

    /**
     * 加入频道成功后：
     * 隐藏底部内容推荐单元
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo info) {
        // Hides the view without notifying clients, and clears the request flag so a pending reply
        // is discarded.
        hideContentRecommendView(false, false);
    }


    /**
     * 离开频道后：
     * 1.取消底部推荐请求
     * 2.隐藏底部内容推荐单元
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo info) {
        // Cancelling the pending request first stops it from running after the user has left the
        // channel.
        getHandler().removeCallbacks(mRequestContentCommendRunnable);
        hideContentRecommendView(false, false);
    }

    /**
     * 对麦序的排队进行监听
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelMicQueue(List<Long> micList, long oldTopUid, long newTopUid, boolean isTopChange) {
        // If anyone is on the mic, the request is cancelled, the view is hidden and clients are
        // told showMicCardLayout(true). An empty or null queue reschedules the request.
        if (null !=  micList && micList.size() > 0) {
            // 当上麦后，隐藏底部推荐单元
            getHandler().removeCallbacks(mRequestContentCommendRunnable);
            hideContentRecommendView(true, true);
        } else {
            // 一定时间后请求底部推荐接口
            getHandler().removeCallbacks(mRequestContentCommendRunnable);
            getHandler().postDelayed(mRequestContentCommendRunnable, 10 * 1000);
        }
    }

    @Override
    @CoreEvent(coreClientClass = IConnectivityClient.class)
    public void onConnectivityChange(IConnectivityCore.ConnectivityState oldState, IConnectivityCore.ConnectivityState newState) {
        // When the network comes back, the request is rescheduled; when it is lost, the view is
        // hidden. A change between two available states does nothing.
        if(oldState == IConnectivityCore.ConnectivityState.NetworkUnavailable && newState != IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            getHandler().removeCallbacks(mRequestContentCommendRunnable);
            getHandler().postDelayed(mRequestContentCommendRunnable, 10 * 1000);
        }else if(oldState != IConnectivityCore.ConnectivityState.NetworkUnavailable && newState == IConnectivityCore.ConnectivityState.NetworkUnavailable){
            hideContentRecommendView(false, false);
        }
    }

    public void updateViewAlpha(ImageView view, int alpha) {
        // Any alpha outside 0..255 is silently ignored.
        if(null != view && alpha >=0 && alpha <= 255) {
            try {
                if (Build.VERSION.SDK_INT < 16) {
                    view.setAlpha(alpha);
                } else {
                    view.setImageAlpha(alpha);
                }
            } catch (Throwable e) {
                MLog.error(TAG, e);
            }
        }
    }

    /**
     * 收到直播流，有视频
     */
    @CoreEvent(coreClientClass = IMediaVideoBasicClient.class)
    public void onMediaVideoBasicFirstHasVideo(int appId, long uid, long topSid,
                                                 long subSid, boolean hasVideo) {
        // With no video, the request is scheduled; when video arrives, the request is cancelled
        // and the view is hidden.
        if(!hasVideo){
            getHandler().removeCallbacks(mRequestContentCommendRunnable);
            // 启动底部内容推荐单元线程
            getHandler().postDelayed(mRequestContentCommendRunnable, 10 * 1000);
        }else {
            getHandler().removeCallbacks(mRequestContentCommendRunnable);
            // 隐藏底部内容推荐单元
            hideContentRecommendView(false, false);
        }
    }

    /**
     * 接收到当前视频自动暂停
     */
    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onVideoAutomaticallyStop() {
        getHandler().removeCallbacks(mRequestContentCommendRunnable);
        getHandler().postDelayed(mRequestContentCommendRunnable, 10 * 1000);
    }

    /**
     * 收到直播流，有视频
     */
    @CoreEvent(coreClientClass = IMediaVideoBasicClient.class)
    public void onMediaVideoBasicStreamArrive(int videoHeight, int videoWidth) {
        getHandler().removeCallbacks(mRequestContentCommendRunnable);
        // 隐藏底部内容推荐单元
        hideContentRecommendView(false, false);
    }

    /**
     * 线路改变了
     */
    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onVideoChanged() {
        // Acts only when at least one stream exists; with zero streams, a pending request is left
        // in place.
        if(ICoreManager.getMediaCore().getStreamListSize() > 0) {
            getHandler().removeCallbacks(mRequestContentCommendRunnable);
            // 隐藏底部内容推荐单元
            hideContentRecommendView(false, false);
        }
    }

    @CoreEvent(coreClientClass = IMediaVideoBasicClient.class)
    public void onShowMediaVideoLoading() {
        getHandler().removeCallbacks(mRequestContentCommendRunnable);
        // 隐藏底部内容推荐单元
        hideContentRecommendView(false, false);
    }

    /**
     * 返回服务器发送给我的推荐信息列表
     */
    @CoreEvent(coreClientClass = IMediaVideoBasicClient.class)
    public void onContentRecommendInfo(String msg, final long ownerUid, final List<LiveContentRecommendInfo> list) {
        // A null or empty msg is ignored. "success" may show the view, and any other message hides
        // it.
        if(null != msg && !msg.isEmpty()) {
            if(msg.equals("success")) {
                // These checks repeat the runnable's conditions, because the state may have
                // changed while the request was in progress. The view is also shown only if
                // isRequestContentCommend is still set and no line change is under way.
                if (null != list && ICoreManager.getMediaCore().getStreamListSize() <= 0 &&
                        ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel &&
                        null != ICoreManager.getChannelLinkCore().getCurrentMicQueue()
                        && ICoreManager.getChannelLinkCore().getCurrentMicQueue().size() <= 0) {
                    ChannelInfo channelInfo = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
                    if (null != channelInfo && channelInfo.channelMode == ChannelInfo.ChannelMode.MicQueue_Mode &&
                            null != mContentRecommendView && isRequestContentCommend &&
                            !ICoreManager.getCore(IMediaVideoBasicCore.class).getSelectChangeLineState()) {
                        // 显示底部内容推荐单元
                        ICoreManager.notifyClients(IMediaVideoBasicClient.class,
                                "showMicCardLayout", false);
                        mContentRecommendView.setVisibility(View.VISIBLE);
                        ICoreManager.notifyClients(IMediaVideoBasicClient.class,
                                "showContentRecommendComponent", ownerUid, list);
                    }
                }
            }else{
                // 隐藏底部内容推荐单元
                hideContentRecommendView(false, false);
            }
        }
    }

    /**
     * This single instance is shared by every schedule and cancel call, which is why
     * removeCallbacks on it cancels any copy already posted.
     */
    Runnable mRequestContentCommendRunnable = new Runnable() {

        @Override
        public void run() {
            getHandler().removeCallbacks(mRequestContentCommendRunnable);
            // 没有发现视频流则请求底部推荐数据
            if(ICoreManager.getMediaCore().getStreamListSize() <= 0 &&
                    ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel &&
                    null != ICoreManager.getChannelLinkCore().getCurrentMicQueue()
                    && ICoreManager.getChannelLinkCore().getCurrentMicQueue().size() <= 0) {
                ChannelInfo channelInfo = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
                if (null != channelInfo && channelInfo.channelMode == ChannelInfo.ChannelMode.MicQueue_Mode) {
                    // The fragment is attached before the request goes out, so it exists by the
                    // time showContentRecommendComponent is broadcast. The flag is set here and
                    // cleared only by hideContentRecommendView.
                    initContentRecommendFragment();
                    isRequestContentCommend = true;
                    ICoreManager.getCore(IMediaVideoBasicCore.class).requestContentRecommendInfo();
                }
            }
        }
    };

    private void initContentRecommendFragment() {
        // Checking the tag prevents the fragment from being replaced on every run.
        // commitAllowingStateLoss is used because this runs from a handler, possibly after the
        // state has been saved.
        if (getChildFragmentManager().findFragmentByTag("Content_Recommend_Componet_Tag") == null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // 底部内容推荐单元
            ft.replace(R.id.basic_live_content_recommend_componet, ContentRecommendComponent.newInstance()
                    , "Content_Recommend_Componet_Tag");
            ft.commitAllowingStateLoss();
        }
    }

    private void hideContentRecommendView(boolean isNotifyClient, boolean isShowMicCardLayout) {
        // The flag is cleared even if the view is already hidden, so a reply still in flight is
        // dropped. Clients are notified only when the view was actually visible.
        isRequestContentCommend = false;
        if (null != mContentRecommendView && mContentRecommendView.getVisibility() == View.VISIBLE) {
            mContentRecommendView.setVisibility(View.GONE);
            if(isNotifyClient) {
                ICoreManager.notifyClients(IMediaVideoBasicClient.class,
                        "showMicCardLayout", isShowMicCardLayout);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending request so it cannot run and use the child fragment manager after
        // the view is gone.
        getHandler().removeCallbacks(mRequestContentCommendRunnable);
    }
}

/*
 * Shows a small overlay for the user on the second video stream, with their display name and a
 * follow button. It hides itself unless at least two streams are playing and the second-stream uid
 * is positive. Lifecycle and core events (video start, video change, swipe) re-read secUid and
 * streamSize from the media core. queryUserInfo then fills the name from cache or sends a detail
 * request, and requestFollowInfo sets the follow button from a cached subscribe result or sends a
 * query; the answers arrive later through the event handlers, which act only when they match the
 * current secUid. Position and visibility are applied by onConfigurationChangedRunnable, which is
 * always removed before being posted again so at most one run is pending.
 */
package com.yy.mobile.ui.programinfo;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvirex.duowan.mobile.utils.FP;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicCore;
import com.yy.mobile.ui.profile.PersonalInfoPopupComponent;
import com.yy.mobile.ui.programinfo.uicore.IProgramInfoCore;
import com.yy.mobile.ui.programinfo.uicore.ISecondVideoInfoClient;
import com.yy.mobile.ui.programinfo.uicore.ISecondVideoInfoCore;
import com.yy.mobile.ui.touch.uicore.ITouchComponentClient;
import com.yy.mobile.ui.touch.uicore.ITouchCore;
import com.yy.mobile.ui.utils.DensityUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.media.IMediaClient;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.media.YYVideoStreamInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SecondVideoInfoComponent extends Component implements View.OnClickListener {
    private View rootView;
    private ImageView mImageViewBg;
    private TextView mTextView;

    private IMediaCore mediaCore;

    private IChannelLinkCore channelCore;
    private IProgramInfoCore programInfoCore;

    /**
     * Read from the activity configuration when the view is inflated and updated in
     * onConfigurationChanged; the layout runnable uses it only when the second-video core has no
     * layout params.
     */
    protected boolean isLandscape;
    /**
     * Both values are refreshed from the media core on each lifecycle or stream event and reset to
     * 0 in onDestroy; a secUid of 0 or less means there is no second-stream user to show.
     */
    private int streamSize;
    private long secUid;

    /**
     * Uid of a follow request started by a click here, or -1 when there is none; result handlers
     * show a toast only when it equals secUid and then clear it, so results for follows started
     * elsewhere update the button silently.
     */
    private long mCurrentFousUid = -1L;

    /**
     * Plain factory with no arguments bundle; all state comes from the cores at runtime.
     */
    public static SecondVideoInfoComponent newInstance() {
        SecondVideoInfoComponent fragment = new SecondVideoInfoComponent();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cores are fetched once here and used later without null checks, so every handler
        // relies on onCreate having run first.
        mediaCore = ICoreManager.getMediaCore();
        channelCore = ICoreManager.getChannelLinkCore();
        programInfoCore = ICoreManager.getCore(IProgramInfoCore.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_basic_second_video_info_layout, container, false);
        mImageViewBg = (ImageView) rootView.findViewById(R.id.mic_pic_bg);
        mTextView = (TextView) rootView.findViewById(R.id.right_mic_txt);

        isLandscape = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        streamSize = mediaCore.getStreamListSize();
        secUid = mediaCore.getVideoStreamSecUid();
        mTextView.setOnClickListener(this);
        mImageViewBg.setOnClickListener(this);
        MLog.info(this, "onViewCreated streamSize =" + streamSize + "  secUid = " + secUid );
        // With streamSize 2 and secUid 12345 the name and follow state are queried and layout runs
        // after 500 ms; with streamSize 1 or secUid 0 the overlay is hidden at once.
        if (streamSize >= 2 && secUid > 0) {
            queryUserInfo();
            if (getHandler() != null) {
                // Removing the callback before posting keeps only the latest layout pass pending
                // when several events arrive close together.
                getHandler().removeCallbacks(onConfigurationChangedRunnable);
                getHandler().postDelayed(onConfigurationChangedRunnable, 500);
            }
        } else {
            hideSelf();
        }

    }

    /**
     * The name prefers reserve1, then nickName, else an empty string. On a cache miss it sends a
     * detail request and onRequestDetailUserInfo sets the text later. The follow state is
     * requested whether or not the cache hit.
     */
    private void queryUserInfo() {
        if (secUid > 0) {
            UserInfo userInfo = ICoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(secUid);
            if (userInfo == null) {
                ICoreManager.getCore(IUserCore.class).requestDetailUserInfo(secUid, false);
            } else {
                if(!FP.empty(userInfo.reserve1)) {
                    mTextView.setText(userInfo.reserve1);
                } else if(!FP.empty(userInfo.nickName)) {
                    mTextView.setText(userInfo.nickName);
                } else {
                    mTextView.setText("");
                }
            }
            requestFollowInfo();
        }

    }

    /**
     * If a subscribe result for secUid is cached, its flag picks the button look; otherwise a
     * query is sent and the UI is left as is until a later result event updates it.
     */
    private void requestFollowInfo() {
        if (ICoreManager.getCore(ISubscribeCore.class).isQuerySubscribeResultHashMap(secUid)) {
            if (ICoreManager.getCore(ISubscribeCore.class).getQuerySubscribeResultHashMap(secUid)) {
                mImageViewBg.setImageResource(R.drawable.second_video_info_unmic_prssed);
                mTextView.setPadding(DensityUtil.dip2px(getActivity(), 8), 0, DensityUtil.dip2px(getActivity(), 8), 0);
                // In the followed state the button stays invisible but keeps its layout space, and
                // its listener is removed so no second follow can be sent from it.
                mImageViewBg.setVisibility(View.INVISIBLE);
                mImageViewBg.setOnClickListener(null);
            } else {
                mImageViewBg.setImageResource(R.drawable.second_video_info_unmic_selector);
                // The larger 24dp right padding keeps the name clear of the visible follow button;
                // the followed state uses 8dp because the button is hidden.
                mTextView.setPadding(DensityUtil.dip2px(getActivity(), 8), 0, DensityUtil.dip2px(getActivity(), 24), 0);
                mImageViewBg.setVisibility(View.VISIBLE);
                mImageViewBg.setOnClickListener(this);
            }
        } else {
            ICoreManager.getCore(ISubscribeCore.class).querySubscribe(secUid);
        }
    }

    /**
     * Acts only while in the channel; outside it the overlay is hidden. Layout is posted without
     * the 500 ms delay used on view creation and video start.
     */
    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onVideoChanged() {
        MLog.info(this, "channelCore.getChannelState()  =" + channelCore.getChannelState());
        if (channelCore.getChannelState() == ChannelState.In_Channel) {
            // With secUid 100 and the media core reporting 200 the state is refreshed; a report of
            // 100 or 0 changes nothing, so the same stream does not trigger repeat queries.
            if (mediaCore.getVideoStreamSecUid() != 0 && mediaCore.getVideoStreamSecUid() != secUid) {
                secUid = mediaCore.getVideoStreamSecUid();
                streamSize = mediaCore.getStreamListSize();
                MLog.info(this, "onVideoChanged streamSize =" + streamSize + "  secUid = " + secUid );
                queryUserInfo();
                if (getHandler() != null) {
                    getHandler().removeCallbacks(onConfigurationChangedRunnable);
                    getHandler().post(onConfigurationChangedRunnable);
                }
            }
        } else {
            hideSelf();
        }
    }

    /**
     * This event can arrive before the views exist, so each view access is guarded. Text and
     * button are reset to the not-followed look before querying, so the previous user's name does
     * not stay on screen while the new one loads.
     */
    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onMediaVideoStart(YYVideoStreamInfo streamInfo,List<YYVideoStreamInfo> streamList) {
        streamSize = mediaCore.getStreamListSize();
        secUid = mediaCore.getVideoStreamSecUid();
        MLog.debug(this, "onMediaVideoStart streamSize =" + streamSize + "  secUid = " + secUid );
        if (streamSize >= 2 && secUid > 0) {
            if (mTextView != null && mImageViewBg != null) {
                mTextView.setText("");
                mImageViewBg.setImageResource(R.drawable.second_video_info_unmic_selector);
            }
            if (mImageViewBg != null) {
                mImageViewBg.setOnClickListener(this);
            }

            if (mTextView != null && mImageViewBg != null) {
                queryUserInfo();
            }
            if (getHandler() != null) {
                getHandler().removeCallbacks(onConfigurationChangedRunnable);
                getHandler().postDelayed(onConfigurationChangedRunnable, 500);
            }
        } else {
            hideSelf();
        }
    }

    /**
     * Width matches the parent and height wraps content; landscape uses a 10dp left and 50dp top
     * margin, portrait 4dp for both.
     */
    private void measureUILocationDefault(boolean isLandscape) {
        if (isLandscape) {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.setMargins(DensityUtil.dip2px(getActivity(), 10), DensityUtil.dip2px(getActivity(), 50), 0, 0);
            rootView.setLayoutParams(param);
        } else {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.setMargins(DensityUtil.dip2px(getActivity(), 4), DensityUtil.dip2px(getActivity(), 4), 0, 0);
            rootView.setLayoutParams(param);
        }
    }

    private void measureUILocation(boolean isLandscape) {
        // Returns early because the dp conversions below call getActivity().
        if (!checkActivityValid())
            return;

        // The default path is taken when the media mode info has originalScreen 0 and
        // mNeedSpecialDeal false; otherwise the margins are set here.
        if (ICoreManager.getCore(IMediaVideoBasicCore.class).getMediaVideoModeInfo().originalScreen == 0 && !ICoreManager.getCore(IMediaVideoBasicCore.class).getMediaVideoModeInfo().mNeedSpecialDeal) {
            measureUILocationDefault(isLandscape);
        } else {
            if (isLandscape) {
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param.setMargins(DensityUtil.dip2px(getActivity(), 10), DensityUtil.dip2px(getActivity(), 50), 0, 0);
                rootView.setLayoutParams(param);
            } else {
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                param.setMargins(DensityUtil.dip2px(getActivity(), 4), DensityUtil.dip2px(getActivity(), 4), 0, 0);
                rootView.setLayoutParams(param);
            }
        }
    }

    /**
     * Lets another component push explicit layout params for this overlay.
     */
    @CoreEvent(coreClientClass = ISecondVideoInfoClient.class)
    public void onSetSecondVideoMeasureUILocation(boolean isLandscape, RelativeLayout.LayoutParams param) {
        setMeasureUILocation(isLandscape, param);
    }

    /**
     * A null param leaves the layout unchanged, and so does a null rootView before inflation; the
     * given param is applied in both orientations.
     */
    private void setMeasureUILocation(boolean isLandscape, RelativeLayout.LayoutParams param) {
        if (param != null) {
            if (isLandscape) {
                if (rootView != null)
                    rootView.setLayoutParams(param);
            } else {
                if (rootView != null)
                    rootView.setLayoutParams(param);
            }
        }
    }

    /**
     * Clicking the button while logged in records mCurrentFousUid before subscribing, so the
     * result handler knows to toast; when not logged in a login prompt is shown. Clicking the name
     * opens the personal info popup. Both branches do nothing when secUid is 0 or less, and both
     * send a statistics event with a distinct code.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mic_pic_bg) {
            if (isLogined()) {
                if (secUid > 0) {
                    mCurrentFousUid = secUid;
                    ICoreManager.getCore(ISubscribeCore.class).subscribe(secUid);
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(
                            CoreFactory.getCore(IAuthCore.class).getUserId(), "51001", "0003");
                }
            } else {
                showLoginDialog();
            }
        } else if (v.getId() == R.id.right_mic_txt) {
            if (secUid > 0) {
                PersonalInfoPopupComponent fragment = PersonalInfoPopupComponent.newInstanceWithDimNoble(secUid, true, true);
                if (fragment != null) {
                    fragment.show(getChildFragmentManager(), "Personal_Info_Popup_Fragment");
                }

                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(
                        CoreFactory.getCore(IAuthCore.class).getUserId(), "51001", "0004");
            }
        }
    }

    /**
     * If the bridged login dialog call throws anything, a short toast with the same text is shown
     * instead.
     */
    public void showLoginDialog() {
        if (!checkActivityValid())
            return;
        try {
            CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(), "登录后才能使用该功能");
        } catch (Throwable t) {
            Toast.makeText(getActivity(), "登录后才能使用该功能", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Responses with an error, no info, a non-positive uid or a uid other than the current secUid
     * are ignored, so a late reply for an earlier stream user cannot overwrite the name. Name
     * priority matches queryUserInfo.
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestDetailUserInfo(long uid, UserInfo info, boolean isLocalData, CoreError error) {
        MLog.info(this, "onRequestDetailUserInfo  secUid =  " + secUid + " info =" + (info == null ? " is null" : (info.userId + " : " + info.nickName)) + "isLocalData=" + isLocalData + "error = " + error);
        if (error == null && info != null && info.userId > 0 && info.userId == secUid) {
            if (mTextView != null) {
                if(!FP.empty(info.reserve1)) {
                    mTextView.setText(info.reserve1);
                } else if(!FP.empty(info.nickName)) {
                    mTextView.setText(info.nickName);
                } else {
                    mTextView.setText("");
                }
            }
        }
    }

    @CoreEvent(coreClientClass = IAttentionFriendClient.class)
    public void onQueryBookAnchorBatchResult(long uid, Map<Long, Boolean> friendList) {
        // Runs only with two or more streams; the batch must belong to the logged-in user and not
        // to the second-stream user.
        if (mediaCore.getStreamListSize() >= 2) {
            MLog.debug(this, "onQueryBookAnchorBatchResult uid:" + uid + ",friendList=" + friendList + " secUid = " + secUid);
            if (uid != 0 && uid == ICoreManager.getCore(IAuthCore.class).getUserId() && friendList != null && uid != secUid) {
                Iterator<Map.Entry<Long, Boolean>> iterator = friendList.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Long, Boolean> entry = iterator.next();
                    // The Long key is unboxed for this comparison, so values are compared rather
                    // than object identity.
                    if (entry.getKey() == secUid) {
                        if (entry.getValue()) {
                            mImageViewBg.setImageResource(R.drawable.second_video_info_unmic_prssed);
                            mTextView.setPadding(DensityUtil.dip2px(getActivity(), 8), 0, DensityUtil.dip2px(getActivity(), 8), 0);
                            mImageViewBg.setVisibility(View.INVISIBLE);
                            mImageViewBg.setOnClickListener(null);
                        } else {
                            mImageViewBg.setImageResource(R.drawable.second_video_info_unmic_selector);
                            mTextView.setPadding(DensityUtil.dip2px(getActivity(), 8), 0, DensityUtil.dip2px(getActivity(), 24), 0);
                            mImageViewBg.setVisibility(View.VISIBLE);
                            mImageViewBg.setOnClickListener(this);
                        }
                        // Only the entry for secUid matters, so the scan stops once it is found.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Applies only to results for the current positive secUid with two or more streams, and
     * changes views only while getUserVisibleHint is true. Success switches to the followed look;
     * failure restores the follow button and its listener.
     */
    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onSubscribeResult(long anchorUid, boolean success, String msg) {
        if (!checkActivityValid())
            return;
        MLog.debug(this,"onSubscribeResult anchorUid = " + anchorUid + "  secUid = " + secUid + "  mCurrentFousUid = " + mCurrentFousUid + "  mediaCore.getStreamListSize() = " + mediaCore.getStreamListSize() );
        if (mediaCore.getStreamListSize() >= 2) {
            if (anchorUid == secUid && secUid > 0 && anchorUid > 0) {
                if (success) {
                    if (getUserVisibleHint() && mImageViewBg != null && mImageViewBg != null) {
                        if (mCurrentFousUid == secUid) {
                            mCurrentFousUid = -1L;
                            toast("关注成功！");
                        }

                        mImageViewBg.setImageResource(R.drawable.second_video_info_unmic_prssed);
                        mImageViewBg.setOnClickListener(null);
                        mTextView.setPadding(DensityUtil.dip2px(getActivity(), 8), 0, DensityUtil.dip2px(getActivity(), 8), 0);
                        mImageViewBg.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (getUserVisibleHint() && mImageViewBg != null && mImageViewBg != null) {
                        if (mCurrentFousUid == secUid) {
                            mCurrentFousUid = -1L;
                            // On failure a non-empty server message is shown in place of the
                            // default failure text.
                            if (!StringUtils.isEmpty(msg)){
                                toast(msg);
                            } else{
                                toast("关注失败！");
                            }

                        }

                        mImageViewBg.setImageResource(R.drawable.second_video_info_unmic_selector);
                        mImageViewBg.setOnClickListener(this);
                        mTextView.setPadding(DensityUtil.dip2px(getActivity(), 8), 0, DensityUtil.dip2px(getActivity(), 24), 0);
                        mImageViewBg.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Mirrors onSubscribeResult: a successful unfollow shows the follow button again, a failed
     * unfollow keeps the followed look. A toast appears only when mCurrentFousUid matches secUid.
     */
    @CoreEvent(coreClientClass = ISubscribeClient.class)
    public void onUnSubscribeResult(long anchorUid, boolean success) {
        if (!checkActivityValid())
            return;
        MLog.debug(this,"onUnSubscribeResult anchorUid = " + anchorUid + "  secUid = " + secUid + "  mCurrentFousUid = " + mCurrentFousUid + "  mediaCore.getStreamListSize() = " + mediaCore.getStreamListSize() );
        if (mediaCore.getStreamListSize() >= 2) {
            if (anchorUid == secUid && secUid > 0 && anchorUid > 0) {
                if (success) {
                    if (getUserVisibleHint() && mImageViewBg != null) {
                        if (mCurrentFousUid == secUid) {
                            mCurrentFousUid = -1L;
                            toast("取消关注成功！");
                        }

                        mImageViewBg.setImageResource(R.drawable.second_video_info_unmic_selector);
                        mImageViewBg.setOnClickListener(this);
                        mTextView.setPadding(DensityUtil.dip2px(getActivity(), 8), 0, DensityUtil.dip2px(getActivity(), 24), 0);
                        mImageViewBg.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (getUserVisibleHint() && mImageViewBg != null) {
                        if (mCurrentFousUid == secUid) {
                            mCurrentFousUid = -1L;
                            toast("取消关注失败！");
                        }

                        mImageViewBg.setImageResource(R.drawable.second_video_info_unmic_prssed);
                        mImageViewBg.setOnClickListener(null);
                        mTextView.setPadding(DensityUtil.dip2px(getActivity(), 8), 0, DensityUtil.dip2px(getActivity(), 8), 0);
                        mImageViewBg.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Shared layout pass for view creation, stream events and rotation. With an invalid activity
     * or fewer than two streams it only hides.
     */
    private Runnable onConfigurationChangedRunnable = new Runnable() {
        @Override
        public void run() {
            if (checkActivityValid() && mediaCore.getStreamListSize() >= 2) {
                // Layout params held by the second-video core, with that core's orientation, take
                // priority over the margins computed here.
                if (ICoreManager.getCore(ISecondVideoInfoCore.class).getLayoutParams() != null) {
                    setMeasureUILocation(ICoreManager.getCore(ISecondVideoInfoCore.class).isLandscape(), ICoreManager.getCore(ISecondVideoInfoCore.class).getLayoutParams());
                } else {
                    measureUILocation(isLandscape);
                }
                // The overlay is shown only while the touch core reports its module as not
                // dismissed, which keeps it in step with the swipe handling below.
                if (!ICoreManager.getCore(ITouchCore.class).getBModuleIsDimiss()) {
                    showSelf();
                } else {
                    hideSelf();
                }
            } else {
                hideSelf();
            }
        }

    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientations other than landscape or portrait leave isLandscape as it was.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
        }
        // Hidden at once so it is not drawn at the old position; the runnable lays it out again
        // after 50 ms and decides whether to show it.
        hideSelf();

        if (getHandler() != null) {
            getHandler().removeCallbacks(onConfigurationChangedRunnable);
            getHandler().postDelayed(onConfigurationChangedRunnable, 50);
        }
    }

    @CoreEvent(coreClientClass = ITouchComponentClient.class)
    public void onSwipeLandScape(String swipeDirection) {
        if (swipeDirection.equals("swipe_left")) {
            streamSize = mediaCore.getStreamListSize();
            secUid = mediaCore.getVideoStreamSecUid();
            MLog.debug(this, "onSwipeLandScape streamSize =" + streamSize + "  secUid = " + secUid);
            if (streamSize >= 2 && secUid > 0) {
                showSelf();
            } else {
                hideSelf();
            }
        } else if (swipeDirection.equals("swipe_right")) {
            hideSelf();
        }
    }

    @Override
    public void showSelf() {
        // The visibility check avoids redundant view updates and log lines when already shown;
        // hideSelf uses the same guard.
        if (rootView != null && rootView.getVisibility() != View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);
            MLog.info(this, "showSelf rootView.setVisibility(View.VISIBLE)");
        }
    }

    @Override
    public void hideSelf() {
        if (rootView != null && rootView.getVisibility() != View.GONE) {
            rootView.setVisibility(View.GONE);
            MLog.info(this, "hideSelf rootView.setVisibility(View.GONE)");
        }
    }

    @Override
    public void onDestroy() {
        // State is cleared and the pending runnable removed, so no layout pass runs on this
        // component after it is destroyed.
        secUid = 0;
        streamSize = 0;
        mCurrentFousUid = -1L;
        if (getHandler() != null) {
            getHandler().removeCallbacks(onConfigurationChangedRunnable);
        }
        super.onDestroy();
    }
}

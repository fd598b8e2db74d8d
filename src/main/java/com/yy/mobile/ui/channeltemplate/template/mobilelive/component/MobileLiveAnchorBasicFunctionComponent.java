/*
 * Builds and drives the row of anchor control buttons in a mobile live room: camera switch, beauty
 * filter, share, settings, sound effect, private chat and gift list. The view is inflated per
 * orientation, and each tap goes through onClick to a popup component found through the template,
 * or to a media or statistics core. A single TipsPopupWindow is shared by the quality, beauty and
 * low-audience hints, and a separate share-tips popup is scheduled on the fragment handler. Anchor
 * verification status arrives asynchronously through onRequestVerifyStatus, is stored as an enum
 * ordinal in mhasAuth, and decides what the gift-list button shows.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicchanneltemplate.component.IPopupComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior.MobileLiveAnchorBasicFunctionComponentBehavior;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.gift.MobileLiveAnchorAccentGiftComponnent;
import com.yy.mobile.ui.gift.GiftComponent;
import com.yy.mobile.ui.lianmai.mobilelive.component.MobileLiveMultiMicFounctionComponent;
import com.yy.mobile.ui.privatechat.AbstractPrivateChatComponent;
import com.yy.mobile.ui.privatechat.PrivateChatComponent;
import com.yy.mobile.ui.privatechat.uicore.IPrivateChatCore;
import com.yy.mobile.ui.profile.uicore.IProfileBasicClient;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.AccountPref;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.gift.IGiftCore;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.IMobileLiveStickerCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.IUserInfoClient;
import com.garvato.core.user.IUserInfoCore;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

public class MobileLiveAnchorBasicFunctionComponent extends Component implements View.OnClickListener, MobileLiveAnchorBasicFunctionComponentBehavior {
    /**
     * Per-account preference key; it is read with a default of true, so the red packet hint is
     * shown only the first time this view is created for a user.
     */
    public final static String IS_MOBILE_LIVE_ANCHOR_FIRST_PLAY = "is_mobile_live_anchor_first_play";
    /**
     * Argument key set by newInstance and read in onCreate; it decides whether gift-list and
     * sound-effect buttons are active and which share and settings paths onClick takes.
     */
    public final static String IS_MOBILE_LIVE_HOST = "is_mobile_live_host";
    /**
     * Key used both as an activity intent extra and as the saved-state key for the current camera
     * facing.
     */
    public final static String IS_CAMERA_FRONT = "is_camera_front";
    public final static String FIRST_CLICK_SETTING_TIPS_FLAG = "first_click_setting_tips_flag";
    /**
     * Suffix of the per-user preference key built in getShareTipsHidePrefKey that stops the share
     * tips from showing again.
     */
    public final static String SHARE_TIPS_HIDE_PREF = "share_tips_hide_pref";
    private static final String TAG = "MobileLiveAnchorBasicFunctionComponent";


    private View mRootView;

    String onShareStyle = "00";
    MobileLiveAnchorSettingComponent mMobileLiveAnchorSettingComponent;

    private UserInfo userInfo;
    /**
     * Current camera facing, defaulting to front; onClick flips it and onSaveInstanceState
     * persists it.
     */
    private boolean isCameraFront = true;
    /**
     * Defaults to true, so it stays true if reading the arguments in onCreate throws.
     */
    private boolean mIsMobileLiveHost = true;
    private RelativeLayout mRlBasicFounction;

    /**
     * Popup shared by showBeautyFilter, showMobileLiveQualityNotify and showLessAudienceFilter, so
     * only one of those hints is visible at a time; created in onCreateView, so those methods need
     * the view to exist first.
     */
    TipsPopupWindow tipsPopupWindow;
    /**
     * Share hint popup; stays null until initShareTips passes its preference and preview checks.
     */
    private PopupWindow mShareTips;
    /**
     * Holds a CurrentAuthInfo ordinal; the int default 0 equals AUTHING.ordinal(), so until a
     * verify reply arrives the gift list behaves as if verification is still pending.
     */
    private int mhasAuth;

    /**
     * Debounce flag for showGiftList, reset 500 ms after each accepted tap.
     */
    private boolean isGiftListClickable = true;

    /**
     * Posted 180000 ms (three minutes) after the view is created; exceptions are caught and logged
     * because it runs later from the handler, when the activity or view may already be gone.
     */
    private Runnable mShowShareRunnableInit = new Runnable() {
        @Override
        public void run() {
            try {
                initShareTips();
            } catch (Throwable e) {
                MLog.error(this, e);
            }
        }
    };

    /**
     * Stored in a field so onDestroy can cancel the pending three-second auto-hide posted by
     * initShareTips.
     */
    private Runnable mShareTipsRunnableDismiss = new Runnable() {
        @Override
        public void run() {
            hideShareTips();
        }
    };

    /**
     * Only the ordinals are kept (in mhasAuth): AUTHING is 0, AUTH_SUCESS is 1 and NO_AUTH is 2,
     * so reordering these constants changes how an unset mhasAuth is read.
     */
    enum CurrentAuthInfo {
        AUTHING,
        AUTH_SUCESS,
        NO_AUTH;
    }

    /**
     * Passes the host flag through the arguments Bundle, so the flag is restored with the fragment
     * after recreation.
     */
    public static MobileLiveAnchorBasicFunctionComponent newInstance(boolean isMobileLiveHost) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_MOBILE_LIVE_HOST, isMobileLiveHost);
        MobileLiveAnchorBasicFunctionComponent mobileLiveAnchorBasicFunctionComponent = new MobileLiveAnchorBasicFunctionComponent();
        mobileLiveAnchorBasicFunctionComponent.setArguments(bundle);
        return mobileLiveAnchorBasicFunctionComponent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // getArguments() can be null if the fragment was built without newInstance; the catch
            // then leaves mIsMobileLiveHost at true.
            mIsMobileLiveHost = getArguments().getBoolean(IS_MOBILE_LIVE_HOST);
        } catch (Throwable ignored) {
            MLog.error(TAG, ignored);
        }

        // The intent extra gives the initial facing, defaulting to front; a saved state below
        // overrides it so a flip made before recreation is kept.
        isCameraFront = getActivity().getIntent().getBooleanExtra(IS_CAMERA_FRONT, true);
        if (null != savedInstanceState) {
            isCameraFront = savedInstanceState.getBoolean(IS_CAMERA_FRONT, getActivity().getIntent().getBooleanExtra(IS_CAMERA_FRONT, true));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(IS_CAMERA_FRONT, isCameraFront);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Orientation picks between two layouts; both must contain every id looked up below, or
        // findViewById returns null and the chained calls throw.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mRootView = inflater.inflate(R.layout.component_anchor_basic_function_landscape, container, false);
        } else {
            mRootView = inflater.inflate(R.layout.component_anchor_basic_function, container, false);
        }
        mRootView.findViewById(R.id.iv_share).setOnClickListener(this);
        mRootView.findViewById(R.id.iv_switch_camera).setOnClickListener(this);
        // The beauty button is shown only when the media core reports live hardware encoding;
        // otherwise it is GONE.
        mRootView.findViewById(R.id.iv_switch_beauty).setVisibility(CoreManager.getMediaCore().getHardwareEncoderLive() ? View.VISIBLE : View.GONE);
        mRootView.findViewById(R.id.iv_switch_beauty).setOnClickListener(this);
        mRootView.findViewById(R.id.iv_setting).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_private_chat).setOnClickListener(this);
        // For a non-host, gift-list and sound-effect buttons are hidden and get no click listener,
        // so onClick never sees their ids in that mode.
        if (!mIsMobileLiveHost) {
            mRootView.findViewById(R.id.iv_gift_list).setVisibility(View.GONE);
            mRootView.findViewById(R.id.iv_sound_effect).setVisibility(View.GONE);
        } else {
            mRootView.findViewById(R.id.iv_gift_list).setOnClickListener(this);
            mRootView.findViewById(R.id.iv_sound_effect).setOnClickListener(this);
        }

        mRlBasicFounction = (RelativeLayout) mRootView.findViewById(R.id.rl_basic_founction);
        // Built here, before any delayed hint runs, because each tip method dereferences it
        // without a null check.
        tipsPopupWindow = new TipsPopupWindow(getContext());

        // Schedules the share hint three minutes later; onDestroy removes this callback if the
        // fragment goes away first.
        getHandler().postDelayed(mShowShareRunnableInit, 180000);

        // The red packet hint is posted 2000 ms later and shown for 5000 ms, anchored at the
        // settings button.
        if (AccountPref.instance(ICoreManager.getAuthCore().getUserId()).getBoolean(IS_MOBILE_LIVE_ANCHOR_FIRST_PLAY, true)) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMobileLiveQualityNotify(getString(R.string.string_mobile_live_anchor_red_packet_tips), 5000);
                }
            }, 2000);
        }
        // Written unconditionally after the check, so the hint above is scheduled at most once per
        // user id.
        AccountPref.instance(ICoreManager.getAuthCore().getUserId()).putBoolean(IS_MOBILE_LIVE_ANCHOR_FIRST_PLAY, false);

        return mRootView;
    }

    @Override
    public void onBeautyChanged(boolean isBeautify) {
        // Callers may reach this before onCreateView or after the view is released, hence the null
        // guard on mRootView.
        if (mRootView != null) {
            ImageView v = (ImageView) mRootView.findViewById(R.id.iv_switch_beauty);
            v.setImageResource(isBeautify ? R.drawable.mobile_live_switch_beauty_selector : R.drawable.mobile_live_switch_beauty_close_selector);
        }
    }

    @Override
    public void moveBasicFounction(boolean isFromLeft, int distance) {
        if (mRlBasicFounction != null) {
            // The cast needs the container to be a FrameLayout; only one side's margin is changed
            // per call, so the other keeps its previous value.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRlBasicFounction.getLayoutParams();
            if (isFromLeft) {
                layoutParams.leftMargin = distance;
            } else {
                layoutParams.rightMargin = distance;
            }
            mRlBasicFounction.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getBasicFounctionMarginLeftWidth() {
        // Returns the window x of the sound-effect icon in portrait while the activity is valid,
        // and -1 otherwise, so callers can treat -1 as no usable offset; mRootView must already
        // exist.
        final int[] location = new int[2];
        mRootView.findViewById(R.id.iv_sound_effect).getLocationInWindow(location);
        return checkActivityValid() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? location[0] : -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending share hint and its auto-hide so neither touches the view or activity
        // after destruction.
        getHandler().removeCallbacks(mShowShareRunnableInit);
        getHandler().removeCallbacks(mShareTipsRunnableDismiss);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Asks for the anchor's verification status; the reply comes back through
        // onRequestVerifyStatus and sets mhasAuth before the gift list is used.
        CoreManager.getCore(IUserInfoCore.class).requesetVerifyStatus(CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().anchorUid);
        // The initial beauty icon follows the hardware beauty filter state; onBeautyChanged
        // updates it later.
        if (CoreManager.getMediaCore().getHardwareEncoderBeautyFilter()) {
            final ImageView v = (ImageView) mRootView.findViewById(R.id.iv_switch_beauty);
            v.setImageResource(R.drawable.mobile_live_switch_beauty_selector);
        } else {
            final ImageView v = (ImageView) mRootView.findViewById(R.id.iv_switch_beauty);
            v.setImageResource(R.drawable.mobile_live_switch_beauty_close_selector);
        }
    }

    private void sendChatShowStatistic() {
        String channelId = "0";
        // channelId falls back to "0" without an activity or intent; Bundle.getLong returns 0 when
        // "channel_sid" is missing, but getExtras() itself must be non-null.
        if (getActivity() != null && getActivity().getIntent() != null) {
            channelId = String.valueOf(getActivity().getIntent().getExtras().getLong("channel_sid"));
        }
        if (channelId != null) {
            Property photosProperty = new Property();
            photosProperty.putString("key1", String.valueOf(channelId));
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                    CoreFactory.getCore(IAuthCore.class).getUserId(), "51302", "0008", photosProperty);
        }
    }

    @Override
    public void onClick(View v) {
        //切换前后置镜头
        if (v.getId() == R.id.iv_switch_camera) {
            // Both branches flip the facing; only the statistics label differs by the old state,
            // e.g. front-to-back sends "0002" and back-to-front sends "0001".
            if (!isCameraFront) {
                isCameraFront = !isCameraFront;
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(
                        CoreFactory.getCore(IAuthCore.class).getUserId(), "51302", "0001");
            } else {
                isCameraFront = !isCameraFront;
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(
                        CoreFactory.getCore(IAuthCore.class).getUserId(), "51302", "0002");
            }

            // The new facing is saved globally under "camera_facing" before the media core
            // switches the camera.
            CommonPref.instance().putBoolean("camera_facing", isCameraFront);
            CoreManager.getMediaCore().switchCamera(isCameraFront);
        } else if (v.getId() == R.id.iv_switch_beauty) {
            if (getTemplate() != null) {
                // With the sticker switch on, the combined filter-and-sticker popup is used and an
                // extra statistic with the user id is sent; otherwise only the filter popup is
                // used.
                boolean isOpenFaceFilter = CoreManager.getCore(IMobileLiveStickerCore.class).isStickerSwitchOpen();
                if (isOpenFaceFilter) {
                    Property beatifulProperty = new Property();
                    beatifulProperty.putString("key1", String.valueOf(CoreManager.getAuthCore().getUserId()));
                    CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                            CoreManager.getAuthCore().getUserId(), "51307", "0001", beatifulProperty);
                }
                IPopupComponent filterSelectComponent = (isOpenFaceFilter) ? getTemplate().findPopupComponent
                        (MobileLiveFilterAndStickerComponent.class) : getTemplate().findPopupComponent
                        (MobileLiveFilterSelectComponent.class);
                // Shows the popup only when it exists and is not already added, so repeated taps
                // do not add the same fragment twice.
                if (filterSelectComponent != null && !((Fragment) filterSelectComponent).isAdded()) {
                    filterSelectComponent.show(null);
                }

                Property property = new Property();
                // Reads subSid from the current channel info for the statistic, so this branch
                // expects that channel info to be present.
                property.putString("key1", String.valueOf(CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid));
                CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                        CoreManager.getAuthCore().getUserId(), "51303", "0003", property);
                MLog.debug(this, "report beauty filter enter click, label:0003");
            }
        } else if (v.getId() == R.id.iv_share) {
            // Hosts use the host share path; the multi-mic path is taken otherwise.
            if (mIsMobileLiveHost) {
                mobileLiveHostShare();
            } else {
                mobileLiveMultiMicShare();
            }
        } else if (v.getId() == R.id.iv_setting) {
            if (mIsMobileLiveHost) {
                callMobileLiveHostSettingComponent();
            } else {
                callMobileLiveMultiMicSettingComponent();
            }
        } else if (v.getId() == R.id.iv_sound_effect) {
            if (mIsMobileLiveHost && getTemplate() != null) {
                IPopupComponent filterSelectComponent = getTemplate().findPopupComponent(MobileLiveSoundEffectComponent.class);
                if (filterSelectComponent != null && !((Fragment) filterSelectComponent).isAdded()) {
                    filterSelectComponent.show(null);
                }
            }
        } else if (v.getId() == R.id.tv_private_chat) {
            // Opens the private chat only when no fragment with that tag exists and the shared
            // static flag is not set; setting the flag before showing blocks a second open from a
            // fast repeat tap or from showPrivateChatFragment.
            if (getFragmentManager().findFragmentByTag(AbstractPrivateChatComponent.TAG) == null
                    && AbstractPrivateChatComponent.AbstractPrivateIsShowTag != true) {
                AbstractPrivateChatComponent.AbstractPrivateIsShowTag = true;
                PrivateChatComponent v1 = PrivateChatComponent.newInstance();
                if (null != v1) {
                    v1.initData(ICoreManager.getCore(IPrivateChatCore.class).getLastChannelOneChat0neMessage(), CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().anchorUid);
                    if (!v1.isAdded()) {
                        v1.show(getFragmentManager(), "PrivateChatComponent");
                    }
                }
            }
            // The unread badge is hidden and the statistic sent on every tap, even when no chat is
            // opened.
            mRootView.findViewById(R.id.tv_private_chat_num).setVisibility(View.GONE);
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(
                    CoreFactory.getCore(IAuthCore.class).getUserId(), "51302", "0007");
        } else if (v.getId() == R.id.iv_gift_list) {
            // Hosts see the received-gift list gated by verification; others get the send-gift
            // panel.
            if (mIsMobileLiveHost) {
                showGiftList();
            } else {
                showSendGift();
            }
        }
    }

    /**
     * Core event from the profile client asking to open a private chat with the given uid; it
     * shares the static show flag with the private-chat tap in onClick.
     */
    @CoreEvent(coreClientClass = IProfileBasicClient.class)
    public void showPrivateChatFragment(long lUId) {
        if (getTemplate() != null && AbstractPrivateChatComponent.AbstractPrivateIsShowTag != true) {
            AbstractPrivateChatComponent.AbstractPrivateIsShowTag = true;
            // The result is dereferenced without a null check, so the template must have a
            // PrivateChatComponent registered.
            PrivateChatComponent v = (PrivateChatComponent) getTemplate().findPopupComponent(PrivateChatComponent
                    .class);
            if (!v.isAdded()) {
                v.initData(ICoreManager.getCore(IPrivateChatCore.class).getLastChannelOneChat0neMessage(), lUId);
                v.show(getFragmentManager(), AbstractPrivateChatComponent.TAG);
            }
        }
    }

    public void mobileLiveHostShare() {
        // Looks up the anchor in the user cache; on a miss it requests the detail so the cache can
        // be filled for later calls, but the share below still runs right away.
        userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().anchorUid);
        if (userInfo == null) {
            CoreManager.getCore(IUserCore.class).requestDetailUserInfo(CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().anchorUid, true);
        }
        share(getActivity());
        //分享埋点，从直播间点击分享出来的 c=51302, l=0006
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(
                CoreFactory.getCore(IAuthCore.class).getUserId(), "51302", "0006");
    }

    public void mobileLiveMultiMicShare() {

    }

    public void share(Context activity) {
    }

    @Override
    public void showBeautyFilter() {
        //show filter tips
        if (!tipsPopupWindow.isShowing()) {
            // Anchors the tip 9 dp to the right of the beauty button's left edge, and its bottom 4
            // dp above the button's top, by subtracting the tip's measured height from the
            // button's screen y.
            tipsPopupWindow.changeArrowUp(true);
            tipsPopupWindow.setNotifyText(getString(R.string.mobile_live_beauty_filter_tips));
            View v = mRootView.findViewById(R.id.iv_switch_beauty);
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int x = location[0] + DimenConverter.dip2px(BasicConfig.getInstance().getAppContext(), 9);
            int y = location[1] - tipsPopupWindow.getMeasuredHeight() - DimenConverter.dip2px(BasicConfig.getInstance().getAppContext(), 4);
            tipsPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);

            // Auto-dismisses after 3000 ms; the share tips are hidden so the two popups do not
            // overlap.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tipsPopupWindow.dismiss();
                }
            }, 3000);
            hideShareTips();
        }
    }

    /**
     * 展示mobile live直播间的质量提示
     *
     * @param timestamp 展示的时长
     */
    @Override
    public void showMobileLiveQualityNotify(String msg, int timestamp) {
        // Skipped entirely, statistic included, while any tip is already showing, so a new message
        // never replaces a visible one.
        if (!tipsPopupWindow.isShowing()) {
            tipsPopupWindow.changeArrowUp(true);
            tipsPopupWindow.setNotifyText(msg);
            View v = mRootView.findViewById(R.id.iv_setting);
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int x = location[0] + DimenConverter.dip2px(BasicConfig.getInstance().getAppContext(), 9);
            int y = location[1] - tipsPopupWindow.getMeasuredHeight() - DimenConverter.dip2px(BasicConfig.getInstance().getAppContext(), 4);
            tipsPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);

            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tipsPopupWindow.dismiss();
                }
            }, timestamp);

            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(
                    CoreFactory.getCore(IAuthCore.class).getUserId(), "51302", "0013");
        }
    }

    @Override
    public void hideBeautyFilter() {
        if (tipsPopupWindow.isShowing()) {
            tipsPopupWindow.dismiss();
        }
    }

    @Override
    public void showLessAudienceFilter() {
        // Unlike the other tips, this one dismisses whatever tip is showing and replaces it, using
        // a fixed text anchored at the share button.
        tipsPopupWindow.dismiss();
        tipsPopupWindow.changeArrowUp(true);
        tipsPopupWindow.setNotifyText("点击分享召唤更多朋友过来");

        View v = mRootView.findViewById(R.id.iv_share);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int x = location[0] + DimenConverter.dip2px(BasicConfig.getInstance().getAppContext(), 9);
        int y = location[1] - tipsPopupWindow.getMeasuredHeight() - DimenConverter.dip2px(BasicConfig.getInstance().getAppContext(), 4);
        tipsPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tipsPopupWindow.dismiss();
            }
        }, 3000);

        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(
                CoreFactory.getCore(IAuthCore.class).getUserId(), "51302", "0021");
        hideShareTips();
    }

    /**
     * Core event carrying the verify reply; a non-zero realCode leaves mhasAuth unchanged, and
     * verify equal to 0 counts as verified while any other value counts as not verified.
     */
    @CoreEvent(coreClientClass = IUserInfoClient.class)
    public void onRequestVerifyStatus(int realCode, long uid, int verify) {
        if (realCode == 0) {
            if (verify == 0) {
                mhasAuth = CurrentAuthInfo.AUTH_SUCESS.ordinal();
            } else {
                mhasAuth = CurrentAuthInfo.NO_AUTH.ordinal();
            }
        }
    }

    public void callMobileLiveHostSettingComponent() {
        // Runs only when the template has the setting popup; the statistic is sent either way.
        if (getTemplate() != null && getTemplate().findPopupComponent(MobileLiveAnchorSettingComponent.class) != null) {
            getTemplate().findPopupComponent(MobileLiveAnchorSettingComponent.class).show(new Bundle());
        }

        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(
                CoreFactory.getCore(IAuthCore.class).getUserId(), "51302", "0005");
    }

    /**
     * Multi-mic counterpart of the settings tap; opens the multi-mic function popup with an empty
     * Bundle when the template has one, and sends no statistic.
     */
    public void callMobileLiveMultiMicSettingComponent() {
        if (getTemplate() != null && getTemplate().findPopupComponent(MobileLiveMultiMicFounctionComponent.class) != null) {
            getTemplate().findPopupComponent(MobileLiveMultiMicFounctionComponent.class).show(new Bundle());
        }
    }

    public void showGiftList() {
        // Taps within 500 ms of an accepted tap are dropped; the flag is cleared by the posted
        // runnable.
        if (isGiftListClickable == false) {
            return;
        }
        isGiftListClickable = false;
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isGiftListClickable = true;
            }
        }, 500);

        // Verified: opens the received-gift popup and resets the unread gift count only if that
        // popup exists.
        if (mhasAuth == CurrentAuthInfo.AUTH_SUCESS.ordinal()) {
            IPopupComponent v = getTemplate().findPopupComponent(MobileLiveAnchorAccentGiftComponnent.class);
            if (v != null) {
                v.show(new Bundle());
                CoreManager.getCore(IGiftCore.class).resetUnreadGiftCount();
            }
        } else if (mhasAuth == CurrentAuthInfo.AUTHING.ordinal()) {
            toast(getResources().getString(R.string.mobile_live_quert_author));
            //重新发送请求
            CoreManager.getCore(IUserInfoCore.class).requesetVerifyStatus(CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().anchorUid);
        } else {
            // Not verified: the dialog text depends on whether the current user is the anchor or a
            // viewer.
            if (CoreManager.getAuthCore().getUserId() == CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().anchorUid) {
                getLinkDialogManager().showOkDialog(getResources().getString(R.string.mobile_live_un_auth), true, false, null, false,
                        getResources().getString(R.string.mobile_live_un_auth_but_tips));
            } else {
                //观众端进入，提示“主播尚未进行实名认证”
                getLinkDialogManager().showOkDialog(getResources().getString(R.string.mobile_live_un_author_tips),
                        true, false, null, false,
                        getResources().getString(R.string.mobile_live_un_auth_but_tips));
            }
        }
    }

    public void showSendGift() {
        // Reuses the panel found by the "GiftComponent" tag; the same tag is used when adding, so
        // later taps find and show the existing instance.
        GiftComponent mGiftListFragment = (GiftComponent) getFragmentManager().findFragmentByTag("GiftComponent");
        if (mGiftListFragment == null) {
            mGiftListFragment = new GiftComponent();
        }
        // commitAllowingStateLoss lets this run after the activity has saved its state without
        // throwing, at the cost of the change possibly not being restored.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (mGiftListFragment.isAdded()) {
            ft.show(mGiftListFragment).commitAllowingStateLoss();
        } else {
            ft.add(R.id.live_gift, mGiftListFragment, "GiftComponent").commitAllowingStateLoss();
        }
        // Template, source and back-press handling are set after the commit is scheduled; commits
        // run asynchronously, so they are set before the panel's lifecycle callbacks run.
        mGiftListFragment.setTemplate(getTemplate());
        mGiftListFragment.setFrom("");
        mGiftListFragment.careBackPress();
    }

    private void initShareTips() {
        // Returns early if the user has closed the hint before or the core reports a share already
        // made in preview.
        boolean hasShow = CommonPref.instance().getBoolean(getShareTipsHidePrefKey(), false);
        if (hasShow || CoreFactory.getCore(IMobileLiveCore.class).getSharedInPreview()) {
            return;
        }
        View v = getActivity().getLayoutInflater().inflate(R.layout.share_tips_layout, null);
        mShareTips = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measured up front so the content width is known for positioning before the popup is
        // shown.
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 点击其他地方时弹窗会消失
        mShareTips.setTouchable(true);
        mShareTips.setOutsideTouchable(true);
        mShareTips.setFocusable(true);
        String text = getString(R.string.lianmai_notify_close);
        SpannableStringBuilder sp = new SpannableStringBuilder(text);
        // The underlined text in text2 closes the hint and stores the per-user preference, so it
        // never appears again for this user.
        sp.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = ((TextView) v.findViewById(R.id.text2));
        textView.setText(sp);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareTips.dismiss();
                CommonPref.instance().putBoolean(getShareTipsHidePrefKey(), true);
            }
        });
        // Any visible shared tip is dismissed first so the two popups do not overlap.
        if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
            tipsPopupWindow.dismiss();
        }
        View v1 = mRootView.findViewById(R.id.iv_share);
        int[] location = new int[2];
        v1.getLocationOnScreen(location);
        // Centers the hint horizontally over the share button and lifts it by the button height
        // plus 9 dp.
        int x = location[0] + v1.getMeasuredWidth() / 2 - mShareTips.getContentView().getMeasuredWidth() / 2;
        int y = location[1] - v1.getMeasuredHeight() - DimenConverter.dip2px(BasicConfig.getInstance().getAppContext(), 9);

        ImageView arrowDown = (ImageView) v.findViewById(R.id.share_arrow_down);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) arrowDown.getLayoutParams();
        int offsetRight = DimenConverter.dip2px(BasicConfig.getInstance().getAppContext(), 12);
        int offsetLeft = DimenConverter.dip2px(BasicConfig.getInstance().getAppContext(), 9);
        int screenWidth = ResolutionUtils.getScreenWidth(mRootView.getContext());
        int shareTipsWidth = mShareTips.getContentView().getMeasuredWidth();
        // Clamps the hint inside the screen with a 12 dp right gap or a 9 dp left gap, then shifts
        // the arrow to point at the button center. Example at 3 px per dp: screen 1080, button at
        // x 1000 with width 100, hint width 400 gives x = 850; 850 + 400 + 36 > 1080, so x = 644
        // and the arrow leftMargin = 1000 + 50 - 644 - 15 = 391.
        if (x + shareTipsWidth + offsetRight > screenWidth) {
            x = screenWidth - shareTipsWidth - offsetRight;
            params.leftMargin = location[0] + v1.getMeasuredWidth() / 2 - x - DimenConverter.dip2px(BasicConfig.getInstance().getAppContext(), 5);
        } else if (x < offsetLeft) {
            x = offsetLeft;
            params.leftMargin = location[0] + v1.getMeasuredWidth() / 2 - x - DimenConverter.dip2px(BasicConfig.getInstance().getAppContext(), 5);
        } else {
            // Within bounds the hint is already centered over the button, so the arrow is simply
            // centered in the hint.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        }
        arrowDown.setLayoutParams(params);

        MLog.info(this, "initShareTips screenWidth =" + screenWidth + " x=" + x + " shareTipsWidth=" + shareTipsWidth + " arrow leftMargin=" + params.leftMargin);
        mShareTips.showAtLocation(v1, Gravity.NO_GRAVITY, x, y);
        // Auto-hides after 3000 ms; onDestroy cancels this if the fragment is destroyed first.
        getHandler().postDelayed(mShareTipsRunnableDismiss, 3000);
    }

    private void hideShareTips() {
        // Dismissing can throw once the window is gone, so errors are logged rather than
        // propagated.
        try {
            if (mShareTips != null && mShareTips.isShowing()) {
                mShareTips.dismiss();
            }
        } catch (Throwable e) {
            MLog.error(this, e);
        }
    }

    private String getShareTipsHidePrefKey() {
        // Prefixes the key with the current user id so the hint is hidden per account, e.g. uid
        // 123 gives "123_share_tips_hide_pref".
        return CoreManager.getAuthCore().getUserId() + "_" + SHARE_TIPS_HIDE_PREF;
    }

    @Override
    public void showOLBusinessArea(boolean isShow) {
        if (mRootView != null) {
            if (isShow) {
                mRootView.findViewById(R.id.iv_business_btn).setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so neighboring views do not
                // shift when it is hidden.
                mRootView.findViewById(R.id.iv_business_btn).setVisibility(View.INVISIBLE);
            }
        }
    }
}

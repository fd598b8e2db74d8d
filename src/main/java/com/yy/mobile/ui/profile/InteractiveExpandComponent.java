/*
 * Provides a fragment component for a live-channel screen that holds two parallel button bars, one
 * for portrait and one for landscape, and swaps them when onOrientationChanged reports the new
 * orientation. Click listeners on those buttons rotate the screen, open the slide menu, open chat
 * input or request a share, and a long press on the chat button shows a popup list of quick
 * phrases that onGetSpeechList fills. Methods marked @CoreEvent drive the rest: video loss
 * notifications show a capped number of network tips, channel join and leave reset those tips, and
 * profile events place an externally supplied business layout into the right-hand container of the
 * current orientation. View fields are set in onCreateView and released in onDestroyView, which
 * also removes the tip-hiding runnables from the shared Handler.
 */
package com.yy.mobile.ui.profile;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norletix.video.MediaVideoMsg;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicfunction.ScreenRotationUtils;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionClient;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.chatemotion.ChatEmotionPopupComponent;
import com.yy.mobile.ui.chatemotion.HotWordsListAdapter;
import com.yy.mobile.ui.chatemotion.data.ChatFastSpeech;
import com.yy.mobile.ui.chatemotion.uicore.IChatEmotionClient;
import com.yy.mobile.ui.chatemotion.uicore.IChatEmotionCore;
import com.yy.mobile.ui.chatemotion.uicore.IFairChatBehavior;
import com.yy.mobile.ui.lianmai.LianMainComponent;
import com.yy.mobile.ui.privatechat.AbstractPrivateChatComponent;
import com.yy.mobile.ui.privatechat.PrivateChatComponent;
import com.yy.mobile.ui.privatechat.uicore.IPrivateChatCore;
import com.yy.mobile.ui.profile.uicore.IProfileBasicClient;
import com.yy.mobile.ui.profile.uicore.IProfileBasicCore;
import com.yy.mobile.ui.touch.uicore.ITouchCore;
import com.yy.mobile.ui.utils.NoRepeatClickListener;
import com.yy.mobile.ui.widget.TipsPopupWindow;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.lianmai.ILianMaiCore;
import com.garvato.core.media.IMediaClient;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.List;

/**
 * mIsLandscape decides which of each paired portrait and landscape view is acted on. It stays
 * false until onOrientationChanged is first called, so before that every branch that reads it
 * takes the portrait path.
 */
public class InteractiveExpandComponent extends Component {
    /**
     * These values are compared with ChatFastSpeech.type in onGetSpeechList. Type 1 entries apply
     * only when their sid and ssid match the current channel, type 2 entries only when their uid
     * matches the current top mic id, and type 0 entries apply everywhere. Any other type is
     * ignored.
     */
    private static final int CHANNEL_WORDS_TYPE = 1;
    private static final int NORMAL_TYPE = 0;

    public static final String TAG = "InteractiveExpandComponent";
    /**
     * Bundle key under which onSaveInstanceState stores mShowLeakNetwork and from which
     * onCreateView reads it back.
     */
    private static final String TAG_SHOW_LEAK_NETWORK = "tag_show_leak_network_text";
    private static final int UID_TYPE = 2;
    private ImageView imgSlideRedDotLandscape;
    private ImageView imgSlideRedDotPortrait;
    private IBasicFunctionCore mBasicFunctionCore;

    private HotWordsListAdapter mHotWordsListAdapter;
    private PopupWindow mHotWordsListPopupWindow;
    private ListView mHotWordsListView;
    private TextView mHotWordsLoading;
    private View mHotWordsView;
    private View mRootView = null;
    private boolean mIsLandscape = false;
    private boolean isExpandBusinessFragmentVisible = false;

    private View mShareViewPortrait = null;
    private View mShareViewLandscape = null;
    private View mChatViewPortrait = null;
    private View mChatViewLandscape = null;
    private View mRotateViewPortrait = null;
    private View mRotateViewLandscape = null;
    private View mSlideMenuViewLandscape = null;
    private View mSlideMenuViewPortrait = null;
    private View mLeakNetworkIcon;
    private TextView mLeakNetworkText;
    private ViewGroup mRightLayoutPortrait = null;
    private ViewGroup mRightLayoutLandscape = null;
    private ViewGroup mExpandBusinessLayout = null;

    private View mViewPortrait = null;
    private View mViewLandscape = null;

    private IProfileBasicCore mProfileBasicCore = null;
    /**
     * Saved in onSaveInstanceState and restored in onCreateView. initLeakNetWorkTips resets it to
     * 0 on channel join, on channel leave and on view destruction.
     */
    private int mShowLeakNetwork = 0;
    /**
     * Counts the loss tips shown since the last onDestroyView, and isLossCanShow lets at most
     * three through. Anchor and viewer losses share the count: anchor, viewer, anchor uses all
     * three, and a fourth notification of either kind shows nothing.
     */
    private int lossCount = 0;
    /**
     * Holds at most one tips popup at a time. The show methods dismiss and replace it, and
     * hideTipsPopWindow dismisses it and sets the field to null.
     */
    private TipsPopupWindow tipsPopupWindow;

    /**
     * Hides the leak-network icon and text. The icon click posts it after 1000 ms and onAnchorLoss
     * after 3000 ms, and each poster first removes any pending copy, so only the latest delay
     * counts.
     */
    private Runnable mDismissTipsRunable = new Runnable() {
        @Override
        public void run() {
            // The icon becomes INVISIBLE rather than GONE, so it keeps its layout space, while the
            // text collapses completely.
            if (mLeakNetworkIcon != null)
                mLeakNetworkIcon.setVisibility(View.INVISIBLE);
            if (mLeakNetworkText != null)
                mLeakNetworkText.setVisibility(View.GONE);
        }
    };
    /**
     * scr rotate
     */
    private View.OnClickListener mRotateOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Reads the orientation from the current resource configuration rather than from
            // mIsLandscape, so the toggle follows the real screen even before any orientation
            // callback has arrived.
            if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
                if (checkActivityValid()) {
                    ScreenRotationUtils.setScreenLandscape(getActivity());
                }
            } else {
                if (checkActivityValid()) {
                    ScreenRotationUtils.setScreenPortrait(getActivity());
                }
            }

            // This statistic event is sent on every click, whether or not the activity check
            // allowed the rotation.
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_2(
                CoreFactory.getCore(IAuthCore.class).getUserId(), "51001",
                "0051"
            );
        }
    };

    private View.OnClickListener mLianMaiOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Adds the link-mic component as a tagged child fragment. commitAllowingStateLoss
                // lets the add proceed even after state was saved. Any exception is only logged,
                // so the statistic below is still sent.
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(LianMainComponent.newInstance(), "LianMainComponent");
                ft.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                MLog.error(this, "checkFragmentManager IllegalStateException " + e);
            } catch (Exception e) {
                MLog.error(this, "checkFragmentManager Exception " + e);
            }

            // The second event id depends on whether the link-mic core reports an ongoing session
            // at the moment of the click.
            if (ICoreManager.getCore(ILianMaiCore.class).isLainMaing()) {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                        CoreFactory.getCore(IAuthCore.class).getUserId(), "51029", "0004");
            } else {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                        CoreFactory.getCore(IAuthCore.class).getUserId(), "51029", "0001");
            }
        }
    };

    private View.OnClickListener mSlideMenuOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uses getBasicFunctionCore, which fetches the core lazily, so this works even if the
            // field was never set.
            getBasicFunctionCore().showSlideFunctionsComponent();

            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_2(
                CoreFactory.getCore(IAuthCore.class).getUserId(), "51001",
                "0053"
            );
        }
    };

    /**
     * 网络漏斗的图标的点击事件
     */
    private View.OnClickListener mLeakNetworkIconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Acts only while the text is hidden, so repeated taps during the 1000 ms display do
            // not restart the timer or reset the text.
            if (checkActivityValid() && mLeakNetworkText != null && mLeakNetworkText.getVisibility() != View.VISIBLE) {
                SpannableString sbStr = new SpannableString(getString(R.string.sty_video_publisher_loss));
                // Colours the whole string white by spanning it from 0 to its length.
                sbStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, sbStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mLeakNetworkText.setText(sbStr);
                mLeakNetworkText.setVisibility(View.VISIBLE);

                // When getHandler returns null, nothing is scheduled, and the text stays visible
                // until initLeakNetWorkTips or another posting hides it.
                final Handler handler = getHandler();
                if (handler != null) {
                    handler.removeCallbacks(mDismissTipsRunable);
                    handler.postDelayed(mDismissTipsRunable, 1000);
                }
            }
        }
    };

    private View.OnClickListener mShareOnClickListener = new NoRepeatClickListener() {
        @Override
        public void onNoRepeatClick(View v) {
            // The share itself is requested by broadcasting onRequestLiveShare to
            // IBasicFunctionClient listeners. This component does no sharing of its own.
            MLog.info(this, "[devuser] onLiveRoomShare trigger share");
            ICoreManager.notifyClients(IBasicFunctionClient.class,
                "onRequestLiveShare");
        }
    };

    private View.OnClickListener mChatOnClickListener = new NoRepeatClickListener() {
        @Override
        public void onNoRepeatClick(View v) {
            // The checks run in this order: login, business input ban, channel-wide text ban,
            // guest ban, user text ban. The first one that applies stops the chain with a log or a
            // toast, and the input opens only when none apply.
            if (checkActivityValid()) {
                if (ICoreManager.getCore(IAuthCore.class).isLogined()) {
                    if(ICoreManager.getCore(IChatEmotionCore.class).isImeForbidden()) {
                        MLog.info(this, "[devuser] business disable user chat");
                    } else {
                        IChannelLinkCore linkChannelCore = ICoreManager.getChannelLinkCore();
                        if (ICoreManager.getChannelLinkCore().getCurrentChannelInfo().disableAllText) {
                            MLog.info(this, "[devuser] ChatEmotionComponent channel disableAllText");
                            toast(getString(R.string.str_chat_chan_disable_text_tip));
                        } else if (linkChannelCore.getCurrentChannelLoginUserPowerInfo()
                                .isChannelGuest(linkChannelCore.getCurrentChannelInfo().topSid, linkChannelCore.getCurrentChannelInfo().subSid)
                                && ICoreManager.getChannelLinkCore().getCurrentChannelInfo().disableVisitorText) {
                            // 游客禁言
                            MLog.info(this, "[devuser] ChatEmotionComponent channel disableVisitorText");
                            toast(getString(R.string.str_chat_visitor_disalbe_text_tip));
                        } else if (linkChannelCore.getCurrentChannelLoginUserPowerInfo().disableText) {
                            MLog.info(this, "[devuser] ChatEmotionComponent channel disableText");
                            toast(getString(R.string.str_chat_usr_disable_text_tip));
                        } else {
                            MLog.info(this, "[devuser] ChatEmotionComponent trigger inputboard,send appear broadcast mIsLandscape = " + mIsLandscape);
                            // 聊天信息发送组件
                            if (mIsLandscape) {
                                ICoreManager.notifyClients(IChatEmotionClient.class, "onChatEmotionComponentShow");
                                try {
                                    FragmentManager fm = getChildFragmentManager();
                                    FragmentTransaction ft = fm.beginTransaction();
                                    ft.add(ChatEmotionPopupComponent.newInstance(), "ChatEmotionComponent");
                                    ft.commitAllowingStateLoss();
                                } catch (IllegalStateException e) {
                                    MLog.error(this, "checkFragmentManager IllegalStateException " + e);
                                } catch (Exception e) {
                                    MLog.error(this, "checkFragmentManager Exception " + e);
                                }
                            } else {
                                ICoreManager.getCore(IChatEmotionCore.class).showChatInputBroadcast(true);
                            }
                        }
                    }
                } else {
                    // When the user is not logged in, a login dialog with a prompt text is shown
                    // if the fragment API is available. Otherwise nothing happens apart from the
                    // statistic below.
                    if(CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                        CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(), "登录后才能使用该功能");
                    }
                }
            }
            // Sent on every click, including when the activity check fails or chat is refused.
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(
                    CoreFactory.getCore(IAuthCore.class).getUserId(), "51001",
                    "0024"
            );
        }
    };

    private View.OnLongClickListener mChatOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // For logged-in users the long press opens the quick-phrase popup. Otherwise it shows
            // the same login prompt as a click.
            if(isLogined()) {
                showHotWordsListPopupWindow(v);
            } else {
                if(CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                    CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(), "登录后才能使用该功能");
                }
            }
            // The properties carry the current top channel id and top mic id as strings. Returning
            // true consumes the long press, so the click listener does not also fire for the same
            // touch.
            Property property = new Property();
            property.putString("key1",ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid + "");
            property.putString("key3",ICoreManager.getChannelLinkCore().getCurrentTopMicId() + "");
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                    CoreFactory.getCore(IAuthCore.class).getUserId(), "51012" ,"0003",property);
            return true;
        }
    };

    private AdapterView.OnItemClickListener mHotWordsOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The popup is dismissed before the message is sent, whatever the outcome of the send.
            dismissPopupAmountList();

            // Sends through the component that provides IFairChatBehavior in the template. A null
            // template, behavior, component or item text, or an empty text, skips the send without
            // any message.
            if (getTemplate() != null && getTemplate().getComponentBehavior(IFairChatBehavior.class) != null) {
                IFairChatBehavior conponent = getTemplate().getComponentBehavior(IFairChatBehavior.class).getComponent();
                if (conponent != null) {

                    String strMessage = mHotWordsListAdapter.getItemText(position);
                    if (strMessage != null && !strMessage.isEmpty()) {
                        conponent.sendMessageFair(strMessage);
                    }
                }
            }
            // The statistic is sent only for items whose adapter view type is 0, even when the
            // send above was skipped.
            if (mHotWordsListAdapter.getItemViewType(position) == 0){
                Property property = new Property();
                property.putString("key1",ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid + "");
                property.putString("key3",ICoreManager.getChannelLinkCore().getCurrentTopMicId() + "");
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                        CoreFactory.getCore(IAuthCore.class).getUserId(), "51012" ,"0004",property);
            }
        }
    };

    /**
     * onCreateView posts this runnable. When it runs, it sets the share-tips mark only if the
     * activity is valid or the fragment is resumed, the mark is not already set, and the touch
     * core exists and reports its B module as not dismissed. Once set, the mark stops later
     * onCreateView calls from posting it again.
     */
    private Runnable mShowFollowTips = new Runnable() {
        @Override
        public void run() {
            if ((checkActivityValid() || isResumed()) && !mBasicFunctionCore.isShareTipsMark() && ICoreManager.getCore(ITouchCore.class) != null
                    && !ICoreManager.getCore(ITouchCore.class).getBModuleIsDimiss()) {
                if (mIsLandscape) {
                } else {
                }
                mBasicFunctionCore.setShareTipsMark(true);
            }
        }
    };

    public static InteractiveExpandComponent newInstance() {
        // Attaches an empty arguments Bundle, so getArguments returns a non-null value for this
        // instance.
        InteractiveExpandComponent component = new InteractiveExpandComponent();
        Bundle bundle = new Bundle();
        component.setArguments(bundle);
        return component;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both cores are fetched here, so mBasicFunctionCore is already set when onCreateView
        // reads it directly without the lazy getter.
        mBasicFunctionCore = ICoreManager.getCore(IBasicFunctionCore.class);
        mProfileBasicCore = ICoreManager.getCore(IProfileBasicCore.class);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(TAG_SHOW_LEAK_NETWORK, mShowLeakNetwork);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once per view lifetime and cleared in onDestroyView, so
        // listeners and containers are set up on every creation, while the popup is built only
        // once. If inflation fails, null is returned and every view field stays null.
        if (mRootView == null) {
            try {
                mRootView = inflater.inflate(R.layout.fragment_interactive_expand, container, false);
            } catch (InflateException e) {
                MLog.error(this, "InteractiveExpandComponent onCreateView()" + e);
                return mRootView;
            } catch (OutOfMemoryError e) {
                MLog.error(this, "InteractiveExpandComponent onCreateView()" + e);
                return mRootView;
            }
            // Restores the leak-network flag saved in onSaveInstanceState. It is read only when
            // the view is inflated because of the mRootView guard above.
            if (savedInstanceState != null) {
                mShowLeakNetwork = savedInstanceState.getInt(TAG_SHOW_LEAK_NETWORK);
            }

            // Each portrait view has a landscape twin, and both twins get the same listener
            // objects, so a click behaves the same whichever bar is visible.
            mViewPortrait = mRootView.findViewById(R.id.interactive_expand_portrait);
            mViewLandscape = mRootView.findViewById(R.id.interactive_expand_landscape);
            mChatViewPortrait = mRootView.findViewById(R.id.btn_private_chat_portrait);
            mChatViewPortrait.setOnClickListener(mChatOnClickListener);
            mChatViewPortrait.setOnLongClickListener(mChatOnLongClickListener);
            mChatViewLandscape = mRootView.findViewById(R.id.btn_private_chat_landscape);
            mChatViewLandscape.setOnClickListener(mChatOnClickListener);
            mChatViewLandscape.setOnLongClickListener(mChatOnLongClickListener);

            mRightLayoutPortrait = (ViewGroup) mRootView.findViewById(R.id.right_layout_portrait);
            mRightLayoutLandscape = (ViewGroup) mRootView.findViewById(R.id.right_layout_landscape);

            mRotateViewPortrait = mRootView.findViewById(R.id.btn_rotate_portrait);
            mRotateViewPortrait.setOnClickListener(mRotateOnClickListener);
            mRotateViewLandscape = mRootView.findViewById(R.id.btn_rotate_landscape);
            mRotateViewLandscape.setOnClickListener(mRotateOnClickListener);

            mSlideMenuViewLandscape = mRootView.findViewById(R.id.btn_slide_menu_landscape);
            mSlideMenuViewPortrait = mRootView.findViewById(R.id.btn_slide_menu_portrait);
            mSlideMenuViewLandscape.setOnClickListener(mSlideMenuOnClickListener);
            mSlideMenuViewPortrait.setOnClickListener(mSlideMenuOnClickListener);

            // Tapping the leak icon shows its tip text on demand. onAnchorLoss shows the icon and
            // text without a tap.
            mLeakNetworkIcon = mRootView.findViewById(R.id.basic_live_leak_network_icon);
            mLeakNetworkIcon.setOnClickListener(mLeakNetworkIconClickListener);
            mLeakNetworkText = (TextView) mRootView.findViewById(R.id.live_leak_network_text_tips);

            imgSlideRedDotPortrait = (ImageView) mRootView.findViewById(R.id.img_slide_menu_red_dot_portrait);
            imgSlideRedDotLandscape = (ImageView) mRootView.findViewById(R.id.img_slide_menu_red_dot_landscape);

            // Builds the hot-words popup on the first view creation. It needs getActivity to be
            // non-null, which holds while the fragment is creating its view.
            initHotWordsListPopupWindow();

            // Schedules the follow tip three minutes (180000 ms) after the view creation, unless
            // the share-tips mark is already set.
            if (!mBasicFunctionCore.isShareTipsMark()) {
                getHandler().postDelayed(mShowFollowTips, 180000);
            }
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mProfileBasicCore != null) {
            // On each resume the visibility flag and the business layout are refreshed from the
            // profile core. onRightLayoutChange uses them on the next orientation change.
            isExpandBusinessFragmentVisible = mProfileBasicCore.isExpandBusinessLayoutVisible();
            mExpandBusinessLayout = mProfileBasicCore.getExpandBusinessLayout();

        }
        if(null != ICoreManager.getCore(IChatEmotionCore.class)) {
            // Requests quick speech from the chat emotion core on each resume. The popup list
            // itself is filled only by onGetSpeechList events.
            ICoreManager.getCore(IChatEmotionCore.class).getQuickSpeech();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the click listeners of the buttons that were given one, so these views no longer
        // reference the listener objects.
        if (mShareViewPortrait != null) {
            mShareViewPortrait.setOnClickListener(null);
        }
        if (mShareViewLandscape != null) {
            mShareViewLandscape.setOnClickListener(null);
        }
        if (mRotateViewPortrait != null) {
            mRotateViewPortrait.setOnClickListener(null);
        }
        if (mRotateViewLandscape != null) {
            mRotateViewLandscape.setOnClickListener(null);
        }
        if (mSlideMenuViewPortrait != null) {
            mSlideMenuViewPortrait.setOnClickListener(null);
        }
        if (mSlideMenuViewLandscape != null) {
            mSlideMenuViewLandscape.setOnClickListener(null);
        }
        if (mChatViewPortrait != null) {
            mChatViewPortrait.setOnClickListener(null);
        }
        if (mChatViewLandscape != null) {
            mChatViewLandscape.setOnClickListener(null);
        }
        if (mProfileBasicCore != null) {
            // Asks the profile core to remove its business layout before this component drops its
            // own reference to it.
            mProfileBasicCore.removeExpandBusinessLayout();
        }
        mExpandBusinessLayout = null;

        mRightLayoutPortrait = null;
        mRightLayoutLandscape = null;
        // Clearing mRootView makes the next onCreateView inflate and wire every view again instead
        // of returning a stale root.
        mRootView = null;
        // Resets the tips, removes their pending runnables and sets lossCount back to 0, so a
        // recreated view can show up to three loss tips again.
        initLeakNetWorkTips();
        hideTipsPopWindow();
        getHandler().removeCallbacks(mDismissTipsRunable);
        getHandler().removeCallbacks(hideTipsPopWindowRunnable);
        lossCount = 0;
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        // Uses the view fields directly, so it requires onCreateView to have succeeded. Afterwards
        // the business layout and the red dot follow the new orientation.
        this.mIsLandscape = isLandscape;
        mViewPortrait.setVisibility(mIsLandscape ? View.GONE : View.VISIBLE);
        mViewLandscape.setVisibility(mIsLandscape ? View.VISIBLE : View.GONE);
        onRightLayoutChange();
        updateSlideMuneRedDotInfo();
    }

    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onVideoViewerLossNotifyInfo(MediaVideoMsg.VideoViewLossNotifyInfo videoViewLossNotifyInfo) {
        // The notification is handled only when the activity is valid, the fragment is resumed or
        // it is visible, and only while the touch core reports its B module as not dismissed. A
        // value of 1 takes the anchor path, 2 takes the viewer path, and any other value is
        // ignored.
        if (checkActivityValid() || isResumed() || isVisible()) {
            int viewerLossValue = videoViewLossNotifyInfo.statMap.get(MediaVideoMsg.ViewerLossNotifyKey.LNK_VIEWER_LOSS_NOTIFY);
            if (ICoreManager.getCore(ITouchCore.class) != null && !ICoreManager.getCore(ITouchCore.class).getBModuleIsDimiss()) {
                switch (viewerLossValue) {
                    case 1:
                        onAnchorLoss();
                        break;
                    case 2:
                        onViewerLoss();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private boolean isLossCanShow() {
        // Checks and increments in one step: it returns true and counts up while lossCount is 0, 1
        // or 2, then returns false until onDestroyView resets the count.
        if (lossCount >= 3){
            return false;
        }else {
            lossCount ++;
            return true;
        }
    }

    private void onViewerLoss() {
        if (isLossCanShow()) {
            // Viewer loss shows a transient popup beside the slide menu button of the current
            // orientation. toString drops the white span, so only the plain text reaches the
            // popup.
            SpannableString sbStr = new SpannableString(getString(R.string.str_video_viewer_loss));
            sbStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, sbStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // In landscape with a null landscape button, the portrait button is used as the anchor
            // instead.
            if (mIsLandscape && mSlideMenuViewLandscape != null) {
                showLandscapeTipsPopWindow(sbStr.toString(), mSlideMenuViewLandscape);
            } else {
                if (mSlideMenuViewPortrait != null) {
                    showPortraitTipsPopWindow(sbStr.toString(), mSlideMenuViewPortrait);
                }
            }
        }
    }


    private void onAnchorLoss() {
        // Because && short-circuits, the counter is consumed only when the icon exists. With a
        // null icon or an exhausted count, the method only logs.
        if (mLeakNetworkIcon != null && isLossCanShow()) {
            mLeakNetworkIcon.setVisibility(View.VISIBLE);

            if (mLeakNetworkText != null) {
                mLeakNetworkText.setVisibility(View.VISIBLE);
                SpannableString sbStr = new SpannableString(getString(R.string.sty_video_publisher_loss));
                sbStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, sbStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mLeakNetworkText.setText(sbStr);
            }

            final Handler handler = getHandler();
            if (handler != null) {
                handler.removeCallbacks(mDismissTipsRunable);
                // The anchor tip stays for 3000 ms, longer than the 1000 ms used by the icon
                // click.
                handler.postDelayed(mDismissTipsRunable, 3000);
            }
        } else {
            MLog.info(this, "layout is null");
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        // Joining a channel clears any tip left over from the previous one.
        initLeakNetWorkTips();
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo channelInfo) {
        initLeakNetWorkTips();
        // The dots are hidden only when both views exist.
        if (imgSlideRedDotLandscape != null && imgSlideRedDotPortrait != null) {
            imgSlideRedDotLandscape.setVisibility(View.GONE);
            imgSlideRedDotPortrait.setVisibility(View.GONE);
        }
    }

    /**
     * Shared reset for channel join, channel leave and view destruction. It hides the icon and
     * text, clears the flag and cancels any pending hide.
     */
    private void initLeakNetWorkTips() {
        if (mLeakNetworkIcon != null) {
            mLeakNetworkIcon.setVisibility(View.INVISIBLE);
        }
        if (mLeakNetworkText != null) {
            mLeakNetworkText.setVisibility(View.GONE);
        }
        mShowLeakNetwork = 0;
        final Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(mDismissTipsRunable);
        }
    }

    @CoreEvent(coreClientClass = IBasicFunctionClient.class)
    public void onSwitchSlideRedDot(boolean showSlideRedDot) {
        // Returns early unless both dot views exist and the activity is valid.
        if (imgSlideRedDotPortrait == null || imgSlideRedDotLandscape == null || !checkActivityValid()) {
            return;
        }

        // At most one dot can be visible: the dot of the other orientation is hidden first, then
        // the current one follows showSlideRedDot.
        if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
            imgSlideRedDotLandscape.setVisibility(View.GONE);
            if (showSlideRedDot) {
                imgSlideRedDotPortrait.setVisibility(View.VISIBLE);
            } else {
                imgSlideRedDotPortrait.setVisibility(View.GONE);
            }
        } else {
            imgSlideRedDotPortrait.setVisibility(View.GONE);
            if (showSlideRedDot) {
                imgSlideRedDotLandscape.setVisibility(View.VISIBLE);
            } else {
                imgSlideRedDotLandscape.setVisibility(View.GONE);
            }
        }
    }

    private void updateSlideMuneRedDotInfo() {
        // This method only ever turns a dot on. When the core's list is null or empty it returns
        // without hiding anything, leaving whatever onSwitchSlideRedDot set.
        if (!checkActivityValid() || null == getBasicFunctionCore().getSlideMenuRedDotList() || getBasicFunctionCore().getSlideMenuRedDotList().size() <= 0) {
            return;
        }

        if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
            imgSlideRedDotLandscape.setVisibility(View.GONE);
            imgSlideRedDotPortrait.setVisibility(View.VISIBLE);
        } else {
            imgSlideRedDotLandscape.setVisibility(View.VISIBLE);
            imgSlideRedDotPortrait.setVisibility(View.GONE);
        }
    }

    private void onRightLayoutChange() {
        // Moves the single business layout into the container of the current orientation. Only
        // that container is then shown, and only while the layout is marked visible. For example,
        // visible and landscape gives portrait GONE and landscape VISIBLE.
        if (isExpandBusinessFragmentVisible) {
            if (mIsLandscape) {
                if (mExpandBusinessLayout != null) {
                    // The layout must leave the portrait container before it is added to the
                    // landscape one. Removing a view that is not a child is a no-op, and the add is
                    // skipped when the layout is already there, so a repeated landscape call stays
                    // harmless.
                    mRightLayoutPortrait.removeView(mExpandBusinessLayout);
                    if (mExpandBusinessLayout.getParent() != mRightLayoutLandscape)
                        mRightLayoutLandscape.addView(mExpandBusinessLayout);
                }
            } else {
                if (mExpandBusinessLayout != null) {
                    mRightLayoutLandscape.removeView(mExpandBusinessLayout);
                    if (mExpandBusinessLayout.getParent() != mRightLayoutPortrait)
                        mRightLayoutPortrait.addView(mExpandBusinessLayout);
                }
            }
        }

        // Visibility is applied even when the flag is false, and then both containers are hidden.
        if (mRightLayoutPortrait != null && mRightLayoutLandscape != null) {
            mRightLayoutPortrait.setVisibility(isExpandBusinessFragmentVisible && !mIsLandscape ? View.VISIBLE : View.GONE);
            mRightLayoutLandscape.setVisibility(isExpandBusinessFragmentVisible && mIsLandscape ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Locate a view on the screen
     *
     * @param v the view to be located
     * @return a Rect to specify the coordinates on the screen
     */
    private static Rect locateView(View v) {
        Rect location = null;
        int[] loc_int = new int[2];
        if (v == null) {
            return null;
        }
        try {
            // Get the x,y location and put it in the loc_int array
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            // Happens when the view doesn't exist on screen anymore.
            return location;
        }
        // Builds a screen-space rectangle from the on-screen top-left corner plus the view's width
        // and height. A 100x40 view at (20, 300) gives left 20, top 300, right 120, bottom 340.
        location = new Rect();
        // Point to the top left
        location.left = loc_int[0];
        location.top = loc_int[1];
        // Point to the bottom right
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();

        return location;
    }


    public void initHotWordsListPopupWindow() {
        // The null check means the popup, its list, adapter and item listener are created once per
        // component. The animation style is chosen from mIsLandscape at that moment and is not
        // changed later.
        if (mHotWordsListPopupWindow == null) {
            mHotWordsView = getActivity().getLayoutInflater().inflate(R.layout.hot_words_list, null);
            mHotWordsLoading = (TextView) mHotWordsView.findViewById(R.id.hot_words_list_loading);
            mHotWordsListView = (ListView) mHotWordsView.findViewById(R.id.lv_hot_words_list);
            mHotWordsListAdapter = new HotWordsListAdapter(getActivity());
            mHotWordsListView.setAdapter(mHotWordsListAdapter);
            mHotWordsListView.setOnItemClickListener(mHotWordsOnItemClickListener);

            mHotWordsListPopupWindow = new PopupWindow(getActivity());
            mHotWordsListPopupWindow.setContentView(mHotWordsView);
            // The BitmapDrawable background, together with setOutsideTouchable and setFocusable,
            // lets a touch outside the popup dismiss it.
            mHotWordsListPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mHotWordsListPopupWindow.setOutsideTouchable(true);
            mHotWordsListPopupWindow.setFocusable(true);
            if (mIsLandscape) {
                mHotWordsListPopupWindow.setAnimationStyle(R.style.left_popup_menu_animation);
            } else {
                mHotWordsListPopupWindow.setAnimationStyle(R.style.left_bottom_popup_scale_menu_animation);
            }
            mHotWordsListPopupWindow.setWidth(getActivity().getResources().getDimensionPixelSize(R.dimen.hot_words_list_width));
            mHotWordsListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                public void onDismiss() {
                }
            });

        }
    }

    public void showHotWordsListPopupWindow(View parent) {
        // Calls the builder first, so showing works even if onCreateView has not built the popup.
        initHotWordsListPopupWindow();
        Rect rect = locateView(parent);
        // No popup appears when the view has no on-screen location.
        if (rect != null) {
            int x = rect.left - getActivity().getResources().getDimensionPixelSize(R.dimen.hot_words_list_left);
            // The rectangle comes from the same view, so rect.height() equals parent.getHeight()
            // and y reduces to the view height plus the bottom margin. A 120 px button with a 30
            // px margin gives y = 150, measured from the bottom because of Gravity.BOTTOM.
            int y = (parent.getHeight() + rect.height()) / 2
                    + getActivity().getResources().getDimensionPixelSize(R.dimen.hot_words_list_bottom);
            if (mIsLandscape) {
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

                // In landscape the popup sits to the right of the button. y is counted from the
                // top under NO_GRAVITY and is derived from the display height minus a landscape
                // margin.
                x = rect.right + getActivity().getResources().getDimensionPixelSize(R.dimen.hot_words_list_left_landscape);
                y = (int) ResolutionUtils.convertDpToPixel(metrics.heightPixels, getContext())
                        - getActivity().getResources().getDimensionPixelSize(R.dimen.hot_words_list_bottom_landscape);
                mHotWordsView.setBackgroundResource(R.drawable.landscape_hot_words_list_bkg);
                mHotWordsListPopupWindow.setHeight(getActivity().getResources().getDimensionPixelSize(R.dimen.hot_words_list_height_landscape));
                mHotWordsListPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
            } else {
                mHotWordsView.setBackgroundResource(R.drawable.hot_words_list_bkg);
                mHotWordsListPopupWindow.setHeight(getActivity().getResources().getDimensionPixelSize(R.dimen.hot_words_list_height));
                mHotWordsListPopupWindow.showAtLocation(parent, Gravity.BOTTOM|Gravity.LEFT, x, y);
            }
        }
    }

    private void dismissPopupAmountList() {
        // Dismisses only when the popup exists and is showing.
        if (mHotWordsListPopupWindow != null && mHotWordsListPopupWindow.isShowing()) {
            mHotWordsListPopupWindow.dismiss();
        }
    }

    private void showHotWordsListView(List<String> list) {
        // When FP.empty reports the list empty, or its size is 0, the loading text is shown in
        // place of the list and the adapter keeps its old data.
        if (FP.empty(list) || list.size() <= 0) {
            mHotWordsLoading.setVisibility(View.VISIBLE);
            mHotWordsListView.setVisibility(View.GONE);
        } else {
            mHotWordsLoading.setVisibility(View.GONE);
            mHotWordsListView.setVisibility(View.VISIBLE);
            mHotWordsListAdapter.setListData(list);
        }
    }

    @CoreEvent(coreClientClass = IChatEmotionClient.class)
    public void onGetSpeechList(List<ChatFastSpeech> speechList) {
        // Returns without changes when the activity is invalid or the list is empty.
        if (!checkActivityValid() || FP.empty(speechList)) {
            return;
        }
        long uid = ICoreManager.getChannelLinkCore().getCurrentTopMicId();
        long sid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid;
        long ssid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
        // Each matching entry calls showHotWordsListView, so when several entries match, the words
        // of the last one stay in the adapter.
        for (int i = 0; i < speechList.size(); i++) {
            ChatFastSpeech chatFastSpeech = speechList.get(i);
            if (chatFastSpeech.type == CHANNEL_WORDS_TYPE) {
                if (chatFastSpeech.sid == sid && chatFastSpeech.ssid == ssid) {
                    showHotWordsListView(chatFastSpeech.words);
                }
            } else if(chatFastSpeech.type == UID_TYPE){
                if (chatFastSpeech.uid == uid) {
                    showHotWordsListView(chatFastSpeech.words);
                }
            } else if (chatFastSpeech.type == NORMAL_TYPE){
                showHotWordsListView(chatFastSpeech.words);
            }
        }
    }

    @CoreEvent(coreClientClass = IProfileBasicClient.class)
    public void showExpandBusinessLayout(boolean show) {
        // Only stores the flag. The containers change on the next addExpandBusinessLayout or
        // onRightLayoutChange call.
        if (checkActivityValid()) {
            isExpandBusinessFragmentVisible = show;
        }
    }

    @CoreEvent(coreClientClass = IProfileBasicClient.class)
    public void addExpandBusinessLayout(ViewGroup contentView) {
        // While the layout is marked visible, any previous layout in the current orientation's
        // container is replaced by contentView, and only that container is shown. Otherwise the
        // call is ignored and contentView is not stored.
        if (isExpandBusinessFragmentVisible) {
            if (mIsLandscape) {
                if (mExpandBusinessLayout != null) {
                    mRightLayoutLandscape.removeView(mExpandBusinessLayout);
                }
                mExpandBusinessLayout = contentView;
                mRightLayoutLandscape.addView(contentView);
            } else {
                if (mExpandBusinessLayout != null) {
                    mRightLayoutPortrait.removeView(mExpandBusinessLayout);
                }
                mExpandBusinessLayout = contentView;
                mRightLayoutPortrait.addView(contentView);
            }
            mRightLayoutPortrait.setVisibility(!mIsLandscape ? View.VISIBLE : View.GONE);
            mRightLayoutLandscape.setVisibility(mIsLandscape ? View.VISIBLE : View.GONE);
        }
    }

    @CoreEvent(coreClientClass = IProfileBasicClient.class)
    public void showPrivateChatFragment(long uid) {
        if(getTemplate() == null) {
            return;
        }

        // The static flag is set before the lookup, so later calls skip this block while the flag
        // stays true. This component never clears it.
        if(!AbstractPrivateChatComponent.AbstractPrivateIsShowTag) {
            AbstractPrivateChatComponent.AbstractPrivateIsShowTag = true;
            PrivateChatComponent component = (PrivateChatComponent) getTemplate().findPopupComponent(PrivateChatComponent.class);
            // The component is initialised with the last channel one-to-one message and the uid,
            // and shown only if it is not already added.
            if (!component.isAdded()) {
                component.initData(ICoreManager.getCore(IPrivateChatCore.class).getLastChannelOneChat0neMessage(), uid);
                component.show(getFragmentManager(), AbstractPrivateChatComponent.TAG);
            }
        }
    }

    @CoreEvent(coreClientClass = IChatEmotionClient.class)
    public void onChatInputSwitch(boolean openChatInput) {
        // Hides the bar of the current orientation while chat input is open and shows it again on
        // close. The other orientation's bar is left as it is.
        if (openChatInput) {
            if (mIsLandscape) {
                mViewLandscape.setVisibility(View.GONE);
            } else {
                mViewPortrait.setVisibility(View.GONE);
            }
        } else {
            if (mIsLandscape) {
                mViewLandscape.setVisibility(View.VISIBLE);
            } else {
                mViewPortrait.setVisibility(View.VISIBLE);
            }
        }
    }

    public IBasicFunctionCore getBasicFunctionCore() {
        // Fetches the core lazily, for use by listeners that may run before onCreate has set the
        // field.
        if (mBasicFunctionCore == null) {
            mBasicFunctionCore = ICoreManager.getCore(IBasicFunctionCore.class);
        }
        return mBasicFunctionCore;
    }

    private void showPortraitTipsPopWindow(String tips, View goalView) {
        // Does nothing unless the activity is valid and the fragment is resumed.
        if (!checkActivityValid() || !isResumed()) {
            return;
        }

        //首先移除之前的pop，再初始化并显示pop
        if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
            tipsPopupWindow.dismiss();
            tipsPopupWindow = null;
        }

        // Cancels the previous pending hide, so the new popup gets its full 3000 ms.
        getHandler().removeCallbacks(hideTipsPopWindowRunnable);

        tipsPopupWindow = new TipsPopupWindow(getActivity(), tips, 2);
        tipsPopupWindow.setText(tips);
        // Shifted 5 dp to the left and raised by the button height plus the tip text height, so
        // the tip sits above the button rather than below it.
        tipsPopupWindow
                .showAsDropDown(goalView, -(int) ResolutionUtils.convertDpToPixel(5, getActivity()), -(goalView.getMeasuredHeight() + tipsPopupWindow.getTextHeight()));

        getHandler().postDelayed(hideTipsPopWindowRunnable, 3000);
    }

    private void showLandscapeTipsPopWindow(String tips, View goalView) {
        if (!checkActivityValid() || !isResumed()) {
            return;
        }

        //首先移除之前的pop，再初始化并显示pop
        if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
            tipsPopupWindow.dismiss();
            tipsPopupWindow = null;
        }

        getHandler().removeCallbacks(hideTipsPopWindowRunnable);

        tipsPopupWindow = new TipsPopupWindow(getActivity(), tips, 3);
        tipsPopupWindow.setText(tips);
        // The x offset equals the button width and the y offset is minus its height, which places
        // the tip beside the button's right edge.
        tipsPopupWindow.showAsDropDown(goalView, goalView.getMeasuredWidth(), -goalView.getMeasuredHeight());

        getHandler().postDelayed(hideTipsPopWindowRunnable, 3000);
    }

    /**
     * Posted for 3000 ms by both show methods, and removed in onDestroyView so it cannot run after
     * the view is gone.
     */
    private Runnable hideTipsPopWindowRunnable = new Runnable() {
        @Override
        public void run() {
            hideTipsPopWindow();
        }
    };

    private void hideTipsPopWindow() {
        // The field is set to null even when the popup is not showing, so the next show always
        // builds a fresh popup.
        if (tipsPopupWindow != null) {
            if (tipsPopupWindow.isShowing()) {
                tipsPopupWindow.dismiss();
            }
            tipsPopupWindow = null;
        }
    }
}

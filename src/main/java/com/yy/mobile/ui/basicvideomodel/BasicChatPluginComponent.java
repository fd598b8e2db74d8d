/*
 * Shows a channel's public chat list and sizes it to the current video layout. onCreate picks a
 * live or replay chat model from modelType and builds a PublicChatController, whose view listener
 * routes layout and data callbacks back into this component. onCreateView inflates the list and a
 * touch overlay, sizes the list, and in live mode starts a revenue marquee controller that is kept
 * as wide as the list. New chat data is applied only while the screen is portrait, visible and
 * resumed, and the user has not scrolled away from the bottom. A scroll listener and a delayed
 * task set and clear that scroll state.
 */
package com.yy.mobile.ui.basicvideomodel;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.anchorInfoCard.uicore.IAnchorInfoCardClient;
import com.yy.mobile.ui.basicchanneltemplate.BasicComponentInitializer;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.chatemotion.uicore.IChatEmotionCore;
import com.yy.mobile.ui.likelamp.ILikeLampComponentBehavior;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSite;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicCore;
import com.yy.mobile.ui.profile.uicore.IProfileBasicCore;
import com.yy.mobile.ui.publicchat.MergeChannelMessage;
import com.yy.mobile.ui.publicchat.PublicChatController;
import com.yy.mobile.ui.publicchat.PublicChatRevenueController;
import com.yy.mobile.ui.publicchat.core.IPublicChatBroadcastClient;
import com.yy.mobile.ui.publicchat.model.IPublicChatViewListener;
import com.yy.mobile.ui.publicchat.model.PublicChatBaseModel;
import com.yy.mobile.ui.publicchat.model.PublicChatLiveModel;
import com.yy.mobile.ui.publicchat.model.PublicChatRecordModel;
import com.yy.mobile.ui.utils.DensityUtil;
import com.yy.mobile.ui.widget.CustomSwipeTouchRelativeLayout;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.gift.GiftChannelMessage;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.MobileLiveType;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.webview.IWebViewClient;
import com.garvato.yylive.R;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 公聊布局
 */
public class BasicChatPluginComponent extends Component {
    /**
     * Bundle key under which modelType is written in onSaveInstanceState and read back in onCreate
     * after the component is recreated.
     */
    public static final String MODEL_TYPE = "model_type";
    /**
     * Delay in milliseconds after the list comes to rest away from its last row before
     * mChatListScrollTask clears mScroll, so that flushChatData updates the list again.
     */
    public static final int SCROLL_REFRESH_DELAY = 5000;
    private RelativeLayout mChatListLayout;
    /**
     * True while the user is touching, flinging or resting above the bottom row; flushChatData
     * skips updates then, so the list does not jump back to the bottom under the reader.
     */
    private boolean mScroll = false;
    private CustomSwipeTouchRelativeLayout mRootView;
    private ListView mChatList;
    private ChatFragmentAdapter fragmentAdapter;
    /**
     * Starting value only; initView replaces it with the list's own fade length when the vertical
     * fading edge is turned on.
     */
    private int mFadingEdgeLength = 36;
    /**
     * Set in onPause and cleared in onResume; onShowPersonCard opens no card while it is true.
     */
    private boolean isonPause = false;
    private FragmentManager fragmentManager;
    /**
     * screenWidth and screenheight are taken in portrait terms: onCreate swaps the display's width
     * and height when it runs in landscape, so screenWidth holds the portrait width in both
     * orientations.
     */
    private int screenWidth;
    private int screenheight;
    /**
     * Overlay on top of the chat list; its touch listener passes each event on to the list and the
     * marquee and feeds the gesture detector.
     */
    private RelativeLayout rl_likelamp_touch;
    private GestureDetector mGestureDetector;
    /**
     * 40dp in pixels, taken off the width in getLayoutWidth when a webview is open; for example,
     * at density 3 it is 120.
     */
    private int lampWidth;
    /**
     * Last orientation passed to onOrientationChanged; onDestroy resets it.
     */
    private boolean misLandscape;

    /**
     * Passes each event on to the chat list and the revenue layout, so both still scroll beneath
     * the overlay. The gesture detector also gets the event, so a single tap adds a lamp.
     * Returning true keeps the overlay receiving the rest of the gesture.
     */
    private View.OnTouchListener mLikeLampTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //通过dispatchTouchEvent方法 将事件传递下去；
            mChatList.dispatchTouchEvent(event);
            if (revenueLayout!=null)
            {
                revenueLayout.dispatchTouchEvent(event);
            }
            //使用手势监听器检测
            mGestureDetector.onTouchEvent(event);
            // Only ACTION_UP notifies the broadcast clients, so a tap or a drag produces one
            // notification rather than one per move event.
            if(event.getAction() == MotionEvent.ACTION_UP) {
                ICoreManager.notifyClients(IPublicChatBroadcastClient.class, "onTouchPublicChat");
            }
            return true;
        }
    };

    protected PublicChatController mController;
    protected PublicChatBaseModel publicChatModel; // 直播/回看模式 的区分
    protected int modelType; // PublicChatBaseModel.ModelType 的序号
    protected PublicChatRevenueController mPublicChatRevenueController;
    protected LinearLayout revenueLayout;

    /**
     * Width reported by webviewwidth, capped at half of screenWidth. While it is zero,
     * getLayoutWidth returns 0 in its first branch, and the callers fall back to their default
     * widths.
     */
    private int webWidth;

    /**
     * A single tap on the overlay asks the template's like-lamp behavior to add a lamp. It does
     * nothing when there is no template or no such behavior.
     */
    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener(){
        @Override
        public boolean onSingleTapUp(MotionEvent e) {//  在屏幕上轻按
            if (getTemplate() != null) {
                ILikeLampComponentBehavior iLikeLampComponentBehavior = getTemplate().getComponentBehavior(ILikeLampComponentBehavior.class);
                if(iLikeLampComponentBehavior != null){
                    iLikeLampComponentBehavior.addLamp();
                }
            }
            return super.onSingleTapUp(e);
        }
    };

    /**
     * modelType is set directly on the new instance. onSaveInstanceState stores it, so onCreate
     * can restore it when the system recreates the component without calling this factory.
     */
    public static BasicChatPluginComponent newInstance(int type) {
        BasicChatPluginComponent chatFragment = new BasicChatPluginComponent();
        chatFragment.modelType = type;
        return chatFragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(MODEL_TYPE, modelType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the saved bundle wins over the value set by newInstance; on a first start
        // the field keeps the factory value.
        if (savedInstanceState != null) {
            modelType = savedInstanceState.getInt(MODEL_TYPE);
        }
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        // In landscape the display reports the long side as its width, so the two values are
        // swapped to keep screenWidth as the short, portrait width.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = wm.getDefaultDisplay().getHeight();
            screenheight = wm.getDefaultDisplay().getWidth();
        } else {
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenheight = wm.getDefaultDisplay().getHeight();
        }
        fragmentManager = getActivity().getSupportFragmentManager();
        // For example, 40dp at density 2 gives 80 pixels, which getLayoutWidth later subtracts.
        lampWidth = (int)ResolutionUtils.convertDpToPixel(40, BasicConfig.getInstance().getAppContext()) ;
        // 根据不同的模式进入不同的model，并初始化不同的controller
        if (modelType == PublicChatBaseModel.ModelType.REPLAY.ordinal()) {
            // An existing model is reused only when it is already the record subclass; otherwise a
            // new one replaces it before the controller is built around it.
            if (publicChatModel == null || !(publicChatModel instanceof PublicChatRecordModel)) {
                publicChatModel = new PublicChatRecordModel();
            }
            // The controller is created around whichever model was chosen, and both branches then
            // share the init and listener setup that follows.
            mController = new PublicChatController(publicChatModel);
        } else {
            if (publicChatModel == null || !(publicChatModel instanceof PublicChatLiveModel)) {
                publicChatModel = new PublicChatLiveModel();
            }
            mController = new PublicChatController(publicChatModel);
        }
        mController.init(getContext());
        mController.setPublicChatViewListener(publicChatViewListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All later view lookups and the overlay setup depend on this root layout, and
        // setLayoutHeight and onOrientationChanged use it too.
        mRootView = (CustomSwipeTouchRelativeLayout) inflater.inflate(R.layout.fragment_live_chat, container, false);
        mChatList = (ListView) mRootView.findViewById(R.id
                .basic_live_plugin_chat_screen);
        mChatListLayout = (RelativeLayout) mRootView.findViewById(R.id.chatlist_layout);
        initView();
        // With two or more streams the list is sized by measureUILocation; otherwise
        // setChatListLayoutParams sizes it. Both are called with the chat input closed.
        if(ICoreManager.getMediaCore().getStreamListSize() >= 2 ){
            measureUILocation(false);
        }else{
            setChatListLayoutParams(false);
        }
        rl_likelamp_touch = (RelativeLayout) mRootView.findViewById(R.id.rl_likelamp_touch);
        rl_likelamp_touch.setOnTouchListener(mLikeLampTouchListener);
        mGestureDetector = new GestureDetector(getContext(), simpleOnGestureListener);
        // The chat is hidden in landscape; onOrientationChanged applies the same check when the
        // orientation changes later.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mRootView.setVisibility(View.GONE);
        } else {
            mRootView.setVisibility(View.VISIBLE);
        }
        revenueLayout = (LinearLayout) mRootView.findViewById(R.id.public_chat_revenue);
        if (revenueLayout!=null)
        {
            //在回看模式的时候不显示礼物跑马灯
            if (modelType == PublicChatBaseModel.ModelType.LIVE.ordinal())
            {
                showRevenueMarque(true);
                // In live mode onCreate has already made a PublicChatLiveModel, so this normally
                // keeps that instance, and the marquee controller shares the chat model with
                // mController.
                if (publicChatModel == null || !(publicChatModel instanceof PublicChatLiveModel)) {
                    publicChatModel = new PublicChatLiveModel();
                }
                mPublicChatRevenueController = new PublicChatRevenueController(publicChatModel);
                mPublicChatRevenueController.attach(getActivity());
                mPublicChatRevenueController.create(savedInstanceState,revenueLayout);

                if (mChatListLayout!=null) {
                    // The marquee starts at the layout's current width. The layout methods pass
                    // their computed width to it again each time they resize the list.
                    int width = mChatListLayout.getWidth();
                    mPublicChatRevenueController.setMarqueWidth(width);
                }
            }else{
                showRevenueMarque(false);
            }

        }


        return mRootView;
    }


    /**
     * Changes only the height of the root's existing layout params, so the other parameters stay
     * as they were.
     */
    protected void setLayoutHeight(int height) {
        ViewGroup.LayoutParams params = mRootView.getLayoutParams();
        params.height = height;
        mRootView.setLayoutParams(params);
    }

    /**
     * Binds the adapter to the list, installs the scroll listener that drives mScroll, and turns
     * on the fading edge except on device models matched by Build.MODEL.
     */
    private void initView() {
        fragmentAdapter = new ChatFragmentAdapter(getActivity());
        fragmentAdapter.setListView(mChatList);
        mChatList.setAdapter(fragmentAdapter);
        mChatList.setOnScrollListener(mChatListScrollListenerImp);
        if (!android.os.Build.MODEL.contains("Meitu")) {
            mChatList.setVerticalFadingEdgeEnabled(true);
            mFadingEdgeLength = mChatList.getVerticalFadingEdgeLength();
        }
        // Does nothing while the adapter is empty, so it is harmless on a new list.
        scrollToBottom();
        // setOverScrollMode exists only from API level 9, so the call is guarded by a version
        // check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            mChatList.setOverScrollMode(AbsListView.OVER_SCROLL_NEVER);
        }

    }

    /**
     * 显示或隐藏跑马灯
     */
    @CoreEvent(coreClientClass = IPublicChatBroadcastClient.class)
    public void onShowRevenueMarque(boolean isShow) {
        showRevenueMarque(isShow);
    }

    /**
     * The marquee is shown only when it is requested and the component is in live mode; in replay
     * mode it is hidden whatever the argument says.
     */
    private void showRevenueMarque(boolean isShow){
        if (revenueLayout!=null) {
            if (isShow && modelType == PublicChatBaseModel.ModelType.LIVE.ordinal()) {
                revenueLayout.setVisibility(View.VISIBLE);
            } else {
                revenueLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 打开webview会回调该方法，生成宽度
     */
    @CoreEvent(coreClientClass = IWebViewClient.class)
    public void webviewwidth(int width) {
        // Caps the width at half the screen: with screenWidth 1080, a report of 700 gives webWidth
        // 540, and a report of 400 keeps 400. The list is then resized for the current chat input
        // state.
        MLog.debug(this, "webviewwidth=" + width);
        if (width > screenWidth / 2) {
            webWidth = screenWidth / 2;
        } else {
            webWidth = width;
        }
        setChatListLayoutParams(ICoreManager.getCore(IChatEmotionCore.class).getChatInputState());
    }

    /**
     * When the list stops on its last row, mScroll is cleared and any pending task is cancelled.
     * When it stops elsewhere, mScroll stays true and the task is posted again, so it runs 5
     * seconds after the last stop. Touch and fling set mScroll.
     */
    AbsListView.OnScrollListener mChatListScrollListenerImp = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                        mScroll = false;
                        getHandler().removeCallbacks(mChatListScrollTask);
                    } else {
                        mScroll = true;
                        // The task is removed before it is posted again, so at most one is pending
                        // and the delay counts from the latest stop.
                        getHandler().removeCallbacks(mChatListScrollTask);
                        getHandler().postDelayed(mChatListScrollTask, SCROLL_REFRESH_DELAY);
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    mScroll = true;
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    mScroll = true;
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

    };

    /**
     * Clears mScroll so the next flushChatData call refreshes and scrolls to the bottom; it does
     * not move the list itself. It also sends a statistic event about the chat scroll.
     */
    private Runnable mChatListScrollTask = new Runnable() {

        @Override
        public void run() {
            mScroll = false;
            // 上报聊天区滚动统计
            ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_2(ICoreManager.getAuthCore().getUserId(), "51001", "0049");
        }
    };

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        // The list is resized only when going to portrait. Visibility is then decided from the
        // current configuration rather than from the argument.
        misLandscape = isLandscape;
        if(!misLandscape){
            if(ICoreManager.getMediaCore().getStreamListSize() >= 2 ){
                measureUILocation(false);
            }else{
                setChatListLayoutParams(false);
            }
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mRootView.setVisibility(View.GONE);
        } else {
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The mobile-live branch and the final branch give the same result: a layout aligned
     * bottom-left, with width screenWidth minus 140dp (1080 − 420 = 660 at density 3) and a fixed
     * height from resources. The middle branch uses the small portrait layout with width 0, so
     * that method falls back to three quarters of screenWidth.
     */
    public void measureUILocation(boolean chatInputSwitch) {
        // Returns early when the activity is not valid, before getActivity and getResources are
        // used.
        if (!checkActivityValid()) {
            return;
        }
        if (ICoreManager.getCore(IMobileLiveCore.class) != null&&ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            if (mChatListLayout != null) {
                int w = screenWidth - DensityUtil.dip2px(getActivity(), 140);
                RelativeLayout.LayoutParams landscapeLayoutParams = new RelativeLayout.LayoutParams(w, (int) getResources
                        ().getDimension(R.dimen.new_chatlist_height));
                landscapeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                landscapeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                // The bottom margin is converted from 0dp, which makes it zero pixels.
                landscapeLayoutParams.setMargins(0, 0, 0, DimenConverter.dip2px(BasicConfig.getInstance().getAppContext(), 0));
                mChatListLayout.setLayoutParams(landscapeLayoutParams);
                if (mPublicChatRevenueController!=null) {
                    mPublicChatRevenueController.setMarqueWidth(w);
                }
            }
        } else if (ICoreManager.getCore(IMediaVideoBasicCore.class).getMediaVideoModeInfo().originalScreen == 0
                &&!ICoreManager.getCore(IMediaVideoBasicCore.class).getMediaVideoModeInfo().mNeedSpecialDeal) {
            setSmallChatListLayoutParams(chatInputSwitch, 0);
        }
        else {
            if (mChatListLayout != null) {
                int w = screenWidth - DensityUtil.dip2px(getActivity(), 140);
                RelativeLayout.LayoutParams landscapeLayoutParams = new RelativeLayout.LayoutParams(w, (int) getResources
                        ().getDimension(R.dimen.new_chatlist_height));
                landscapeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                landscapeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                landscapeLayoutParams.setMargins(0, 0, 0, DimenConverter.dip2px(BasicConfig.getInstance().getAppContext(), 0));
                mChatListLayout.setLayoutParams(landscapeLayoutParams);
                if (mPublicChatRevenueController!=null) {
                    mPublicChatRevenueController.setMarqueWidth(w);
                }
            }
        }

    }

    /**
     * The width from getLayoutWidth is used when it is positive. Otherwise the mobile-live case
     * falls back to screenWidth minus 140dp, and the other full layout falls back to three
     * quarters of screenWidth. When the video is in its original portrait form, or showPosition is
     * set, the small layout is chosen.
     */
    public void setChatListLayoutParams(boolean chatInputSwitch) {
        if (mChatListLayout != null) {
            int width = getLayoutWidth(chatInputSwitch);
            if (ICoreManager.getCore(IMobileLiveCore.class) != null&&ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                if (mChatListLayout != null) {

                    int w = width > 0 ? width : screenWidth - DensityUtil.dip2px(getActivity(), 140);
                    RelativeLayout.LayoutParams landscapeLayoutParams = new RelativeLayout.LayoutParams(w, (int) getResources
                            ().getDimension(R.dimen.new_chatlist_height));
                    landscapeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    landscapeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    landscapeLayoutParams.setMargins(0, 0, 0, DimenConverter.dip2px(BasicConfig.getInstance().getAppContext(), 0));
                    mChatListLayout.setLayoutParams(landscapeLayoutParams);
                    if (mPublicChatRevenueController!=null) {
                        mPublicChatRevenueController.setMarqueWidth(w);
                    }
                }
            }
            else {
                boolean showPosition = ICoreManager.getChannelLinkCore().getPublicCommonShowPosition();
                // Because && binds tighter than ||, this reads (originalScreen == 0 &&
                // isVideoStyle()) || showPosition, so showPosition alone is enough to choose the
                // small layout.
                if (ICoreManager.getCore(IMediaVideoBasicCore.class).getMediaVideoModeInfo().originalScreen ==
                        0
                        &&isVideoStyle()
                        ||showPosition) {//竖屏小屏
                    setSmallChatListLayoutParams(chatInputSwitch, width);
                } else {
                    if(width<=0){
                        // For example, a screenWidth of 1080 gives a default width of 810.
                        width = (screenWidth * 3 / 4);
                    }
                    RelativeLayout.LayoutParams landscapeLayoutParams = new RelativeLayout.LayoutParams(width, (int) getResources().getDimension(R.dimen.new_chatlist_height));
                    landscapeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    landscapeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    mChatListLayout.setLayoutParams(landscapeLayoutParams);
                    if (mPublicChatRevenueController!=null) {
                        mPublicChatRevenueController.setMarqueWidth(width);
                    }

                }
            }
        }
    }

    /**
     * With the input open, the list sits at the bottom with height screenheight − (130dp +
     * ¾·screenWidth); for 1080×1920 at density 3 that is 1920 − (390 + 810) = 720. With the input
     * closed, it fills the height below a top margin of 80dp + ¾·screenWidth, which is 240 + 810 =
     * 1050 there.
     */
    public void setSmallChatListLayoutParams(boolean chatInputSwitch, int width) {
        if (mChatListLayout != null) {
            if(chatInputSwitch){
                int w = width > 0 ? width : screenWidth * 3 / 4;
                RelativeLayout.LayoutParams landscapeLayoutParams = new RelativeLayout.LayoutParams(w, screenheight - (DimenConverter.dip2px(BasicConfig.getInstance().getAppContext(), 130) + screenWidth * 3 / 4));
                landscapeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                landscapeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                mChatListLayout.setLayoutParams(landscapeLayoutParams);
                if (mPublicChatRevenueController!=null) {
                    mPublicChatRevenueController.setMarqueWidth(w);
                }
            }
            else {
                // A width of zero or less from the caller means use the default of three quarters
                // of screenWidth.
                if(width <= 0 ){
                    width = (screenWidth * 3 / 4);
                }
                RelativeLayout.LayoutParams landscapeLayoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
                landscapeLayoutParams.setMargins(0, DimenConverter.dip2px(BasicConfig.getInstance().getAppContext(), 80) + screenWidth * 3 / 4, 0, 0);
                landscapeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                MLog.debug(this, "screenWidth * 3 / 4 = " + screenWidth * 3 / 4);
                mChatListLayout.setLayoutParams(landscapeLayoutParams);
                if (mPublicChatRevenueController!=null) {
                    mPublicChatRevenueController.setMarqueWidth(width);
                }
            }
        }
    }

    /**
     * In the first branch it returns 0 when the input is open or no webview width is known, and
     * otherwise the space left beside the webview and the lamp: 1080 − 540 − 120 = 420. The first
     * branch applies when the auxiliary video frame is missing or its style is not 0, or when
     * there are fewer than two streams and a template config exists, the user is not
     * mobile-living, or there are no streams. In every other case it returns screenWidth minus
     * 140dp.
     */
    public int getLayoutWidth(boolean chatInputSwitch) {
        MediaVideoViewSite mediaVideoViewSite = ICoreManager.getCore(IMediaVideoBasicCore.class).getAuxiliaryVideoViewFrame();
        if (ICoreManager.getMediaCore().getStreamListSize() < 2
                && (BasicComponentInitializer.getInstance().getTemplateConfig() != null
                || ICoreManager.getCore(IMobileLiveCore.class).getMobileLiveType() == null
                || ICoreManager.getCore(IMobileLiveCore.class).getMobileLiveType() == MobileLiveType.NOT_LIVING
                || ICoreManager.getMediaCore().getStreamListSize() < 1) || mediaVideoViewSite == null
                || mediaVideoViewSite.getStyle() != 0) {
            if (chatInputSwitch || webWidth == 0) {
                return 0;
            } else {
                return screenWidth - webWidth- lampWidth;
            }
        } else {
            return screenWidth - DensityUtil.dip2px(getActivity(), 140);
        }
    }

    /**
     * Data is applied only when the activity is valid, the screen is portrait, the component is
     * visible and resumed, and the user is not scrolled away from the bottom. A call that is
     * skipped is not kept or replayed here.
     */
    public void flushChatData(ConcurrentLinkedQueue<ChannelMessage> data) {
        if (checkActivityValid() && Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
            if(getUserVisibleHint()) {
                if (isResumed()) {
                    if (fragmentAdapter != null) {
                        if (!mScroll) {
                            fragmentAdapter.setChatData(data);
                            scrollToBottom();
                        }
                    }
                }
            }
        }
    }


    /**
     * Forwarded to the adapter. It is ignored after onDestroy, which sets the adapter to null.
     */
    public void updateGiftDrawable(GiftChannelMessage msg) {//更新礼物画布
        if (fragmentAdapter != null) {
            fragmentAdapter.onUpdateGiftDrawable(msg);
        }
    }

    /**
     * Forwarded to the adapter in the same way, and it becomes a no-op once the adapter has been
     * destroyed.
     */
    public void updateMergeMessage(MergeChannelMessage msg) { //更新合并信息
        if (fragmentAdapter != null) {
            fragmentAdapter.onUpdateMergeMessage(msg);
        }
    }


    /**
     * Selects the last row so the newest message is shown. It does nothing when the list or
     * adapter is missing or empty.
     */
    public void scrollToBottom() {
        if (mChatList != null && fragmentAdapter != null) {
            if (fragmentAdapter.getCount() > 0) {
                mChatList.setSelection(fragmentAdapter.getCount() - 1);
            }
        }
    }

    /**
     * Handed to mController in onCreate; each callback calls the public method of the same purpose
     * here, so layout and data changes from the controller go through the same guards.
     */
    private IPublicChatViewListener publicChatViewListener = new IPublicChatViewListener() {
        @Override
        public void onMeasureUILocation(boolean chatInputSwitch) {
            measureUILocation(chatInputSwitch);
        }

        @Override
        public void onSetChatListLayoutParams(boolean chatInputSwitch) {
            setChatListLayoutParams(chatInputSwitch);
        }

        @Override
        public void onSetSmallChatListLayoutParams(boolean chatInputSwitch, int width) {
            setSmallChatListLayoutParams(chatInputSwitch, width);
        }

        @Override
        public int onGetLayoutWidth(boolean chatInputSwitch) {
            return getLayoutWidth(chatInputSwitch);
        }

        @Override
        public void onSetChatData(ConcurrentLinkedQueue<ChannelMessage> data) {
            flushChatData(data);
        }

        @Override
        public void onUpdateGiftDrawable(GiftChannelMessage msg) {
            updateGiftDrawable(msg);
        }

        @Override
        public void onUpdateMergeMessage(MergeChannelMessage msg) {
            updateMergeMessage(msg);
        }
    };


    @Override
    public void onDestroyView() {
        // The detector is dropped along with the views, and the overlay's listener is unset, so
        // the detached view keeps no reference to them; the listeners stay for a later onCreateView.
        mGestureDetector = null;
        if (rl_likelamp_touch != null) {
            rl_likelamp_touch.setOnTouchListener(null);
        }
        super.onDestroyView();
    }

    /**
     * Disposes both controllers and destroys the adapter. Setting the adapter to null turns
     * flushChatData and the update methods into no-ops for any late callbacks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mScroll = false;
        misLandscape = false;
        if (mController != null) {
            mController.onDispose();
        }
        if (mPublicChatRevenueController != null) {
            mPublicChatRevenueController.onDispose();
        }

        if (fragmentAdapter != null) {
            fragmentAdapter.destory();
            fragmentAdapter = null;
        }
        fragmentManager = null;
    }

    /**
     * A card opens only while the component is not paused, which keeps it from being shown again
     * while the component is in the background.
     */
    @CoreEvent(coreClientClass = IAnchorInfoCardClient.class)
    public void onShowPersonCard(long uid) {
        // 禁止重复显示.
        if (!isonPause) {
            ICoreManager.getCore(IProfileBasicCore.class).showPersonalPageComponent(true, uid, fragmentManager);
        }
    }

    /**
     * True in landscape, or whenever the video mode's verticalStyle is anything other than 1.
     */
    private boolean isVideoStyle() {
        return isLandScape() || ICoreManager.getCore(IMediaVideoBasicCore.class).getMediaVideoModeInfo().verticalStyle != 1;
    }

    /**
     * checkActivityValid is tested first, so getResources is not reached when the activity is not
     * valid.
     */
    private boolean isLandScape() {
        return checkActivityValid()
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag here lets onShowPersonCard open cards again once the component is back
        // in the foreground.
        isonPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Setting the flag here stops onShowPersonCard from opening cards until onResume clears
        // it.
        isonPause = true;

    }
}

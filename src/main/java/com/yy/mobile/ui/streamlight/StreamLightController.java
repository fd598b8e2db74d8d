/*
 * Abstract base that runs two stream-light slots for gift animations and positions them above the
 * chat list. The constructor registers a small-gift listener with the subclass's model; the first
 * data notification builds both StreamLightView slots and triggers playback once per idle slot.
 * initArea must run before that first notification, because building the slots uses the context
 * and layouts it creates. Slot 0 and slot 1 are tracked in animatingViews and in the shared
 * AreaStateArray, where 0 marks an idle slot. Orientation, video-mode and gift-panel changes
 * recompute the bottom margins through setLayoutPosition, and deInit resets everything so the next
 * entry starts fresh.
 */
package com.yy.mobile.ui.streamlight;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yy.mobile.ui.gift.core.IGiftUICore;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSite;
import com.yy.mobile.ui.streamlight.effectAnimation.StreamLightView;
import com.yy.mobile.ui.streamlight.model.GiftSreamLightModel;
import com.yy.mobile.ui.streamlight.model.StreamLightModel;
import com.yy.mobile.ui.widget.comble.LinkGiftCombleController;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.ICoreManager;
import com.garvato.core.gift.GiftContainer;
import com.garvato.core.gift.IGiftCore;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.yylive.R;

import java.util.HashMap;

/**
 * 流光动画父级。
 */
public abstract class StreamLightController implements StreamLightListener {

    /**
     * Digit drawables indexed by the digit itself, so combo_nums[7] is the image for 7; combo_plus
     * is drawn separately.
     */
    public static int[] combo_nums = {R.drawable.combo_vip_0, R.drawable.combo_vip_1, R.drawable.combo_vip_2, R.drawable.combo_vip_3, R.drawable.combo_vip_4, R.drawable.combo_vip_5,
            R.drawable.combo_vip_6, R.drawable.combo_vip_7, R.drawable.combo_vip_8, R.drawable.combo_vip_9};
    public static int combo_plus = R.drawable.combo_vip_plus;

    public static int[] number_white_arrays = {R.drawable.streamlight_white_0, R.drawable.streamlight_white_1, R.drawable.streamlight_white_2,
            R.drawable.streamlight_white_3, R.drawable.streamlight_white_4, R.drawable.streamlight_white_5, R.drawable.streamlight_white_6, R.drawable.streamlight_white_7, R.drawable
            .streamlight_white_8, R.drawable.streamlight_white_9};

    public static int[] number_vip_arrays = {R.drawable.streamlight_vip_0, R.drawable.streamlight_vip_1, R.drawable.streamlight_vip_2, R.drawable.streamlight_vip_3,
            R.drawable.streamlight_vip_4, R.drawable.streamlight_vip_5, R.drawable.streamlight_vip_6, R.drawable.streamlight_vip_7, R.drawable.streamlight_vip_8,
            R.drawable.streamlight_vip_9};

    /**
     * Background per effect level, with seven entries for levels 0 to 6.
     */
    public static int[] streamlight_effect_bg = {R.drawable.streamlight_0_bg, R.drawable.streamlight_1_bg, R.drawable.streamlight_2_bg, R.drawable.streamlight_3_bg,
            R.drawable.streamlight_4_bg, R.drawable.streamlight_5_bg, R.drawable.streamlight_6_bg};

    /**
     * Entry 0 holds 0 here and in the mask table below, so level 0 has no low-phone background and
     * no mask drawable.
     */
    public static int[] streamlight_low_phone_effect_bg = {0, R.drawable.streamlight_low_phone_1_bg, R.drawable.streamlight_low_phone_2_bg,
            R.drawable.streamlight_low_phone_3_bg, R.drawable.streamlight_low_phone_4_bg, R.drawable.streamlight_low_phone_5_bg, R.drawable.streamlight_low_phone_6_bg};

    public static int[] streamlight_effect_mask = {0, R.drawable.streamlight_1_effect, R.drawable.streamlight_2_effect,
            R.drawable.streamlight_3_effect, R.drawable.streamlight_4_effect, R.drawable.streamlight_5_effect, R.drawable.streamlight_6_effect};

    // 流光画布
    protected StreamLightView giftStreamComponent_1, giftStreamComponent_2;
    // 流光表现层
    protected RelativeLayout numberAnimationLayout_1, numberAnimationLayout_2;
    protected LinearLayout gift_anim_area_1;
    protected LinearLayout gift_anim_area_2;
    //Top 影响底部流光的位置
    protected static int StreamLightOffsetUpBottom = 55;
    /**
     * Extra dp added to both slots while the gift panel is shown; StreamLightOffsetUpBottom above
     * is static and not final, so a change to it affects every controller.
     */
    protected final static int BasicOffsetBottomByGiftUIShow = 65;
    //竖屏无Activity
    protected final int OffsetPortriat_No_Activity = 45;
    protected final static int BaseOffsetY = 17;
    protected final static int SmallScreenOffsetY = 75;
    protected static final int portriat_left = 5;

    protected Context context;
    protected ViewGroup rootViewGroup = null;

    // 流光左边缘偏移
    protected int left = portriat_left;
    /**
     * Base bottom margin in dp for slot 1; slot 0 sits StreamLightOffsetUpBottom higher. It is
     * recomputed on every orientation change.
     */
    protected int bottom = 0;
    protected int landscape_bottom_no_activity = 100;
    protected int landscape_left = 58;
    protected int AddOffsetMove = 41;
    protected int StreamLightMoveBottom;
    protected boolean isStreamLightDataNotify = false;
    protected boolean isInitControllerViewInfo = true;

    /**
     * Keyed 0 and 1 only after setContainer; until then it is empty, so the size-bounded loops
     * elsewhere do nothing.
     */
    protected HashMap<Integer, StreamLightView> animatingViews = new HashMap<>();
    protected boolean isLandscape = false;

    protected GiftContainer.OnSmallGiftChangeListener onSmallGiftChangeListener;
    protected StreamLightModel mStreamLightModel;
    protected int ScreenHeight = 0;
    protected MediaVideoViewSite mediaVideoViewSite;
    protected int idleStreamLightCount = 0;
    protected int idleStreamLightPos = -1;
    protected int otherStreamLightPos = -1;
    protected boolean AllSelfStreamLight = false;
    protected boolean chatInputSwitch = false;
    /**
     * Slot states for slots 0 and 1; the same array is handed to both views, and the idle helpers
     * treat 0 as idle.
     */
    protected int[] AreaStateArray = {0, 0};

    protected LinkGiftCombleController mLinkGiftCombleController;

    protected boolean hasActivity = false;

    protected boolean needCombo = false;

    /**
     * Calls the subclass's getStreamLightModel before the subclass constructor body has run, so
     * that method must not rely on subclass fields.
     */
    public StreamLightController() {
        onSmallGiftChangeListener = new GiftContainer.OnSmallGiftChangeListener() {
            @Override
            public void onFlashHasData() {
                // Marks that data has arrived, so onFlashDataChange stops routing later changes
                // back here.
                isStreamLightDataNotify = true;

                if (isInitControllerViewInfo) {
                    isInitControllerViewInfo = false;
                    //实例化流光图层。
                    setContainer();
                    // 前面设置的StreamLightMoveBottom是竖屏的位置,需要根据实际情况重新设置界面方向
                    if (isStreamLightLandScape()) {
                        onOrientationChanges(true);
                    }
                }
                // Triggers one traversal per idle slot; for example, two idle slots give two calls
                // and none gives no call.
                int Count = getIdleStreamLightNumber();
                if (Count == 2) {
                    //两个空闲的话，触发播放
                    for (int index = 0; index < 2; index++) {
                        TraversalStreamLight();
                    }
                } else if (Count == 1) {//一个空闲,触发一次
                    TraversalStreamLight();
                }
            }

            @Override
            public void onFlashDataChange(GiftContainer.GiftFlashLevel newLevel) {
                int Count = getIdleStreamLightNumber();
                // With every slot busy, one traversal still runs before returning.
                if (Count == 0) {
                    TraversalStreamLight();
                    return;
                }
                //有空闲流光位置时，尚未通知过则按首次有数据处理
                MLog.debug(this, "有空闲流光位置!");
                if (!isStreamLightDataNotify) {
                    onFlashHasData();
                }
            }

            @Override
            public void onGiftType(boolean isBigGift, boolean isFastSend) {
                // Only small gifts that are not fast sends open the small combo, and only after
                // the combo timer reports a timeout.
                if (!isBigGift) {
                    if (GiftComboController.getInstance(context).checkSmallComboTimeOut() && !isFastSend) {
                        mLinkGiftCombleController.hide();
                        openSmallCombo();
                    }
                }
            }
        };
        // A null model leaves the listener unregistered, so no stream light ever starts for this
        // controller.
        mStreamLightModel = getStreamLightModel();
        if (mStreamLightModel != null) {
            mStreamLightModel.setOnSmallGiftChangeListener(onSmallGiftChangeListener);
        }
        ICoreManager.addClient(this);
    }

    // 初始化UI，以及各种需要数据
    public void initArea(Context context, RelativeLayout rootView) {
        // Must be called before the first data callback. bottom is the chat-list height converted
        // to dp plus 17 plus 45; for example, a 200 dp list gives 262.
        this.context = context;
        //聊天列表的高度加上偏移
        bottom = (int) ResolutionUtils.convertPixelsToDp(context.getResources().getDimensionPixelSize(R.dimen.new_chatlist_height), context) + BaseOffsetY + OffsetPortriat_No_Activity;
        rootViewGroup = rootView;
        // 初始化流光控件，准备就绪
        numberAnimationLayout_1 = new RelativeLayout(context);
        numberAnimationLayout_2 = new RelativeLayout(context);
        gift_anim_area_1 = new LinearLayout(context);
        gift_anim_area_2 = new LinearLayout(context);

    }

    // 退出直播间的处理。
    public void deInit() {
        //初始化标识，再次进入。
        isStreamLightDataNotify = false;
        // Resetting these flags makes the next onFlashHasData build new slot views.
        isInitControllerViewInfo = true;

        // Keys run from 0 to size minus 1, which matches the 0 and 1 keys set in setContainer.
        for (int number = 0; number < animatingViews.size(); number++) {
            animatingViews.get(number).deInit();
        }

        animatingViews.clear();

        // After this, setLayoutPosition skips both areas; setContainer needs initArea to run again
        // before it can add views.
        gift_anim_area_1 = null;
        gift_anim_area_2 = null;

        // Restores the default portrait bottom, the same value initArea computes.
        bottom = (int) ResolutionUtils.convertPixelsToDp(context.getResources().getDimensionPixelSize(R.dimen.new_chatlist_height), context) + BaseOffsetY +
                OffsetPortriat_No_Activity;

        left = portriat_left;

        isLandscape = false;

        AreaStateArray[0] = 0;
        AreaStateArray[1] = 0;

        // The next createStreamLightController call for this environment builds a new controller.
        StreamLightFactory.removeStreamLightController(this);

        // The listeners are detached before the model is destroyed.
        getStreamLightModel().destoryGiftFlashListener();

        if (onSmallGiftChangeListener != null) {
            onSmallGiftChangeListener = null;
        }

        ICoreManager.removeClient(this);

        getStreamLightModel().destory();
    }

    /**
     * Empty in this class, so every trigger above starts playback only through a subclass
     * override.
     */
    public synchronized void TraversalStreamLight() {

    }


    public void setHasActivity(boolean hasActivity) {
        this.hasActivity = hasActivity;
    }

    public void setNeedCombo(boolean needCombo) {
        this.needCombo = needCombo;
    }


    /**
     * Scans both slots and keeps the last idle one, so if both are idle the result is 1. The field
     * is not reset, so when no slot is idle it returns the previous result, or -1 before any slot
     * was found idle.
     */
    protected int getIdleStreamLight() {
        for (int i = 0; i < 2; i++) {
            if (AreaStateArray[i] == 0)
                idleStreamLightPos = i;
        }
        return idleStreamLightPos < 0 ? -1 : idleStreamLightPos;
    }

    /**
     * Returns 0, 1 or 2 idle slots, and also stores the count in idleStreamLightCount.
     */
    protected int getIdleStreamLightNumber() {
        idleStreamLightCount = 0;
        for (int i = 0; i < 2; i++) {
            if (AreaStateArray[i] == 0)
                idleStreamLightCount++;
        }

        return idleStreamLightCount;
    }

    /**
     * Does nothing unless setNeedCombo(true) was called.
     */
    protected void openSmallCombo() {
        if (!needCombo) {
            return;
        }
        // The second argument is 100 in landscape and 60 in portrait.
        if (isLandscape) {
            GiftComboController.getInstance(context).showSmallCombo(0, 100, rootViewGroup);
        } else {
            GiftComboController.getInstance(context).showSmallCombo(0, 60, rootViewGroup);
        }

        GiftComboController.getInstance(context).setSmallComboClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click resends the last gift when the user is logged in; otherwise it asks the
                // user to log in.
                if (ICoreManager.getAuthCore().isLogined()) {
                    ICoreManager.getCore(IGiftCore.class).sendLastGift();
                } else {
                    if (CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                        // Casts the context from initArea to Activity, so that context must be an
                        // Activity on this path.
                        CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText((Activity) context, "请先登录");
                    }
                }
            }
        });
    }

    /**
     * Needs both slots to exist. It returns true only when both senders are the current user, for
     * example self and self gives true, and other and self gives false. When slot 1 is not the
     * user's, the field keeps its last value.
     */
    protected boolean AllSelfStreamLight() {
        boolean isSelfStreamLight = false;
        if (animatingViews.get(0).getGiftItem() != null && animatingViews.get(0).getGiftItem().from_uid == ICoreManager.getAuthCore().getUserId()) {
            isSelfStreamLight = true;
        }
        if (animatingViews.get(1).getGiftItem() != null && animatingViews.get(1).getGiftItem().from_uid == ICoreManager.getAuthCore().getUserId()) {
            // Assigned only when slot 1's sender is the current user.
            AllSelfStreamLight = isSelfStreamLight;
        }

        return AllSelfStreamLight;
    }

    /**
     * Returns the last slot whose sender is not the current user. The field is not reset, so when
     * no slot qualifies the earlier value or -1 comes back.
     */
    protected int getOtherStreamLightPos() {
        for (int i = 0; i < 2; i++) {
            if (animatingViews.get(i) != null &&
                    animatingViews.get(i).getGiftItem() != null &&
                    animatingViews.get(i).getGiftItem().from_uid != ICoreManager.getAuthCore().getUserId()
                    ) {
                otherStreamLightPos = i;
            }
        }
        return otherStreamLightPos;
    }

    /**
     * The parameter hides the bottom field. The left field is also updated from isLandscape, so
     * isLandscape must be current before calling this.
     */
    protected RelativeLayout.LayoutParams getViewParam(int bottom) {
        MLog.info(this, "wwd 流光位置设置Bottom=" + bottom);
        //控制流光的左边缘偏移
        if (isLandscape) {
            left = landscape_left;
        } else {
            left = portriat_left;
        }
        RelativeLayout.LayoutParams numberAniamtionLayParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        numberAniamtionLayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Both margins are kept in dp and converted to pixels here.
        numberAniamtionLayParams.bottomMargin = (int) ResolutionUtils.convertDpToPixel(bottom, context);
        numberAniamtionLayParams.leftMargin = (int) ResolutionUtils.convertDpToPixel(left, context);

        return numberAniamtionLayParams;
    }


    public abstract StreamLightModel getStreamLightModel();

    public abstract void queryCurrentMediaVideoMode();


    public abstract void onResume();

    public abstract void onPause();

    /**
     * 是否是横屏
     */
    protected boolean isStreamLightLandScape() {
        // Returns false when no context has been set yet.
        return context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    protected void setLayoutPosition(boolean isneedChange) {
        // Works on local copies, so the bottom field itself is never changed here.
        int curBottom = bottom;
        int curBasicOffsetBottomByGiftUIShow = BasicOffsetBottomByGiftUIShow;
        // In portrait with video style 1 and a viewer who is not broadcasting, showing the panel
        // raises both slots by 75 more, while the panel offset drops from 65 to 55.
        if (isneedChange && (!isStreamLightLandScape())) {
            //竖屏、视频样式为1且当前用户未开播时整体上移
            if (mediaVideoViewSite != null && mediaVideoViewSite.getStyle() == 1) {
                if (!ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                    curBottom += SmallScreenOffsetY;
                    curBasicOffsetBottomByGiftUIShow = BasicOffsetBottomByGiftUIShow - 10;
                }
            }
        }
        // Slot 0 always sits StreamLightOffsetUpBottom (55) above slot 1. With bottom 262 and no
        // panel, slot 0 is at 317 and slot 1 at 262.
        StreamLightMoveBottom = curBottom + StreamLightOffsetUpBottom;
        int tempBottom = curBottom;
        if (isneedChange) {
            // With the panel shown and no small-screen case, bottom 262 gives 262 + 55 + 65 = 382
            // for slot 0 and 327 for slot 1.
            StreamLightMoveBottom = curBottom + StreamLightOffsetUpBottom + curBasicOffsetBottomByGiftUIShow;
            tempBottom += curBasicOffsetBottomByGiftUIShow;
        }

        if (animatingViews != null) {
            // Index 0 gets the upper position and index 1 the lower, which matches the layout
            // params applied just below.
            for (int number = 0; number < animatingViews.size(); number++) {
                if (number == 0)
                    animatingViews.get(0).setParentBottom(StreamLightMoveBottom);
                else if (number == 1) {
                    animatingViews.get(1).setParentBottom(tempBottom);
                }
            }
        }
        if (gift_anim_area_1 != null) {
            gift_anim_area_1.setLayoutParams(getViewParam(StreamLightMoveBottom));
        }
        if (gift_anim_area_2 != null) {
            gift_anim_area_2.setLayoutParams(getViewParam(tempBottom));
        }
    }

    // 由全屏监听方法触发。
    public void onOrientationChanges(boolean isLandscape) {
        //竖屏偏移量是0
        //横屏竖屏BottomMargin不同
        if (isLandscape) {
            // Only the live-room model changes the landscape margins by broadcaster state; other
            // models keep the last values.
            if (mStreamLightModel != null && mStreamLightModel instanceof GiftSreamLightModel) {
                MLog.debug(this, "wwd 直播间的流光数据model!");
                //直播属主是单独使用左边距
                if (ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                    // A user who is broadcasting gets a left margin of 8 and no extra move; anyone
                    // else gets 58 and 41.
                    landscape_left = 8;
                    AddOffsetMove = 0;
                } else {
                    landscape_left = 58;
                    AddOffsetMove = 41;
                }
            }
            //全屏后流光本体需要偏移，蒙版需要进行偏移处理。
            if (animatingViews != null) {
                for (int number = 0; number < animatingViews.size(); number++) {
                    animatingViews.get(number).setAddOffsetMove(AddOffsetMove);
                    animatingViews.get(number).setMaskOffsetMove(landscape_left);
                }
            }
            if (mStreamLightModel != null && mStreamLightModel instanceof GiftSreamLightModel) {

                if (ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                    // In landscape the live-room broadcaster sits at 100 + 55 = 155; all other
                    // cases use 100.
                    bottom = landscape_bottom_no_activity + StreamLightOffsetUpBottom;
                } else {
                    //当前用户未开播时，位置更低
                    bottom = landscape_bottom_no_activity;
                }
            } else {
                //非直播间的时候，没有活动，需要变低
                bottom = landscape_bottom_no_activity;
            }
        } else {
            // Portrait removes the extra move and sets the mask offset back to the portrait left
            // margin of 5.
            if (animatingViews != null) {
                for (int number = 0; number < animatingViews.size(); number++) {
                    animatingViews.get(number).setAddOffsetMove(0);
                    animatingViews.get(number).setMaskOffsetMove(portriat_left);
                }
            }

            // Starts from the default chat-list-based bottom; the video-style case below may
            // replace it.
            bottom = (int) ResolutionUtils.convertPixelsToDp(context.getResources().getDimensionPixelSize(R.dimen.new_chatlist_height),
                    context) + BaseOffsetY + OffsetPortriat_No_Activity;

            // Runs before mediaVideoViewSite is read, so the style and geometry checks below use
            // whatever it has set.
            queryCurrentMediaVideoMode();
            //视频样式为1且当前用户未开播时，按视频区域下方的高度定位
            if (mediaVideoViewSite != null && mediaVideoViewSite.getStyle() == 1) {
                if (!ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                    // Uses the space below the video: for example, a 1920 px screen with the video
                    // at y 0 and 1080 px tall leaves 840 px, which is converted to dp before
                    // subtracting 75.
                    ScreenHeight = ResolutionUtils.getScreenHeight(context);
                    //竖屏时计算底部流光最高可以在的位置
                    int VideoAreaHeight = ScreenHeight - mediaVideoViewSite.getViewY() - mediaVideoViewSite.getVideoHeight();
                    bottom = (int) ResolutionUtils.convertPixelsToDp(VideoAreaHeight, context) - SmallScreenOffsetY;
                }
            }
        }
        boolean isChange = false;
        if (this.isLandscape != isLandscape) {
            isChange = true;
        }
        // isLandscape must be stored before setLayoutPosition runs, because getViewParam reads it
        // to choose the left margin.
        this.isLandscape = isLandscape;
        //流光进行位置变动
        setLayoutPosition(false);
        // Only a real orientation flip resets the positions and stops running animations; a
        // repeated call with the same orientation just relayouts.
        if (isChange) {
            if (animatingViews != null) {
                for (int number = 0; number < animatingViews.size(); number++) {
                    animatingViews.get(number).resetPos();
                    animatingViews.get(number).stopAnimator();
                }
            }
        }

        //combo的位置也随方向调整
        if (mLinkGiftCombleController != null) {
            mLinkGiftCombleController.onOrientationChanges(isLandscape);
        }
    }

    /*
        流光展示区域变化
    */

    protected void setVideoModeChangeSLPos() {
        //礼物面板显示时上移流光，避免被遮挡
        boolean isGiftComponentShow = ICoreManager.getCore(IGiftUICore.class).isGiftComponentShow();
        // Raises both slots while the gift panel is open, then resets each existing view to the
        // new position.
        setLayoutPosition(isGiftComponentShow);
        for (int number = 0; number < animatingViews.size(); number++) {
            //添加非空判断
            if (animatingViews.get(number) != null)
                animatingViews.get(number).resetPos();
        }
    }


    protected void PlayAnimator(int c_idleStreamLight, GiftContainer.GiftItem details) {
        if (details != null) {
            // Grade-0 gifts are marked running under the key "uid_type", for example sender 123
            // with type 45 gives "123_45". The second argument selects the current user's map or
            // the map for others.
            if (details.grade == 0) {
                String Uid = String.valueOf(details.from_uid);
                String ItemId = String.valueOf(details.type);
                String key = Uid + "_" + ItemId;
                if (details.from_uid == ICoreManager.getAuthCore().getUserId()) {
                    RuningStateChange(key, true, true);
                } else
                    RuningStateChange(key, false, true);
            }
            // The slot index is used as the animatingViews key, so it must be 0 or 1. A null
            // details value plays nothing.
            if (animatingViews != null)
                animatingViews.get(c_idleStreamLight).RunAnimation(c_idleStreamLight, details, isLandscape);
        }
    }

    //创建两个流光视图并加入布局
    protected void setContainer() {
        // Views are numbered 1 and 2, but they are stored under keys 0 and 1.
        giftStreamComponent_1 = new StreamLightView(context, numberAnimationLayout_1);
        giftStreamComponent_1.setIndex(1);
        // Both views get the same array that the idle helpers read, so slot states are shared with
        // this controller.
        giftStreamComponent_1.setAreaStateArray(AreaStateArray);
        giftStreamComponent_1.setStreamLightListener(this);
        // StreamLightMoveBottom is the one last set by the subclass or by setLayoutPosition.
        giftStreamComponent_1.setParentBottom(StreamLightMoveBottom);

        giftStreamComponent_2 = new StreamLightView(context, numberAnimationLayout_2);
        giftStreamComponent_2.setIndex(2);
        giftStreamComponent_2.setAreaStateArray(AreaStateArray);
        giftStreamComponent_2.setStreamLightListener(this);
        giftStreamComponent_2.setParentBottom(bottom);

        // From here on, the size-bounded loops and AllSelfStreamLight can reach both slots.
        animatingViews.put(0, giftStreamComponent_1);
        animatingViews.put(1, giftStreamComponent_2);

        MLog.info(this, "wwd streamLight StreamLightMoveBottom=%d,bottom=%d", StreamLightMoveBottom, bottom);
        // Slot 0 uses the raised position and slot 1 uses the base bottom, which matches
        // setLayoutPosition without the panel.
        gift_anim_area_1.setLayoutParams(getViewParam(StreamLightMoveBottom));
        gift_anim_area_2.setLayoutParams(getViewParam(bottom));

        gift_anim_area_1.addView(giftStreamComponent_1.getStreamLightRootView());
        gift_anim_area_2.addView(giftStreamComponent_2.getStreamLightRootView());

        // Both slots stay hidden until an animation runs in them.
        giftStreamComponent_1.getStreamLightRootView().setVisibility(View.INVISIBLE);
        giftStreamComponent_2.getStreamLightRootView().setVisibility(View.INVISIBLE);
    }

    @Override
    public void EndAnimation(int c_EndIndex) {
        // Every finished slot triggers another traversal, whichever slot ended.
        TraversalStreamLight();
    }

    @Override
    public void PollStreamLight() {
        // Skips the traversal when both slots are busy.
        if (getIdleStreamLightNumber() != 0) {
            TraversalStreamLight();
        }
    }


    @Override
    public GiftContainer.GiftItem GetSmallSLQueue(String Key, boolean is) {
        // true reads the current user's map and false reads the map for others; an unknown key
        // returns null.
        if (is) {
            return getStreamLightModel().getSmallGiftSelfHashMap().get(Key);
        } else {
            return getStreamLightModel().getSmallGiftHashMap().get(Key);
        }
    }

    /**
     * 清空小礼物队列里的数据
     */
    @Override
    public boolean clearSmallSLHashMap() {
        // Empties both maps and always reports success.
        getStreamLightModel().getSmallGiftSelfHashMap().clear();
        getStreamLightModel().getSmallGiftHashMap().clear();
        return true;
    }

    @Override
    public void RuningStateChange(String Key, boolean self, boolean running) {
        // PlayAnimator passes true as the last argument when a grade-0 gift starts.
        getStreamLightModel().RuningStateChange(Key, self, running);
    }

    @Override
    public void EndStreamLight(String key, boolean self) {
        getStreamLightModel().EndStreamLight(key, self);
    }
}

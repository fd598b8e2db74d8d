/*
 * Shows gift animations in a mobile live room and forwards gift broadcasts to the chat component.
 * Animations are allowed only when this user is the room's anchor or the animation mode is ON.
 * When allowed, createGiftAnimationController builds a controller over the inflated animation view
 * and a manager over the root view. The controller follows orientation and pause/resume, while the
 * manager plays animations for gifts this user sent. The methods share isAnchor, the mode,
 * isLandScape and mCurrentGiftType, which onSend sets and the send-result callbacks check.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.gift;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior.ChatMessageComponentBehavior;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior.MobileLiveGiftAnimationComponentBehavior;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftProtocol;
import com.garvato.core.gift.IGiftClient;
import com.garvato.core.gift.IGiftComboClient;
import com.garvato.core.mobilelive.GiftAnimationFunctionOnOrOffMode;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.yylive.R;

/**
 *
 * 直播礼物动画图层。
 * 本类只处理和转发直播礼物动画相关事件，不处理具体动画事件。
 *
 * */
public class MobileLiveGiftAnimationComponent extends Component implements MobileLiveGiftAnimationComponentBehavior {

    /**
     * Type of the gift last reported by onSend, and 0 until then; onSendPaidGift and
     * onSendFreeGift animate only when their result's type matches it.
     */
    private int mCurrentGiftType;
    /**
     * 使用Mobile的礼物动画控制器，控制动画：1）切换场景（横竖屏）;2)生命周期(resume, pause)
     */
    private MobileLiveGiftAnimationController mGiftAnimationController = null;
    private MobileLiveGiftAnimationManager mGiftAnimationManager = null;
    /**
     * Current orientation, set when the controller is built and on every rotation; it is passed to
     * the manager's animate and read when the ON notification re-places the view.
     */
    private boolean isLandScape = false;
    /**
     * 礼物动画图层
     */
    private ViewGroup mGiftAnimationView = null;
    /**
     * Inflated layout that holds the animation view and hosts the manager; on rotation the
     * animation view is removed from it and re-added with other layout params.
     */
    private ViewGroup rootView = null;
    /**
     * Portrait params are the view's own inflated params with a raised bottom margin; landscape
     * params fill the parent and align to its bottom.
     */
    private RelativeLayout.LayoutParams mGiftAnimationPortraitLayoutParams;
    private RelativeLayout.LayoutParams mGiftAnimationLandscapeLayoutParams;
    /**
     * isAnchor and the mode together form the gate checked before every animation or danmaku step;
     * both are re-read in onCreateView and onResume, and the mode also changes on the on/off
     * notification.
     */
    private boolean isAnchor;
    private GiftAnimationFunctionOnOrOffMode giftAnimationFunctionOnOrOffMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //礼物动画控制器涉及：业主和非业主看到的礼物动画显示都不一致
        rootView = (ViewGroup) inflater.inflate(R.layout.view_gift_animation_mobile_live,container,false);
        mGiftAnimationView = (ViewGroup) rootView.findViewById(R.id.gift_animation_item);

        // The user is the anchor when the current live info's anchorUid equals the logged-in user
        // id.
        isAnchor = CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().anchorUid
                == CoreManager.getAuthCore().getUserId();
        giftAnimationFunctionOnOrOffMode = CoreManager.getCore(IMobileLiveCore.class).getMobileLiveGiftAnimationFunctionOnOrOffMode();
        // If the gate is closed the controller stays null until onResume or the ON notification
        // builds it.
        if (isAnchor || giftAnimationFunctionOnOrOffMode == GiftAnimationFunctionOnOrOffMode.GIFT_ANIMATION_FUNCTION_MODE_ON){
            createGiftAnimationController();
        }
        return rootView;
    }

    /**
     * Does nothing once a controller exists, so repeated calls from onResume or the notification
     * do not build a second one.
     */
    private void createGiftAnimationController() {
        if(mGiftAnimationController == null) {
            MLog.debug("pro","MobileLiveGiftAnimationComponent createGiftAnimationController");
            if (mGiftAnimationView != null) {
                int landShowYLoc = getActivity().getResources().getDimensionPixelSize(R.dimen.mobile_live_chat_input_height);
                // Portrait bottom margin stacks chat input height, audience height and audience
                // bottom margin, e.g. 48 + 60 + 10 = 118 px, so animations sit above the input bar
                // and audience row; landscape uses the input height alone, given to
                // createLandView.
                int portShowYLoc = getActivity().getResources().getDimensionPixelSize(R.dimen.mobile_live_chat_input_height)
                        + getActivity().getResources().getDimensionPixelSize(R.dimen.mobile_live_audience_height)
                        + getActivity().getResources().getDimensionPixelSize(R.dimen.mobile_live_audience_margin_bottom);
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) mGiftAnimationView.getLayoutParams();
                layoutParams.bottomMargin = portShowYLoc;
                mGiftAnimationView.setLayoutParams(layoutParams);
                // The stored portrait params are the same object already set on the view, so
                // moving back to portrait restores exactly this margin.
                mGiftAnimationPortraitLayoutParams = layoutParams;
                mGiftAnimationController =
                        new MobileLiveGiftAnimationController(getActivity(),mGiftAnimationView);
                mGiftAnimationController.createLandView(landShowYLoc);

                mGiftAnimationLandscapeLayoutParams =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                mGiftAnimationLandscapeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // When built in landscape the view is moved to landscape params at once; portrait
                // needs no step because the portrait params are already applied.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    isLandScape = true;
                    onGiftAnimationViewLandscape();
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    isLandScape = false;
                }
            }

            //礼物动画管理器
            if (rootView != null) {
                // The manager is built on rootView even when the animation view was not found.
                mGiftAnimationManager = new MobileLiveGiftAnimationManager(getActivity(), rootView);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The mode and anchor identity are re-read because they may have changed while paused; an
        // existing controller is resumed and re-laid out, otherwise one is built now.
        giftAnimationFunctionOnOrOffMode = CoreManager.getCore(IMobileLiveCore.class).getMobileLiveGiftAnimationFunctionOnOrOffMode();
        isAnchor = CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().anchorUid
                == CoreManager.getAuthCore().getUserId();
        if (isAnchor || giftAnimationFunctionOnOrOffMode == GiftAnimationFunctionOnOrOffMode.GIFT_ANIMATION_FUNCTION_MODE_ON){
            if (mGiftAnimationController != null){
                mGiftAnimationController.onResume();
                if (mGiftAnimationView != null){
                    //用于刷新当前动画视图的最新依赖(高度)
                    mGiftAnimationView.requestLayout();
                }
            } else {
                createGiftAnimationController();
            }
        }
        // Runs whether or not the gate is open.
        checkNetToast();
    }

    @Override
    public void onPause() {
        MLog.debug("pro","MobileLiveGiftAnimationComponent onPause");
        super.onPause();

        // Uses the flags cached at the last resume or notification rather than reading them again.
        if (isAnchor || giftAnimationFunctionOnOrOffMode == GiftAnimationFunctionOnOrOffMode.GIFT_ANIMATION_FUNCTION_MODE_ON){
            if (mGiftAnimationController != null) {
                mGiftAnimationController.onPause();
            }
        }
    }

    private void onGiftAnimationViewPortrait() {
        // Acts only while the view is a direct child of rootView; removing and re-adding it swaps
        // its layout params and puts it last in child order, so it draws above its siblings.
        if(mGiftAnimationView.getParent() == rootView) {
            rootView.removeView(mGiftAnimationView);
            rootView.addView(mGiftAnimationView, mGiftAnimationPortraitLayoutParams);
            mGiftAnimationController.onPortrait();
        }
    }

    private void onGiftAnimationViewLandscape() {
        // Same swap as the portrait case, using the full-size bottom-aligned params.
        if(mGiftAnimationView.getParent() == rootView) {
            rootView.removeView(mGiftAnimationView);
            rootView.addView(mGiftAnimationView, mGiftAnimationLandscapeLayoutParams);
            mGiftAnimationController.onLandscape();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any throwable during the switch is caught and dropped, so rotation goes on even if, for
        // example, the manager was never created.
        try {
            super.onConfigurationChanged(newConfig);

            // Orientation is read from the current resources rather than from newConfig; when the
            // gate is closed only isLandScape is updated and the view keeps its old params.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                MLog.debug("pro","landscape");
                isLandScape = true;

                // 业主和对主播开放礼物显示设置的人，才显示
                if (isAnchor || giftAnimationFunctionOnOrOffMode == GiftAnimationFunctionOnOrOffMode.GIFT_ANIMATION_FUNCTION_MODE_ON){
                    onGiftAnimationViewLandscape();
                    mGiftAnimationManager.onConfigurationChanged(isLandScape);
                }
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                MLog.debug("pro","portrait");
                isLandScape = false;
                // 业主和对主播开放礼物显示设置的人，才显示
                if (isAnchor || giftAnimationFunctionOnOrOffMode == GiftAnimationFunctionOnOrOffMode.GIFT_ANIMATION_FUNCTION_MODE_ON){
                    onGiftAnimationViewPortrait();
                    mGiftAnimationManager.onConfigurationChanged(isLandScape);
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onDestroy() {
        MLog.debug("pro","MobileLiveGiftAnimationComponent onDestroy");

        if (mGiftAnimationController != null){
            // The controller is returned to portrait before it is destroyed.
            mGiftAnimationController.onPortrait();
            mGiftAnimationController.onDestroy();
        }

        super.onDestroy();
    }

  //////////////////////////////////////////// Response Event Start //////////////////////////////////////////////

    @Override
    public void onEmoticonShowOrHide(boolean isShow) {
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onMobileLiveGiftAnimationFunctionOnOrOffNotify(boolean onOrOff){
        MLog.info("pro","onMobileLiveGiftAnimationFunctionOnOrOffNotify onOrOff = " + onOrOff);
        // on:开;off:关闭
        if (onOrOff){
            //开
            giftAnimationFunctionOnOrOffMode = GiftAnimationFunctionOnOrOffMode.GIFT_ANIMATION_FUNCTION_MODE_ON;
            if (mGiftAnimationController == null){
                createGiftAnimationController();
            } else {
                // Re-applies the current orientation's layout, because rotations while OFF skipped
                // the switch for non-anchors.
                if (isLandScape) {
                    onGiftAnimationViewLandscape();
                } else {
                    onGiftAnimationViewPortrait();
                }
                if (mGiftAnimationManager != null) {
                    mGiftAnimationManager.onConfigurationChanged(isLandScape);
                }
            }
            if (mGiftAnimationController != null){
                mGiftAnimationController.onResume();
            }
        } else {
            //关
            giftAnimationFunctionOnOrOffMode = GiftAnimationFunctionOnOrOffMode.GIFT_ANIMATION_FUNCTION_MODE_OFF;
            if (mGiftAnimationController != null){
                mGiftAnimationController.onPause();
            }
        }
    }

    @CoreEvent(coreClientClass = IGiftClient.class)
    public void onMobileLiveSendFreeGiftNotify(GiftProtocol.MobFreePropsBroadcastMerge protocol){
            // 业主和对主播开放礼物显示设置的人，才显示
            if (isAnchor || giftAnimationFunctionOnOrOffMode == GiftAnimationFunctionOnOrOffMode.GIFT_ANIMATION_FUNCTION_MODE_ON) {
                if(protocol != null) {
                    for (GiftProtocol.MobFreePropsBroadcastSingle gift : protocol.broadcastArray) {
                        if (gift != null) {
                            String headUrl = gift.detailInfo.get("headUrl");
                            GiftConfigParser parser = GiftConfigParser.getInstance();
                            String giftImgUrl = parser.getGiftIconPath(gift.type.intValue());
                            getTemplate().getComponentBehavior(ChatMessageComponentBehavior.class).switchGiftDanmaKu(gift.fromName, gift.num.intValue(),giftImgUrl,headUrl,gift.fromId.longValue());
                        }
                    }
                }else{
                    MLog.info("pro","MobileLiveGiftAnimationComponent onMobileLiveSendFreeGiftNotify: protocol = " + protocol);
                }
            }
    }

    @CoreEvent(coreClientClass = IGiftClient.class)
    public void onMobileLiveSendPaidGiftNotify(GiftProtocol.PPaidGiftBroadcastMerge protocol){
            // 业主和对主播开放礼物显示设置的人，才显示
            if (isAnchor || giftAnimationFunctionOnOrOffMode == GiftAnimationFunctionOnOrOffMode.GIFT_ANIMATION_FUNCTION_MODE_ON){
                if(protocol != null) {
                    for (GiftProtocol.PPaidGiftBroadcastSingle gift : protocol.broadcastArray) {
                        if (gift != null) {

                            String headUrl = gift.detailInfo.get("headUrl");

                            GiftConfigParser parser = GiftConfigParser.getInstance();
                            String giftImgUrl = parser.getGiftIconPath(gift.type.intValue());
                            getTemplate().getComponentBehavior(ChatMessageComponentBehavior.class).switchGiftDanmaKu(gift.fromName, gift.num.intValue(),giftImgUrl,headUrl,gift.fromId.longValue());
                        }
                    }
                }else{
                    MLog.info("pro","MobileLiveGiftAnimationComponent onMobileLiveSendPaidGiftNotify: protocol = " + protocol);
                }
            }
    }

    @CoreEvent(coreClientClass =IGiftClient.class)
    public void onSendPaidGift(int resultCode, int type, int number){
        MLog.debug("pro", "MobileLiveGiftAnimationComponent onSendPaidGift:" + resultCode + ",number=" + number);
        if(resultCode == 0 && mCurrentGiftType == type) {
            //展示自己的礼物动画
            // 业主和对主播开放礼物显示设置的人，才显示
                if (isAnchor || giftAnimationFunctionOnOrOffMode == GiftAnimationFunctionOnOrOffMode.GIFT_ANIMATION_FUNCTION_MODE_ON){
            if (mGiftAnimationManager != null) {
                GiftConfigItemBase item = GiftConfigParser.getInstance().getGiftConfigItemByType(type);
                mGiftAnimationManager.animate(item, isLandScape, number);
            }
                }
        }
        if(resultCode == GiftProtocol.PSendGiftRsp.PAID_GIFT_PROPS_NOT_ENOUCH.intValue()) {

        }
    }

    @CoreEvent(coreClientClass = IGiftComboClient.class)
    public void onSend(GiftConfigItemBase giftItem, int number) {
        mCurrentGiftType = giftItem.type;
    }

    @CoreEvent(coreClientClass =IGiftClient.class)
    public void onSendFreeGift(int resultCode, int type, int number){
        MLog.debug(this, "zy --mobilelive gift onSendFreeGift:" + resultCode + ",number=" + number);
        if(resultCode == 0 && mCurrentGiftType == type) {
            //展示自己的礼物动画
            // 业主和对主播开放礼物显示设置的人，才显示
                if (isAnchor || giftAnimationFunctionOnOrOffMode == GiftAnimationFunctionOnOrOffMode.GIFT_ANIMATION_FUNCTION_MODE_ON){
            if (mGiftAnimationManager != null) {
                GiftConfigParser.FreeGiftConfigItem item = GiftConfigParser.getInstance().getFreeGiftConfigByType(type);
                mGiftAnimationManager.animate(item, isLandScape, number);
            }
                }
        }
    }
  //////////////////////////////////////////// Response Event End ////////////////////////////////////////////////

}

/*
 * Places the gift button into the module's parent RelativeLayout and opens, hides or removes the
 * gift panel fragment, which lives under one tag in the component's child fragment manager. init
 * computes both orientation layouts first, then adds the icon and picks its visibility from chat
 * input state and channel type and mode. It then creates the animation controllers. Core events
 * later show or hide the icon, re-run toggle, or start noble and team PK animations on the same
 * parent. A click goes through loadGift, which checks validity, network, police channel and
 * channel type before showGift attaches the panel. onDispose destroys whichever controllers exist.
 */
package com.yy.live.module.giftmodule;

import android.animation.Animator;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.ELModudleContext;
import com.yy.live.livetemplate.LiveComponent;
import com.yy.live.module.giftdanmu.LiveDanMuUtil;
import com.yy.mobile.ui.basicchanneltemplate.BasicComponentInitializer;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.chatemotion.uicore.IChatEmotionClient;
import com.yy.mobile.ui.chatemotion.uicore.IChatEmotionCore;
import com.yy.mobile.ui.gift.GiftBagMovedTipController;
import com.yy.mobile.ui.gift.GiftBuyNobleAnimtorController;
import com.yy.mobile.ui.gift.GiftComponent;
import com.yy.mobile.ui.gift.GiftLevelUpAnimtorController;
import com.yy.mobile.ui.gift.IGiftUIListener;
import com.yy.mobile.ui.gift.PKGiftAnimController;
import com.yy.mobile.ui.gift.core.IGiftUICore;
import com.yy.mobile.ui.gift.guid.GiftGuidController;
import com.yy.mobile.ui.utils.ALog;
import com.yy.mobile.ui.utils.DensityUtil;
import com.yy.mobile.ui.utils.SimpleAnimatorListener;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.flower.FlowerChinneMessage;
import com.garvato.core.flower.IFlowerClient;
import com.garvato.core.flower.IFlowerCore;
import com.garvato.core.gift.IGiftClient;
import com.garvato.core.gift.IGiftCore;
import com.garvato.core.gift.TeamPkFreeGiftNotice;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.IEntIdentityClient;
import com.garvato.core.noble.NobleProtocol;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.yylive.R;

import java.util.Map;

/**
 * UI,礼物弹框界面管理（GiftComponent）+ 礼物图标(聊天框内送礼物按钮）
 */
public class GiftModule extends ELBasicModule implements View.OnClickListener {
    /**
     * Tag that showGift, hideGift, removeGift and onBackPress use to find the single panel
     * fragment.
     */
    public static final String GIFT_COMPONET = "gift_componet";
    static final String GIFT_BAG_TIP = "gift_bag_tip";
    /**
     * 8 dp in pixels; the bottom margin in both orientations and the right margin in landscape.
     */
    int icon_margin;
    GiftIconView giftIconView;
    ViewGroup parent;
    RelativeLayout.LayoutParams portraitLayoutParams;
    RelativeLayout.LayoutParams landScapeLayoutParams;
    /**
     * Icon width and height in pixels, taken from chat_bottom_icon_size.
     */
    int size;
    /**
     * Holds margins, not bounds: left is the left margin (portrait), right the distance from the
     * right edge, bottom the bottom margin. It is mutated in place on rotation and handed to
     * IGiftUICore.
     */
    Rect mRect;
    GiftBagMovedTipController mGiftBagMovedTipController;
    GiftLevelUpAnimtorController mGiftLevelUpAnimtorController;
    GiftBuyNobleAnimtorController mGiftBuyNobleAnimtorController;
    GiftGuidController guidController;
    PKGiftAnimController pkGiftAnimController;

    @Override
    public void init(ELModudleContext modudleContext, String moduleKey) {
        super.init(modudleContext, moduleKey);
        // Must run first: addView and onOrientationChanges below read portraitLayoutParams,
        // landScapeLayoutParams and mRect.
        generateLayoutParams();
        parent = modudleContext.getView(0);
        Component component = modudleContext.getComponent();
        if (component != null) {
            // If the channel is already joined, flower data is requested now, because
            // onJoinChannelSuccess will not fire for it.
            if (getChannelCore().getChannelState() == ChannelState.In_Channel) {
                ICoreManager.getCore(IFlowerCore.class).requestFlowerInfo();//如果频道已经进入,马上请求鲜花数据
            }
            giftIconView = new GiftIconView(mContext);
            // Only a RelativeLayout parent receives the icon; otherwise getView is never called
            // here, mRootView stays null and the show/hide calls below do nothing.
            if (parent instanceof RelativeLayout) {
                giftGuid();
                RelativeLayout frameLayout = (RelativeLayout) parent;
                frameLayout.addView(giftIconView.getView(),portraitLayoutParams);
                ICoreManager.getCore(IGiftUICore.class).setGiftIconVisible(true);
                giftIconView.setOnClickListener(this);
            }
            // With chat input and the emotion panel both closed, toggle decides by channel;
            // otherwise the icon is hidden, which also sets the core flag to false.
            if (!ICoreManager.getCore(IChatEmotionCore.class).getChatInputState() && !ICoreManager.getCore(IGiftCore.class).isChatEmotionShown()) {
                toggle();
            } else {
                giftIconView.hide();
            }
            // The icon was added with portrait params, so a screen already in landscape is
            // switched over immediately.
            if (isLandScape()) {
                onOrientationChanges(true);
            }
            ICoreManager.notifyClients(IGiftUIListener.class, "onGiftIconCreated");

            // The noble purchase animation controller is created only if the icon ended up visible
            // after the checks above.
            if (ICoreManager.getCore(IGiftUICore.class).isGiftIconVisible()) {
                if (mGiftBuyNobleAnimtorController == null) {
                    mGiftBuyNobleAnimtorController = new GiftBuyNobleAnimtorController();
                    mGiftBuyNobleAnimtorController.attach(mContext);
                    mGiftBuyNobleAnimtorController.create(null, parent);
                } else {
                    mGiftBuyNobleAnimtorController.playAnim();
                }
            }
            // Unlike the noble controller, the PK animation controller is always created on init.
            pkGiftAnimController = new PKGiftAnimController();
            pkGiftAnimController.attach(mContext);
            pkGiftAnimController.create(null, parent);
            MLog.debug(this, "[init],channelState:" + ICoreManager.getChannelLinkCore().getChannelState());
        }
    }

    /**
     * 收到团战免费礼物通知时展示特效
     */
    @CoreEvent(coreClientClass = IGiftClient.class)
    public void onTeamPkFreeGiftNotice(TeamPkFreeGiftNotice teamPkFreeGiftNotice) {
        // A null notice is ignored; a missing or detached controller is attached and created again
        // before the animation starts.
        if (teamPkFreeGiftNotice != null) {
            if (pkGiftAnimController == null) {
                pkGiftAnimController = new PKGiftAnimController();
                pkGiftAnimController.attach(mContext);
                pkGiftAnimController.create(null, parent);
            } else if (pkGiftAnimController.isDetached()) {
                pkGiftAnimController.attach(mContext);
                pkGiftAnimController.create(null, parent);
            }
            pkGiftAnimController.startAnim(teamPkFreeGiftNotice);
        }
    }

    /**
     * Guide controller gets the saved instance state; it runs only for a RelativeLayout parent,
     * before the icon is added.
     */
    private void giftGuid() {
        guidController = new GiftGuidController();
        guidController.attach(mContext);
        guidController.create(modudleContext.getSaveInstance(), parent);
    }

    /**
     * 升级
     */
    @CoreEvent(coreClientClass = IEntIdentityClient.class)
    public void onNobelGrowupCardRsp(NobleProtocol.PMobNobelGrowupCardRsp rsp) {
        // Runs only while the panel is closed and the upgrade type is positive. The purchase
        // controller is destroyed and nulled, so a later onBuyNobleBc builds a new one.
        if (!ICoreManager.getCore(IGiftUICore.class).isGiftComponentShow()) {
            if (EntIdentity.currentNobleGrowthInfo.levelUpgradeType > 0) {
                if (mGiftBuyNobleAnimtorController != null) {
                    mGiftBuyNobleAnimtorController.destroy();
                    mGiftBuyNobleAnimtorController = null;
                }
                if (mGiftLevelUpAnimtorController == null) {
                    mGiftLevelUpAnimtorController = new GiftLevelUpAnimtorController();
                    mGiftLevelUpAnimtorController.attach(mContext);
                    mGiftLevelUpAnimtorController.create(null, parent);
                } else {
                    mGiftLevelUpAnimtorController.anim();
                }
            }
        }
    }

    /**
     * 开通贵族
     */
    @CoreEvent(coreClientClass = IEntIdentityClient.class)
    public void onBuyNobleBc(Map<Uint32, String> map) {
        if (!ICoreManager.getCore(IGiftUICore.class).isGiftComponentShow() && ICoreManager.getCore(IGiftUICore.class).isGiftIconVisible() && map != null) {
            // The UID from the broadcast map is compared with the logged-in user id, so only the
            // buyer's own purchase triggers the animation.
            if (StringUtils.safeParseLong(map.get(NobleProtocol.BuyNobleBc.UID)) == ICoreManager.getAuthCore().getUserId()) {
                if (mGiftBuyNobleAnimtorController == null) {
                    mGiftBuyNobleAnimtorController = new GiftBuyNobleAnimtorController();
                    mGiftBuyNobleAnimtorController.attach(mContext);
                    mGiftBuyNobleAnimtorController.create(null, parent);
                } else {
                    mGiftBuyNobleAnimtorController.playAnim();
                }
            }
        }
    }

    @CoreEvent(coreClientClass = IGiftUIListener.class)
    public void showGiftIconAnim() {
        if (giftIconView != null) {
            // The listener's onAnimationEnd is empty, so the pulse has no follow-up action.
            giftIconView.animteGiftIcon(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {

                }
            });
        }
    }

    @Override
    public void onDispose() {
        super.onDispose();
        // Each controller is destroyed only if it was created; the fields keep their references
        // afterwards.
        if (mGiftBagMovedTipController != null) {
            mGiftBagMovedTipController.destroy();
        }
        if (mGiftLevelUpAnimtorController != null) {
            mGiftLevelUpAnimtorController.destroy();
        }
        if (mGiftBuyNobleAnimtorController != null) {
            mGiftBuyNobleAnimtorController.destroy();
        }
        if (guidController != null) {
            guidController.destroy();
        }
        if (pkGiftAnimController != null) {
            pkGiftAnimController.destroy();
        }
    }

    /**
     * The saved channelMode flag is applied first, then current channel info decides again, so the
     * result follows the current channel. Example: saved true but current type not Ent_Type ends
     * hidden. Each show or hide still notifies listeners on a flip.
     */
    private void toggle() {
        if (modudleContext.getSaveInstance() != null) {
            if (modudleContext.getSaveInstance().getBoolean("channelMode")) {
                giftIconView.show();
            } else {
                giftIconView.hide();
            }
        }
        if (getChannelCore().getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.Ent_Type && getChannelCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.MicQueue_Mode) {
            giftIconView.show();
        } else {
            giftIconView.hide();
        }
    }

    /**
     * Intentionally empty; it only registers for the visibility broadcast sent by GiftIconView.
     */
    @CoreEvent(coreClientClass = IGiftUIListener.class)
    public void onGiftIconVisibleChanged(boolean curVisible) {
    }

    @CoreEvent(coreClientClass = IGiftUIListener.class)
    public void onShowGiftIcon() {
        if (giftIconView != null) {
            giftIconView.show();
        }
    }

    @CoreEvent(coreClientClass = IGiftUIListener.class)
    public void onHideGiftIcon() {
        if (giftIconView != null) {
            giftIconView.hide();
        }
    }

    @CoreEvent(coreClientClass = IChatEmotionClient.class)
    public void onChatInputSwitch(boolean switchOn) {
        if (switchOn) {
            if (giftIconView != null
                    && giftIconView.getView() != null
                    && giftIconView.getView().getVisibility() == View.VISIBLE){
                giftIconView.hide();
            }
        }else {
            if (giftIconView != null) {
                toggle();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saves the same Ent_Type plus MicQueue_Mode condition that toggle reads back on
            // recreation.
            outState.putBoolean("channelMode", getChannelCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.MicQueue_Mode && getChannelCore().getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.Ent_Type);
        }
    }

    /**
     * Icon leftMargin is computed from the shorter screen side, so portrait placement is the same
     * whatever the current orientation. Example: 1080x1920 with 10 dp = 30 px and size 120 gives
     * 1080 - 30 - 120 = 930; in landscape 1920x1080 the height 1080 is used and still gives 930.
     */
    private void generateLayoutParams() {
        size = mContext.getResources().getDimensionPixelSize(R.dimen.chat_bottom_icon_size);
        icon_margin= (int) ResolutionUtils.convertDpToPixel(8, mContext);
        portraitLayoutParams = new RelativeLayout.LayoutParams(size, size);
        portraitLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        portraitLayoutParams.bottomMargin = icon_margin;

        int width = ResolutionUtils.getScreenWidth(mContext);
        int height = ResolutionUtils.getScreenHeight(mContext);
        portraitLayoutParams.leftMargin = (width - height) > 0 ? height - DensityUtil.dip2px(mContext,10) - size : width - DensityUtil.dip2px(mContext,10) - size;
        landScapeLayoutParams = new RelativeLayout.LayoutParams(size, size);
        landScapeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        landScapeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        landScapeLayoutParams.bottomMargin = icon_margin;
        landScapeLayoutParams.rightMargin = icon_margin;

        if (!isLandScape()) {
            // Portrait rect: left margin, 10 dp right gap, bottom margin. Landscape rect: 0 left,
            // icon_margin right, bottom margin. onOrientationChanges writes the same values.
            mRect = new Rect(portraitLayoutParams.leftMargin, 0, DensityUtil.dip2px(mContext,10), portraitLayoutParams.bottomMargin);
        } else {
            mRect = new Rect(0, 0, icon_margin, landScapeLayoutParams.bottomMargin);
        }
        ICoreManager.getCore(IGiftUICore.class).setGiftIconPosition(mRect);
    }

    @Override
    public void onOrientationChanges(boolean isLandscape) {
        // Layout params and mRect change only when the icon is attached; the broadcast and
        // controller updates below run regardless.
        if (giftIconView != null && giftIconView.getView().getParent() != null) {
            if (isLandscape) {
                giftIconView.getView().setLayoutParams(landScapeLayoutParams);
                mRect.right = landScapeLayoutParams.rightMargin;
                mRect.left = 0;
                mRect.top = 0;
                mRect.bottom = landScapeLayoutParams.bottomMargin;
                ICoreManager.getCore(IGiftUICore.class).setGiftIconPosition(mRect);
            } else {
                giftIconView.getView().setLayoutParams(portraitLayoutParams);
                mRect.left = portraitLayoutParams.leftMargin;
                mRect.bottom = portraitLayoutParams.bottomMargin;
                mRect.top = 0;
                mRect.right = DensityUtil.dip2px(mContext,10);
                ICoreManager.getCore(IGiftUICore.class).setGiftIconPosition(mRect);
            }
        }
        ICoreManager.notifyClients(IGiftUIListener.class, "onOrientationChanges",(Boolean) isLandscape);
        if (mGiftBagMovedTipController != null) {
            mGiftBagMovedTipController.orientationChanged(isLandscape);
        }
        if (mGiftLevelUpAnimtorController != null) {
            mGiftLevelUpAnimtorController.orientationChanged(isLandscape);
        }
        if (mGiftBuyNobleAnimtorController != null) {
            mGiftBuyNobleAnimtorController.orientationChanged(isLandscape);
        }
        if (guidController != null) {
            guidController.orientationChanged(isLandscape);
        }
        if (pkGiftAnimController != null) {
            pkGiftAnimController.orientationChanged(isLandscape);
        }
    }

    @Override
    public void onClick(View v) {
        ALog.debug(this, "onclick show gift");
        //点击悬浮其他view都消失，再显示礼物界面
        ICoreManager.notifyClients(IGiftUIListener.class, "onHideImmediately");
        ICoreManager.notifyClients(IGiftUIListener.class, "onGiftButtonClick", v);


        ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getAuthCore().getUserId(), "51001", "0027",LiveComponent.HIIDO_CHANNEL_PROPERTY);
        loadGift();
    }

    /**
     * 仅在 娱乐类型时，请求鲜花信息
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        // Flower info is requested on join only for the entertainment template; init covers a
        // channel joined earlier.
        if (BasicComponentInitializer.getInstance().getTemplateConfig() != null &&
                "entertainment".equals(BasicComponentInitializer.getInstance().getTemplateConfig().businessId)) {
            ICoreManager.getCore(IFlowerCore.class).requestFlowerInfo();//加入频道后请求鲜花信息
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelInfo(ChannelInfo info) {
        if (getChannelCore().getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.Ent_Type && getChannelCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.MicQueue_Mode) {
            if (giftIconView != null) {
                giftIconView.show();
            }
        } else {
            if (giftIconView != null)
                giftIconView.hide();
        }
        MLog.info(this, "--updateCurrentChannelInfo---channelType=" + getChannelCore().getCurrentChannelInfo().channelType + ",channelMode="+getChannelCore().getCurrentChannelInfo().channelMode);

    }

    @CoreEvent(coreClientClass = IFlowerClient.class)
    public void onBecomeChinneMessage(FlowerChinneMessage msg) {
        // Each flower message is appended to the danmu stream.
        LiveDanMuUtil.getInstance().appendDanmu(msg, mContext);
    }

    /**
     * Checks run in order: valid activity, network, police channel, then channel type; only
     * Ent_Type reaches showGift, other types show a toast.
     */
    public void loadGift() {
        if (mComponent != null && mComponent.checkActivityValid()) {
            if (mComponent.isNetworkAvailable()) {
                if (getChannelCore().isChannelPOLICE()) {
                    mComponent.toast(R.string.str_forbid_gift_with_userInfo_channelPolice);
                } else {
                    if (getChannelCore().getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.Ent_Type) {
                        showGift();
                    } else if (getChannelCore().getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.NULL_TYPE) {
                        MLog.info(this, "loadGift .channelType is  NULL_TYPE");
                        mComponent.toast(R.string.str_cant_channel_null_type_error);//无法获取频道类型
                    } else {
                        MLog.info(this, "loadGift .channelType is not Ent_Type ");
                        mComponent.toast(R.string.str_cant_send_gift_channel_type_error);
                    }
                }
            } else {
                mComponent.checkNetToast();
            }
        }
    }


    /**
     * The panel is found by tag or newly instantiated. A new instance is neither detached nor
     * added, so it takes the add branch into parent's id. A detached one is attached again; a
     * hidden one is shown. commitAllowingStateLoss avoids an exception when committing after state
     * is saved.
     */
    public void showGift() {
        FragmentManager fragmentManager = mComponent.getChildFragmentManager();
        Fragment target = fragmentManager.findFragmentByTag(GIFT_COMPONET);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (target == null) {
            target = Fragment.instantiate(mContext, GiftComponent.class.getCanonicalName());
        }
        if (target.isDetached()) {
            transaction.attach(target);
        } else if (!target.isAdded()) {
            transaction.add(parent.getId(), target, GIFT_COMPONET);

        } else if (target.isHidden()) {
            transaction.show(target);
        }

        if (target instanceof GiftComponent) {
            ((GiftComponent) target).setFrom("other");//其他
            // Back-press handling is subscribed each time the panel opens; onGiftUIHide and
            // onBackPress unsubscribe it.
            subscribeBackPressListener();
            ((GiftComponent) target).setTrueLoveUserAutoFlower(TrueLoveInfo.MyTrueLoveInfo.isTrueLoveUserAutoFlower());
        }
        transaction.commitAllowingStateLoss();
    }

    @CoreEvent(coreClientClass = IGiftUIListener.class)
    public void onGiftUIHide() {
        unSubscribeBackPressListener();
    }

    @Override
    public boolean onBackPress() {
        // Returns true when a visible panel was hidden, and also when the component is missing or
        // invalid. Returns false when there is no panel or it is already hidden.
        boolean result = true;
        if (mComponent != null && mComponent.checkActivityValid()) {
            FragmentManager fragmentManager = mComponent.getChildFragmentManager();
            Fragment target = fragmentManager.findFragmentByTag(GIFT_COMPONET);
            if (target == null) {
                result = false;
            } else if (!target.isHidden() && target instanceof GiftComponent) {
                ((GiftComponent) target).hideSelf();
                unSubscribeBackPressListener();
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public boolean persist() {
        return true;
    }

    @CoreEvent(coreClientClass = IGiftUIListener.class)
    public void onHideGiftComponent() {
        hideGift();
    }

    public void hideGift() {
        // Hiding keeps the fragment, so the next showGift takes the show branch; an empty
        // transaction is still committed when nothing is hidden.
        FragmentManager fragmentManager = mComponent.getChildFragmentManager();
        Fragment target = fragmentManager.findFragmentByTag(GIFT_COMPONET);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (target != null) {
            if (!target.isHidden()) {
                transaction.hide(target);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    public void removeGift() {
        // Removing drops the fragment, so the next showGift finds no tag and instantiates a new
        // panel.
        FragmentManager fragmentManager = mComponent.getChildFragmentManager();
        Fragment target = fragmentManager.findFragmentByTag(GIFT_COMPONET);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (target != null) {
            transaction.remove(target);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.debug(this, "[onResume],");
    }
}

/*
 * Runs the treasure (true-love group) entrance and its tips inside a live channel. On init it
 * builds the tip controllers, replays any follow the program info core already holds, and asks the
 * true-love core for the user's anchors. Core events then arrive one by one (follow result, anchor
 * room id, anchor list, push replies, due checks) and decide whether to inflate the entrance view
 * into the program info area, animate it, show a guide or tip, or hide the badge icon. The fields
 * isPause, isFollow, isFollowClick and fromFollowStr carry state from the follow callback to the
 * later room-id callback, so the follow must be recorded before the room-id reply arrives.
 * onDispose clears pending handler work, ends animators and destroys tips before it drops the
 * context.
 */
package com.yy.live.module.treasure;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.live.basic.ELAbsModule;
import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.ELModudleContext;
import com.yy.live.module.giftdanmu.LiveDanMuUtil;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.commontip.core.ICommonTipClient;
import com.yy.mobile.ui.programinfo.data.ProfileInfo;
import com.yy.mobile.ui.programinfo.uicore.IProgramInfoClient;
import com.yy.mobile.ui.programinfo.uicore.IProgramInfoCore;
import com.yy.mobile.ui.touch.uicore.ITouchComponentClient;
import com.yy.mobile.ui.truelove.TreasureDueTip;
import com.yy.mobile.ui.truelove.TreasureGroupTaskTipController;
import com.yy.mobile.ui.truelove.TreasureGuideTipNew;
import com.yy.mobile.ui.truelove.TreasureMedal;
import com.yy.mobile.ui.truelove.TreasureNewMainEntrance;
import com.yy.mobile.ui.truelove.TreasureTipController;
import com.yy.mobile.ui.truelove.TreasureguideTip;
import com.yy.mobile.ui.truelove.TreasuretaskGuide;
import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.LoginApi;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.truelove.ITrueLoveClient;
import com.garvato.core.truelove.ITrueLoveCore;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.core.truelove.TrueLoveMessage;
import com.garvato.yylive.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * HIIDO_CHANNEL_PROPERTY is static, so every instance shares it; init and each channel join
 * rewrite its key1, and every click statistic sends it.
 */
public class TreasureModule extends ELBasicModule {
    /**
     * Fragment tag used both to look up the entrance dialog and to show it, so an existing dialog
     * is reused instead of a second one being stacked.
     */
    private final String TRULELOVE_TAG = "truelove_tag";
    private static final String TODAY_SHOWN__TRUE_LOVE_PERF = "TODAY_SHOWN_TRUE_LOVE_PERF";
    private static final String ANCHORDID_TOPID = "ANCHORDID_TOPID";
    /**
     * The tags TAG_PROFILE and TAG_INTRODUCE are compared in showContent to choose which card
     * dialog opens.
     */
    private static final String TAG_PROFILE = "tag_profile";
    private static final String TAG_INTRODUCE = "tag_introduce";
    /**
     * Filled from the actualMedal entry of the anchor list reply; the group guide reads it only
     * for logging.
     */
    private String trueLoveMedalName = "";
    /**
     * Last anchor id seen in a mic push. The anchor list is queried again only when a push brings
     * a different id; a null id is stored as empty, so this field is never null.
     */
    private String micAnchoridId = "";
    /**
     * Set by onPause and cleared by onResume; while it is true, follow callbacks and
     * showTureLoveEntrance do nothing.
     */
    private boolean isPause = false;
    /**
     * Set true when a successful follow starts a room-id query; onQueryAnchorRoomId shows the
     * entrance only while it is true, and showTureLoveEntrance clears it, so each follow allows
     * one display from the room-id reply.
     */
    private boolean isFollow = false;
    /**
     * With fromFollowStr, this picks the expanding follow animation in showTureLoveEntrance; both
     * are reset as soon as that animation is chosen.
     */
    private boolean isFollowClick;
    private String fromFollowStr = "";
    /**
     * valueAnimator collapses the entrance and valueAnimator1 expands it; they are kept as fields
     * so onDispose can end them.
     */
    private ValueAnimator valueAnimator;
    private ValueAnimator valueAnimator1;
    /**
     * First view of the module context; it hosts every tip controller and the profile card.
     */
    private ViewGroup parent;

    private TreasureTipController treasureTipController;
    private TreasureGroupTaskTipController treasureGroupTaskTipController;

    private TreasureguideTip treasure_guide;
    private TreasuretaskGuide treasure_task;
    private TreasureGuideTipNew trueLoveNewGuide;
    private TreasureDueTip treasureDueTip;
    /**
     * Fetched once in init and used for the current channel info and top mic id; only init checks
     * it for null.
     */
    private IChannelLinkCore channelLinkCore;
    public static final String CUR_TIPS_TAG = "treasureTips";

    public static Property HIIDO_CHANNEL_PROPERTY = new Property();//用于说明从那个渠道进入频道的。
    /**
     * Expand and collapse animators for the star-task entrance, held so onDispose can end them.
     */
    private ValueAnimator starTaskValueAnimator;
    private ValueAnimator starTaskValueAnimatorEnd;

    @Override
    public void init(ELModudleContext modudleContext, String tag) {
        super.init(modudleContext, tag);
        // The parent must be set before the controllers below are created, because each one is
        // handed this view.
        parent = modudleContext.getView(0);
        channelLinkCore = ICoreManager.getChannelLinkCore();

        if (channelLinkCore != null) {
            // Seeds the shared statistic property with the current top channel id;
            // onJoinChannelSuccess updates it again later.
            HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(channelLinkCore.getCurrentChannelInfo().topSid));
        }

        // Each null check keeps an existing controller if init runs again on the same instance;
        // attach is called before create for every tip that has both.
        if (treasureTipController == null) {
            treasureTipController = new TreasureTipController();
            treasureTipController.attach(mContext);
            treasureTipController.create(modudleContext.getSaveInstance(), parent);
        }

        if (treasureGroupTaskTipController == null) {
            treasureGroupTaskTipController = new TreasureGroupTaskTipController(mContext, parent, getHandler());
        }

        if (trueLoveNewGuide == null) {
            trueLoveNewGuide = new TreasureGuideTipNew();
            trueLoveNewGuide.attach(mContext);
            trueLoveNewGuide.create(modudleContext.getSaveInstance(), parent);
        }

        if (treasureDueTip == null) {
            treasureDueTip = new TreasureDueTip();
            treasureDueTip.attach(mContext);
            treasureDueTip.create(modudleContext.getSaveInstance(), parent);
        }

        // Handles a follow that the program info core recorded before this module existed; it
        // takes the same room-id path as onFollowResult.
        followShowTreasureIcon();

        // Only a logged-in user queries their true-love anchors; the reply arrives in
        // onAllTloveAnchor.
        if (CoreApiManager.getInstance().getApi(LoginApi.class)!=null && CoreApiManager.getInstance().getApi(LoginApi.class).isLogined()){
            ICoreManager.getCore(ITrueLoveCore.class).queryAllTloveAnchor(ICoreManager.getAuthCore().getUserId());
        }
        // Both medal flags start false on each init; onQueryLumMaiPushRsp sets the core flag true
        // again once a positive room id and level arrive.
        ICoreManager.getCore(ITrueLoveCore.class).setMedalFlag(false);
        TreasureMedal.instance().setLumMaiFlag(false);
    }

    @Override
    public void onOrientationChanges(boolean isLandscape) {
        MLog.debug(this, "[onOrientationChanges],isLandscape==" + isLandscape);
        //以前的bubble做特殊处理，直接销毁吧
        if (treasure_guide != null) {
            // Only the guide is destroyed here. If it is still waiting for its delay, the bubble
            // is dropped and not rebuilt for the new orientation.
            treasure_guide.destroy();
        }

        if (treasure_task != null) {
            treasure_task.destroy();
        }

        if (trueLoveNewGuide != null) {
            // The new guide is not destroyed; it is told to lay itself out again for the new
            // orientation.
            trueLoveNewGuide.orientationChanged(isLandscape);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the follow and entrance paths that were closed while the module was paused.
        isPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Events that arrive while paused are dropped, not queued, so a follow during a pause
        // never shows the entrance.
        isPause = true;
    }

    @Override
    public void onDispose() {
        super.onDispose();
        if (getHandler() != null) {
            // Passing null removes every pending runnable and message, including the delayed due
            // tip and the posted star-task tip, so neither runs after dispose.
            getHandler().removeCallbacksAndMessages(null);
        }
        if (valueAnimator != null) {
            // end() jumps each animator to its final value and fires its end listeners, so the
            // entrance views settle in their final visibility.
            valueAnimator.end();
        }
        if (valueAnimator1 != null) {
            valueAnimator1.end();
        }

        if (treasureGroupTaskTipController != null) {
            treasureGroupTaskTipController.onDestory();
        }

        if (treasureTipController!=null){
            treasureTipController.destroy();
        }
        // TreasureMedal is a singleton shared state; it is disposed together with this module.
        TreasureMedal.instance().dispose();

        if (treasure_task != null) {
            treasure_task.destroy();
        }

        if (treasure_guide != null) {
            treasure_guide.destroy();
        }

        if (trueLoveNewGuide != null) {
            trueLoveNewGuide.destroy();
        }
        // The context is cleared before the star-task animators are ended; their end listeners
        // touch only views and text, never the context.
        mContext = null;

        if (starTaskValueAnimator!=null){
            starTaskValueAnimator.end();
        }
        if (starTaskValueAnimatorEnd!=null){
            starTaskValueAnimatorEnd.end();
        }
    }

    @Override
    public Handler getHandler() {
        return super.getHandler();
    }

    @Override
    protected ELAbsModule getModudleByName(String name) {
        return super.getModudleByName(name);
    }

    @com.garvato.core.CoreEvent(coreClientClass = IProgramInfoClient.class)
    public void onFollowResult(long anchorUid, String fromStr, boolean isClickTriggered, boolean success) {
        MLog.debug(this, "[onFollowResult],anchorUid==" + anchorUid + ",success==" + success + ",isClickTriggered==" + isClickTriggered + ",fromStr==" + fromStr);
        if(!isPause) {
            if (anchorUid > 0 && success && ICoreManager.getCore(ITrueLoveCore.class) != null) {
                //需要查询返回的房间号
                ICoreManager.getCore(ITrueLoveCore.class).queryAnchorRoomId(anchorUid);
                isFollowClick = isClickTriggered;
                isFollow = true;
                fromFollowStr = fromStr;
            } else {
                ICoreManager.getCore(IProgramInfoCore.class).removeRealLoveView();
            }
        }
    }

    /**
     * 主播房间号回调-付费海报入口
     * @param roomId
     * @param extendInfo
     */
    @com.garvato.core.CoreEvent(coreClientClass = ITrueLoveClient.class)
    public void onQueryAnchorRoomId(long roomId, Map<String, String> extendInfo) {
        MLog.debug(this, "[onQueryAnchorRoomId],roomId==" + roomId + ",isFollow::" + isFollow);
        // Stays empty when extendInfo is null or has no channeltype entry; in that case nothing is
        // shown or removed.
        String channelType="";
        if(extendInfo!=null && extendInfo.size()>0){
            channelType=extendInfo.get("channeltype");
        }

        if(!TextUtils.isEmpty(channelType)){
            // Example: with channeltype "1", isFollow true, roomId 1234 and topSid 1234, the
            // entrance and the group guide show; with topSid 5678 the entrance is removed; with
            // isFollow false nothing changes.
            if(StringUtils.safeParseInt(channelType)==1){
                ///横版的
                if (roomId > 0 && isFollow) {
                    MLog.debug("this", "[onQueryAnchorRoomId],topAsid==" + ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topASid+","+ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid);
                    if(roomId == ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid){
                        showTureLoveEntrance();
                        treasureGroupOpenGuide();
                    }else{
                        ICoreManager.getCore(IProgramInfoCore.class).removeRealLoveView();
                    }
                }
            }else{
                ///竖版
                //房间号大于0就展示
                if (roomId > 0 && isFollow) {
                    showTureLoveEntrance();
                } else {
                    ICoreManager.getCore(IProgramInfoCore.class).removeRealLoveView();
                }
            }
        }
    }

    //如果宝箱在tips位置被点击 就直接打开宝箱
    @CoreEvent(coreClientClass = ITrueLoveClient.class)
    public void openTreasure() {
        showDifferentTreasureCard();
    }

    /**
     * Time of the last accepted click, shared by the icon listener and the text listeners of every
     * entrance view. Clicks on either one within 500 ms of the last accepted click are ignored.
     */
    long clickInterval = 0L;

    private void showDifferentTreasureCard(){
        // Does nothing when the component is gone or its activity is no longer valid.
        if (mComponent == null || !mComponent.checkActivityValid()) return;
        FragmentManager fragmentManager = mComponent.getChildFragmentManager();
        // Looks up the dialog in the component's child fragment manager, so a dialog that is
        // already there is reused.
        TreasureNewMainEntrance treasureNewMainEntrance = (TreasureNewMainEntrance) fragmentManager.findFragmentByTag(TRULELOVE_TAG);
        if (treasureNewMainEntrance == null) {
            treasureNewMainEntrance = new TreasureNewMainEntrance();
            // The URL is built from the web entry, top mic id, top and sub channel ids and user
            // id. It is built only when the fragment is created, so a reused fragment keeps its
            // first URL.
            String url = EntIdentity.appendTreasureUrlParams(EntIdentity.WebEntry.ture_love_new_web, channelLinkCore.getCurrentTopMicId(), channelLinkCore.getCurrentChannelInfo().topSid, channelLinkCore.getCurrentChannelInfo().subSid, ICoreManager.getAuthCore().getUserId());
            MLog.debug(this, "[showDifferentTreasureCard] url=" + url);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            treasureNewMainEntrance.setArguments(bundle);
        }
        // The isAdded check keeps a dialog that is already showing from being shown again.
        if (!treasureNewMainEntrance.isAdded()) {
            treasureNewMainEntrance.show(fragmentManager, TRULELOVE_TAG);
        }
    }

    private void showContent(String tag) {
        MLog.debug(this, "[showContent],tag==" + tag);
        // Uses the component's own fragment manager, not the child one; it returns when the
        // component, the activity or the manager is missing.
        if (mComponent == null || !mComponent.checkActivityValid()) return;
        if (mComponent.getFragmentManager()==null) return;
        // A tag other than the two constants opens nothing. A throwable while building or showing
        // a card is swallowed, which leaves no dialog and no log.
        if (TAG_INTRODUCE.equals(tag)) {
            try {
                TreasureCardDialog treasureCardDialog = TreasureCardDialog.newInstance();
                treasureCardDialog.show(mComponent.getFragmentManager(), "TREASURECARD_COMPENENT");
            }catch (Throwable throwable){}
        } else if (TAG_PROFILE.equals(tag)) {
            try {
                TreasureProfileCard treasureProfileCard = TreasureProfileCard.newInstance(parent);
                treasureProfileCard.show(mComponent.getFragmentManager(), "TreasureProfileCard");
            }catch (Throwable throwable){}
        }
    }

    @com.garvato.core.CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        MLog.debug(this, "[onJoinChannelSuccess],channelInfo.channelType==" + channelInfo.channelType);
        // Later statistic events then carry the joined channel's top id.
        HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(channelInfo.topSid));
    }

    /**
     * 关注之后回调时，解析返回的数据，然后获取宝箱入口的开关状态。
     */
    private void followShowTreasureIcon() {
        // Same decision as onFollowResult, but based on the cached profile info. It never sets
        // fromFollowStr, so when called from init (fromFollowStr still empty) the entrance shows
        // without the expand animation.
        ProfileInfo profileInfo = ICoreManager.getCore(IProgramInfoCore.class).getProfileInfo();
        if (profileInfo != null) {
            MLog.debug(this, "[followShowTreasureIcon],anchorUid==" + profileInfo.anchorUid + ",success==" + profileInfo.success + ",isClickTriggered==" + profileInfo.isClickTriggered);
            if (!isPause) {
                if (profileInfo.anchorUid > 0 && profileInfo.success && ICoreManager.getCore(ITrueLoveCore.class) != null) {
                    //需要查询返回的房间号
                    ICoreManager.getCore(ITrueLoveCore.class).queryAnchorRoomId(profileInfo.anchorUid);
                    isFollowClick = profileInfo.isClickTriggered;
                    isFollow = true;
                } else {
                    ICoreManager.getCore(IProgramInfoCore.class).removeRealLoveView();
                }
            }
        }
    }

    /**
     * 粉丝还不是该主播的珍爱团用户时，延时弹出团引导。
     */
    private void treasureGroupOpenGuide() {
        final ProfileInfo userInfo = ICoreManager.getCore(IProgramInfoCore.class).getProfileInfo();
        // Needs a cached profile with a positive anchor uid and a successful result; otherwise no
        // guide.
        if (userInfo != null && userInfo.anchorUid > 0 && userInfo.success) {

            // The preference key is a number, not text: user id and top id are added first. For
            // example, user 100 and top id 20 give key "120".
            MLog.debug(this, "[treasureGroupOpenGuide],boolean=" + CommonPref.instance().get("" + (ICoreManager.getCore(IAuthCore.class).getUserId() + ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid)) + "trueLoveMedalName=" + trueLoveMedalName);

            // Only a user who is not yet in this anchor's group, and for whom the guide's own
            // shouldShow check passes, gets the guide.
            if (!TrueLoveInfo.MyTrueLoveInfo.isTrueLoveUser(Uint32.toUInt(userInfo.anchorUid))) {
                if (TreasureguideTip.shouldShow(userInfo.anchorUid)) {
                    treasure_guide = new TreasureguideTip();

                    // The fallback label is used when there is no group data or its medal name is
                    // empty.
                    String name = "珍爱团";
                    TrueLoveInfo.TreasureGroupData tmp = TreasureMedal.getTrueLoveInfo();
                    if (tmp != null && !TextUtils.isEmpty(tmp.groupMedalName)) {
                        name = tmp.groupMedalName;
                    }
                    // Kept in treasure_guide so that orientation changes, swipes, leaving the
                    // channel and dispose can destroy it.
                    treasure_guide.showDelayed(userInfo.anchorUid, parent, 300000, name);
                }
            }
        }
    }

    /**
     * 珍爱团用户还未送过礼时显示任务引导。
     */
    private void treasureTaskGuide(String fstSendGift,String anchorId) {
        MLog.debug(this, "[treasureTaskGuide],fstSendGift=" + fstSendGift+"anchorId="+anchorId);
        // Requires a non-empty anchor id and first-gift value, and membership in that anchor's
        // group. Example: anchorId "123" with fstSendGift "0" shows the guide; "1" or an empty
        // value shows none.
        if (!TextUtils.isEmpty(anchorId) && !TextUtils.isEmpty(fstSendGift) && TrueLoveInfo.MyTrueLoveInfo.isTrueLoveUser(Uint32.toUInt(StringUtils.safeParseLong(anchorId)))) {
            if (StringUtils.safeParseInt(fstSendGift)<=0){
                if (TreasuretaskGuide.shouldShow(anchorId)) {
                    treasure_task = new TreasuretaskGuide();
                    // Stored in treasure_task so that a later completion push, leaving the
                    // channel, an orientation change or dispose can destroy it.
                    treasure_task.showDelayed(anchorId,mContext, parent, 600000);
                }
            }
        }
    }

    @CoreEvent(coreClientClass = ITrueLoveClient.class)
    public void onAllTloveAnchor(Uint32 result, long uid, Map<Uint32, TrueLoveInfo.TrueLoveUserData> mAnchorList, Map<String, String> extendInfo) {
        // result and mAnchorList must be non-null, because this log line dereferences both.
        MLog.debug(this, "onAllTloveAnchor,result=" + result.intValue() + ",uid=" + uid + ",mAchorList=" + mAnchorList.size()+",extendInfo="+extendInfo);

        String fstGift="";
        String aid="";
        String fstLogin="";

        // All four values stay empty when extendInfo is null or empty, so none of the steps that
        // depend on them fire.
        if(extendInfo!=null && extendInfo.size()>0){
            String s = extendInfo.get("actualMedal");
            trueLoveMedalName = extendInfo.get("actualMedal");

            fstGift=extendInfo.get("fstgift");
            aid=extendInfo.get("aid");
            fstLogin=extendInfo.get("fstlogin");
        }


        // A positive fstlogin shows new-guide tip type 1 and then broadcasts this module's tag;
        // this module's own onHideOtherTips ignores that tag, so only other tip owners hide their
        // tips.
        if(!TextUtils.isEmpty(fstLogin) && StringUtils.safeParseInt(fstLogin)>0) {
            trueLoveNewGuide.showTip(1, fstLogin);
            ICoreManager.notifyClients(ICommonTipClient.class, "onHideOtherTips", CUR_TIPS_TAG);
        }

        treasureTaskGuide(fstGift,aid);
        ///过期判断
        ICoreManager.getCore(ITrueLoveCore.class).queryIsDueOver(CoreManager.getAuthCore().getUserId(), channelLinkCore.getCurrentTopMicId());

        ///成就icon
        if(extendInfo!=null && extendInfo.get("bglevel")!=null && StringUtils.safeParseInt(extendInfo.get("bglevel"))>0){
            int level=StringUtils.safeParseInt(extendInfo.get("bglevel"));
            try{
                final Drawable d = mContext.getResources().getDrawable(TreasureMedal.instance().getAnchordSmallIconRes(level));
                ICoreManager.getCore(IProgramInfoCore.class).setAuthVImgHidden(false);
                ICoreManager.getCore(IProgramInfoCore.class).setAuthVBackground(d);
            }catch (Resources.NotFoundException e){
                ICoreManager.getCore(IProgramInfoCore.class).setAuthVImgHidden(true);
            }
        }else{
            ICoreManager.getCore(IProgramInfoCore.class).setAuthVImgHidden(true);
        }
    }

    /**
     * 增加积分。
     * @param uid
     * @param anchorid
     */
    @CoreEvent(coreClientClass = ITrueLoveClient.class)
    public void onQueryMobPushRsp(final long uid, final long anchorid, Map<String, String> extendInfo) {
        // Dispatches on type: "2" handles a finished task for a group member, "1" shows a task
        // guide, "5" shows a star-task tip. After that, every non-empty push updates the badge
        // icon.
        MLog.debug(this, "[onQueryMobPushRsp],extendInfo="+extendInfo+"uid="+uid+"anchorid="+anchorid);
        if(extendInfo!=null && extendInfo.size()>0){

            String type=extendInfo.get("type");
            String score=extendInfo.get("score");

            // Membership is checked first. A type "2" push for a non-member matches none of the
            // branches below, so only the badge update runs.
            if (TrueLoveInfo.MyTrueLoveInfo.isTrueLoveUser(Uint32.toUInt(anchorid)) && "2".equals(type)) {
                String medalName="";
                String trueloveLevel="";
                //文本消息
                TrueLoveMessage message = new TrueLoveMessage();
                TrueLoveMessage m = new TrueLoveMessage();

                //ID
                message.uid = uid;
                m.uid = uid;

                if (EntIdentity.currentNobleGrowthInfo != null) {
                    message.nobleLevel = EntIdentity.currentNobleGrowthInfo.nobelLevel;
                    m.nobleLevel = EntIdentity.currentNobleGrowthInfo.nobelLevel;
                }

                // Medal name and fan level stay empty when there is no group data, and the level
                // is then parsed from an empty string.
                TrueLoveInfo.TreasureGroupData groupData = TreasureMedal.getTrueLoveInfo();
                if (groupData != null) {
                    medalName = groupData.actualMedal;
                    trueloveLevel=groupData.actualFansLevel;
                }

                message.trueloveMedal = medalName;
                m.trueloveMedal = medalName;

                //在线用户名nkname
                if(CoreManager.getUserCore().getCacheLoginUserInfo()!=null){
                    message.nickname = TextUtils.isEmpty(CoreManager.getUserCore().getCacheLoginUserInfo().nickName) ? "" : CoreManager.getUserCore().getCacheLoginUserInfo().nickName;
                    m.nickname = TextUtils.isEmpty(CoreManager.getUserCore().getCacheLoginUserInfo().nickName) ? "" : CoreManager.getUserCore().getCacheLoginUserInfo().nickName;
                }

                // The score text is inserted as it came in the push.
                message.text = "完成了珍爱团任务，贡献了" + score + "积分";
                m.text = "完成了珍爱团任务，贡献了" + score + "积分";

                //公屏文字颜色
                message.channel_message_type = ChannelMessage.ChannelMsgType.TURE_LOVE_TYPE;
                m.channel_message_type = ChannelMessage.ChannelMsgType.TURE_LOVE_TYPE;

                //珍爱用户
                message.trueLoveLevel = StringUtils.safeParseInt(trueloveLevel);
                m.trueLoveLevel = StringUtils.safeParseInt(trueloveLevel);

                ICoreManager.getChannelLinkCore().appendChannelMsg(message);
                ///弹幕 转换成动画
                LiveDanMuUtil.getInstance().appendDanmu(m, mContext);

                // Any pending task guide is destroyed before the completion tip appears.
                if (treasure_task != null) {
                    treasure_task.destroy();
                }

                trueLoveNewGuide.showTip(2, score);
                ICoreManager.notifyClients(ICommonTipClient.class, "onHideOtherTips", CUR_TIPS_TAG);
            }else if("1".equals(type)){

                // The same shouldShow gate as treasureTaskGuide, keyed by the anchor id as a
                // string.
                if (TreasuretaskGuide.shouldShow(""+anchorid)) {
                    treasure_task = new TreasuretaskGuide();
                    treasure_task.showDelayed(""+anchorid,mContext, parent, 300000);
                }
                trueLoveNewGuide.showTip(1, score);
                ICoreManager.notifyClients(ICommonTipClient.class, "onHideOtherTips", CUR_TIPS_TAG);
            }else if(!"3".equals(type) && "5".equalsIgnoreCase(type)){
                final String needFirstSend = extendInfo.get("need_firstsend");
                // Posting through the module handler defers the tip, and onDispose's
                // removeCallbacksAndMessages cancels it if it is still pending.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        starTaskTip(needFirstSend);
                    }
                });
            }

            ///成就icon
            if(extendInfo.get("bglevel")!=null && StringUtils.safeParseInt(extendInfo.get("bglevel"))>0){
                int level=StringUtils.safeParseInt(extendInfo.get("bglevel"));
                try{
                    final Drawable d = mContext.getResources().getDrawable(TreasureMedal.instance().getAnchordSmallIconRes(level));
                    ICoreManager.getCore(IProgramInfoCore.class).setAuthVImgHidden(false);
                    ICoreManager.getCore(IProgramInfoCore.class).setAuthVBackground(d);
                }catch (Resources.NotFoundException e){
                    ICoreManager.getCore(IProgramInfoCore.class).setAuthVImgHidden(true);
                }
            }else{
                ICoreManager.getCore(IProgramInfoCore.class).setAuthVImgHidden(true);
            }

        }
    }

    @CoreEvent(coreClientClass = ITrueLoveClient.class)
    public void onQueryLumMaiPushRsp(Uint32 result, long topcid, long subcid, Map<String, String> extendInfo) {
        // The medal flag is cleared first and set true again only when both the room id and the
        // level are positive.
        ICoreManager.getCore(ITrueLoveCore.class).setMedalFlag(false);
        //是否在信员麦，边框等级
        String bgLevel="";
        String roomId="";
        String anchorUid="";
        if(extendInfo!=null && extendInfo.size()>0){
            bgLevel=extendInfo.get("bglevel");
            roomId=extendInfo.get("roomid");
            anchorUid=extendInfo.get("anchorid");

            // equalsIgnoreCase on a null anchorid returns false, so a push without an anchor id
            // always triggers a query and leaves the stored id empty.
            if(!micAnchoridId.equalsIgnoreCase(anchorUid)) {
                ICoreManager.getCore(ITrueLoveCore.class).queryAllTloveAnchor(StringUtils.safeParseLong(anchorUid));
                micAnchoridId = anchorUid == null ? "" : anchorUid;
            }
        }

        // Example: roomid "88" with bglevel "3" shows the badge, sets the flag, stores the level,
        // shows the entrance and, for a member, asks for first sign-in. roomid "0" hides the badge
        // and entrance and stores the level. An empty value skips both paths.
        if (extendInfo!=null && !TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(bgLevel)){
            if (StringUtils.safeParseInt(roomId)>0 && StringUtils.safeParseInt(bgLevel)>0) {
                int level=StringUtils.safeParseInt(extendInfo.get("bglevel"));
                try{
                    final Drawable d = mContext.getResources().getDrawable(TreasureMedal.instance().getAnchordSmallIconRes(level));
                    ICoreManager.getCore(IProgramInfoCore.class).setAuthVImgHidden(false);
                    ICoreManager.getCore(IProgramInfoCore.class).setAuthVBackground(d);
                }catch (Resources.NotFoundException e){
                    ICoreManager.getCore(IProgramInfoCore.class).setAuthVImgHidden(true);
                }
                ICoreManager.getCore(ITrueLoveCore.class).setMedalFlag(true);

                TreasureMedal.instance().setBgLevel(bgLevel);
                // Shows the entrance without checking isFollow; it still does nothing while
                // paused.
                showTureLoveEntrance();

                if(!TextUtils.isEmpty(anchorUid)){
                    boolean isTrueLoveUser = TrueLoveInfo.MyTrueLoveInfo.isTrueLoveUser(new Uint32(anchorUid));
                    if(isTrueLoveUser){
                        // The reply arrives in onQueryTreasureFirstSignIn.
                        ICoreManager.getCore(ITrueLoveCore.class).queryTreasureFirstSignIn(ICoreManager.getAuthCore().getUserId(),StringUtils.safeParseLong(anchorUid));
                    }
                }
            } else{
                ICoreManager.getCore(IProgramInfoCore.class).setAuthVImgHidden(true);
                ICoreManager.getCore(IProgramInfoCore.class).removeRealLoveView();
                ICoreManager.getCore(ITrueLoveCore.class).setMedalFlag(false);
                TreasureMedal.instance().setBgLevel(bgLevel);
            }
        }
    }

    @CoreEvent(coreClientClass = ITrueLoveClient.class)
    public void onQueryTreasureFirstSignIn(long uid,long anchorid,Map<String, String> extendInfo) {
        MLog.debug(this,"[onQueryTreasureFirstSignIn],extendInfo=="+extendInfo);
        // Only a positive fstlogin shows the group task tip; a missing or non-positive value does
        // nothing.
        if(extendInfo!=null && extendInfo.size()>0){
            String fstLogin=extendInfo.get("fstlogin");
            if (!TextUtils.isEmpty(fstLogin) && StringUtils.safeParseInt(fstLogin)>0) {
                treasureGroupTaskTipController.showTip(true, fstLogin);
            }
        }
    }

    /**
     * 关注后入口展开动画，2秒后缩回
     */
    private void followEffect(View view,final RecycleImageView recycleImageView) {
        // All three views come from the freshly inflated entrance layout, so this animation drives
        // only that instance.
        final View follow_vew = view.findViewById(R.id.follow_view_new);
        final View ani_follow_new = view.findViewById(R.id.ani_layout_new);
        final View follow_txt=view.findViewById(R.id.treasure_guide_rela);

        // 70 dp converted to pixels, e.g. 210 px on a density of 3.
        int width = (int) ResolutionUtils.convertDpToPixel(70, mContext);
        AnimatorSet animatorSet = new AnimatorSet();
        // These animators have no target property; the update listeners below write each value
        // into follow_view_new's layout width and request a new layout.
        valueAnimator = ObjectAnimator.ofInt(width, 0);
        valueAnimator1 = ObjectAnimator.ofInt(0, width);

        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        AnimatorSet animatorSet1 = new AnimatorSet();
        valueAnimator1.setInterpolator(new AccelerateDecelerateInterpolator());

        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                follow_vew.getLayoutParams().width = val;
                follow_vew.requestLayout();
            }
        });

        valueAnimator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Expand start makes the animated container visible; expand end reveals the text
                // row.
                ani_follow_new.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(follow_txt!=null){
                    follow_txt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                follow_vew.getLayoutParams().width = val;
                follow_vew.requestLayout();
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Collapse start hides the text row; collapse end hides the container and finally
                // shows the icon, so the icon is visible only after the whole sequence.
                ani_follow_new.setVisibility(View.VISIBLE);
                follow_txt.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ani_follow_new.setVisibility(View.GONE);
                recycleImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The delay counts only after the collapse starts, which playSequentially holds back until
        // the expand ends: expand, then a 2-second pause, then collapse.
        valueAnimator.setStartDelay(2000);
        animatorSet.playSequentially(valueAnimator1, valueAnimator);
        animatorSet.start();
    }
    @com.garvato.core.CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo channelInfo){
        ///销毁
        if(treasure_task!=null){
            treasure_task.destroy();
        }
        if(treasure_guide!=null){
            treasure_guide.destroy();
        }

        if (trueLoveNewGuide!=null){
            trueLoveNewGuide.destroy();
        }

        ICoreManager.getCore(ITrueLoveCore.class).setMedalFlag(false);
    }
    private void showTureLoveEntrance() {
        // Does nothing while paused. isFollow is cleared first, so a second room-id reply for the
        // same follow shows nothing.
        if (!isPause) {
            isFollow = false;
            // A fresh layout is inflated each time, and the previous entrance view in the program
            // info core is removed before this one is added.
            View view = LayoutInflater.from(mContext).inflate(R.layout.treasure_guide, null);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.treasure_guide_rela);
            RecycleImageView recycleImageView = (RecycleImageView) view.findViewById(R.id.treasure_icon_new);
            recycleImageView.setOnClickListener(treasureOnclicklistener);
            ICoreManager.getCore(IProgramInfoCore.class).removeRealLoveView();
            ICoreManager.getCore(IProgramInfoCore.class).addRealLoveView(view);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击进入珍爱团任务信息页hiido
                    ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(), "51010", "0002", HIIDO_CHANNEL_PROPERTY);
                    // Debounce example: starting from clickInterval 0, a click at 1000 ms is
                    // accepted, one at 1300 ms is ignored (300 is not over 500), and one at 1600
                    // ms is accepted (600 is over 500).
                    long cur = System.currentTimeMillis();
                    if (cur - clickInterval > 500) {
                        clickInterval = cur;
                        showDifferentTreasureCard();
                    }
                }
            });

            //是否是点击关注的
            if (isFollowClick && !TextUtils.isEmpty(fromFollowStr)) {
                isFollowClick = false;
                fromFollowStr = "";
                followEffect(view,recycleImageView);
            } else if (CoreApiManager.getInstance().getApi(LoginApi.class)!=null && CoreApiManager.getInstance().getApi(LoginApi.class).isLogined()){
                recycleImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 付费海报到期回调
     * @param uid
     * @param anchorId
     * @param userData
     */
    @CoreEvent(coreClientClass = ITrueLoveClient.class)
    public void onQueryIsTLOverDue(long uid,long anchorId,final TrueLoveInfo.TrueLoveUserData userData){
        MLog.debug(this,"onQueryIsTLOverDue,uid="+uid+",anchorId="+anchorId+",userData="+userData);
        // Acts only for the signed-in user, a positive uid, the current top mic anchor and
        // non-null data; a missing room id or day count ends it early.
        if(uid==CoreManager.getAuthCore().getUserId() && uid>0 && anchorId==channelLinkCore.getCurrentTopMicId() && userData!=null) {
            MLog.debug(this, "showDueTime anchorId=" + anchorId + ",xufei_click=" + (userData.xufei_click != null ? userData.xufei_click.intValue() : null) + ",leftDay=" + (userData.leftday != null ? userData.leftday.intValue() : null));
            if (userData.roomid == null || userData.leftday == null) return;
            long roomId = userData.roomid.longValue();
            // Example: room matches topSid and leftday is 3 with the guide active, so the due tip
            // is posted; a leftday of 6 or another room posts nothing.
            if (roomId > 0 && roomId == ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid &&  userData.leftday.intValue() <= 5 && isActiveDueGuide()) {
                // Handler.postDelayed takes milliseconds, so 300000 is five minutes; onDispose
                // removes the post if it is still pending.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        treasureDueTip.showDueTip(userData.leftday.intValue());
                        ICoreManager.notifyClients(ICommonTipClient.class, "onHideOtherTips", CUR_TIPS_TAG);
                    }
                }, 300000);
            }
        }
    }

    @CoreEvent(coreClientClass = ITrueLoveClient.class)
    public void onQueryLoveAddPointNotify(final String point){
        MLog.debug(this,"[onQueryLoveAddPointNotify],point="+point);
        // Tip type 3 carries the point text, and other tip owners are told to hide theirs.
        trueLoveNewGuide.showTip(3, point);
        ICoreManager.notifyClients(ICommonTipClient.class, "onHideOtherTips", CUR_TIPS_TAG);
    }

    private boolean isActiveDueGuide() {
        // Keyed by calendar date, so the daily key changes each day.
        SimpleDateFormat sdf = CommonUtils.getSimpleDateFormat("yyyy-MM-dd");
        String curDate = sdf.format(new Date());
        boolean sid_pref = CommonPref.instance().getBoolean("DUE_SID_PEFR" + ICoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().topSid, false);
        boolean today_pref = CommonPref.instance().getBoolean("TODAY_SHOWN_DUE_PERF" + curDate, false);
        // Returns false only when both the per-channel key and today's key are true; this method
        // only reads them. Example: today's key true and channel key false gives true.
        if (!sid_pref || !today_pref) {
            return true;
        }
        return false;
    }

    @CoreEvent(coreClientClass = ITouchComponentClient.class)
    public void onSwipeLandScape(String swipeDirection) {
        // Either swipe direction destroys the group guide; any other value does nothing.
        if (swipeDirection.equals("swipe_left")) ///向左滑出，隐藏左侧，显示右侧，
        {
            if(treasure_guide != null){
                treasure_guide.destroy();
            }
        } else if (swipeDirection.equals("swipe_right"))///向右滑出，隐藏右侧，显示左侧
        {
            if(treasure_guide != null){
                treasure_guide.destroy();
            }
        }
    }

    /**
     * Icon listener shared by every entrance view; it uses the same 500 ms debounce as the text
     * listeners but sends its own statistic code.
     */
    private View.OnClickListener treasureOnclicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 点击进入珍爱团任务信息页hiido
            ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(), "51010", "0003", HIIDO_CHANNEL_PROPERTY);
            long cur = System.currentTimeMillis();
            if (cur - clickInterval > 500) {
                clickInterval = cur;
                showDifferentTreasureCard();
            }
        }
    };

    private void starTaskTip(String starTaskNum) {
            // Builds the same entrance as showTureLoveEntrance, but without the pause check and
            // without touching isFollow, and always plays the star-task animation.
            View view = LayoutInflater.from(mContext).inflate(R.layout.treasure_guide, null);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.treasure_guide_rela);
            RecycleImageView recycleImageView = (RecycleImageView) view.findViewById(R.id.treasure_icon_new);
            recycleImageView.setOnClickListener(treasureOnclicklistener);
            ICoreManager.getCore(IProgramInfoCore.class).removeRealLoveView();
            ICoreManager.getCore(IProgramInfoCore.class).addRealLoveView(view);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击进入珍爱团任务信息页hiido
                    ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(), "51010", "0002", HIIDO_CHANNEL_PROPERTY);
                    long cur = System.currentTimeMillis();
                    if (cur - clickInterval > 500) {
                        clickInterval = cur;
                        showDifferentTreasureCard();
                    }
                }
            });
            // starTaskNum comes from the need_firstsend value of the push and may be null.
            starTaskEffect(view, recycleImageView, starTaskNum);
    }

    private void starTaskEffect(View view, final RecycleImageView recycleImageView, String starTaskNum) {
        final View follow_vew = view.findViewById(R.id.follow_view_new);
        final View ani_follow_new = view.findViewById(R.id.ani_layout_new);
        final View follow_txt=view.findViewById(R.id.treasure_guide_rela);

        final TextView starTaskTv = (TextView) view.findViewById(R.id.first_tv);
        final TextView starTaskTv2 = (TextView) view.findViewById(R.id.second_tv);
        // A null count becomes empty, so the span below still has valid bounds.
        if (starTaskNum == null) starTaskNum = "";
        String str = "还差"+starTaskNum+"人完成任务";
        final  SpannableStringBuilder spannableStringBuilder =  new SpannableStringBuilder(str);
        // The span runs from index 2 to length+3. For "12" the text is 还差12人完成任务 and indices 2 to
        // 5 colour "12人"; with an empty count only "人" is coloured.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4f4f")),2,starTaskNum.length() + 3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Same 70 dp width as the follow animation.
        int width = (int) ResolutionUtils.convertDpToPixel(70, mContext);
        AnimatorSet animatorSet = new AnimatorSet();
        starTaskValueAnimatorEnd = ObjectAnimator.ofInt(width, 0);
        starTaskValueAnimator = ObjectAnimator.ofInt( 0,width);

        starTaskValueAnimatorEnd.setInterpolator(new AccelerateDecelerateInterpolator());
        starTaskValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        starTaskValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                follow_vew.getLayoutParams().width = val;
                follow_vew.requestLayout();
            }
        });

        starTaskValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ani_follow_new.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(follow_txt!=null){
                    follow_txt.setVisibility(View.VISIBLE );
                }
                // setTextSize with a bare number uses sp. The texts are swapped only after the
                // expand ends, so the star-task message replaces the layout's default text.
                starTaskTv.setTextSize(10);
                starTaskTv2.setTextSize(10);
                starTaskTv.setText("距下一个星级");
                starTaskTv2.setText(spannableStringBuilder);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        starTaskValueAnimatorEnd.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
             @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                follow_vew.getLayoutParams().width = val;
                follow_vew.requestLayout();
            }
        });

        starTaskValueAnimatorEnd.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ani_follow_new.setVisibility(View.VISIBLE);
                follow_txt.setVisibility(View.GONE);
            }

            // Collapse end only reveals the icon; unlike followEffect, the animated container
            // keeps its visibility.
            @Override
            public void onAnimationEnd(Animator animation) {
                recycleImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The collapse waits 10 seconds after the expand ends, longer than the 2-second follow
        // animation.
        starTaskValueAnimatorEnd.setStartDelay(10000);
        animatorSet.playSequentially(starTaskValueAnimator, starTaskValueAnimatorEnd);
        animatorSet.start();
    }


    @CoreEvent(coreClientClass = ICommonTipClient.class)
    public void onHideOtherTips(String curTips) {
        // This module broadcasts CUR_TIPS_TAG after showing its own tips, so its own broadcasts
        // are skipped here; a tag from any other owner destroys the new-guide and due tips.
        if (!CUR_TIPS_TAG.equals(curTips)){
            if (trueLoveNewGuide!=null){
                trueLoveNewGuide.destroy();
            }
            if (treasureDueTip!=null){
                treasureDueTip.destroy();
            }
        }
    }
}

/*
 * Renders a user information card for one uid: avatar, name, signature, guild, live-room ID, fan
 * count, anchor level, noble icon, a mute icon and extra badges placed in a horizontal icon
 * container. updateView(uid, iconUrl) fills what is cached and sends requests to several core
 * services. The @CoreEvent methods take their replies and update the views, each dropping replies
 * whose uid differs from mUid. The instance registers itself as a core client in the constructor,
 * and deInit unregisters it. setTreasureAnchorCard switches the noble and medal output to
 * alternate views, so it has to be called before updateView to affect the first render.
 */
package com.yy.mobile.ui.anchorInfoCard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.streamlight.EntIdentityIconSet;
import com.yy.mobile.ui.truelove.TreasureMedal;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.MarqueeLayout;
import com.yy.mobile.ui.widget.MarqueeTextView;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.LoginApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.mobile.ylink.bridge.coreapi.ProgramInfoApi;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.artist.IArtistClient;
import com.garvato.core.artist.IArtistCore;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.authv.IAuthVClient;
import com.garvato.core.authv.IAuthVCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.IMobileLiveLinkClient;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.EntIdentityImpl;
import com.garvato.core.noble.IEntIdentityClient;
import com.garvato.core.noble.IEntIdentityCore;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.truelove.ITrueLoveClient;
import com.garvato.core.truelove.ITrueLoveCore;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 用户信息控件
 */

public class UserInfoView extends View {

    /**
     * Static, so every card shares one property object; each initView overwrites "key1" with the
     * current channel's topSid, and the statistic calls in this class send it along.
     */
    public static final Property HIIDO_CHANNEL_PROPERTY = new Property();
    private CircleImageView headView;
    private MarqueeTextView nameTv;
    private LinearLayout mUseInfoIconLayout; //新增icon控件容器
    private RecycleImageView startaskLevel;
    private RecycleImageView startaskMedal;
    protected RecycleImageView speakForbidIv; // 禁言icon
    private Button noble_privilege_layout;    //开通贵族 或 续费贵族 按钮
    private TextView anchor_dynamic_tv;     // 用户动态文本

    private IChannelLinkCore channelLinkCore;

    /**
     * Noble icon used instead of the holder's nobleIv when anchorCardChange is true.
     */
    private RecycleImageView nobleIv_anchorCardChange = null;
    /**
     * Inflated content view. It is never attached to this View, so callers obtain it through
     * getRootView and add it themselves.
     */
    private View rootView = null;
    private Context mContext;

    /**
     * Uid the card currently shows; every callback compares its uid against this to drop replies
     * meant for another card or an earlier uid.
     */
    public long mUid = 0L;
    public String mIconUrl = "";
    /**
     * Last shown fan count; addSubscribe and cencelSubscribe change it by one locally without a
     * new query.
     */
    private int mFansCount;

    /**
     * Field initializers, including mAnchorInfoHolder, run before this body, so the holder exists
     * when initView writes into it.
     */
    public UserInfoView(Context context) {
        super(context);
        // Registration is what routes the @CoreEvent methods below to this instance; it must be
        // balanced by deInit or the card keeps receiving events.
        ICoreManager.addClient(this);
        mContext = context;
        try {
            // Inflated with a null parent, so root layout params are not applied. Any failure is
            // only logged, leaving rootView and the view fields null.
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_user_info, null);
            initView(rootView);
        } catch (Throwable t) {
            MLog.error(this, "[UserInfoView] throwable:" + t);
        }
    }

    /**
     * Binds child views from the inflated layout, wires the noble button and starts that button
     * hidden; it reads the current channel, so a channel must already be joined.
     */
    private void initView(View view) {
        HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid));
        headView = (CircleImageView) view.findViewById(R.id.head);
        nameTv = (MarqueeTextView) view.findViewById(R.id.nameTxt);

        speakForbidIv = (RecycleImageView) view.findViewById(R.id.speakForbidIv);

        noble_privilege_layout = (Button) view.findViewById(R.id.noble_privilege_layout); //贵族特权 按钮
        nobleIv_anchorCardChange = (RecycleImageView) view.findViewById(R.id.nobleIv_anchorCardChange);
        mAnchorInfoHolder.medalImage = (RecycleImageView) view.findViewById(R.id.medal_image);
        mAnchorInfoHolder.nobleLayout = view.findViewById(R.id.noble_layout);
        mAnchorInfoHolder.nobleIv = (RecycleImageView) view.findViewById(R.id.header_noble_icon);
        mAnchorInfoHolder.zhuboLv = (RecycleImageView) view.findViewById(R.id.zhubo_lv);
        mAnchorInfoHolder.nobleDegreeLv = (TextView) view.findViewById(R.id.noble_txt);
        channelLinkCore = ICoreManager.getChannelLinkCore();

        anchor_dynamic_tv = (TextView) view.findViewById(R.id.anchor_dynamic_tv);

        mLiveRoomId = (TextView) view.findViewById(R.id.live_room_id_text);
        mAnchorGuild = (TextView) view.findViewById(R.id.user_info_guild);

        mFansNum = (TextView) view.findViewById(R.id.user_info_fansNum);

        startaskLevel = (RecycleImageView) view.findViewById(R.id.start_task_level_icon);
        startaskMedal = (RecycleImageView) view.findViewById(R.id.start_task_medal_icon);

        // Click flow: send a statistic, then if logged in pick renewal or opening by
        // isEffectiveNoble and open that web page with the current mic, channel and user ids;
        // otherwise show the login dialog.
        noble_privilege_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ICoreManager.getCore(IHiidoStatisticCore.class).
                        sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51010", "0009", HIIDO_CHANNEL_PROPERTY);
                // The casts to Activity below require the card to have been built with an Activity
                // context, otherwise a ClassCastException is thrown.
                if (ICoreManager.getAuthCore().isLogined()) {
                    if (!EntIdentity.isEffectiveNoble()) {
                        ICoreManager.getCore(IHiidoStatisticCore.class).
                                sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51004", "0003", HIIDO_CHANNEL_PROPERTY);
                    } else {
                        ICoreManager.getCore(IHiidoStatisticCore.class).
                                sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51004", "0004", HIIDO_CHANNEL_PROPERTY);
                    }

                    // The same isEffectiveNoble result picks both the statistic code above and the
                    // web entry, renewal for an active noble and opening otherwise.
                    String url = EntIdentity.appendUrlParams((EntIdentity.isEffectiveNoble() ? EntIdentity.WebEntry.channelNobleRecharge : EntIdentity.WebEntry.open_noble) ,
                            channelLinkCore.getCurrentTopMicId(),
                            channelLinkCore.getCurrentChannelInfo().topSid,
                            channelLinkCore.getCurrentChannelInfo().subSid,
                            ICoreManager.getAuthCore().getUserId()
                    );

                    if (CoreApiManager.getInstance().getApi(NavigationUtilApi.class) != null) {
                        CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toJSSupportedWebView((Activity) mContext, url);
                    }
                } else {
                    if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                        CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText((Activity) mContext, "请先登录");
                    }
                }

            }
        });

        // Stays hidden until the noble reply that follows a login, or until isNeedNobleOpenButton,
        // changes it.
        noble_privilege_layout.setVisibility(GONE);//默认隐藏

        marqueeLayout = (MarqueeLayout) findViewById(R.id.layout_marquee);


        mUseInfoIconLayout = (LinearLayout) view.findViewById(R.id.usf_new_add_icon);
    }

    /**
     * Reads the channel's local forbidden-text list; the server answer to reqeustUserChatCtrl
     * later overrides this in onRequestUserChatCtrl.
     */
    public void updateSpeakForbidIv() {
        if (ICoreManager.getChannelLinkCore().getForbiddenTextUserIdList().contains(mUid)) {
            speakForbidIv.setVisibility(VISIBLE);
        } else {
            speakForbidIv.setVisibility(GONE);
        }
    }

    /**
     * Entry point for showing a user. The reply handlers named after each request finish the card
     * as answers arrive, so the order of arrival does not matter.
     */
    public void updateView(long uid, String iconUrl) {
        mUid = uid;
        // mUid is assigned before this check, so passing 0 also makes every later reply for the
        // previous uid fail its uid match.
        if (0 == uid) return;
        updateSpeakForbidIv();

        mIconUrl = iconUrl;
        // The avatar from iconUrl is shown at once and is replaced when onRequestDetailUserInfo
        // delivers the detailed face.
        ImageManager.instance().loadImage(iconUrl, headView,
            ImageConfig.defaultImageConfig(), R.drawable.default_portrait);
        // 获取详细资料
        ICoreManager.getUserCore().requestDetailUserInfo(uid, false);
        // A cached profile fills guild, room ID, fans and anchor level now; a cache miss defers
        // all of that to onRequestProfile.
        userinfo = ICoreManager.getCore(IProfileCore.class).getCachedProfileInfo(uid);

        if (userinfo == null) {
            ICoreManager.getCore(IProfileCore.class).requestProfile(uid);
        } else {
            setAnchorGuildLiveRoomId();
            requestFansNum(userinfo.userType == 1);
            if (userinfo.anthorLv > 0) {
                mAnchorInfoHolder.zhuboLv.setImageResource(LevelHelp.getZhuBoDrawable(userinfo.anthorLv));
                mAnchorInfoHolder.zhuboLv.setVisibility(VISIBLE);
            } else {
                mAnchorInfoHolder.zhuboLv.setVisibility(GONE);
            }

        }

        // optType 3 is the value onQueryNobleInfoByUids requires before it applies a reply to this
        // card.
        List<Uint32> uids = new ArrayList<Uint32>();
        uids.add(new Uint32(uid));
        ICoreManager.getCore(IEntIdentityCore.class).queryNobleInfoByUids(
                ICoreManager.getAuthCore().getUserId(), uids, 3);

        // Draws the noble icon from cached data right away; the reply to the query above redraws
        // it.
        updateNobleView(true);

        // Answered by onRequestUserChatCtrl, which sets the mute icon.
        ICoreManager.getChannelLinkCore().reqeustUserChatCtrl(mUid);


        // 请求金歌手信息
        ICoreManager.getCore(IMobileLiveCore.class).querySingerIsGoldSingerReq(mUid);

        // The gold-singer request above is answered by onPQuerySingerIsGoldSingerRsp and this one
        // by onGetAuthVList; both add badges to the icon container.
        ICoreManager.getCore(IAuthVCore.class).querySingerAuthVInfo(mUid, null);
    }
    /**
     * The three labels below are bound in initView and filled by setAnchorGuildLiveRoomId and
     * setFansNumText.
     */
    private TextView mAnchorGuild;  // 主播所在公会
    private TextView mLiveRoomId;
    private TextView mFansNum;

    /**
     * Shows the guild when signCh is non-empty and picks the room ID to display, falling back to a
     * server query when none is known.
     */
    private void setAnchorGuildLiveRoomId() {
        if (userinfo == null) {
            return;
        }

        if (mAnchorGuild != null) {
            if (userinfo.signCh != null && !userinfo.signCh.isEmpty()) {
                mAnchorGuild.setText("公会：" + userinfo.signCh);
                mAnchorGuild.setVisibility(View.VISIBLE);
            } else {
                mAnchorGuild.setVisibility(View.GONE);
            }
        }

        // Only userType 1 uses the profile's ids. The first positive one in the order roomId,
        // roomIdLong, topId, subId wins: roomId 0, roomIdLong 0, topId 5 shows "ID：5".
        if (mLiveRoomId != null) {
            if (userinfo.userType == 1) {

                if (userinfo.roomId > 0) {
                    mLiveRoomId.setText("ID：" + String.valueOf(userinfo.roomId));
                    mLiveRoomId.setVisibility(View.VISIBLE);
                } else {// 是否存在"userinfo.roomIdLong"
                    if (userinfo.roomIdLong > 0) {
                        mLiveRoomId.setText("ID：" + String.valueOf(userinfo.roomIdLong));
                        mLiveRoomId.setVisibility(View.VISIBLE);
                    } else {// 是否存在"userinfo.topId"
                        if (userinfo.topId > 0) {
                            mLiveRoomId.setText("ID：" + String.valueOf(userinfo.topId));
                            mLiveRoomId.setVisibility(View.VISIBLE);
                        } else {// 是否存在"userinfo.subId"
                            if (userinfo.subId > 0) {
                                mLiveRoomId.setText("ID：" + String.valueOf(userinfo.subId));
                                mLiveRoomId.setVisibility(View.VISIBLE);
                            } else {
                                // No positive id: the ID comes from onGetChannelIdByUidRsp
                                // instead.
                                ICoreManager.getCore(IMobileLiveCore.class).getChannelIdByUidReq(mUid);
                            }
                        }
                    }
                }
            } else {
                // Profiles of any other userType always get their ID from the channel-id query.
                ICoreManager.getCore(IMobileLiveCore.class).getChannelIdByUidReq(mUid);
            }
        }
    }

    /**
     * userType 1 asks the profile core and is answered by onQueryFansNum; others ask the artist
     * core and are answered by onUserFansNumRsp. Both lead to setFansNumText.
     */
    private void requestFansNum(boolean isAnchor) {
        MLog.info(this, "requestFollowInfo isAnchor:" + isAnchor + ", mUid:" + mUid);
        if (isAnchor) {
            ICoreManager.getCore(IProfileCore.class).queryFansNum(mUid);
        } else {
            ICoreManager.getCore(IArtistCore.class).queryUserFansNum(mUid);
        }
    }

    /**
     * Reply to requestProfile; repeats the cached-profile branch of updateView and stores the
     * profile for later clicks.
     */
    @CoreEvent(coreClientClass = IProfileClient.class)
    public void onRequestProfile(EntUserInfo info) {
        // Replies for another uid are dropped, including those for a previously shown user.
        if (info == null || info.uid != mUid) {
            return;
        }
        userinfo = info;
        requestFansNum(userinfo.userType == 1);
        setAnchorGuildLiveRoomId();
        if (mAnchorInfoHolder.zhuboLv != null) {
            if (userinfo.anthorLv > 0) {
                mAnchorInfoHolder.zhuboLv.setImageResource(LevelHelp.getZhuBoDrawable(userinfo.anthorLv));
                mAnchorInfoHolder.zhuboLv.setVisibility(VISIBLE);
            } else {
                mAnchorInfoHolder.zhuboLv.setVisibility(GONE);
            }
        }
        // For a userType 1 profile with isLiving 1, the star-task icon row is hidden.
        if (info.isLiving == 1 && userinfo.userType == 1 && rootView != null) {
            rootView.findViewById(R.id.startask_icon_rl).setVisibility(View.GONE);
        }
    }

    /**
     * Fills name, face and signature from the detailed user info requested in updateView.
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestDetailUserInfo(long uid, UserInfo info, boolean updateOnly, CoreError error) {
        if (mUid != uid || info == null) {
            return;
        }
        if (null != nameTv) {
            // A non-empty reserve1 takes priority over the nickname.
            nameTv.setText(StringUtils.isEmpty(info.reserve1) ? info.nickName : info.reserve1);
        }

        // The plain iconUrl is used only when the 100x100 URL is empty and iconIndex is 0;
        // otherwise the 100x100 URL goes to loadFace together with the index.
        if (info.iconUrl_100_100.equals("") && info.iconIndex == 0) {
            FaceHelperFactory.loadFace(info.iconUrl, info.iconIndex, FaceHelperFactory.FaceType.FriendFace,
                    headView, ImageConfig.defaultImageConfig(), R.drawable.default_portrait);

        } else {
            FaceHelperFactory.loadFace(info.iconUrl_100_100, info.iconIndex, FaceHelperFactory.FaceType.FriendFace,
                    headView, ImageConfig.defaultImageConfig(), R.drawable.default_portrait);
        }

        // A null or empty signature falls back to a fixed placeholder sentence.
        if (info.signature != null && !info.signature.equals("")) {
            anchor_dynamic_tv.setText(info.signature);
        } else {
            anchor_dynamic_tv.setText("这家伙很懒，什么也没留下来！");
        }

    }

    /**
     * Overrides View.getRootView to hand out the inflated layout; callers get this card's content
     * rather than the window's root.
     */
    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Views and last noble values for the noble and medal area, written by updateNobleView and the
     * true-love handlers.
     */
    public class AnchorInfoViewHolder {
        private RecycleImageView medalImage;
        private View nobleLayout;
        private RecycleImageView nobleIv;
        private RecycleImageView zhuboLv;
        private TextView nobleDegreeLv;

        //贵族 用户信息卡片中的贵族等级
        private int nobleLevel = -1;
        private int actNobleType = 0;// 活动贵族类型
    }

    /**
     * Flag read during updateView and in the noble and medal handlers; call before updateView so
     * the first noble render targets nobleIv_anchorCardChange and requests true-love data.
     */
    public void setTreasureAnchorCard(){
        anchorCardChange = true;

    }
    /**
     * isCache is not read. A noble level takes priority over an activity noble type when picking
     * the icon. When both are 0, the noble icon is hidden.
     */
    private void updateNobleView(boolean isCache) {
        int nobleLevel = 0;
        int actNobleType = 0;

        // Only the local cache is read here; with nothing cached both values stay 0 and the icon
        // is hidden.
        EntIdentityImpl.NobleInfo nobleInfo = ICoreManager.getCore(IEntIdentityCore.class).getCachedUserNobleLevel(mUid);
        if (nobleInfo != null) {
            nobleLevel = nobleInfo.level;
            actNobleType = nobleInfo.actNobleType;
            mAnchorInfoHolder.actNobleType = actNobleType;
        }

            // In alternate mode with a logged-in user, true-love anchor data is requested, which
            // leads to onAllTloveAnchor and setTLoveIcon.
            if(anchorCardChange && CoreApiManager.getInstance().getApi(LoginApi.class) != null && CoreApiManager.getInstance().getApi(LoginApi.class).isLogined()){
                //请求一次真爱宝箱信息
                ICoreManager.getCore(ITrueLoveCore.class).queryAllTloveAnchor(mUid);
            }

            mAnchorInfoHolder.nobleLevel = nobleLevel;
            // Example: level 3 with actNobleType 7 loads the icon for 3; level 0 with actNobleType
            // 7 loads the icon for 7.
            if (mAnchorInfoHolder.nobleLevel > 0 || actNobleType > 0) {
                // Alternate mode toggles only its own icon view and never touches nobleLayout.
                if (anchorCardChange) {
                    nobleIv_anchorCardChange.setVisibility(VISIBLE);
                    if (mAnchorInfoHolder.nobleLevel > 0) {
                        ImageManager.instance().loadImageResource(EntIdentityIconSet.getIconResId(mAnchorInfoHolder.nobleLevel, 120),
                                nobleIv_anchorCardChange, ImageConfig.defaultImageConfig());
                    } else if (actNobleType > 0) {
                        ImageManager.instance().loadImageResource(EntIdentityIconSet.getIconResId(actNobleType, 120),
                                nobleIv_anchorCardChange, ImageConfig.defaultImageConfig());
                    }
                } else {
                    if (mAnchorInfoHolder.nobleLevel > 0) {
                        ImageManager.instance().loadImageResource(EntIdentityIconSet.getIconResId(mAnchorInfoHolder.nobleLevel, 120),
                                mAnchorInfoHolder.nobleIv, ImageConfig.defaultImageConfig());
                    } else if (actNobleType > 0) {
                        ImageManager.instance().loadImageResource(EntIdentityIconSet.getIconResId(actNobleType, 120),
                                mAnchorInfoHolder.nobleIv, ImageConfig.defaultImageConfig());
                    }
                    // In normal mode the whole noble layout is shown, which also reveals the
                    // degree text set in onQueryNobleInfoByUids.
                    mAnchorInfoHolder.nobleLayout.setVisibility(VISIBLE);
                }
            } else if (anchorCardChange) {
                nobleIv_anchorCardChange.setVisibility(GONE);
            } else {
                mAnchorInfoHolder.nobleLayout.setVisibility(GONE);
            }
    }

    /**
     * Set by onLoginSucceed. The next noble-info reply, whatever its content, is taken as the
     * login check and clears it.
     */
    private boolean isCheckNobleByLogin = false;
    /**
     * Handles replies to both the per-card noble query and the post-login check; the flag decides
     * which one is assumed.
     */
    @CoreEvent(coreClientClass = IEntIdentityClient.class)
    public void onQueryNobleInfoByUids(long oldTime, int optType, List<Map<String, String>> noble) {

        /**
         * 如果是登陆回调的查询贵族信息，则开关贵族增值按钮
         */
        if (isCheckNobleByLogin == true) {
            // Cleared before the early return, so only one reply is consumed per login.
            isCheckNobleByLogin = false;

            if (EntIdentity.isEffectiveNoble()) {
                // 隐藏贵族特权服
                noble_privilege_layout.setVisibility(GONE);

            } else {
                // 显示贵族增值服
                noble_privilege_layout.setVisibility(VISIBLE);

            }

            return;
        }

        // A non-zero oldTime, an empty or null list, or an optType other than 3 means the reply is
        // not for this card's query.
        MLog.debug(this, "result======" + oldTime + "optType=====" + optType + "list.size=====" + (noble == null ? 0 : noble.size()));
        if (oldTime != 0 || noble == null || noble.size() <= 0 || optType != 3) {
            return;
        }

        // Only the first entry is examined; safeParseLong turns its "uid" string into the number
        // compared with mUid.
        if (StringUtils.safeParseLong(noble.get(0).get("uid")) == mUid) {
            String honorLevel = noble.get(0).get("honourLevel");
            Map<String, String> stringStringMap = noble.get(0);
            MLog.debug(this, "==honorLevel==" + honorLevel + "==uid==" + noble.get(0).get("uid"));
            if (!anchorCardChange) {
                if (noble.get(0).get("actNobleType") != null && noble.get(0).get("actNobleType").equals("7")) {   //7代表活动
                    mAnchorInfoHolder.nobleDegreeLv.setText("活动勋爵");
                } else {
                    mAnchorInfoHolder.nobleDegreeLv.setText(honorLevel);
                }
            }

            // Redraws the icon from the cache, assuming the core cached this reply before
            // notifying clients.
            updateNobleView(false);
        }
    }

    /**
     * Callback type for a head click, giving the clicked uid.
     */
    public interface UserCardHeadClickedLinstener {
        void HeadClicked(long uid);
    }

    /**
     * Sets the button text and may hide it, but never shows it; visibility stays GONE unless the
     * noble reply after a login made it visible.
     */
    public void isNeedNobleOpenButton(boolean isNeedShow) {

        if (isNeedShow) {
            // 需要显示 贵族开通或续费按钮

            if (EntIdentity.isEffectiveNoble()) {
                // An active noble sees the renewal text, yet the button is hidden anyway.
                noble_privilege_layout.setText("续费贵族");
                noble_privilege_layout.setVisibility(GONE);
            } else {
                noble_privilege_layout.setText("开通贵族");
                // For a non-noble the button is hidden only while the logged-in user is live on
                // mobile.
                if (ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                    noble_privilege_layout.setVisibility(GONE);
                }
            }

        } else {
            //　不需要显示 贵族开通或续费按钮
            noble_privilege_layout.setVisibility(GONE);
        }
    }

    /**
     * Overrides the anchor-level visibility set from the profile; a later profile reply can
     * override it again.
     */
    public void isNeedAnchorLevelIcon(boolean isNeedShow) {

        if (isNeedShow) {

            mAnchorInfoHolder.zhuboLv.setVisibility(View.VISIBLE);
        } else {

            mAnchorInfoHolder.zhuboLv.setVisibility(View.GONE);
        }
    }

    public void isNeedYYLevelIcon(boolean isNeedShow) {

    }


    /**
     * Alternate-mode switch set by setTreasureAnchorCard.
     */
    private boolean anchorCardChange = false;
    /**
     * Created at field initialization so it exists before initView runs from the constructor.
     */
    private AnchorInfoViewHolder mAnchorInfoHolder = new AnchorInfoViewHolder();
    private MarqueeLayout marqueeLayout;

    public void setOnClickHeadIconListener(OnClickListener listener) {

    }

    /**
     * Latest profile for mUid, from the cache in updateView or from onRequestProfile; null until
     * one arrives.
     */
    private EntUserInfo userinfo;

    /**
     * Unregisters from core events so this card stops receiving replies; call it when the card is
     * discarded.
     */
    public void deInit() {
        ICoreManager.removeClient(this);
        if (marqueeLayout != null) marqueeLayout.reserverAnimation();
    }

    /**
     * Opens the settings screen with the stored context.
     */
    private OnClickListener mGotoSetting = new OnClickListener() {

        @Override
        public void onClick(View v) {
            NavigationUtils.toSetting(mContext);
        }
    };
    /**
     * Opens the profile of mUid, passing userType 0 while no profile is loaded.
     */
    private OnClickListener mPersonaHeadOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // When the logged-in user is live on mobile, the last argument is true and no
            // statistic is sent.
            if (!ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_2(CoreFactory.getCore(IAuthCore.class).getUserId(), "51001", "0044");
                if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(ProgramInfoApi.class) != null) {
                    CoreApiManager.getInstance().getApi(ProgramInfoApi.class).showProfileActivity(mContext, mUid, userinfo == null ? 0 : userinfo.userType, false);
                }
            } else {
                if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(ProgramInfoApi.class) != null) {
                    CoreApiManager.getInstance().getApi(ProgramInfoApi.class).showProfileActivity(mContext, mUid, userinfo == null ? 0 : userinfo.userType, true);
                }
            }
        }
    };

    /**
     * Opens the star-task web page for the current channel when logged in, otherwise asks the user
     * to log in.
     */
    private OnClickListener starTaskClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ICoreManager.getAuthCore().isLogined()) {
                String url = EntIdentity.appendUrlParams(EntIdentity.WebEntry.star_task_web,
                        ICoreManager.getCore(IChannelLinkCore.class).getCurrentTopMicId(),
                        ICoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().topSid,
                        ICoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().subSid,
                        ICoreManager.getAuthCore().getUserId());

                if (CoreApiManager.getInstance().getApi(NavigationUtilApi.class) != null) {
                    CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toJSSupportedWebView((Activity) mContext, url);
                }
            } else {
                if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                    CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText((Activity) mContext, "请先登录");
                }
            }

            // Sent on every click, whether or not the user is logged in.
            ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51703", "0001", HIIDO_CHANNEL_PROPERTY);
        }
    };

    /**
     * After a login, queries the new user's noble state so onQueryNobleInfoByUids can show or hide
     * the noble button.
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginSucceed(long userId) {
        // Set before sending so the reply finds the flag already raised.
        isCheckNobleByLogin = true;
        List<Uint32> uids = new ArrayList<>();
        uids.add(new Uint32(userId));
        ICoreManager.getCore(IEntIdentityCore.class).queryNobleInfoByUids(
                ICoreManager.getAuthCore().getUserId(), uids, 3);
    }

    /**
     * Reply to reqeustUserChatCtrl; only the public-text ban drives the mute icon, bGagAll is only
     * logged.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onRequestUserChatCtrl(long topSid, long subSid, long uid, boolean disablePublic, boolean bGagAll) {
        MLog.debug(this, "onRequestUserChatCtrl [disableText=" + disablePublic + ", disableVoice=" + bGagAll + "]");
        // Replies for another channel or user are dropped, so switching channels leaves the icon
        // as it was.
        if (topSid != channelLinkCore.getCurrentChannelInfo().topSid ||
            subSid != channelLinkCore.getCurrentChannelInfo().subSid ||
            uid != mUid) {
            return;
        }

        if (speakForbidIv != null) {
            if (disablePublic) {
                speakForbidIv.setVisibility(View.VISIBLE);
            } else {
                speakForbidIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 向新icon容器中添加控件
     * 所有添加都用这个方法（注意key）
     */
    public void addUserInfoView(View infoview, int position, String TAG) {
        MLog.debug(this, "[addUserInfoView],view==" + infoview);
        if (infoview == null) {
            return;
        }
        if (mUseInfoIconLayout == null) {
            return;
        }
        // The tag names the badge kind ("gold", "auth_orange", "auth_blue").
        infoview.setTag(TAG);
        // A view still attached elsewhere is detached first, because addView throws for a child
        // that already has a parent.
        if (infoview.getParent() != null) {
            ((ViewGroup) infoview.getParent()).removeView(infoview);
        }
        // Adds 5 pixels on each horizontal side of every badge.
        infoview.setPadding(5, 0, 5, 0);
        // Position 0 puts the badge in front of all others; any other value, such as the -1 used
        // for auth badges, appends it through customAddView.
        if (position == 0) {//添加在第0位
            mUseInfoIconLayout.addView(infoview, 0);
        } else {
            customAddView(TAG, infoview);
        }
        mUseInfoIconLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 非0位置的添加
     *
     * @param TAG      view的标记
     * @param infoview 插入的新的view
     */
    private void customAddView(String TAG, View infoview) {
        // Example: with two badges present, a new one becomes the third child; with none it
        // becomes the only child.
        int currentCount = mUseInfoIconLayout.getChildCount();
        if (currentCount == 0) {
            mUseInfoIconLayout.addView(infoview);
            return;
        }
        // When the container already has children, the view is appended after them.
        mUseInfoIconLayout.addView(infoview);

    }

    // 关注一个用户
    public void addSubscribe() {
        // Local change that does not wait for a new fan-count query.
        mFansCount++;
        setFansNumText(mFansCount);
    }

    //取消关注一个用户
    public void cencelSubscribe() {
        // At 0 the count becomes -1 and setFansNumText clamps it back to 0.
        mFansCount--;
        setFansNumText(mFansCount);
    }

    /**
     * Also stores the value, so the replies and the local follow changes share one counter.
     */
    public void setFansNumText(int Fansnum) {
        // A negative count, such as from cencelSubscribe at 0, is shown as 0.
        if (Fansnum < 0) {
            Fansnum = 0;
        }
        mFansCount = Fansnum;

        String strText;
        // Below 10000 the exact number is shown: 9999 gives "粉丝：9999".
        if (Fansnum < 10000) {
            strText = "粉丝：" + String.valueOf(mFansCount);
        } else {
            // From 10000 on the count is shown in units of 10000 with one decimal: 12345 gives
            // 1.2345 and then "1.2万". The decimal separator follows the default locale.
            strText = "粉丝：" + String.valueOf(String.format(Locale.getDefault(), "%.1f", (double) mFansCount / 10000.0) + "万");
        }
        if (mFansNum != null) {
            mFansNum.setText(strText);
        }
    }

    /**
     * Fan count for non-anchor users from the artist core; failed replies and other uids are
     * ignored.
     */
    @CoreEvent(coreClientClass = IArtistClient.class)
    public void onUserFansNumRsp(int errorCode, long uid, int fansNum) {
        if (errorCode == 0 && uid == mUid) {
            setFansNumText(fansNum);
        }
    }


    /**
     * Fan count for anchors (userType 1) from the profile core.
     */
    @CoreEvent(coreClientClass = IProfileClient.class)
    public void onQueryFansNum(int errorCode, long uid, int fansNum) {
        if (errorCode == 0 && uid == mUid) {
            setFansNumText(fansNum);
        }
    }

    /**
     * The reply carries no uid, so any successful reply that arrives while this card is registered
     * sets the ID label.
     */
    @CoreEvent(coreClientClass = IMobileLiveLinkClient.class)
    public void onGetChannelIdByUidRsp(int errorCode, long cid) {
        if (mLiveRoomId == null) {
            return;
        }

        // A failure hides the label instead of keeping an old ID.
        if (errorCode == 0) {
            mLiveRoomId.setText("ID：" + String.valueOf(cid));
            mLiveRoomId.setVisibility(View.VISIBLE);
        } else {
            mLiveRoomId.setVisibility(View.GONE);
        }
    }

    /**
     * status 1 for this uid means gold singer, and a badge is placed at the front of the icon
     * container.
     */
    @CoreEvent(coreClientClass = IMobileLiveLinkClient.class)
    public void onPQuerySingerIsGoldSingerRsp(int error_code, long anchor_id, int status) {

        /*判断是不是 金歌手. */
        if (error_code != 0 || mUid != anchor_id || status != 1 || mContext == null) {
            return;
        }

        // A new image view is created per reply, so each such reply adds one badge.
        RecycleImageView goldIcon = new RecycleImageView(mContext);
        ImageManager.instance().loadImageResource(R.drawable.icon_gold_singer,
                goldIcon, ImageConfig.fullImageConfig());
        addUserInfoView(goldIcon, 0, "gold");

    }

    /**
     * Maps uids to an auth type; type 1 and type 2 each get a different V badge, any other value
     * adds nothing.
     */
    @CoreEvent(coreClientClass = IAuthVClient.class)
    public void onGetAuthVList(int result, HashMap<Long, Uint32> usertype, Map<String, String> extendinfo) {
        if (result != 0 || usertype == null || usertype.size() <= 0) {
            return;
        }

        if (usertype.containsKey(mUid)) {

            // The map is read again in each branch; a null value for mUid would fail at
            // intValue().
            if (usertype.get(mUid).intValue() == 1) {
                RecycleImageView mAuthVIv = new RecycleImageView(mContext);

                ImageManager.instance().loadImageResource(R.drawable.common_portrait_auth_v_1_noring,
                        mAuthVIv, ImageConfig.fullImageConfig());

                // Auth badges are appended after existing badges, so a gold badge stays in front.
                addUserInfoView(mAuthVIv, -1, "auth_orange");
            } else if (usertype.get(mUid).intValue() == 2) {
                RecycleImageView mAuthVIv = new RecycleImageView(mContext);
                ImageManager.instance().loadImageResource(R.drawable.common_portrait_auth_v_10_noring,
                        mAuthVIv, ImageConfig.fullImageConfig());
                addUserInfoView(mAuthVIv, -1, "auth_blue");
            }
        }
    }
    /**
     *
     **************************
     * 真爱宝箱相关
     * *************************
     */


    /**
     * 真爱宝箱主播信息回调
     * @param uid 用户id
     */
    @CoreEvent(coreClientClass = ITrueLoveClient.class)
    public void onAllTloveAnchor(Uint32 result, long uid, Map<Uint32, TrueLoveInfo.TrueLoveUserData> mAchorList, Map<String, String> extendinfo) {

        // Reply to queryAllTloveAnchor from updateNobleView; only extendinfo is used, the anchor
        // map is only logged.
        MLog.debug(this,"wwd onAllTloveAnchor,result="+result.intValue()+",uid="+uid+",mAchorList="+mAchorList.size()+",extendinfo="+extendinfo);
        setTLoveIcon(extendinfo);
    }


    /**
     * @param uid      用户uid
     * @param anchorid 主播uid
     */
    @CoreEvent(coreClientClass = ITrueLoveClient.class)
    public void onQueryMobPushRsp( long uid, long anchorid, Map<String, String> extendinfo) {

        MLog.debug(this,"wwd [onQueryMobPushRsp],extendInfo="+extendinfo+"uid="+uid+"anchorid="+anchorid);
        // Only pushes for the anchor shown on this card update the medal.
        if (mUid == anchorid) {

            setTLoveIcon(extendinfo);
        }
    }

    /**
     * In alternate mode with true-love info available, the "bglevel" value picks a large medal
     * icon.
     */
    private void setTLoveIcon(Map<String,String> info){
        if (info != null && info.size() > 0
                && info!=null && info.size()>0) {
            String bglevel = info.get("bglevel");
                    // Outside alternate mode or without true-love info, nothing changes.
                    if(anchorCardChange && TreasureMedal.getTrueLoveInfo() != null){
                        int iconres = TreasureMedal.instance().getAnchordBigIconRes(StringUtils.safeParseInt(bglevel));
                        if (iconres > 0) {
                            mAnchorInfoHolder.medalImage.setVisibility(View.VISIBLE);
                            ImageManager.instance().loadImageResource(iconres, mAnchorInfoHolder.medalImage, ImageConfig.defaultImageConfig());
                        }
                        // The noble layout turns INVISIBLE even when no medal icon is found, so
                        // its space stays reserved.
                        mAnchorInfoHolder.nobleLayout.setVisibility(View.INVISIBLE);
                    }
        }

    }

    /**
     * A link-mic push can switch the card to another anchor and show that anchor's medal.
     */
    @CoreEvent(coreClientClass = ITrueLoveClient.class)
    public void onQueryLumMaiPushRsp(Uint32 result, long topcid, long subcid, Map<String,String> info){
        String bglevel = "";
        String roomid = "";
        if (info != null && info.size() > 0 ) {
            bglevel = info.get("bglevel");
            roomid = info.get("roomid");
            // An "anchorid" entry reruns updateView with an empty icon URL, so the avatar shows
            // the default until the detail reply arrives.
            if(info.get("anchorid") != null) {
                long anchorid = StringUtils.safeParseLong(info.get("anchorid"));
                updateView(anchorid, "");
            }

        }
        // Requires both roomid and bglevel to parse to positive numbers; an empty map leaves both
        // empty and skips the medal.
        if(anchorCardChange && TreasureMedal.getTrueLoveInfo() != null &&
                !TextUtils.isEmpty(roomid) && !TextUtils.isEmpty(bglevel) &&
                StringUtils.safeParseInt(roomid) > 0 && StringUtils.safeParseInt(bglevel) > 0) {

            int iconres = TreasureMedal.instance().getAnchordBigIconRes(StringUtils.safeParseInt(bglevel));
            if (iconres > 0) {
                // Unlike setTLoveIcon, this hides the noble layout with GONE, and only when a
                // medal icon exists.
                mAnchorInfoHolder.nobleLayout.setVisibility(View.GONE);
                mAnchorInfoHolder.medalImage.setVisibility(View.VISIBLE);
                ImageManager.instance().loadImageResource(iconres, mAnchorInfoHolder.medalImage, ImageConfig.defaultImageConfig());
            }

        }

    }
}

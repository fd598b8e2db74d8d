/*
 * Backs a two-section list of a channel's online users: an optional admin section (a role header
 * plus admin rows) above an audience section (a count header plus audience rows). Admin data comes
 * in through addRoleVPList and onChannelRolesChange, audience rows through addAudienceList, and
 * the header count through the two count-update methods. getCount and getItem map a flat position
 * onto whichever sections are non-empty. Nicknames and portraits are filled in later from the user
 * core through the onRequestBasicUserInfo callback. Row clicks open profile or anchor popups, and
 * the audience header's more icon opens the disable-all-chat menu.
 */
package com.yy.mobile.ui.mic;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.LongSparseArray;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.ui.anchorInfoCard.AnchorInfoCardPopupComponent;
import com.yy.mobile.ui.home.BasicFaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.mic.uicore.HeadPicAddVLinstener;
import com.yy.mobile.ui.mic.uicore.IVirtualAudienceCore;
import com.yy.mobile.ui.profile.PersonalInfoPopupComponent;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.ViewHolderAdapter;
import com.yy.mobile.ui.widget.dialog.ButtonItem;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.AdminInfo;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.audience.AudienceInfo;
import com.garvato.core.channel.audience.HeadInfo;
import com.garvato.core.channel.micinfo.MicTopInfo;
import com.garvato.core.lianmai.ILianMaiCore;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.role.RoleHeader;
import com.garvato.core.role.RoleMobuleUtil;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 在线adapter
 */
public class OnlineAdapter extends ViewHolderAdapter {

    /**
     * When true, the audience header shows the more icon that opens the chat-disable menu; this
     * applies only while the logged-in user is mobile-live.
     */
    private boolean mIsNeedManageDanmu = true;
    /**
     * The four item-type values 0 to 3 must stay distinct and below getViewTypeCount, which
     * returns 4.
     */
    protected final int ITEM_TYPE_HEADER = 0;
    protected final int ITEM_TYPE_ITEM_NORMAL = 1;
    protected final int ITEM_TYPE_ROLE_HEADER = 2;
    protected final int ITEM_TYPE_ROLE = 3;
    /**
     * Values stored in the header objects' type field. Only the audience value changes how a
     * header is bound.
     */
    protected static final int ROLE_VP_HEADER_TPYE = 1;
    protected static final int AUDIENCE_HEADER_TPYE = 2;
    /**
     * Server-reported online count. The header shows this plus virtualAudience.
     */
    protected long onlineCount;
    protected long virtualAudience;
    protected int interval;
    protected int screenHeight;
    protected int screenWidth;
    protected Context mContext;
    /**
     * Header objects are kept across refreshes and mutated in place. getItem returns these same
     * instances for the header positions.
     */
    protected HeadInfo mAudienceHeadInfo = new HeadInfo();
    protected List<AudienceInfo> mAudienceList = new ArrayList<>();
    protected RoleHeader mRoleHeader = new RoleHeader();
    protected List<AdminInfo> mRoleVpInfo = new ArrayList<>();
    /**
     * Maps uid to the channel role info fetched for that user. A uid's presence here is what
     * allows a role badge to be drawn on its row.
     */
    protected HashMap<Long, AdminInfo> mAdminInfoList = new HashMap<>();
    /**
     * Cache of basic user info keyed by uid. It is filled only by onRequestBasicUserInfo and read
     * when binding rows.
     */
    protected HashMap<Long, UserInfo> mUserInfos = new HashMap<>();
    private IChannelLinkCore channelLinkCore;
    private DialogLinkManager mDialogManager;
    private HeadPicAddVLinstener headPicAddVLinstener;
    protected FragmentManager fragmentManager;
    protected OnSubscribeListener mOnSubscribeListener;
    // 上次刷新管理员列表的时间（秒）
    private long addRoleVPListTime;

    public OnlineAdapter(FragmentManager fManager, boolean isNeedManageDanmu, Context context) {
        ICoreManager.addClient(this);
        channelLinkCore = ICoreManager.getChannelLinkCore();
        headPicAddVLinstener = ICoreManager.getCore(IVirtualAudienceCore.class).getAddVLinstener();
        screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        mContext = context;
        fragmentManager = fManager;
        mIsNeedManageDanmu = isNeedManageDanmu;
    }

    /**
     * Same as the main constructor with chat management off, so the more icon stays hidden.
     */
    public OnlineAdapter(FragmentManager fManager, Context context) {
        this(fManager, false, context);
    }

    /**
     * Replaces the admin rows with the array's values in key order. Each key is treated as a uid:
     * its role is cached in mAdminInfoList and, if the user core has no cached info for it, it is
     * queued for a basic-info request. A null or empty array returns at once and leaves the
     * current admin rows untouched; cleanRoleVPList is the way to empty them.
     */
    public void addRoleVPList(LongSparseArray<AdminInfo> roleVPList) {
        if (roleVPList == null || roleVPList.size() == 0) {
            return;
        }
        mRoleVpInfo.clear();
        List<Long> idList = new ArrayList<>();
        for (int i = 0; i < roleVPList.size(); i++) {
            mAdminInfoList.put(roleVPList.keyAt(i), channelLinkCore.getChannelAdminRoles(roleVPList.keyAt(i)));
            mRoleVpInfo.add(roleVPList.valueAt(i));
            if (ICoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(roleVPList.keyAt(i)) == null) {
                idList.add(roleVPList.keyAt(i));
            }
        }
        // Only uids missing from the user core cache are requested. The results come back through
        // onRequestBasicUserInfo, which refreshes the list again.
        ICoreManager.getCore(IUserCore.class).requestBasicUserInfo(idList, false);
        setRoleHeader();
        notifyDataSetChanged();
    }

    /**
     * Empties only the admin rows. Role entries in mAdminInfoList stay, so audience rows for those
     * users can still show badges.
     */
    public void cleanRoleVPList() {
        mRoleVpInfo.clear();
        notifyDataSetChanged();
    }

    /**
     * Recreates the header if onDestroy nulled it, then sets its title and marks it with the admin
     * header type.
     */
    private void setRoleHeader() {
        if (mRoleHeader == null) {
            mRoleHeader = new RoleHeader();
        }
        mRoleHeader.title = "管理员";
        mRoleHeader.type = ROLE_VP_HEADER_TPYE;
    }

    /**
     * Appends to the existing audience rows rather than replacing them; clearAudienceList has to
     * run first for a fresh page. A null or empty list returns before the header or the count is
     * touched.
     */
    public void addAudienceList(List<AudienceInfo> audienceList) {
        if (audienceList == null || audienceList.size() == 0) {
            return;
        }

        // Every uid in the batch is requested from the user core, cached or not, and each one gets
        // its channel role looked up for badge display.
        List<Long> idList = new ArrayList<>();
        for (int i = 0; i < audienceList.size(); i++) {
            idList.add(audienceList.get(i).uid);
            mAdminInfoList.put(audienceList.get(i).uid, channelLinkCore.getChannelAdminRoles(audienceList.get(i).uid));
        }
        ICoreManager.getCore(IUserCore.class).requestBasicUserInfo(idList, false);

        mAudienceList.addAll(audienceList);
        if (mAudienceHeadInfo == null) {
            mAudienceHeadInfo = new HeadInfo();
        }
        mAudienceHeadInfo.title = "在线";
        mAudienceHeadInfo.type = AUDIENCE_HEADER_TPYE;
        // The header count is refreshed from the stored totals. For example, onlineCount 120 and
        // virtualAudience 30 show 150.
        mAudienceHeadInfo.onLine = onlineCount + virtualAudience;
        MLog.info(this, " addAudienceList  audienceList.size() = " + audienceList.size());
        notifyDataSetChanged();
    }

    /**
     * Stores the real online count and rebuilds the audience header from it. The admin list is
     * also refetched from the channel core, but at most once every 1000 seconds.
     */
    public void upadteAudienceCount(long onlineCount) {
        this.onlineCount = onlineCount;
        if (mAudienceHeadInfo == null) {
            mAudienceHeadInfo = new HeadInfo();
        }
        mAudienceHeadInfo.title = "在线";
        mAudienceHeadInfo.type = AUDIENCE_HEADER_TPYE;
        mAudienceHeadInfo.onLine = this.onlineCount + virtualAudience;

        // Time is measured in whole seconds. For example, a previous refresh at 5000 s and now
        // 5600 s gives 600, which is not above 1000, so the admin list is not reloaded on this
        // call.
        long now = System.currentTimeMillis() / 1000;
        if (now - addRoleVPListTime > 1000) {//两次刷新间隔超过1000秒
            addRoleVPListTime = now;

            // A non-empty admin list replaces the admin rows, and an empty or missing one clears
            // them. Either call already notifies, and the notify at the end covers the count-only
            // path.
            LongSparseArray<AdminInfo> mChannelAdminListInfo = ICoreManager.getCore(IChannelLinkCore.class).getCurrentChannelVPAdminListInfo();
            if (null != mChannelAdminListInfo && mChannelAdminListInfo.size() > 0) {
                addRoleVPList(mChannelAdminListInfo);
            } else {
                cleanRoleVPList();
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Stores the virtual part of the count and re-sums the header, so it works in any order with
     * upadteAudienceCount.
     */
    public void updateVirtualAudienceCount(long virtualAudience) {
        this.virtualAudience = virtualAudience;
        if (mAudienceHeadInfo == null) {
            mAudienceHeadInfo = new HeadInfo();
        }
        mAudienceHeadInfo.title = "在线";
        mAudienceHeadInfo.onLine = this.onlineCount + this.virtualAudience;
        notifyDataSetChanged();
    }

    /**
     * Empties only the audience rows. Nothing is refreshed here, so the list redraws on the next
     * notify.
     */
    public void clearAudienceList() {
        mAudienceList.clear();
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }


    /**
     * Type is chosen by the class of the item at the position. A null or unrecognised item falls
     * back to the header type, so a holder is always created for it.
     */
    @Override
    public int getItemViewType(int position) {
        Object info = getItem(position);
        int type = ITEM_TYPE_HEADER;
        if (info instanceof HeadInfo) {
            type = ITEM_TYPE_HEADER;
        } else if (info instanceof RoleHeader) {
            type = ITEM_TYPE_ROLE_HEADER;
        } else if (info instanceof AdminInfo) {
            type = ITEM_TYPE_ROLE;
        } else if (info instanceof AudienceInfo) {
            type = ITEM_TYPE_ITEM_NORMAL;
        }
        return type;
    }

    /**
     * One extra row per non-empty section for its header. For example, 3 admins and 5 audience
     * rows give 3 + 5 + 2 = 10, only 5 audience rows give 6, and two empty lists give 0, so no
     * header is shown alone.
     */
    @Override
    public int getCount() {
        if (mRoleVpInfo != null && mRoleVpInfo.size() > 0 && mAudienceList != null && mAudienceList.size() > 0) {
            return mAudienceList.size() + mRoleVpInfo.size() + 2;
        }
        if (mAudienceList != null && mAudienceList.size() > 0) {
            return mAudienceList.size() + 1;
        }
        if (mRoleVpInfo != null && mRoleVpInfo.size() > 0) {
            return mRoleVpInfo.size() + 1;
        }
        return 0;
    }

    /**
     * Must use the same layout as getCount. With 3 admins and 5 audience rows: position 0 is the
     * role header, 1 to 3 are admins 0 to 2, 4 is the audience header, and 5 to 9 map to audience
     * index position minus 5. Positions outside the range return null.
     */
    @Override
    public Object getItem(int position) {
        if (mRoleVpInfo != null && mRoleVpInfo.size() > 0 && mAudienceList != null && mAudienceList.size() > 0) {
            if (position == 0) {
                return mRoleHeader;
            } else if (position < mRoleVpInfo.size() + 1) {
                return mRoleVpInfo.get(position - 1);
            } else if (position == mRoleVpInfo.size() + 1) {
                return mAudienceHeadInfo;
            } else if (position < mRoleVpInfo.size() + mAudienceList.size() + 2) {
                return mAudienceList.get(position - (mRoleVpInfo.size() + 2));
            }

        } else if (mAudienceList != null && mAudienceList.size() > 0) {
            if (position == 0) {
                return mAudienceHeadInfo;
            } else if (position < mAudienceList.size() + 1) {
                return mAudienceList.get(position - 1);
            }
        } else if (mRoleVpInfo != null && mRoleVpInfo.size() > 0) {
            if (position == 0) {
                return mRoleHeader;
            } else if (position < mRoleVpInfo.size() + 1) {
                return mRoleVpInfo.get(position - 1);
            }
        }
        return null;
    }

    /**
     * Uses the position as the id, so ids move whenever rows are inserted above an item.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The second argument is treated as a position and resolved to a type through getItemViewType,
     * so each type gets its own layout and holder class.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        int type = getItemViewType(i);
        ViewHolder holder = null;

        switch (type) {
            case ITEM_TYPE_HEADER:
                holder = new TitleHolder(LayoutInflater.from(mContext).inflate(R.layout.online_info_online_head_item, viewGroup, false));
                break;
            case ITEM_TYPE_ROLE_HEADER:
                holder = new RoleHeaderHolder(LayoutInflater.from(mContext).inflate(R.layout.online_role_vp_header_item, viewGroup, false));
                break;
            case ITEM_TYPE_ITEM_NORMAL:
                holder = new OnlineViewHolder(LayoutInflater.from(mContext).inflate(R.layout.online_info_online_item, viewGroup, false));
                break;
            case ITEM_TYPE_ROLE:
                holder = new RoleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.online_role_vp_item, viewGroup, false));
                break;
        }
        return holder;
    }

    /**
     * Each branch re-reads the item at the position and sets every view whose state depends on it,
     * because holders are recycled between rows of the same type.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) viewHolder;
            Object item = getItem(position);
            if (item instanceof HeadInfo) {
                HeadInfo headInfoInfo = (HeadInfo) item;
                titleHolder.textView.setText(headInfoInfo.title + "  " + headInfoInfo.onLine);
                MLog.debug("onBindViewHolder", headInfoInfo.title + "  " + headInfoInfo.onLine
                        + "headInfoInfo.isDisableMic = " + headInfoInfo.isDisableMic
                        + "headInfoInfo.isGuestLimited = " + headInfoInfo.isGuestLimited
                        + "headInfoInfo.isControlMicMic = " + headInfoInfo.isControlMicMic);
                // Audience header for a mobile-live user: the mic info line is reused to show the
                // all-chat-disabled notice, and the more icon appears only when chat management is
                // on.
                if (headInfoInfo.type == AUDIENCE_HEADER_TPYE && ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                    titleHolder.micInfo.setVisibility(View.GONE);
                    if (mIsNeedManageDanmu) {
                        titleHolder.moreImg.setVisibility(View.VISIBLE);
                        titleHolder.moreImg.setOnClickListener(moreClickListener);
                    } else {
                        titleHolder.moreImg.setVisibility(View.GONE);
                    }
                    // 在线管理下添加禁言功能
                    ChannelInfo channelParams = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
                    if (channelParams.disableAllText) {
                        titleHolder.micInfo.setVisibility(View.VISIBLE);
                        titleHolder.micInfo.setText("已全体禁言");
                        titleHolder.micInfo.setTextColor((mContext.getResources().getColor(R.color.txt_color_four)));
                    } else {
                        titleHolder.micInfo.setVisibility(View.GONE);
                    }
                } else if (headInfoInfo.type == AUDIENCE_HEADER_TPYE && !ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive() && ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
                    titleHolder.micInfo.setVisibility(View.GONE);
                    titleHolder.moreImg.setVisibility(View.GONE);
                    //观众不让看见管理信息,但是禁言不用
                    ChannelInfo channelParams = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
                    if (channelParams.disableAllText) {
                        titleHolder.micInfo.setVisibility(View.VISIBLE);
                        titleHolder.micInfo.setText("已全体禁言");
                        titleHolder.micInfo.setTextColor((mContext.getResources().getColor(R.color.txt_color_four)));
                    }
                }
            }
        } else if (viewHolder instanceof RoleHeaderHolder) {
            RoleHeaderHolder roleHeaderHolder = (RoleHeaderHolder) viewHolder;
            Object item = getItem(position);
            if (item instanceof RoleHeader) {
                RoleHeader role = (RoleHeader) item;
                roleHeaderHolder.textView.setText(role.title);
            }
        } else if (viewHolder instanceof OnlineViewHolder) {
            OnlineViewHolder onlineViewHolder = (OnlineViewHolder) viewHolder;
            Object item = getItem(position);
            if (item instanceof AudienceInfo) {
                AudienceInfo mAudienceInfo = (AudienceInfo) item;

                // The forbidden-chat mark appears only to a mobile-live user, and only when this
                // uid is on the channel's forbidden-text list.
                if (ICoreManager.getChannelLinkCore().getForbiddenTextUserIdList().contains(mAudienceInfo.uid)
                        && ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                    onlineViewHolder.onlineUserForbiden.setVisibility(View.VISIBLE);
                } else {
                    onlineViewHolder.onlineUserForbiden.setVisibility(View.GONE);
                }
                // The name from the audience entry is shown first and replaced by the cached
                // nickname once basic user info has arrived.
                onlineViewHolder.nameTv.setText(mAudienceInfo.name);
                UserInfo userInfo = mUserInfos.get(mAudienceInfo.uid);

                // Portrait priority: the 100x100 icon URL, then the regular icon URL or a positive
                // icon index, and otherwise the audience entry's own portrait URL with the default
                // drawable as a fallback.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.iconUrl_100_100)) {
                    BasicFaceHelper.loadFace(userInfo.iconUrl_100_100, userInfo.iconIndex,
                            FaceHelperFactory.FaceType.FriendFace, onlineViewHolder.portraitIv,
                            ImageConfig.defaultImageConfig(), R.drawable.default_portrait);
                } else if (userInfo != null && (!TextUtils.isEmpty(userInfo.iconUrl) || userInfo.iconIndex > 0)) {
                    BasicFaceHelper.loadFace(userInfo.iconUrl, userInfo.iconIndex,
                            FaceHelperFactory.FaceType.FriendFace, onlineViewHolder.portraitIv,
                            ImageConfig.defaultImageConfig(), R.drawable.default_portrait);
                } else {
                    ImageManager.instance().loadImage(mAudienceInfo.portraitUrl, onlineViewHolder.portraitIv,
                            ImageConfig.smallImageConfig(), R.drawable.default_portrait, R.drawable.default_portrait);
                }

                if (userInfo != null && !TextUtils.isEmpty(userInfo.nickName)) {

                    onlineViewHolder.nameTv.setText(userInfo.nickName);
                }
                // A badge is shown only if the uid has a cached role and a drawable exists for it.
                // Otherwise the badge is hidden so a recycled view does not keep another user's
                // badge.
                if (mAdminInfoList.containsKey(mAudienceInfo.uid)) {
                    Drawable drawable = RoleMobuleUtil.getModuleDrawable(mAudienceInfo.uid);
                    if (drawable != null) {
                        onlineViewHolder.role.setVisibility(View.VISIBLE);
                        onlineViewHolder.role.setImageDrawable(drawable);
                    } else {
                        onlineViewHolder.role.setVisibility(View.GONE);
                    }
                } else {
                    onlineViewHolder.role.setVisibility(View.GONE);
                }

                // Hands the uid, position and badge view to the virtual-audience listener, if
                // there is one, to decide the extra head-picture mark.
                setHeadPicAddVLinstener(mAudienceInfo.uid, position, onlineViewHolder.addV);

            }
            // The click handler is set even when the item is not an AudienceInfo; onItemClick
            // ignores items it does not handle.
            onlineViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(position);
                }
            });
        } else if (viewHolder instanceof RoleViewHolder) {

            RoleViewHolder roleViewHolder = (RoleViewHolder) viewHolder;
            Object item = getItem(position);
            if (item instanceof AdminInfo) {
                AdminInfo mAdminInfo = (AdminInfo) item;
                // Admin rows are bound like audience rows. The difference is the portrait: with no
                // usable user info, the default drawable is set directly, since AdminInfo carries
                // no portrait URL here.
                if (ICoreManager.getChannelLinkCore().getForbiddenTextUserIdList().contains(mAdminInfo.uid)
                        && ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                    roleViewHolder.onlineUserForbiden.setVisibility(View.VISIBLE);
                } else {
                    roleViewHolder.onlineUserForbiden.setVisibility(View.GONE);
                }

                roleViewHolder.nameTv.setText(mAdminInfo.userName);
                UserInfo userInfo = mUserInfos.get(mAdminInfo.uid);
                if (userInfo != null && !TextUtils.isEmpty(userInfo.iconUrl_100_100)) {
                    BasicFaceHelper.loadFace(userInfo.iconUrl_100_100, userInfo.iconIndex,
                            FaceHelperFactory.FaceType.FriendFace, roleViewHolder.portraitIv,
                            ImageConfig.defaultImageConfig(), R.drawable.default_portrait);
                } else if (userInfo != null && (!TextUtils.isEmpty(userInfo.iconUrl) || userInfo.iconIndex > 0)) {
                    BasicFaceHelper.loadFace(userInfo.iconUrl, userInfo.iconIndex,
                            FaceHelperFactory.FaceType.FriendFace, roleViewHolder.portraitIv,
                            ImageConfig.defaultImageConfig(), R.drawable.default_portrait);
                } else {
                    roleViewHolder.portraitIv.setImageResource(R.drawable.default_portrait);
                }
                if (userInfo != null && !TextUtils.isEmpty(userInfo.nickName)) {

                    roleViewHolder.nameTv.setText(userInfo.nickName);
                }
                if (mAdminInfoList.containsKey(mAdminInfo.uid)) {
                    Drawable drawable = RoleMobuleUtil.getModuleDrawable(mAdminInfo.uid);
                    if (drawable != null) {
                        roleViewHolder.role.setVisibility(View.VISIBLE);
                        roleViewHolder.role.setImageDrawable(drawable);
                    } else {
                        roleViewHolder.role.setVisibility(View.GONE);
                    }
                } else {
                    roleViewHolder.role.setVisibility(View.GONE);
                }

                setHeadPicAddVLinstener(mAdminInfo.uid, position, roleViewHolder.addV);

            }
            roleViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(position);
                }
            });


        }
    }

    /**
     * Always sends the channel click event for the current user. A second event is sent only when
     * the clicked item is a MicTopInfo.
     */
    public void setItemStatistic(int position) {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(), "51003", "0002");
        if (getItem(position) instanceof MicTopInfo) {
            CoreFactory.getCore(IHiidoStatisticCore.class)
                    .sendEventStatistic_Channel_5_2(CoreFactory.getCore(IAuthCore.class).getUserId(), "51001", "0045");
        }
    }


    /**
     * Does nothing when no listener was provided by the virtual-audience core at construction.
     */
    public void setHeadPicAddVLinstener(long sourceid, int positon, ImageView addVImageView) {
        if (null != headPicAddVLinstener) {
            headPicAddVLinstener.requestHeadAddV(sourceid, positon, addVImageView);
        }
    }

    /**
     * Handles the audience header's more icon. It records a statistic carrying the top channel id,
     * then offers a single action matching the current state: disable all chat, or lift that
     * setting.
     */
    private class MoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ChannelInfo channelParams = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();

            Property p = new Property();
            p.putString("key1", String.valueOf(channelParams.topSid));
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51305", "0004", p);

            if (!channelParams.disableAllText) {
                DialogLinkManager dialogManager = new DialogLinkManager(mContext);
                List<ButtonItem> list = new ArrayList<ButtonItem>();
                // Disabling needs a second confirmation; lifting, further below, acts at once. The
                // confirm dialog manager is created on first use and kept in a field so its
                // listener can dismiss that same dialog.
                ButtonItem buttonItem = new ButtonItem("禁止所有人发言", new ButtonItem.OnClickListener() {

                    @Override
                    public void onClick() {
                        if (mDialogManager == null) {
                            mDialogManager = new DialogLinkManager(mContext);
                        }

                        //setStyleSpan
                        String unbindHint = "确定禁止所有人发言吗？\n";
                        String realName = "禁止后所有人将无法在公屏发言";
                        // The text is a 12-character question line (11 characters plus the
                        // newline) followed by a 14-character note, 26 characters in all. The
                        // first alignment span covers 0 to 11 and leaves out the newline; the
                        // note's spans cover 12 to 26 and make it centred, 0.8 times the size and
                        // recoloured.
                        SpannableString spannableString = new SpannableString(unbindHint + realName);
                        spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                                0,
                                unbindHint.length() - 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new RelativeSizeSpan(0.8f),
                                unbindHint.length(),
                                (unbindHint + realName).length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.txt_color_three)),
                                unbindHint.length(),
                                (unbindHint + realName).length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                                unbindHint.length(),
                                (unbindHint + realName).length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mDialogManager.showOkCancelDialog(spannableString,
                                "确定",
                                "取消",
                                true,
                                true,
                                new DialogLinkManager.OkCancelDialogListener() {
                                    @Override
                                    public void onOk() {

                                        // Channel info is read again at confirmation time, not
                                        // captured when the menu opened. Disabling passes 2 as the
                                        // last argument, while the lifting path passes 1.
                                        ChannelInfo channelParams = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
                                        Property p = new Property();
                                        p.putString("key1", String.valueOf(channelParams.topSid));
                                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51305", "0005", p);
                                        ICoreManager.getChannelLinkCore().forbidSubChannelText(channelParams.topSid, channelParams.subSid, 2);
                                        mDialogManager.dismissDialog();


                                    }

                                    @Override
                                    public void onCancel() {
                                        mDialogManager.dismissDialog();
                                    }

                                });
                    }
                });
                list.add(buttonItem);
                dialogManager.showCommonPopupDialog(null, list, "取消", true, true);
            } else {
                DialogLinkManager dialogManager = new DialogLinkManager(mContext);
                List<ButtonItem> list = new ArrayList<ButtonItem>();
                ButtonItem buttonItem = new ButtonItem("解除禁止所有人发言", new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        // Lifting is sent right away with 1, and its statistic uses a different
                        // event code from the confirm path.
                        ChannelInfo channelParams = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
                        Property p = new Property();
                        p.putString("key1", String.valueOf(channelParams.topSid));
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51305", "0006", p);
                        ICoreManager.getChannelLinkCore().forbidSubChannelText(channelParams.topSid, channelParams.subSid, 1);
                    }

                });
                list.add(buttonItem);
                dialogManager.showCommonPopupDialog(null, list, "取消", true, true);
            }
        }
    }

    /**
     * Holder for the admin section header; only its title text is bound.
     */
    public class RoleHeaderHolder extends ViewHolder {
        public View line;
        public TextView textView;
        public View tv_title_count_divier;

        public RoleHeaderHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_title_count);
            tv_title_count_divier = itemView.findViewById(R.id.tv_title_count_divier);
        }
    }

    /**
     * Holder for the audience header. micInfo and moreImg have their visibility switched on each
     * bind depending on the viewer's role and the channel's chat state.
     */
    public class TitleHolder extends ViewHolder {
        public LinearLayout item;
        public TextView textView;
        public View moreImg;
        public TextView micInfo;

        public TitleHolder(View itemView) {
            super(itemView);
            item = (LinearLayout) itemView.findViewById(R.id.online_and_mic_title);
            textView = (TextView) itemView.findViewById(R.id.tv_title_count);
            micInfo = (TextView) itemView.findViewById(R.id.tv_mic_info);
            moreImg = itemView.findViewById(R.id.iv_more);
        }
    }

    /**
     * Holder for an audience row: portrait, name, forbidden-chat mark, role badge and head-picture
     * mark.
     */
    public class OnlineViewHolder extends ViewHolder {
        public int position;
        public View tv_title_count_divier;
        public View item;
        public ImageView onlineUserForbiden;
        public CircleImageView portraitIv;
        public ImageView addV;
        public TextView nameTv;
        public ImageView role;

        public OnlineViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.list_item_normal);
            portraitIv = (CircleImageView) itemView.findViewById(R.id.iv_portrait);
            addV = (ImageView) itemView.findViewById(R.id.iv_icon_add_v);

            nameTv = (TextView) itemView.findViewById(R.id.tv_nick_name);
            onlineUserForbiden = (ImageView) itemView.findViewById(R.id.onlineUserForbiden);
            role = (ImageView) itemView.findViewById(R.id.role);

            tv_title_count_divier = itemView.findViewById(R.id.tv_title_count_divier);

        }
    }

    /**
     * Holder for an admin row, using the same view ids as the audience row holder.
     */
    public class RoleViewHolder extends ViewHolder {
        public int position;
        public View tv_title_count_divier;
        public View item;
        public ImageView onlineUserForbiden;
        public CircleImageView portraitIv;
        public ImageView addV;
        public TextView nameTv;
        public ImageView role;

        public RoleViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.list_item_normal);
            portraitIv = (CircleImageView) itemView.findViewById(R.id.iv_portrait);
            addV = (ImageView) itemView.findViewById(R.id.iv_icon_add_v);
            nameTv = (TextView) itemView.findViewById(R.id.tv_nick_name);
            onlineUserForbiden = (ImageView) itemView.findViewById(R.id.onlineUserForbiden);
            role = (ImageView) itemView.findViewById(R.id.role);

            tv_title_count_divier = itemView.findViewById(R.id.tv_title_count_divier);

        }
    }

    /**
     * The first argument is used as the uid: it is logged as one and used as the key in
     * mAdminInfoList. Events with a non-positive uid, a null role or a non-positive role value are
     * ignored.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onChannelRolesChange(long mSid, AdminInfo mRole, boolean isAdd) {
        MLog.info(this, "onChannelRolesChange" + "  uid = " + mSid + " isUp = " + isAdd + " role = " + mRole);

        if (mSid > 0 && mRole != null && mRole.role > 0) {
            if (null == mAdminInfoList) {
                return;
            }
            // Roles of 230 or higher move to the end of the admin section. Remove-then-add relies
            // on AdminInfo equality, so an existing matching entry is replaced rather than
            // duplicated. Lower roles are removed from the section.
            if (mRole.role >= 230) {//230及以上的角色放入管理员列表
                setRoleHeader();
                if (mRoleVpInfo.contains(mRole)) {
                    mRoleVpInfo.remove(mRole);
                }
                mRoleVpInfo.add(mRole);
            } else {
                mRoleVpInfo.remove(mRole);
            }
            // The role is cached whether it was added or removed, so the user's audience row badge
            // follows the change.
            mAdminInfoList.put(mSid, mRole);
            notifyDataSetChanged();
        }
    }

    /**
     * Without a subscribe listener, clicks do nothing. For an audience row, the anchor who holds
     * the top mic gets the anchor card, whose second argument comes from the listener. The
     * logged-in user, while mobile-live and not in audience co-hosting, gets their own popup with
     * private details hidden. Anyone else gets the regular profile popup.
     */
    public void onItemClick(int position) {
        if (mOnSubscribeListener == null) {
            return;
        }
        if (getItem(position) != null) {
            if (getItem(position) instanceof AudienceInfo) {
                AudienceInfo mAudienceInfo = (AudienceInfo) getItem(position);
                if (mAudienceInfo.isAnchor() && mAudienceInfo.uid == ICoreManager.getChannelLinkCore().getCurrentTopMicId()) {
                    if (mOnSubscribeListener.getConfiguration()) {
                        AnchorInfoCardPopupComponent mAnchorInfoCardPopupComponent =
                                AnchorInfoCardPopupComponent.newInstance(mAudienceInfo.uid, true, mAudienceInfo.portraitUrl, true);
                        mAnchorInfoCardPopupComponent.show(fragmentManager, "ANCHORINFOCARD_COMPENENT");
                    } else {
                        AnchorInfoCardPopupComponent mAnchorInfoCardPopupComponent =
                                AnchorInfoCardPopupComponent.newInstance(mAudienceInfo.uid, false, mAudienceInfo.portraitUrl, true);
                        mAnchorInfoCardPopupComponent.show(fragmentManager, "ANCHORINFOCARD_COMPENENT");
                    }
                } else if (mAudienceInfo.uid == ICoreManager.getAuthCore().getUserId()
                        && ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()
                        && !ICoreManager.getCore(ILianMaiCore.class).isAudienceLianMai()) {
                    PersonalInfoPopupComponent.newInstanceWithPrivateHide(ICoreManager.getAuthCore().getUserId(), true, true, true)
                            .show(fragmentManager, "Personal_Info_Popup_Fragment");
                }else {
                    PersonalInfoPopupComponent component = PersonalInfoPopupComponent.newInstanceWithDimNoble(mAudienceInfo.uid , true, true);
                    if (null != component){
                        component.show(fragmentManager , "Personal_Info_Popup_Fragment");
                    }
                }


                setItemStatistic(position);
            } else if (getItem(position) instanceof AdminInfo) {
                // Admin rows skip the anchor check but otherwise choose the same popups as
                // audience rows.
                AdminInfo mAdminInfo = (AdminInfo) getItem(position);
                if (mAdminInfo.uid == ICoreManager.getAuthCore().getUserId()
                        && ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()
                        && !ICoreManager.getCore(ILianMaiCore.class).isAudienceLianMai()) {
                    PersonalInfoPopupComponent.newInstanceWithPrivateHide(ICoreManager.getAuthCore().getUserId(), true, true, true)
                            .show(fragmentManager, "Personal_Info_Popup_Fragment");
                }else {
                    PersonalInfoPopupComponent component = PersonalInfoPopupComponent.newInstanceWithDimNoble(mAdminInfo.uid , true, true);
                    if (null != component){
                        component.show(fragmentManager , "Personal_Info_Popup_Fragment");
                    }
                }
                setItemStatistic(position);
            }
        }
    }

    /**
     * Pairs each requested uid with the info at the same index, so the two lists are expected to
     * line up one to one. Entries are cached even when the data is local, and the list is then
     * redrawn so names and portraits update.
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestBasicUserInfo(List<Long> userIdList, List<UserInfo> userInfoList, boolean isLocalData, CoreError coreError, String ctx) {
        MLog.debug(this, userIdList.size() + "    " + userInfoList.size() + "  ctx =  " + ctx);
        for (int i = 0; i < userIdList.size(); i++) {
            mUserInfos.put(userIdList.get(i), userInfoList.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * 全体禁言回调
     *
     * @param sid
     * @param ssid
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onDisableAllText(long sid, long ssid, long uid, boolean disableAllText) {
        // Refreshes only when the event names the current top and sub channel, and only when both
        // current ids are non-zero. The header bind re-reads the disable flag from the channel
        // info.
        long tSid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid;
        long sSid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
        if (tSid != 0 && sSid != 0) {
            if (tSid == sid && sSid == ssid) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Unregisters from core events first so no callback reaches the cleared state. After this,
     * getCount and getItem treat the nulled admin list as empty, and the header setters recreate
     * their objects if they are called again.
     */
    public void onDestroy() {
        ICoreManager.removeClient(this);

        if (null != mAdminInfoList) {
            mAdminInfoList.clear();
        }

        mContext = null;
        channelLinkCore = null;
        mDialogManager = null;
        moreClickListener = null;
        fragmentManager = null;
        mAudienceHeadInfo = null;
        mRoleHeader = null;
        mRoleVpInfo = null;

    }

    /**
     * Created together with the adapter and shared by every bind of the audience header; onDestroy
     * nulls it.
     */
    protected MoreClickListener moreClickListener = new MoreClickListener();

    /**
     * Supplies the flag passed as the second argument when the anchor card is created in
     * onItemClick.
     */
    public interface OnSubscribeListener {
        boolean getConfiguration();
    }

    /**
     * Must be called before row clicks have any effect, since onItemClick returns early while this
     * is null.
     */
    public void setSubscribeListener(OnSubscribeListener onSubscribeListener) {
        mOnSubscribeListener = onSubscribeListener;
    }
}

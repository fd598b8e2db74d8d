/*
 * Drives the host and viewer mic-queue list: position 0 is a header row showing a title, a count
 * and a mic-mode note, and each later position shows one queued user. upadteMicList fills the
 * queue, records admin roles per uid and asks IUserCore for basic user info; the answer comes back
 * through onRequestBasicUserInfo, which caches it and redraws so portraits can switch to the
 * user's own icon. Each row offers follow or unfollow through OnSubscribeListener and opens a
 * profile card on tap; managers also get a popup of moderation actions built by showMoreMenu. The
 * constructor registers with ICoreManager so the @CoreEvent methods receive events, and onDestroy
 * unregisters and nulls the shared references, so it must be the last call made on the adapter.
 */
package com.yy.mobile.ui.mic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.garvato.core.lianmai.ILianMaiClient;
import com.garvato.core.lianmai.ILianMaiCore;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.role.RoleMobuleUtil;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主持人，游客端麦序列表的适配器
 */
public class MicOrderAdapter extends ViewHolderAdapter {
    private static final String TAG = MicOrderAdapter.class.getSimpleName();
    /**
     * Values for HeadInfo.type; onBindViewHolder renders both, but within this class only
     * upadteMicList assigns one (the mic header).
     */
    protected static final int MIC_HEADER_TPYE = 1;
    protected static final int AUDIENCE_HEADER_TPYE = 2;
    /**
     * View type ids returned by getItemViewType; they must stay within 0 and getViewTypeCount() -
     * 1, because ListView uses them to index its recycled views.
     */
    protected final int ITEM_TYPE_ITEM_NORMAL = 0;
    protected final int ITEM_TYPE_HEADER = 1;
    protected Context mContext;
    protected FragmentManager fragmentManager;
    /**
     * The single header row instance; upadteMicList sets its title and count, and setCurrentState
     * sets its three mic-mode flags.
     */
    protected HeadInfo mMicTopHeadInfo = new HeadInfo();
    /**
     * Backing queue; getItem maps list position p (p >= 1) to index p - 1, because position 0 is
     * the header.
     */
    protected List<MicTopInfo> mMicList = new ArrayList<MicTopInfo>();
    /**
     * Basic user info keyed by uid, filled by onRequestBasicUserInfo and read when binding a
     * portrait.
     */
    protected HashMap<Long, UserInfo> mUserInfos = new HashMap<Long, UserInfo>();
    /**
     * Admin role per uid; in onBindViewHolder only the presence of a key matters, and it gates the
     * role badge.
     */
    protected HashMap<Long, AdminInfo> mAdminInfoList = new HashMap<Long, AdminInfo>();
    private IChannelLinkCore mChannelLinkCore;
    //在线用户等操作
    protected boolean isChannelManamger;
    /**
     * Created lazily and shared by the end-lianmai and ban-all-text dialogs, so their onCancel
     * callbacks can dismiss the same instance that showed the dialog.
     */
    private DialogLinkManager mDialogManager;

    /**
     * Seconds left for the user at the head of the queue, set by interUpdateViewClock and shown
     * only on position 1.
     */
    protected long interval;
    protected int screenHeight;
    protected int screenWidth;

    /**
     * Obtained once from IVirtualAudienceCore; it may be null, which setHeadPicAddVLinstener
     * checks before each use.
     */
    private HeadPicAddVLinstener headPicAddVLinstener;

    protected OnSubscribeListener mOnSubscribeListener;

    protected long onlineCount;

    /**
     * One shared listener attached to the more icon of the audience header; onDestroy nulls it.
     */
    protected MoreClickListener moreClickListener = new MoreClickListener();

    /**
     * The context is cast to Activity, so passing any other Context fails here. isChannelManamger
     * ends up true only for a logged-in user for whom isChannelOW or isChannelVP holds; a
     * logged-out user stays false until onChannelRolesChange updates it.
     */
    public MicOrderAdapter(FragmentManager fragmentManager, Context context) {
        // Registering makes the @CoreEvent methods below receive user and channel events;
        // onDestroy removes the registration.
        ICoreManager.addClient(this);
        headPicAddVLinstener = ICoreManager.getCore(IVirtualAudienceCore.class).getAddVLinstener();
        screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

        mContext = context;
        this.fragmentManager = fragmentManager;
        mChannelLinkCore = ICoreManager.getChannelLinkCore();
        if (ICoreManager.getAuthCore().isLogined()) {
            isChannelManamger = mChannelLinkCore.isChannelOW();
            if (!isChannelManamger) {
                isChannelManamger = mChannelLinkCore.isChannelVP();
            }
        }
    }

    /**
     * Returns the live backing list rather than a copy, so changes made by the caller show up at
     * the next redraw.
     */
    public List<MicTopInfo> getMicList() {
        return this.mMicList;
    }

    /**
     * A null or empty list clears the queue, and getCount then returns 0, which hides the header
     * as well. Otherwise the queue is replaced and the header is refilled; for 3 entries the
     * header reads "麦序  3" and getCount returns 4.
     */
    public void upadteMicList(List<MicTopInfo> micList) {
        if (micList == null || micList.size() == 0) {
            mMicList.clear();
            notifyDataSetChanged();
            return;
        }
        mMicList.clear();
        mMicList.addAll(micList);
        mMicTopHeadInfo.title = "麦序";
        mMicTopHeadInfo.type = MIC_HEADER_TPYE;
        mMicTopHeadInfo.onLine = mMicList.size();
        // Collects every queued uid for a single batched user-info request.
        List<Long> idList = new ArrayList<>();
        for (int i = 0; i < micList.size(); i++) {
            idList.add(micList.get(i).uid);
            // The result is stored even when it is null; a HashMap keeps null values, so every
            // queued uid becomes a key and passes the containsKey check in onBindViewHolder.
            mAdminInfoList.put(micList.get(i).uid, mChannelLinkCore.getChannelAdminRoles(micList.get(i).uid));
        }
        // The reply is asynchronous and arrives in onRequestBasicUserInfo, which fills mUserInfos
        // and redraws; until then rows fall back to micTopInfo.portraitUrl.
        ICoreManager.getCore(IUserCore.class).requestBasicUserInfo(idList, false);
        MLog.info(TAG, "upadteMicList  micList.size() = " + micList.size());
        notifyDataSetChanged();
    }

    /**
     * Applies a batch of follow states: a queued uid found in friendList takes the mapped value,
     * and uids missing from the map keep their current flag. A single redraw follows the whole
     * pass.
     */
    public void updateIsSubscribe(Map<Long, Boolean> friendList) {
        for (int i = 0; i < mMicList.size(); i++) {
            AudienceInfo info = mMicList.get(i);
            if (info == null) {
                continue;
            }
            if (friendList.containsKey(info.uid)) {
                // Unboxes the mapped Boolean to choose the new flag.
                if (friendList.get(info.uid)) {
                    info.isSubscribe = true;
                } else {
                    info.isSubscribe = false;
                }
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Scans positions through getItem, so the header at position 0 is checked too. Only the first
     * matching uid is marked, and the list redraws only when a match is found.
     */
    public void updateSubscribe(long uid) {
        MLog.info(TAG, "updateSubscribe uid:" + uid);
        for (int i = 0; i < getCount(); i++) {
            AudienceInfo info = getItem(i);
            if (info == null) {
                continue;
            }
            if (info.uid == uid) {
                info.isSubscribe = true;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Mirror of updateSubscribe that clears the flag for the first matching uid.
     */
    public void updateUnSubscribe(long uid) {
        MLog.info(TAG, "updateSubscribe uid:" + uid);
        for (int i = 0; i < getCount(); i++) {
            AudienceInfo info = getItem(i);
            if (info == null) {
                continue;
            }
            if (info.uid == uid) {
                info.isSubscribe = false;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * The header is recognised by its class rather than by position; with a non-empty queue only
     * position 0 returns a HeadInfo.
     */
    @Override
    public int getItemViewType(int position) {
        AudienceInfo info = getItem(position);
        if (info instanceof HeadInfo) {
            return ITEM_TYPE_HEADER;
        }
        return ITEM_TYPE_ITEM_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * One extra row for the header; an empty queue gives 0 rows, so no header is shown.
     */
    @Override
    public int getCount() {
        if (mMicList.size() > 0) {
            return mMicList.size() + 1;
        } else {
            return 0;
        }
    }

    /**
     * With 2 queued users, position 0 is the header, 1 maps to index 0, 2 to index 1, and position
     * 3 or higher returns null.
     */
    @Override
    public AudienceInfo getItem(int position) {
        if (mMicList.size() > 0) {
            if (position == 0) {
                return mMicTopHeadInfo;
            } else if (position < mMicList.size() + 1) {
                return mMicList.get(position - 1);
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Ids are plain positions, so they do not follow a user when the queue order changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The holder type is derived from the position's item; a type other than the two known ones
     * leaves viewHolder null.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        int type = getItemViewType(position);
        ViewHolder viewHolder = null;
        switch (type) {
            case ITEM_TYPE_ITEM_NORMAL:
                viewHolder = new MicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.mic_info_online_item, viewGroup, false));
                break;
            case ITEM_TYPE_HEADER:
                viewHolder = new TitleHolder(LayoutInflater.from(mContext).inflate(R.layout.mic_info_online_head_item, viewGroup, false));
                break;
            default:
                break;
        }
        return viewHolder;
    }

    /**
     * Binds either the header or a queue row. Recycled views keep earlier state, so each branch
     * sets the visibility of every view it controls before deciding what to show.
     */
    @Override
    public void onBindViewHolder(ViewHolder view, final int position) {
        AudienceInfo item = getItem(position);
        /**麦序*/
        if (view instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) view;
            if (item instanceof HeadInfo) {
                HeadInfo headInfoInfo = (HeadInfo) item;
                // Header text is the title, two spaces, then the count, for example "麦序  3".
                titleHolder.textView.setText(headInfoInfo.title + "  " + headInfoInfo.onLine);

                MLog.debug("onBindViewHolder", " headInfoInfo.title " + headInfoInfo.title + " headInfoInfo.onLine " + headInfoInfo.onLine
                        + "headInfoInfo.isDisableMic = " + headInfoInfo.isDisableMic
                        + "headInfoInfo.isGuestLimited = " + headInfoInfo.isGuestLimited
                        + "headInfoInfo.isControlMicMic = " + headInfoInfo.isControlMicMic);
                // Mic header: the right-hand note shows one mode, checked in order disable-mic,
                // then control-mic, then guest-limited; when none is set the note is hidden.
                if (headInfoInfo.type == MIC_HEADER_TPYE) {

                    titleHolder.micInfo.setVisibility(View.VISIBLE);
                    titleHolder.moreImg.setVisibility(View.GONE);

                    if (headInfoInfo.isDisableMic) {
                        titleHolder.micInfo.setVisibility(View.VISIBLE);
                        titleHolder.micInfo.setText("管理员禁麦");
                    } else if (headInfoInfo.isControlMicMic) {
                        titleHolder.micInfo.setVisibility(View.VISIBLE);
                        titleHolder.micInfo.setText("管理员控麦");
                    } else if (headInfoInfo.isGuestLimited) {
                        titleHolder.micInfo.setVisibility(View.VISIBLE);
                        titleHolder.micInfo.setText("游客被管理员禁麦");
                    } else {
                        titleHolder.micInfo.setVisibility(View.GONE);
                    }

                } else if (headInfoInfo.type == AUDIENCE_HEADER_TPYE) {

                    // Audience header for a user who is live on mobile: the more icon opens the
                    // ban-all-text menu, and the note reads "已全体禁言" while disableAllText is set on
                    // the current channel.
                    if (ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
                        titleHolder.micInfo.setVisibility(View.GONE);
                        titleHolder.moreImg.setVisibility(View.VISIBLE);
                        titleHolder.moreImg.setOnClickListener(moreClickListener);
                        ChannelInfo channelInfo = mChannelLinkCore.getCurrentChannelInfo();
                        if (channelInfo.disableAllText) {
                            titleHolder.micInfo.setVisibility(View.VISIBLE);
                            titleHolder.micInfo.setText("已全体禁言");
                            titleHolder.micInfo.setTextColor(mContext.getResources().getColor(R.color.txt_color_four));
                        } else {
                            titleHolder.micInfo.setVisibility(View.GONE);
                        }
                    } else {
                        // Outside In_Channel nothing in this header is touched, so a recycled
                        // header keeps whatever it showed before.
                        if (mChannelLinkCore.getChannelState() == ChannelState.In_Channel) {
                            titleHolder.micInfo.setVisibility(View.GONE);
                            titleHolder.moreImg.setVisibility(View.GONE);
                            ChannelInfo channelInfo = mChannelLinkCore.getCurrentChannelInfo();
                            // There is no else here because micInfo was already hidden two lines
                            // up.
                            if (channelInfo.disableAllText) {
                                titleHolder.micInfo.setVisibility(View.VISIBLE);
                                titleHolder.micInfo.setText("已全体禁言");
                                titleHolder.micInfo.setTextColor(mContext.getResources().getColor(R.color.txt_color_four));
                            }
                        }
                    }
                }
            }
        } else if (view instanceof MicViewHolder) {
            MicViewHolder viewHolder = (MicViewHolder) view;
            if (item instanceof MicTopInfo) {
                final MicTopInfo micTopInfo = (MicTopInfo) item;
                // Forces these views visible first so recycled rows start from a known state; the
                // branches below hide them where needed.
                viewHolder.tv_title_mark.setVisibility(View.VISIBLE);
                viewHolder.iv_icon_mic.setVisibility(View.VISIBLE);
                viewHolder.focus.setVisibility(View.VISIBLE);
                viewHolder.tv_clock.setVisibility(View.VISIBLE);
                // The position doubles as the queue number, because the first queued user sits at
                // position 1 right after the header.
                viewHolder.tv_title_mark.setText(String.valueOf(position));

                // Portrait source in order of preference: the cached 100x100 icon URL, then the
                // cached iconUrl or a positive iconIndex, and finally the queue entry's
                // portraitUrl when no user info has been cached yet.
                UserInfo userInfo = mUserInfos.get(micTopInfo.uid);
                if (userInfo != null && !TextUtils.isEmpty(userInfo.iconUrl_100_100)) {
                    BasicFaceHelper.loadFace(userInfo.iconUrl_100_100, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace,
                            viewHolder.portraitIv, ImageConfig.defaultImageConfig(), R.drawable.default_portrait);
                } else if (userInfo != null && (!TextUtils.isEmpty(userInfo.iconUrl) || userInfo.iconIndex > 0)) {
                    BasicFaceHelper.loadFace(userInfo.iconUrl, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace,
                            viewHolder.portraitIv, ImageConfig.defaultImageConfig(), R.drawable.default_portrait);
                } else {
                    ImageManager.instance().loadImage(micTopInfo.portraitUrl, viewHolder.portraitIv,
                            ImageConfig.smallImageConfig(), R.drawable.default_portrait, R.drawable.default_portrait);
                }
                // Picks the speaking icon or the waiting icon; both paths keep the icon visible.
                if (micTopInfo.isSpeaking) {
                    viewHolder.iv_icon_mic.setVisibility(View.VISIBLE);
                    viewHolder.iv_icon_mic.setImageResource(R.drawable.icon_mic_queue_ing);
                } else {
                    viewHolder.iv_icon_mic.setVisibility(View.VISIBLE);
                    viewHolder.iv_icon_mic.setImageResource(R.drawable.icon_mic_queue_wait);
                }

                viewHolder.nameTv.setText(micTopInfo.name);

                /**
                 * 游客连麦功能的说明文案
                 */
                if (ICoreManager.getCore(IAuthCore.class).getUserId() == micTopInfo.uid) {
                    // On the user's own row the follow button is hidden; the end-lianmai button
                    // appears only while ILianMaiCore reports audience lianmai.
                    viewHolder.focus.setVisibility(View.GONE);

                    if (ICoreManager.getCore(ILianMaiCore.class).isAudienceLianMai()) {
                        viewHolder.multiMicLayout.setVisibility(View.VISIBLE);
                        viewHolder.multimic.setText(R.string.str_multi_mic_cancel);
                        viewHolder.multimic.setTextColor(Color.WHITE);
                        viewHolder.multimic.setBackgroundResource(R.drawable.bg_lian_mai_apply_over);

                        // The listener is replaced on each bind, so the click always acts on the
                        // current row.
                        viewHolder.multiMicLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mDialogManager == null)
                                    mDialogManager = new DialogLinkManager(mContext);
                                mDialogManager.showOkCancelDialog(mContext.getString(R.string.lianmai_cancel_msg), "结束连麦", "取消", true, true, new DialogLinkManager.OkCancelDialogListener() {
                                    @Override
                                    public void onCancel() {
                                        mDialogManager.dismissDialog();
                                    }

                                    @Override
                                    public void onOk() {
                                        // Confirming broadcasts onInviteeStopLianMai to
                                        // ILianMaiClient listeners, which carry out the stop.
                                        ICoreManager.notifyClients(ILianMaiClient.class, "onInviteeStopLianMai");
                                    }
                                });
                            }
                        });

                    } else {
                        viewHolder.multiMicLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Other users' rows show the follow button and never the lianmai button.
                    viewHolder.focus.setVisibility(View.VISIBLE);
                    viewHolder.multiMicLayout.setVisibility(View.GONE);
                }


                // The followed style clears the compound drawable that the unfollowed style adds,
                // so a recycled row does not keep the follow icon.
                if (micTopInfo.isSubscribe) {
                    viewHolder.focus.setText("已关注");
                    viewHolder.focus.setBackgroundResource(R.drawable.bg_lian_mai_apply_diable);
                    viewHolder.focus.setTextColor(mContext.getResources().getColor(R.color.txt_color_follow));
                    viewHolder.focus.setGravity(Gravity.CENTER);
                    viewHolder.focus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first; without this the icon would not show.
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.living_icon_follow_new);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    viewHolder.focus.setCompoundDrawables(drawable, null, null, null);
                    viewHolder.focus.setBackgroundResource(R.drawable.bg_lian_mai_apply_text);
                    viewHolder.focus.setTextColor(mContext.getResources().getColor(R.color.txt_color_unfollow));
                    viewHolder.focus.setText("关注");
                    viewHolder.focus.setGravity(Gravity.CENTER_VERTICAL);
                }

                // The countdown shows only on the head of the queue, and only while interval is
                // positive and the channel is not in control-mic mode; an interval of 15 reads
                // "剩余：15秒".
                if (position == 1) {
                    if (interval > 0 && !ICoreManager.getChannelLinkCore().getCurrentChannelInfo().isControlMic) {
                        viewHolder.tv_clock.setVisibility(View.VISIBLE);
                        viewHolder.tv_clock.setText("剩余：" + String.valueOf(interval) + "秒");
                    } else {
                        viewHolder.tv_clock.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.tv_clock.setVisibility(View.GONE);
                }
                // A badge needs both a key in mAdminInfoList and a drawable from RoleMobuleUtil;
                // when either is missing the badge is hidden.
                if (mAdminInfoList.containsKey(micTopInfo.uid)) {
                    Drawable roleDrawable = RoleMobuleUtil.getModuleDrawable(micTopInfo.uid);
                    if (roleDrawable != null) {
                        viewHolder.role.setVisibility(View.VISIBLE);
                        viewHolder.role.setImageDrawable(roleDrawable);
                    } else {
                        viewHolder.role.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.role.setVisibility(View.GONE);
                }

                // Managers get the more button; a click notifies onRoleListener, when a listener
                // is set, and then opens the moderation popup.
                if (isChannelManamger) {
                    viewHolder.more.setVisibility(View.VISIBLE);
                    viewHolder.more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnSubscribeListener != null) {
                                mOnSubscribeListener.onRoleListener(position, micTopInfo);
                            }
                            showMoreMenu(position, micTopInfo);
                        }
                    });
                } else {
                    viewHolder.more.setVisibility(View.GONE);
                }
                // Asks the add-V listener to fill this row's badge for the uid; the position is
                // passed along with the view.
                setHeadPicAddVLinstener(micTopInfo.uid, position, viewHolder.addV);
            }

            /**点击事件设置*/
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(position);
                }

            });
            // getItem(position) is read at click time. An unfollowed row calls onSubscribeListener
            // with type 2 and logs a statistic, and a followed row calls onUnSubscribeListener
            // with type 3. The flag itself changes only when updateSubscribe or updateUnSubscribe
            // runs.
            viewHolder.focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getItem(position) != null && !getItem(position).isSubscribe) {//点击关注
                        mOnSubscribeListener.onSubscribeListener(position, "正在加载中", 2);
                        setfocusStatistic();
                    } else if (getItem(position) != null && getItem(position).isSubscribe) {//点击已关注
                        mOnSubscribeListener.onUnSubscribeListener(position, "正在加载中", 3);
                    }
                }
            });

        }

    }

    /**
     * Hook for extra menu items; a non-empty result is placed ahead of the items built in
     * showMoreMenu, while this version contributes none.
     */
    protected List<ButtonItem> showMultiMoreMenu(final int position, final MicTopInfo info) {
        return null;
    }

    //管理员操作
    protected void showMoreMenu(final int position,final MicTopInfo info) {
        // Logs that the menu was opened, before any item is chosen.
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(), "51022", "0007");
        List<ButtonItem> btnItems = new ArrayList<ButtonItem>();
        List<ButtonItem> btnItemsAll = showMultiMoreMenu(position, info);

        if (btnItemsAll != null && btnItemsAll.size() > 0) {
            btnItems.addAll(btnItemsAll);
        }

        // The mute toggle appears only for another user whose role value is below 255. If the uid
        // is already on the forbidden-text list, the item lifts the mute by passing false;
        // otherwise it mutes by passing true.
        if (RoleMobuleUtil.getUserRole(info.uid) < 255 && ICoreManager.getAuthCore().getUserId() != info.uid) {
            if (mChannelLinkCore.getForbiddenTextUserIdList().contains(info.uid)) {
                ButtonItem item = new ButtonItem("解除禁言", new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(), "51022", "0002");
                        mChannelLinkCore.forbidUserComment(mChannelLinkCore.getCurrentChannelInfo().topSid, mChannelLinkCore.getCurrentChannelInfo().subSid, false, info.uid, null);
                    }
                });
                btnItems.add(item);
            } else {
                ButtonItem item = new ButtonItem("禁止发言", new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(), "51022", "0001");
                        mChannelLinkCore.forbidUserComment(mChannelLinkCore.getCurrentChannelInfo().topSid, mChannelLinkCore.getCurrentChannelInfo().subSid, true, info.uid, null);
                    }
                });
                btnItems.add(item);
            }
        }
        /**
         * 添加踢出，提人上麦功能，添加前需判断用户权限，只有VP以及OW有此权限
         * 管理员或者主持--》
         * item:踢出/排座序，和上麦的标志相反
         * */
        List<Long> micLists = mChannelLinkCore.getCurrentMicQueue();
        // Users for whom isChannelVP or isChannelOW holds get one queue item chosen by membership:
        // remove from the queue when the uid is queued, otherwise pull onto the queue. Either
        // action runs only while In_Channel, so a click outside the channel does nothing.
        if (mChannelLinkCore.isChannelVP() || mChannelLinkCore.isChannelOW()) {
            if (micLists.contains(info.uid)) {
                ButtonItem item = new ButtonItem("从麦序移除", new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        if (mChannelLinkCore.getChannelState() == ChannelState.In_Channel) {
                            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(), "51022", "0009");
                            mChannelLinkCore.sessMicKickOffReq(info.uid);
                        }
                    }
                });
                btnItems.add(item);
            } else {
                ButtonItem item = new ButtonItem("抱上麦序", new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        if (mChannelLinkCore.getChannelState() == ChannelState.In_Channel) {
                            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(), "51022", "0008");
                            mChannelLinkCore.sessMicTuorenReq(info.uid);
                        }
                    }
                });
                btnItems.add(item);
            }
        }

        /**
         * 普通用户-》对于OW的操作
         * */
        if (mChannelLinkCore.isChannelOW()) {
            /** 给麦序上的用户卡黄 */
            final int roleLevel1 = RoleMobuleUtil.getUserRole(info.uid);
            // Only for queued users whose role value is below 230. A role of exactly 200 gets
            // "撤销卡黄", which requests 200 to 100; any other such role gets "卡黄", which requests its
            // current value to 200.
            if (micLists.contains(info.uid) && roleLevel1 < 230) {
                if (roleLevel1 == 200) {
                    ButtonItem item = new ButtonItem("撤销卡黄", new ButtonItem.OnClickListener() {
                        @Override
                        public void onClick() {
                            if (mChannelLinkCore.getChannelState() == ChannelState.In_Channel) {
                                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(), "51022", "0006");
                                mChannelLinkCore.setUserChannelRoler((int) mChannelLinkCore.getCurrentChannelInfo().topSid, (int) mChannelLinkCore.getCurrentChannelInfo().subSid, info.uid, 200, 100);

                            }
                        }
                    });
                    btnItems.add(item);
                } else {
                    ButtonItem item = new ButtonItem("卡黄", new ButtonItem.OnClickListener() {
                        @Override
                        public void onClick() {
                            if (mChannelLinkCore.getChannelState() == ChannelState.In_Channel) {
                                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(), "51022", "0005");
                                mChannelLinkCore.setUserChannelRoler((int) mChannelLinkCore.getCurrentChannelInfo().topSid, (int) mChannelLinkCore.getCurrentChannelInfo().subSid, info.uid, roleLevel1, 200);
                            }
                        }
                    });
                    btnItems.add(item);
                }
            }

            /**设置管理员，从麦上*/
            final int roleLeve2 = RoleMobuleUtil.getUserRole(info.uid);
            // For a queued user, a role below 230 gets "设为管理员(VP)", which requests the current
            // value to 230 after a confirmation; a role of exactly 230 gets a revoke item that
            // requests 230 to 100; a higher role gets neither.
            if (micLists.contains(info.uid)) {
                if (roleLeve2 < 230) {
                    ButtonItem item = new ButtonItem("设为管理员(VP)", new ButtonItem.OnClickListener() {
                        @Override
                        public void onClick() {
                            if (mChannelLinkCore.getChannelState() == ChannelState.In_Channel) {
                                // A fresh local manager that hides the field of the same name, so
                                // these confirmations leave the shared mDialogManager alone.
                                DialogLinkManager mDialogManager = new DialogLinkManager(mContext);
                                mDialogManager.showOkCancelDialog("确定将此用户设置为管理员？", "确定", "取消", true, true, new DialogLinkManager.OkCancelDialogListener() {
                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onOk() {
                                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(), "51022", "0003");
                                        mChannelLinkCore.setUserChannelRoler((int) mChannelLinkCore.getCurrentChannelInfo().topSid, (int) mChannelLinkCore.getCurrentChannelInfo().subSid, info.uid, roleLeve2, 230);
                                    }
                                }, true);
                            }
                        }
                    });
                    btnItems.add(item);
                } else if (roleLeve2 == 230) {
                    ButtonItem item = new ButtonItem("撤销管理员权限", new ButtonItem.OnClickListener() {
                        @Override
                        public void onClick() {
                            if (mChannelLinkCore.getChannelState() == ChannelState.In_Channel) {
                                DialogLinkManager mDialogManager = new DialogLinkManager(mContext);
                                mDialogManager.showOkCancelDialog("确定撤销管理员？", "撤销管理", "取消", true, true, new DialogLinkManager.OkCancelDialogListener() {
                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onOk() {
                                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(), "51022", "0004");
                                        mChannelLinkCore.setUserChannelRoler((int) mChannelLinkCore.getCurrentChannelInfo().topSid, (int) mChannelLinkCore.getCurrentChannelInfo().subSid, info.uid, 230, 100);
                                    }
                                }, true);
                            }
                        }
                    });
                    btnItems.add(item);
                }
            }
        }

        // The popup opens only when at least one item was added; a user with no applicable action
        // sees nothing.
        if (btnItems != null && btnItems.size() > 0) {
            DialogLinkManager mDialogManager = new DialogLinkManager(mContext);
            mDialogManager.showCommonPopupDialog(null, btnItems, "取消", true, true);
        }
    }

    /**
     * 用户点击头像的统计
     **/
    public void setItemStatistic(int position) {
        // Every tap logs the first event; rows holding a MicTopInfo log a second one as well.
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(), "51003", "0002");
        if (getItem(position) instanceof MicTopInfo)
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_2(CoreFactory.getCore(IAuthCore.class).getUserId(), "51001", "0045");
    }

    /**
     * 用户点击加关注按钮的统计
     **/
    public void setfocusStatistic() {
        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(CoreFactory.getCore(IAuthCore.class).getUserId(), "51003", "0003");
    }


    /**
     * Skipped quietly when IVirtualAudienceCore provided no listener.
     */
    public void setHeadPicAddVLinstener(long uid, int positon, ImageView imageView) {
        if (headPicAddVLinstener != null) {
            headPicAddVLinstener.requestHeadAddV(uid, positon, imageView);
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onChannelRolesChange(long uid, AdminInfo role, boolean isUp) {
        MLog.info(TAG, " onChannelRolesChange  uid = " + uid + " isUp = " + isUp + " role = " + String.valueOf(role));

        // When the change is for the logged-in user and the role is positive, isChannelManamger is
        // re-read from isChannelVP alone.
        if (ICoreManager.getAuthCore().isLogined() && (uid > 0) && (uid == ICoreManager.getAuthCore().getUserId())) {
            if (role != null && role.role > 0) {
                isChannelManamger = mChannelLinkCore.isChannelVP();
            }
        }

        // Only positive roles are stored; a change to a non-positive role leaves the existing
        // entry and badge unchanged.
        if ((uid > 0) && (role != null && role.role > 0) && (mAdminInfoList != null)) {
            mAdminInfoList.put(uid, role);
            notifyDataSetChanged();
        }
    }

    /**
     * 跳转到详情页，主播和游客的区分
     *
     * @param position
     */
    public void onItemClick(int position) {

        // Taps do nothing until setSubscribeListener has been called.
        if (mOnSubscribeListener != null) {
            AudienceInfo mAudienceInfo = getItem(position);
            if (mAudienceInfo != null) {
                // The anchor who holds the current top mic opens the anchor card, with
                // getConfiguration() passed as its second argument.
                if (mAudienceInfo.isAnchor() && mAudienceInfo.uid == ICoreManager.getChannelLinkCore().getCurrentTopMicId()) {
                    if (mOnSubscribeListener.getConfiguration()) {
                        AnchorInfoCardPopupComponent mAnchorInfoCardPopupComponent = AnchorInfoCardPopupComponent.newInstance(mAudienceInfo.uid, true, mAudienceInfo.portraitUrl, true);
                        mAnchorInfoCardPopupComponent.show(fragmentManager, "ANCHORINFOCARD_COMPENENT");
                    } else {
                        AnchorInfoCardPopupComponent mAnchorInfoCardPopupComponent = AnchorInfoCardPopupComponent.newInstance(mAudienceInfo.uid, false, mAudienceInfo.portraitUrl, true);
                        mAnchorInfoCardPopupComponent.show(fragmentManager, "ANCHORINFOCARD_COMPENENT");
                    }
                } else if (mAudienceInfo.uid == ICoreManager.getAuthCore().getUserId() && ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive() && !ICoreManager.getCore(ILianMaiCore.class).isAudienceLianMai()) {
                    // The logged-in user, while live on mobile and not in audience lianmai, gets
                    // their own card with private fields hidden.
                    PersonalInfoPopupComponent.newInstanceWithPrivateHide(ICoreManager.getAuthCore().getUserId(), true, true, true).show(fragmentManager, "Personal_Info_Popup_Fragment");

                } else {
                    // Every other user gets the standard card; the factory result is null-checked
                    // before it is shown.
                    PersonalInfoPopupComponent component = PersonalInfoPopupComponent.newInstanceWithDimNoble(mAudienceInfo.uid, true, true);
                    if (component != null) {
                        component.show(fragmentManager, "Personal_Info_Popup_Fragment");
                    }
                }
                // The tap statistic is logged only when a card path was taken.
                setItemStatistic(position);
            }
        }
    }

    /**
     * 设置当前麦序模式，自由麦，禁麦，控麦
     */
    public void setCurrentState(boolean isDisableMic, boolean isControlMicMic, boolean isGuestLimited) {
        // The header reference is null after onDestroy, hence the checks; the redraw then updates
        // the mic-mode note on the header.
        if (mMicTopHeadInfo != null)
            mMicTopHeadInfo.isDisableMic = isDisableMic;
        if (mMicTopHeadInfo != null)
            mMicTopHeadInfo.isControlMicMic = isControlMicMic;
        if (mMicTopHeadInfo != null)
            mMicTopHeadInfo.isGuestLimited = isGuestLimited;
        notifyDataSetChanged();
    }

    /**
     * time is always stored, but the list redraws only when a ListView is given, the queue is
     * non-empty and time is positive. A final value of 0 therefore leaves the last shown second
     * until some other redraw hides the clock.
     */
    public void interUpdateViewClock(int itemIndex, ListView mListView, long time) {
        interval = time;
        if (mListView != null && mMicList.size() > 0) {
            if (time > 0) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 拿到用户信息回调
     *
     * @param userIdList   userid
     * @param userInfoList userifno
     * @param isLocalData  islocaldata
     * @param error        error
     * @param ctx          ctx
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestBasicUserInfo(List<Long> userIdList, List<UserInfo> userInfoList, boolean isLocalData, CoreError error, String ctx) {
        // Pairs ids with infos by index, so both lists must have the same length. Results are
        // cached regardless of ctx, which means any basic-info reply fills the cache.
        MLog.debug(TAG, "onRequestBasicUserInfo " + userIdList.size() + "    " + userInfoList.size() + "  ctx =  " + ctx);
        for (int i = 0; i < userIdList.size(); i++) {
            mUserInfos.put(userIdList.get(i), userInfoList.get(i));
        }
        notifyDataSetChanged();
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onDisableAllText(long topSid, long subSid, long uid, boolean disableAllText) {
        long tSid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid;
        long sSid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
        // No current channel yet, so the event cannot match it.
        if (tSid == 0 || sSid == 0)
            return;
        if (tSid == topSid && sSid == subSid) {
            notifyDataSetChanged();
        }
    }

    /**
     * Unregisters first so no further events reach the adapter, then drops the context, core,
     * header, dialog manager and listener references; later binds or updates would hit the nulled
     * fields.
     */
    public void onDestroy() {
        ICoreManager.removeClient(this);
        if (mAdminInfoList != null)
            mAdminInfoList.clear();
        mContext = null;
        mChannelLinkCore = null;
        mMicTopHeadInfo = null;
        mDialogManager = null;
        moreClickListener = null;
        fragmentManager = null;
    }

    /**
     * Holder for the header row: count text, right-hand note and more icon.
     */
    public class TitleHolder extends ViewHolder {
        public LinearLayout item;

        public TextView textView;
        public TextView micInfo;
        public View moreImg;
        public View line;

        public TitleHolder(View itemView) {
            super(itemView);

            item = (LinearLayout) itemView.findViewById(R.id.online_and_mic_title);
            textView = (TextView) itemView.findViewById(R.id.tv_title_count);
            micInfo = (TextView) itemView.findViewById(R.id.tv_mic_info);//右方的tv说明内容
            moreImg = itemView.findViewById(R.id.iv_more);//右方的更多图标
        }
    }

    /**
     * Holder for a queue row; onBindViewHolder drives its number, portrait, mic icon, name, clock,
     * follow button, role badge, lianmai button and more button.
     */
    public class MicViewHolder extends ViewHolder {
        public View item;
        public int position;
        public TextView tv_title_mark;
        public CircleImageView portraitIv;
        public ImageView addV;

        public TextView nameTv;
        public TextView tv_clock;
        public ImageView iv_icon_mic;
        public TextView focus;

        public ImageView onlineUserForbiden;
        public ImageView role;

        public View tv_title_count_divier;

        public View multiMicLayout;
        public TextView multimic;

        public ImageView more;

        public MicViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.list_item_normal);
            tv_title_mark = (TextView) itemView.findViewById(R.id.tv_title_mark);
            portraitIv = (CircleImageView) itemView.findViewById(R.id.iv_portrait);
            addV = (ImageView) itemView.findViewById(R.id.iv_icon_add_v);
            nameTv = (TextView) itemView.findViewById(R.id.tv_nick_name);
            tv_clock = (TextView) itemView.findViewById(R.id.tv_clock);
            iv_icon_mic = (ImageView) itemView.findViewById(R.id.iv_icon_mic);
            focus = (TextView) itemView.findViewById(R.id.focus);
            onlineUserForbiden = (ImageView) itemView.findViewById(R.id.onlineUserForbiden);
            role = (ImageView) itemView.findViewById(R.id.role);
            tv_title_count_divier = itemView.findViewById(R.id.tv_title_count_divier);

            multiMicLayout = itemView.findViewById(R.id.multi_mic_layout);
            multimic = (TextView) itemView.findViewById(R.id.multi_mic);

            more = (ImageView) itemView.findViewById(R.id.more);
        }
    }

    /**
     * Required before row taps and the follow button do anything; the follow button calls it
     * without a null check.
     */
    public void setSubscribeListener(OnSubscribeListener onSubscribeListener) {
        mOnSubscribeListener = onSubscribeListener;
    }

    /**
     * Implemented by the host: follow and unfollow requests with a loading text and a type (2 and
     * 3 here), a notice before the manager menu opens, and a flag passed to the anchor card.
     */
    public interface OnSubscribeListener {
        void onSubscribeListener(int position, String iFindName, int type);

        void onUnSubscribeListener(int position, String iFindName, int type);

        void onRoleListener(int position,MicTopInfo micTopInfo);

        boolean getConfiguration();
    }

    /**
     * Opens a one-item popup that bans or unbans text for the whole sub-channel, chosen from the
     * current channel's disableAllText, and logs the menu opening with the top channel id.
     */
    private class MoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ChannelInfo channelInfo = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
            Property itemlProperty = new Property();
            itemlProperty.putString("key1", String.valueOf(channelInfo.topSid));
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51305", "0004", itemlProperty);
            if (!channelInfo.disableAllText) {
                DialogLinkManager manager = new DialogLinkManager(mContext);
                List<ButtonItem> list = new ArrayList<ButtonItem>();
                ButtonItem item = new ButtonItem("禁止所有人发言", new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        if (mDialogManager == null) {
                            mDialogManager = new DialogLinkManager(mContext);
                        }
                        // Two-line confirmation text: s1 is 12 characters including the newline
                        // and s2 is 14, so the first centering span covers 0 to 11 and leaves the
                        // newline out, while the smaller, coloured, centered style covers 12 to
                        // 26.
                        String s1 = "确定禁止所有人发言吗？\n";
                        String s2 = "禁止后所有人将无法在公屏发言";
                        SpannableString spannableString = new SpannableString(s1 + s2);
                        spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, s1.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        spannableString.setSpan(new RelativeSizeSpan(0.8f), s1.length(), (s1 + s2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.txt_color_three)), s1.length(), (s1 + s2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), s1.length(), (s1 + s2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        mDialogManager.showOkCancelDialog(spannableString, "确定", "取消", true, true, new DialogLinkManager.OkCancelDialogListener() {
                            @Override
                            public void onCancel() {
                                mDialogManager.dismissDialog();
                            }

                            @Override
                            public void onOk() {
                                // The channel is read again on confirm, because it may have
                                // changed since the menu opened.
                                ChannelInfo channelInfo = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
                                Property itemlProperty = new Property();
                                itemlProperty.putString("key1", String.valueOf(channelInfo.topSid));
                                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51305", "0005", itemlProperty);
                                // Banning passes 2 for the current top and sub channel; the unban
                                // item below passes 1.
                                ICoreManager.getChannelLinkCore().forbidSubChannelText(channelInfo.topSid, channelInfo.subSid, 2);
                                mDialogManager.dismissDialog();
                            }
                        });
                    }

                });
                list.add(item);
                manager.showCommonPopupDialog(null, list, "取消", true, true);
            } else {
                DialogLinkManager manager = new DialogLinkManager(mContext);
                List<ButtonItem> list = new ArrayList<ButtonItem>();
                ButtonItem item = new ButtonItem("解除禁止所有人发言", new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        ChannelInfo channelInfo = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
                        Property itemlProperty = new Property();
                        itemlProperty.putString("key1", String.valueOf(channelInfo.topSid));
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51305", "0006", itemlProperty);
                        // Unbanning takes effect without a confirmation dialog.
                        ICoreManager.getChannelLinkCore().forbidSubChannelText(channelInfo.topSid, channelInfo.subSid, 1);
                    }
                });
                list.add(item);
                manager.showCommonPopupDialog(null, list, "取消", true, true);
            }
        }
    }
}

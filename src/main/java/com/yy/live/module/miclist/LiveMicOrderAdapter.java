/*
 * Binds the rows of a mic-queue list, which mixes header rows and queued-user rows.
 * onCreateViewHolder picks a layout from the item type, and onBindViewHolder fills it from the
 * item at that position: a HeadInfo becomes a header showing mic-restriction or all-muted notices,
 * and a MicTopInfo becomes a user row. A user row shows a rank, portrait, speaking state, follow
 * button, countdown, role badge and management button. State comes from fields inherited from
 * MicOrderAdapter (mUserInfos, mAdminInfoList, interval, isChannelManamger, mOnSubscribeListener)
 * and from the channel and auth cores. Follow and management actions are handed to
 * mOnSubscribeListener rather than handled here.
 */
package com.yy.live.module.miclist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.ui.home.BasicFaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.mic.MicOrderAdapter;
import com.yy.mobile.ui.streamlight.EntIdentityIconSet;
import com.yy.mobile.ui.widget.ViewHolderAdapter;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.audience.AudienceInfo;
import com.garvato.core.channel.audience.HeadInfo;
import com.garvato.core.channel.micinfo.MicTopInfo;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.role.RoleMobuleUtil;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

/**
 * 队列相关
 */
public class LiveMicOrderAdapter extends MicOrderAdapter {

    @Override
    public ViewHolderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The incoming view type goes through getItemViewType, and the result picks the layout: 0
        // inflates a queued-user row, 1 inflates a header row, and any other value returns null,
        // so the base class's type mapping has to produce only 0 or 1 here.
        int type = getItemViewType(viewType);
        ViewHolderAdapter.ViewHolder holder = null;
        switch (type) {
            case 0:
                holder = new LiveMicViewHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.live_mic_info_online_item, parent, false));
                break;
            case 1:
                holder = new TitleHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.mic_info_online_head_item, parent, false));
                break;
            default:
                break;
        }

        return holder;
    }

    public LiveMicOrderAdapter(FragmentManager fragmentMgr, Context context) {
        super(fragmentMgr, context);
    }

    @Override
    public void onBindViewHolder(ViewHolderAdapter.ViewHolder holder, int position) {
        // How the item is read depends on the holder: header rows expect a HeadInfo and user rows
        // a MicTopInfo; with any other item the row's content is left as its previous binding set
        // it.
        final AudienceInfo audienceInfo = getItem(position);
        if (holder instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) holder;//列表列头
            if (audienceInfo instanceof HeadInfo) {
                final HeadInfo headInfoInfo = (HeadInfo) audienceInfo;
                // Header text is the title, two spaces, then the online count, so title "Queue"
                // with onLine 5 shows "Queue  5".
                titleHolder.textView.setText(headInfoInfo.title + "  " + headInfoInfo.onLine);
                MLog.debug("onBindViewHolder", headInfoInfo.title + "  " + headInfoInfo.onLine
                        + "headInfoInfo.isDisableMic = " + headInfoInfo.isDisableMic
                        + "headInfoInfo.isGuestLimited = " + headInfoInfo.isGuestLimited
                        + "headInfoInfo.isControlMicMic = " + headInfoInfo.isControlMicMic);
                // A type 1 header shows at most one notice, checked in order: disabled mic, then
                // controlled mic, then guest-limited; with both isDisableMic and isGuestLimited
                // true, the disabled-mic text wins.
                if (headInfoInfo.type == 1) {//队列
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
                } else if (headInfoInfo.type == 2 && !ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive() && ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel){//观众
                    titleHolder.micInfo.setVisibility(View.GONE);
                    titleHolder.moreImg.setVisibility(View.GONE);
                    ChannelInfo channelInfo = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
                    if (channelInfo.disableAllText) {
                        titleHolder.micInfo.setVisibility(View.VISIBLE);
                        titleHolder.micInfo.setText("已全体禁言");
                        titleHolder.micInfo.setTextColor(mContext.getResources().getColor(R.color.txt_color_four));
                    }
                } else if(headInfoInfo.type == 2){
                    titleHolder.micInfo.setVisibility(View.GONE);
                    titleHolder.moreImg.setVisibility(View.GONE);
                }
            }

        } else if (holder instanceof LiveMicViewHolder) {
            LiveMicViewHolder viewHolder = (LiveMicViewHolder) holder;
            if (audienceInfo instanceof MicTopInfo) {
                final MicTopInfo micTopInfo = (MicTopInfo) audienceInfo;
                // These views are forced visible first, and the branches below hide the ones that
                // don't apply, so a recycled row does not keep a view hidden by its previous item.
                viewHolder.tv_title_mark.setVisibility(View.VISIBLE);
                viewHolder.iv_icon_mic.setVisibility(View.VISIBLE);
                viewHolder.focus.setVisibility(View.VISIBLE);
                viewHolder.tv_clock.setVisibility(View.VISIBLE);
                /**内容相关信息*/
                if (micTopInfo.nobleLevel != 0) {
                    final int resId = EntIdentityIconSet.getIconResId(micTopInfo.nobleLevel);
                    viewHolder.iv_icon_nobel.setVisibility(View.VISIBLE);
                    viewHolder.iv_icon_nobel.setImageResource(resId);
                } else {
                    viewHolder.iv_icon_nobel.setVisibility(View.GONE);
                }
                // The rank shown is the raw adapter position, so rows above it count: with one
                // header at position 0, the first queued user shows "1".
                viewHolder.tv_title_mark.setText(String.valueOf(position));
                UserInfo userInfo = mUserInfos.get(micTopInfo.uid);
                // The portrait falls back in three steps. First comes the 100x100 URL, if
                // mUserInfos holds the user and that URL is non-empty. Next comes the user's
                // regular icon URL or a positive icon index. Last comes the portrait URL on the
                // queue entry, loaded with the small image config. Every path uses the default
                // portrait as placeholder.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.iconUrl_100_100)) {
                    BasicFaceHelper.loadFace(userInfo.iconUrl_100_100, userInfo.iconIndex
                            ,
                            FaceHelperFactory.FaceType.FriendFace, viewHolder.portraitIv, ImageConfig.defaultImageConfig(), R.drawable.default_portrait);
                } else if (userInfo != null && (!TextUtils.isEmpty(userInfo.iconUrl) || userInfo.iconIndex > 0)) {
                    BasicFaceHelper.loadFace(userInfo.iconUrl, userInfo.iconIndex
                            , FaceHelperFactory.FaceType.FriendFace, viewHolder.portraitIv
                            ,
                            ImageConfig.defaultImageConfig(), R.drawable.default_portrait);
                } else {

                    ImageManager.instance().loadImage(micTopInfo.portraitUrl, viewHolder.portraitIv,
                            ImageConfig.smallImageConfig(), R.drawable.default_portrait, R.drawable.default_portrait);
                }
                // Both branches keep the mic icon visible; only the image differs between speaking
                // and waiting.
                if (micTopInfo.isSpeaking) {
                    viewHolder.iv_icon_mic.setVisibility(View.VISIBLE);
                    viewHolder.iv_icon_mic.setImageResource(R.drawable.icon_mic_queue_ing);
                } else {
                    viewHolder.iv_icon_mic.setVisibility(View.VISIBLE);
                    viewHolder.iv_icon_mic.setImageResource(R.drawable.icon_mic_queue_wait);
                }
                viewHolder.nameTv.setText(micTopInfo.name);
                // INVISIBLE rather than GONE hides the follow button on the viewer's own row but
                // keeps its space, so the row layout does not shift.
                if (ICoreManager.getCore(IAuthCore.class).getUserId() == micTopInfo.uid) {
                    viewHolder.focus.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.focus.setVisibility(View.VISIBLE);
                }
                // The followed state is a centered label with no icon, and the unfollowed state
                // adds a left icon and centers only vertically. Each branch sets text, background,
                // colour, gravity and icons, so a recycled row never shows a mix of the two
                // styles.
                if (micTopInfo.isSubscribe) {
                    viewHolder.focus.setText("已关注");
                    viewHolder.focus.setBackgroundResource(R.drawable.bg_lian_mai_apply_diable);
                    viewHolder.focus.setTextColor(mContext.getResources().getColor(R.color.txt_color_follow));
                    viewHolder.focus.setGravity(Gravity.CENTER);
                    viewHolder.focus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.living_icon_follow_new);
                    // setCompoundDrawables draws a drawable within its own bounds, so the bounds
                    // are first set to the drawable's minimum size; without this the icon would
                    // have empty bounds.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    viewHolder.focus.setCompoundDrawables(drawable, null, null, null);
                    viewHolder.focus.setBackgroundResource(R.drawable.bg_lian_mai_apply_text);
                    viewHolder.focus.setTextColor(mContext.getResources().getColor(R.color.txt_color_unfollow));
                    viewHolder.focus.setText("关注");
                    viewHolder.focus.setGravity(Gravity.CENTER_VERTICAL);
                }
                // The countdown shows only on position 1, and only when interval is positive and
                // the channel is not in controlled-mic mode: interval 30 shows "剩余：30秒", while
                // interval 0 hides it.
                if (position == 1) {//第一个麦位计时显示
                    if (interval > 0 && !ICoreManager.getChannelLinkCore().getCurrentChannelInfo().isControlMic) {
                        viewHolder.tv_clock.setVisibility(View.VISIBLE);
                        viewHolder.tv_clock.setText("剩余：" + String.valueOf(interval) + "秒");
                    } else {
                        viewHolder.tv_clock.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.tv_clock.setVisibility(View.GONE);
                }
                // The role badge shows only when the uid is in mAdminInfoList and RoleMobuleUtil
                // returns a drawable; if either check fails, the badge is hidden.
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
                // The management button shows only for channel managers. Its click passes the row
                // to the listener and then opens the menu, and does neither when no listener is
                // set.
                if (isChannelManamger) {
                    viewHolder.more.setVisibility(View.VISIBLE);
                    viewHolder.more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mOnSubscribeListener != null){
                                mOnSubscribeListener.onRoleListener(position, micTopInfo);
                                showMoreMenu(position,micTopInfo);
                            }
                        }
                    });
                } else {
                    viewHolder.more.setVisibility(View.GONE);
                }
                setHeadPicAddVLinstener(micTopInfo.uid,position,viewHolder.addV);
            }
            // Click handlers are set on every user row, even when the item is not a MicTopInfo,
            // and they capture the position from bind time.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            });
            viewHolder.focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The follow click re-reads getItem(position) at click time instead of using
                    // micTopInfo, so it acts on the subscription state at that moment. A null item
                    // does nothing. Otherwise it asks the listener to subscribe (passing 2, and
                    // also recording the follow statistic) or to unsubscribe (passing 3), each
                    // with a loading message.
                    if (getItem(position) != null && !getItem(position).isSubscribe) {
                        mOnSubscribeListener.onSubscribeListener(position, "正在加载中", 2);
                        setfocusStatistic();
                    } else if (getItem(position) != null && getItem(position).isSubscribe) {
                        mOnSubscribeListener.onUnSubscribeListener(position, "正在加载中", 3);
                    }
                }
            });

        }
    }

    /**
     * Looks up the user row's child views once at creation, so each bind only sets their content.
     */
    public class LiveMicViewHolder extends ViewHolderAdapter.ViewHolder {
        public View item;
        public TextView tv_title_mark;//排在前面的id标识
        public CircleImageView portraitIv;
        public ImageView nobleIv;
        public ImageView addV;
        public ImageView guardianIv;
        public TextView nameTv;
        public TextView tv_clock;
        public ImageView iv_icon_mic;// 麦克风 表示是否在讲话
        public TextView focus; // 关注
        public ImageView role; //角色
        public View tv_title_count_divier; //时间与数量中间的分割线
        public ImageView iv_icon_nobel;//贵族
        public ImageView more;//管理权限
        public int position;

        public LiveMicViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.list_item_normal);
            tv_title_mark = (TextView) itemView.findViewById(R.id.tv_title_mark);
            portraitIv = (CircleImageView) itemView.findViewById(R.id.iv_portrait);
            nobleIv = (ImageView) itemView.findViewById(R.id.iv_noble);
            addV = (ImageView) itemView.findViewById(R.id.iv_icon_add_v);
            guardianIv = (ImageView) itemView.findViewById(R.id.iv_guardian);
            nameTv = (TextView) itemView.findViewById(R.id.tv_nick_name);
            tv_clock = (TextView) itemView.findViewById(R.id.tv_clock);
            iv_icon_mic = (ImageView) itemView.findViewById(R.id.iv_icon_mic);
            focus = (TextView) itemView.findViewById(R.id.focus);
            role = (ImageView) itemView.findViewById(R.id.role);
            tv_title_count_divier = itemView.findViewById(R.id.tv_title_count_divier);
            iv_icon_nobel = (ImageView) itemView.findViewById(R.id.iv_icon_nobel);
            more = (ImageView) itemView.findViewById(R.id.more);
        }
    }
}

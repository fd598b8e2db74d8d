/*
 * Binds the rows of an online-audience list, which mixes header rows and audience rows.
 * onCreateViewHolder picks a header or audience layout from the item type and leaves any other
 * type to OnlineAdapter. onBindViewHolder fills headers from a HeadInfo and audience rows from an
 * AudienceInfo. A header's all-muted notice and more icon depend on whether the logged-in user is
 * broadcasting from mobile and whether they are in a channel. Portrait, noble and role data come
 * from fields inherited from OnlineAdapter (mUserInfos, mAdminInfoList) and from the cores reached
 * through ICoreManager.
 */
package com.yy.live.module.miclist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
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
import com.yy.mobile.ui.mic.OnlineAdapter;
import com.yy.mobile.ui.streamlight.EntIdentityIconSet;
import com.yy.mobile.ui.widget.ViewHolderAdapter;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.audience.AudienceInfo;
import com.garvato.core.channel.audience.HeadInfo;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.role.RoleMobuleUtil;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

/**
 * @className LiveOnlineAdapter
 * @description 带有emtry， headholder，的adapter,做区分
 */
public class LiveOnlineAdapter extends OnlineAdapter {


    @Override
    public ViewHolderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Here 0 is the header and 1 the audience row, the reverse of the mapping in
        // LiveMicOrderAdapter; any other type is built by OnlineAdapter itself.
        int type = getItemViewType(viewType);
        ViewHolderAdapter.ViewHolder holder = null;
        switch(type){
            case 0:{
                holder = new TitleHolder(LayoutInflater.from(mContext).inflate(R.layout.online_info_online_head_item,parent,false));
                break;
            }
            case 1:{
                holder = new OnlineViewHolder(LayoutInflater.from(mContext).inflate(R.layout.live_online_item,parent,false));
                break;
            }
            default:{
                holder = super.onCreateViewHolder(parent, viewType);
                break;
            }
        }

        return holder;
    }

    public LiveOnlineAdapter(FragmentManager fragmentMgr , Context context) {
        super(fragmentMgr, context);
    }

    @Override
    public void onBindViewHolder(ViewHolderAdapter.ViewHolder holder, int position) {
        if(holder instanceof OnlineAdapter.TitleHolder){
            // getItem returns Object here, so each branch checks the item's type before casting.
            Object item = getItem(position);
            TitleHolder titleHolder = (TitleHolder)holder;//列表列头
            if (item instanceof HeadInfo) {
                final HeadInfo headInfoInfo = (HeadInfo) item;
                // Uses the same title format as the queue header: title, two spaces, online count.
                titleHolder.textView.setText(headInfoInfo.title + "  " + headInfoInfo.onLine);
                MLog.debug("onBindViewHolder", headInfoInfo.title + "  " + headInfoInfo.onLine
                        + "headInfoInfo.isDisableMic = " + headInfoInfo.isDisableMic
                        + "headInfoInfo.isGuestLimited = " +headInfoInfo.isGuestLimited
                        +"headInfoInfo.isControlMicMic = " + headInfoInfo.isControlMicMic);
                // When the logged-in user is broadcasting from mobile, a type 2 header shows the
                // more icon wired to moreClickListener. It shows the all-muted notice in grey
                // #ff999999 if the channel has disableAllText set, and hides it otherwise.
                if (headInfoInfo.type == 2 && ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {//观众
                    titleHolder.micInfo.setVisibility(View.GONE);
                    titleHolder.moreImg.setVisibility(View.VISIBLE);
                    titleHolder.moreImg.setOnClickListener(moreClickListener);
                    ChannelInfo channelInfo = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
                    if (channelInfo.disableAllText) {
                        titleHolder.micInfo.setVisibility(View.VISIBLE);
                        titleHolder.micInfo.setText("已全体禁言");
                        titleHolder.micInfo.setTextColor(Color.parseColor("#ff999999"));
                    }else{
                        titleHolder.micInfo.setVisibility(View.GONE);
                    }
                } else if(headInfoInfo.type == 2 && !ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive() && ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel){
                    titleHolder.micInfo.setVisibility(View.GONE);
                    titleHolder.moreImg.setVisibility(View.GONE);
                    ChannelInfo channelInfo = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
                    if (channelInfo.disableAllText) {
                        titleHolder.micInfo.setVisibility(View.VISIBLE);
                        titleHolder.micInfo.setText("已全体禁言");
                        titleHolder.micInfo.setTextColor(Color.parseColor("#ff999999"));
                    }
                }
            }
        } else if (holder instanceof OnlineViewHolder) {
            OnlineViewHolder viewHolder = ((OnlineViewHolder)holder);
            Object item = getItem(position);
            // A non-AudienceInfo item gets no content but still gets the click handler below.
            if(item instanceof AudienceInfo){
                AudienceInfo audienceInfo = (AudienceInfo) item;
                /**内容相关信息*/
                if(audienceInfo.nobleLevel != 0){
                    final int resId = EntIdentityIconSet.getIconResId(audienceInfo.nobleLevel);
                    viewHolder.iv_icon_nobel.setVisibility(View.VISIBLE);
                    viewHolder.iv_icon_nobel.setImageResource(resId);
                }else{
                    viewHolder.iv_icon_nobel.setVisibility(View.GONE);
                }
                viewHolder.nameTv.setText(audienceInfo.name);
                UserInfo userInfo = mUserInfos.get(audienceInfo.uid);
                // The portrait source tries the cached user's 100x100 URL first, then their
                // regular icon URL or a positive icon index. It falls back to the audience entry's
                // portraitUrl with the small image config.
                if(userInfo != null && !TextUtils.isEmpty(userInfo.iconUrl_100_100)) {
                    BasicFaceHelper.loadFace(userInfo.iconUrl_100_100, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, viewHolder.portraitIv, ImageConfig.defaultImageConfig(), R.drawable.default_portrait);
                } else if(userInfo != null && (!TextUtils.isEmpty(userInfo.iconUrl) || userInfo.iconIndex > 0)) {
                    BasicFaceHelper.loadFace(userInfo.iconUrl, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, viewHolder.portraitIv, ImageConfig.defaultImageConfig(), R.drawable.default_portrait);
                } else {
                    //头像加载。
                    ImageManager.instance().loadImage(audienceInfo.portraitUrl, viewHolder.portraitIv,
                            ImageConfig.smallImageConfig(), R.drawable.default_portrait, R.drawable.default_portrait);
                }

                // The badge needs both an entry in mAdminInfoList and a non-null drawable from
                // RoleMobuleUtil; otherwise it is hidden.
                if(mAdminInfoList.containsKey(audienceInfo.uid)){
                    Drawable roleDrawable = RoleMobuleUtil.getModuleDrawable(audienceInfo.uid);
                    if(roleDrawable != null){
                        viewHolder.role.setVisibility(View.VISIBLE);
                        viewHolder.role.setImageDrawable(roleDrawable);
                    } else {
                        viewHolder.role.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.role.setVisibility(View.GONE);
                }

                setHeadPicAddVLinstener(audienceInfo.uid,position,viewHolder.addV);
            }
            // The click passes the position captured at bind time to onItemClick.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            });
        } else {
            // Any holder that is neither a header nor an audience row, such as those OnlineAdapter
            // builds in the default case above, is bound by the base class.
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * Looks up the audience row's child views once at creation, so each bind only sets their
     * content.
     */
    public class OnlineViewHolder extends ViewHolderAdapter.ViewHolder{
        public View item;
        public CircleImageView portraitIv;
        public ImageView nobleIv;
        public ImageView addV;
        public ImageView guardianIv;
        public TextView nameTv;
        public ImageView role; //角色
        public View tv_title_count_divier; //时间与数量中间的分割线
        public ImageView iv_icon_nobel;
        public int position;
        public OnlineViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.list_item_normal);
            portraitIv = (CircleImageView) itemView.findViewById(R.id.iv_portrait);
            nobleIv = (ImageView) itemView.findViewById(R.id.iv_noble);
            addV = (ImageView) itemView.findViewById(R.id.iv_icon_add_v);
            guardianIv = (ImageView) itemView.findViewById(R.id.iv_guardian);
            nameTv = (TextView) itemView.findViewById(R.id.tv_nick_name);
            role = (ImageView) itemView.findViewById(R.id.role);
            tv_title_count_divier = itemView.findViewById(R.id.tv_title_count_divier);
            iv_icon_nobel = (ImageView)itemView.findViewById(R.id.iv_icon_nobel);
        }
    }

}

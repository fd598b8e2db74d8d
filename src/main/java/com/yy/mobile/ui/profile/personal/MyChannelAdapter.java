/*
 * Feeds a ListView with a flat list that mixes channel entries and section title entries, and
 * draws them through two row types. The owning screen fills the list with updateChannelList or
 * setData, or by changing the list that getData returns, and then asks for a redraw. setUserInfo
 * and chanageLiveStatus change what existing rows show and redraw them as well. A channel row
 * shows a logo, name, id, online count, a live marker and a role icon picked using the shown
 * user's gender. It also shows a management button for role 255 entries when the list belongs to
 * the current user.
 */
package com.yy.mobile.ui.profile.personal;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.utils.MemberIconSet;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BasicFunctionApi;
import com.garvato.core.profile.MyChannelInfo;
import com.garvato.core.profile.MyChannelTitltInfo;
import com.garvato.core.user.UserInfo;
import com.garvato.core.utils.StringUtils;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyChannelAdapter extends BaseAdapter {
    /**
     * These two constants match the values that getItemViewType returns: 0 for title rows and 1
     * for channel rows.
     */
    protected final int ITEM_TYPE_HEADER = 0;
    protected final int ITEM_TYPE_ITEM_NORMAL = 1;
    /**
     * The adapter holds this list by reference. The fragment clears it and appends to it directly
     * through getData, so it must be a mutable list.
     */
    private List<MyChannelInfo> mAllData = new ArrayList<>();
    private Context mContext;
    /**
     * Decides whether the management button can appear. It is read only while binding rows, so set
     * it before the list is first drawn.
     */
    private boolean mIsMyself;
    private LayoutInflater mInflater;
    /**
     * Supplies the gender used to pick role icons. While it is null, the icons are drawn as for a
     * male user.
     */
    private UserInfo mUserInfo;

    public MyChannelAdapter(Context context) {
        this.mIsMyself = false;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Redraws at once, so role icons drawn with the default gender are redrawn once user details
     * arrive.
     */
    public void setUserInfo(UserInfo info) {
        this.mUserInfo = info;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw the list. The fragment calls it before attaching the adapter.
     */
    public void setIsMySelf(boolean isMySelf) {
        this.mIsMyself = isMySelf;
    }

    @Override
    public int getCount() {
        return this.mAllData.size();
    }

    /**
     * Returns null for a position outside the list. The fragment's click handler relies on this
     * after it subtracts header rows from the clicked position.
     */
    @Override
    public MyChannelInfo getItem(int position) {
        if (position < 0 || position >= this.mAllData.size()) {
            return null;
        }
        return this.mAllData.get(position);
    }

    /**
     * Title entries map to type 0 and every other entry maps to type 1. A null from getItem is not
     * a title, so it also maps to 1.
     */
    @Override
    public int getItemViewType(int position) {
        MyChannelInfo info = getItem(position);
        if (info instanceof MyChannelTitltInfo) {
            return 0;
        }
        return 1;
    }

    /**
     * Two types tell ListView to recycle each row layout only for its own type, so a title row
     * never receives a channel row's view.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Row ids are not used here, so every row reports 0.
     */
    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        int itemViewType = getItemViewType(position);
        MyChannelInfo itemInfo = getItem(position);
        switch (itemViewType) {
            case 0:
                // A recycled title view already has the title layout because of the two view
                // types. Only its text is set again.
                if (convertView == null) {
                    convertView = this.mInflater.inflate(R.layout.layout_mychannel_item_title, null);
                }
                TextView txtTitle = (TextView) convertView.findViewById(R.id.tx_channel_title);
                MyChannelTitltInfo titlteInfo = (MyChannelTitltInfo) itemInfo;
                txtTitle.setText(titlteInfo.getShowTitle());
                break;
            case 1:
                // Looks up the channel row's child views once and keeps them in a tag. Recycled
                // rows skip the lookups.
                if (convertView == null) {
                    convertView = this.mInflater.inflate(R.layout.layout_mychannel_item, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.asid = (TextView) convertView.findViewById(R.id.TxChannelId);
                    viewHolder.title = (TextView) convertView.findViewById(R.id.TxChannelName);
                    viewHolder.onlines = (TextView) convertView.findViewById(R.id.TxChannelCount);
                    viewHolder.logo = (RecycleImageView) convertView.findViewById(R.id.iv_logo);
                    viewHolder.livingIcon = (ImageView) convertView.findViewById(R.id.livingIcon);
                    viewHolder.role = (RecycleImageView) convertView.findViewById(R.id.role);
                    viewHolder.moreManager = (ImageView) convertView.findViewById(R.id.more_manager);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // An empty logo URL falls back to the default channel icon. Otherwise the image
                // loads with that same icon as its placeholder.
                if (!StringUtils.isEmptyString(itemInfo.getChannelLogo())) {
                    ImageManager.instance().loadImage(itemInfo.getChannelLogo(), viewHolder.logo, ImageConfig.defaultImageConfig(), R.drawable.channel_icon_default);
                } else {
                    viewHolder.logo.setImageResource(R.drawable.channel_icon_default);
                }
                // The button and its listener are reset in both branches. Without this, a recycled
                // row would keep the button or click target of the channel it showed before.
                if (itemInfo.getRole() == 255 && this.mIsMyself) {
                    viewHolder.moreManager.setVisibility(View.VISIBLE);
                    viewHolder.moreManager.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            long topSid = itemInfo.getTopSid();
                            long subSid = itemInfo.getSubSid();
                            BasicFunctionApi basicFunctionApi = CoreApiManager.getInstance().getApi(BasicFunctionApi.class);
                            // The cast depends on the adapter being built with an Activity
                            // context, which the fragment passes through getActivity().
                            basicFunctionApi.navToLiveRoomManage((Activity) MyChannelAdapter.this.mContext, topSid, subSid);
                        }
                    });
                } else {
                    viewHolder.moreManager.setVisibility(View.GONE);
                    viewHolder.moreManager.setOnClickListener(null);
                }
                viewHolder.title.setText(itemInfo.getChannelName());
                viewHolder.asid.setText(String.valueOf(itemInfo.getTopAsid()));
                if (itemInfo.isLiving()) {
                    viewHolder.livingIcon.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the marker's space in the layout, so rows stay aligned
                    // whether or not the channel is live.
                    viewHolder.livingIcon.setVisibility(View.INVISIBLE);
                }
                viewHolder.onlines.setText(String.valueOf(itemInfo.getOnlineCount()));
                boolean isMale = true;
                if (this.mUserInfo != null) {
                    isMale = this.mUserInfo.gender == UserInfo.Gender.Male;
                }
                // A result of 0 means no icon exists for this role and gender, so the role view is
                // hidden.
                int resId = MemberIconSet.getIconResources(itemInfo.getRole(), isMale);
                if (resId != 0) {
                    viewHolder.role.setVisibility(View.VISIBLE);
                    viewHolder.role.setImageResource(resId);
                    break;
                }
                viewHolder.role.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Empties the current list and then adopts the caller's list itself. Later changes the caller
     * makes to that list show up on the next redraw.
     */
    public void updateChannelList(List<MyChannelInfo> recents) {
        this.mAllData.clear();
        this.mAllData = recents;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference without redrawing. The caller must call notifyDataSetChanged
     * itself.
     */
    public void setData(List<MyChannelInfo> list) {
        this.mAllData = list;
    }

    public List<MyChannelInfo> getData() {
        return this.mAllData;
    }

    /**
     * The map keys are top channel ids written as strings. Entries with no key keep their live
     * flag. A null or empty map leaves every row unchanged and skips the redraw.
     */
    public void chanageLiveStatus(Map<String, Boolean> chanelLiveStatus) {
        if (chanelLiveStatus != null && !chanelLiveStatus.isEmpty()) {
            for (MyChannelInfo channelInfo : this.mAllData) {
                String key = String.valueOf(channelInfo.getTopSid());
                if (chanelLiveStatus.containsKey(key)) {
                    channelInfo.setLiving(chanelLiveStatus.get(key).booleanValue());
                }
            }
            notifyDataSetChanged();
        }
    }

    static class ViewHolder {
        TextView asid;
        ImageView livingIcon;
        RecycleImageView logo;
        ImageView moreManager;
        TextView onlines;
        RecycleImageView role;
        TextView title;
    }
}

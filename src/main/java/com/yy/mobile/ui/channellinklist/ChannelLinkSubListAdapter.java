/*
 * Feeds an ExpandableListView in which each group is a ChannelInfo from the list given to setData,
 * and each child is an entry in that group's subChannelList. Online counts come from a map keyed
 * by subSid, which setOnlineCountMap merges into before asking for a redraw. A row shows its
 * stored onlineCount when the map has no nonzero value for it, and a group row shows its own count
 * plus its children's. Group and child rows share one layout and highlight the entry that
 * isCurrentChannel matches. The group toggle expands or collapses through a weak reference to the
 * list view.
 */
package com.yy.mobile.ui.channellinklist;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.RoundConerPressedImageView;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.yylive.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ChannelLinkSubListAdapter extends BaseExpandableListAdapter {

    private final String TAG = "ChannelLinkSubListAdapter";

    private Context mContext;

    /**
     * The weak reference does not keep the list view alive, so the toggle click handler must check
     * for null before using it.
     */
    private WeakReference<ExpandableListView> mWeakReferenceListView;

    /**
     * Built once in the constructor with only a left margin, taken from
     * sub_channel_child_margin_left. createChildConvertView copies it into each child's toggle
     * icon so that child rows are indented.
     */
    private ViewGroup.MarginLayoutParams mChildMarginParams;

    /**
     * Never null: it starts empty and setData only replaces it with a non-null copy.
     */
    private List<ChannelInfo> mChannelInfoList = new ArrayList<ChannelInfo>();
    /**
     * 频道在线人数
     */
    private TreeMap<Long, Integer> mOnlineCountMap = new TreeMap<Long, Integer>();

    /**
     * The parameter named mWeakReferenceListView is the list view itself; it is wrapped here in a
     * WeakReference.
     */
    public ChannelLinkSubListAdapter(Context mContext, ExpandableListView mWeakReferenceListView) {
        super();
        this.mContext = mContext;
        this.mWeakReferenceListView = new WeakReference<ExpandableListView>(mWeakReferenceListView);

        this.mChildMarginParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mChildMarginParams.setMargins(
                mContext.getResources().getDimensionPixelSize(R.dimen.sub_channel_child_margin_left), 0, 0, 0);
    }

    /**
     * Copies the list so later changes to the caller's list do not shift rows, but the ChannelInfo
     * objects are shared, and the count methods may write onlineCount into them. A null list is
     * ignored and keeps the old data. The method does not call notifyDataSetChanged.
     */
    public void setData(List<ChannelInfo> list) {
        if(list != null)
            this.mChannelInfoList = new ArrayList<ChannelInfo>(list);
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<ChannelInfo> getData(){
        return mChannelInfoList;
    }

    /**
     * Merges rather than replaces: every key in the given map overwrites or adds an entry, and
     * keys missing from it keep their old counts. A null map returns without a redraw. Any
     * exception, such as a null value reaching longValue, is logged, and entries merged before it
     * stay.
     */
    public void setOnlineCountMap(TreeMap<Long, Integer> map) {
        try {
            if(map == null)
                return;
            boolean isUpdate = false;
            for (Long o : map.keySet()) {
                if (!isUpdate) {
                    if (mOnlineCountMap.containsKey(o)) {
                        if (mOnlineCountMap.get(o).longValue() != map.get(o).longValue()) {
                            isUpdate = true;
                        }
                    }
                }
                mOnlineCountMap.put(o, map.get(o));
            }
            // Runs after every non-null map, even when no value changed.
            notifyDataSetChanged();
        } catch (Throwable e) {
            MLog.error(this, e);
        }
    }

    /**
     * Returns the live map, so changes the caller makes to it affect the counts shown.
     */
    public TreeMap<Long, Integer> getOnlineCountMap() {
        return mOnlineCountMap;
    }

    @Override
    public int getGroupCount() {
        return mChannelInfoList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose subChannelList is null has zero children.
        return getGroup(groupPosition).subChannelList==null?0:getGroup(groupPosition).subChannelList.size();
    }

    @Override
    public ChannelInfo getGroup(int groupPosition) {
        // Out-of-range positions give null instead of throwing.
        if (mChannelInfoList != null && groupPosition < mChannelInfoList.size() && groupPosition >= 0) {
            return mChannelInfoList.get(groupPosition);
        }
        return null;
    }

    @Override
    public ChannelInfo getChild(int groupPosition, int childPosition) {
        // Null when the group is missing, the group has no subChannelList, or childPosition is out
        // of range.
        ChannelInfo channelInfo = getGroup(groupPosition);
        if (channelInfo != null && channelInfo.subChannelList != null &&
                channelInfo.subChannelList.size() > childPosition && childPosition >= 0) {
            return channelInfo.subChannelList.get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are only positions, so they change with the data, which matches hasStableIds
        // returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        HeaderViewHolder parentViewHolder = null;
        // New rows get a holder stored as the view's tag; recycled rows get it back from that tag.
        if (convertView == null) {
            parentViewHolder = new HeaderViewHolder();
            convertView = createHeaderConvertView(parentViewHolder);
        } else {
            parentViewHolder = (HeaderViewHolder) convertView.getTag();
        }

        ChannelInfo channelInfo = getGroup(groupPosition);
        MLog.debug(TAG, "getGroupView, groupPosition = " + groupPosition + ", channelInfo = " + channelInfo);
        if (channelInfo != null) {
            // The toggle shows only for groups with children. Its icon reflects isExpanded, and
            // the listener is reset on every bind so it captures the current groupPosition.
            if (getChildrenCount(groupPosition) > 0) {
                if (isExpanded) {
                    parentViewHolder.toggleIv.setImageResource(R.drawable.icon_zhankai);
                } else {
                    parentViewHolder.toggleIv.setImageResource(R.drawable.icon_weizhankai);
                }
                parentViewHolder.toggleIv.setVisibility(View.VISIBLE);
                parentViewHolder.toggleIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Null once the list view has been collected, in which case the click does
                        // nothing.
                        ExpandableListView expandableListView = mWeakReferenceListView.get();
                        if (expandableListView != null) {
                            if (expandableListView.isGroupExpanded(groupPosition)) {
                                expandableListView.collapseGroup(groupPosition);
                            } else {
                                expandableListView.expandGroup(groupPosition);
                            }
                        }
                    }
                });
            } else {
                parentViewHolder.toggleIv.setVisibility(View.INVISIBLE);
            }

            // Loads the logo when the channel has no password, or when its topSid is nonzero and
            // equal to its subSid. For example, topSid 100 with subSid 100 loads the logo even
            // with hasPassWord true. All other groups show the lock icon.
            if(!channelInfo.hasPassWord || (channelInfo.topSid != 0 && channelInfo.topSid == channelInfo.subSid)) {
                ImageManager.instance().loadImage(channelInfo.channelLogo, parentViewHolder.logoIv, ImageConfig.smallImageConfig(),
                        R.drawable.channel_icon_default, R.drawable.channel_icon_default);
            } else {
                parentViewHolder.logoIv.setImageResource(R.drawable.icon_channel_sublist_lock_default);
            }

            // Both branches set the same background, but each sets text colour and marker
            // visibility, so a recycled row loses the highlight left over from an earlier binding.
            if (isCurrentChannel(channelInfo)) {
                parentViewHolder.titleTv.setTextColor(mContext.getResources().getColor(R.color.bg_high_light));
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_current_sub_channel_two));
                parentViewHolder.currentChannelView.setVisibility(View.VISIBLE);

                // The drawable is set again on every bind and, if it is an AnimationDrawable,
                // started in a loop by turning one-shot off.
                parentViewHolder.currentChannelView.setImageResource(R.drawable.living_music_anim);
                if (parentViewHolder.currentChannelView.getDrawable()!=null && (parentViewHolder.currentChannelView.getDrawable() instanceof AnimationDrawable)) {
                    ((AnimationDrawable) parentViewHolder.currentChannelView.getDrawable()).setOneShot(false);
                    ((AnimationDrawable) parentViewHolder.currentChannelView.getDrawable()).start();
                }
            } else {
                parentViewHolder.titleTv.setTextColor(mContext.getResources().getColor(R.color.live_common_color_1));
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_current_sub_channel_two));
                parentViewHolder.currentChannelView.setVisibility(View.INVISIBLE);
            }

            parentViewHolder.titleTv.setText(channelInfo.channelName);
            // Passes false, so the group's own onlineCount is not overwritten, yet each child's
            // onlineCount is updated inside. Example: map has group subSid 10→5 and child 11→3,
            // and child 12 is absent with stored onlineCount 2; the row shows 5+3+2 = 10.
            parentViewHolder.countTv.setText(String.valueOf(getGroupOnlineCount(channelInfo, false)));
        }
        return convertView;
    }

    /**
     * Inflates without a parent and tags the view with its holder; getGroupView depends on that
     * tag to reuse the view.
     */
    public View createHeaderConvertView(HeaderViewHolder viewHolder) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sub_channel_list, null);

        viewHolder.toggleIv = (RecycleImageView) convertView.findViewById(R.id.iv_toggle);
        viewHolder.logoIv = (RoundConerPressedImageView) convertView.findViewById(R.id.iv_logo);
        viewHolder.titleTv = (TextView) convertView.findViewById(R.id.tv_channel_title);
        viewHolder.countTv = (TextView) convertView.findViewById(R.id.tv_online_count);
        viewHolder.currentChannelView = (ImageView) convertView.findViewById(R.id.iv_current_channel);
        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * Uses the same layout as group rows, but hides the toggle icon and indents it with the child
     * margin.
     */
    public View createChildConvertView(ViewHolder viewHolder) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sub_channel_list, null);

        viewHolder.toggleIv = (RecycleImageView) convertView.findViewById(R.id.iv_toggle);
        viewHolder.logoIv = (RoundConerPressedImageView) convertView.findViewById(R.id.iv_logo);
        viewHolder.titleTv = (TextView) convertView.findViewById(R.id.tv_channel_title);
        viewHolder.countTv = (TextView) convertView.findViewById(R.id.tv_online_count);
        viewHolder.currentChannelView = (ImageView) convertView.findViewById(R.id.iv_current_channel);

        // The RelativeLayout.LayoutParams copy constructor gives each view its own params, so the
        // shared mChildMarginParams is never changed.
        viewHolder.toggleIv.setLayoutParams(new RelativeLayout.LayoutParams(this.mChildMarginParams));
        viewHolder.toggleIv.setVisibility(View.INVISIBLE);

        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolder childViewHolder = null;
        if (convertView == null) {
            childViewHolder = new ViewHolder();
            convertView = createChildConvertView(childViewHolder);
        } else {
            childViewHolder = (ViewHolder) convertView.getTag();
        }

        ChannelInfo childInfo = getChild(groupPosition, childPosition);
        MLog.debug(TAG, "getChildView, groupPosition = " + groupPosition + ", childPosition = " + childPosition + ", channelInfo = " + childInfo);
        if (childInfo != null) {
            // Unlike group rows, a child row shows the lock icon whenever hasPassWord is set.
            if(childInfo.hasPassWord) {
                childViewHolder.logoIv.setImageResource(R.drawable.icon_channel_sublist_lock_default);
            } else {
                ImageManager.instance().loadImage(childInfo.channelLogo, childViewHolder.logoIv, ImageConfig.smallImageConfig(),
                        R.drawable.channel_icon_default, R.drawable.channel_icon_default);
            }
            if (isCurrentChannel(childInfo)) {
                childViewHolder.titleTv.setTextColor(mContext.getResources().getColor(R.color.bg_high_light));
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_current_sub_channel_two));
                childViewHolder.currentChannelView.setVisibility(View.VISIBLE);

                childViewHolder.currentChannelView.setImageResource(R.drawable.living_music_anim);
                if (childViewHolder.currentChannelView.getDrawable()!=null && (childViewHolder.currentChannelView.getDrawable() instanceof AnimationDrawable)) {
                    ((AnimationDrawable) childViewHolder.currentChannelView.getDrawable()).setOneShot(false);
                    ((AnimationDrawable) childViewHolder.currentChannelView.getDrawable()).start();
                }
            } else {
                childViewHolder.titleTv.setTextColor(mContext.getResources().getColor(R.color.live_common_color_1));
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_current_sub_channel_two));
                childViewHolder.currentChannelView.setVisibility(View.INVISIBLE);
            }

            childViewHolder.titleTv.setText(childInfo.channelName);
            // Passing true stores any nonzero map count into childInfo.onlineCount.
            childViewHolder.countTv.setText(String.valueOf(getChildOnlineCount(childInfo, true)));
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Starts from the group's own count, then adds each child's count, which also stores nonzero
     * map counts into the children. If an exception is thrown it is logged and the partial sum is
     * returned. The total is written to groupInfo.onlineCount only when isUpdateData is true.
     */
    private int getGroupOnlineCount(ChannelInfo groupInfo, boolean isUpdateData) {
        int count = getChildOnlineCount(groupInfo, false);

        try {
            if (groupInfo.subChannelList != null && groupInfo.subChannelList.size() > 0) {
                for (ChannelInfo childInfo : groupInfo.subChannelList) {
                    count += getChildOnlineCount(childInfo, true);
                }
            }
        } catch (Throwable ex) {
            MLog.error(TAG, "getGroupOnlineCount error! " + ex);
        }

        if (isUpdateData) {
            groupInfo.onlineCount = count;
        }
        return count;
    }

    /**
     * Looks up the count by subSid. A missing or zero map value falls back to the stored
     * onlineCount; for example, a map value of 0 with a stored 4 returns 4. So a map count of zero
     * can never replace a stored count.
     */
    private int getChildOnlineCount(ChannelInfo childInfo, boolean isUpdateData) {
        int count = 0;
        if (mOnlineCountMap.get(childInfo.subSid) == null) {
            count = 0;
        } else {
            count = mOnlineCountMap.get(childInfo.subSid);
        }

        if (count == 0) {
            count = childInfo.onlineCount;
        } else if (isUpdateData) {
            childInfo.onlineCount = count;
        }
        return count;
    }

    /**
     * True only when both topSid and subSid equal those of the current channel from the channel
     * link core. A null channelInfo gives false.
     */
    public boolean isCurrentChannel(ChannelInfo channelInfo) {
        if (channelInfo !=null && channelInfo.topSid == CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid &&
                ( (channelInfo.subSid == CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid) || channelInfo.subSid == CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid )) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Holds the group row's views, looked up once in createHeaderConvertView.
     */
    public static class HeaderViewHolder {
        public ImageView toggleIv;
        public RoundConerPressedImageView logoIv;
        public TextView titleTv;
        public TextView countTv;
        public ImageView currentChannelView;
    }

    /**
     * Holds the child row's views, looked up once in createChildConvertView.
     */
    public class ViewHolder {
        public RecycleImageView toggleIv;
        public RoundConerPressedImageView logoIv;
        public TextView titleTv;
        public TextView countTv;
        public ImageView currentChannelView;
    }

}

package com.duowan.lolbox.friend.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.imbox.db.RecentMessage;
import com.duowan.imbox.message.ConversationType;
import com.duowan.imbox.model.UserModel;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.BoxImFaceData;
import com.duowan.lolbox.utils.TimeUtil;
import com.duowan.lolbox.view.AvatarView;

import java.util.Iterator;
import java.util.List;

/**
 * Adapter for the recent conversation list. Row taps go to shared listeners, which read
 * ViewHolder.position from the row tag.
 */
public class BoxMessageListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<RecentMessage> messages;
    private Context context;
    private BoxImFaceData faceData;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    public BoxMessageListAdapter(Context context, List<RecentMessage> list, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        // Null entries are removed from the caller's list itself, not a copy, so later positions
        // line up with the data.
        Iterator<RecentMessage> iterator = list.iterator();
        while(iterator.hasNext()){
            RecentMessage recentMessage = iterator.next();
            if(recentMessage == null){
                iterator.remove();
            }
        }
        this.messages = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        faceData = BoxImFaceData.getInstance();
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The offset of 100 keeps ids nonzero. They still change when the list order changes.
        return position + 100;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        RecentMessage item = messages.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.conversation_list_item, parent, false);
            viewHolder.iconIv = (AvatarView) convertView.findViewById(R.id.icon_iv);
            viewHolder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            viewHolder.messageTv = (TextView) convertView.findViewById(R.id.message_tv);
            viewHolder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            viewHolder.unreadTv = (TextView) convertView.findViewById(R.id.unread_tv);
            viewHolder.disturbIv = (ImageView) convertView.findViewById(R.id.not_disturb_iv);
            // Listeners are set once on inflate. A recycled row relies on the position stored in
            // its holder.
            convertView.setOnClickListener(clickListener);
            convertView.setOnLongClickListener(longClickListener);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Must be refreshed on every bind since recycled views carry an old position.
        viewHolder.position = position;

        setUnreadCount(viewHolder, item);
        // New-friend and bar-notify rows show no preview line.
        if (item.getType().intValue() == ConversationType.NEW_FRIEND.value ||
                item.getType().intValue() == ConversationType.BAR_NOTIFY.value) {
            viewHolder.messageTv.setVisibility(View.GONE);
        } else {
            viewHolder.messageTv.setVisibility(View.VISIBLE);
            // Writes the stripped text back into the item, so the prefix is removed once and
            // repeated binds see clean content.
            item.setContent(TextUtils.isEmpty(item.getContent()) ? "" : removeSomeContent(item, item.getContent()));
            if(item.getType().intValue() == ConversationType.GROUP_CHAT.value
                    && item.getUnReadFlag() == RecentMessage.UnReadFlag.DOT
                    && item.getUnreadCount() > 1) {
                // A muted-as-dot group chat with several unread messages shows the count in the
                // preview, e.g. 5 unread gives "[5条]" before the text. The preview is limited to
                // 20.
                viewHolder.messageTv.setText(faceData.filterOnDisplayMessages( "["+item.getUnreadCount()+"条]" +item.getContent(), 20));
            } else {
                viewHolder.messageTv.setText(faceData.filterOnDisplayMessages(item.getContent(), 20));
            }
        }

        String icon = item.getIcon();
        
        
        if (item.getType().intValue() == ConversationType.NEW_FRIEND.value) {
            viewHolder.iconIv.setIcon(R.drawable.friend_new_friend_icon, 0, null);
        } else if (item.getType().intValue() == ConversationType.BOX_NEWS.value) {
            viewHolder.iconIv.setIcon(R.drawable.recent_box_news_icon, 0, null);
        } else if (item.getType().intValue() == ConversationType.PUBLIC_ACCOUNT_LIST.value) {
            viewHolder.iconIv.setIcon(R.drawable.recent_public_msg_enter_icon, 0, null);
        } else if (item.getType().intValue() == ConversationType.GIFT.value) {
            viewHolder.iconIv.setIcon(R.drawable.icon_recent_ybstore_gift, 0, null);
        } else if (item.getType().intValue() == ConversationType.GREET_LIST.value) {
            viewHolder.iconIv.setIcon(R.drawable.recent_greet_msg_enter_icon, 0, null);
        } else if (item.getType().intValue() == ConversationType.BAR_NOTIFY.value) {// 贴吧小喇叭
            viewHolder.iconIv.setIcon(R.drawable.recent_bar_notify_message_icon, 0, null);
        } else if (item.getType().intValue() == ConversationType.COMMENT_NOTIFY.value) {// 消息
            viewHolder.iconIv.setIcon(R.drawable.box_comment_msg, 0, null);
        } else {
            // Null auth type and level fall back to 0.
            viewHolder.iconIv.setIcon(icon, item.getAuthType()==null?0:item.getAuthType(),
            		item.getAuthIconUrl(), item.getLevel() == null? 0 : item.getLevel(), item.getFrameIconUrl());
        }
        

        if (item.getType().intValue() == ConversationType.GROUP_CHAT.value) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.box_recent_message_group_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.titleTv.setCompoundDrawables(drawable, null, null, null);
        } else if (item.getType().intValue() == ConversationType.SINGLE_CHAT.value && item.getRelation() != null && !UserModel.isFriend(item.getRelation())) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.box_recent_message_greet_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.titleTv.setCompoundDrawables(drawable, null, null, null);
        } else {
            // The drawable is cleared explicitly so a recycled row does not keep another row's
            // icon.
            viewHolder.titleTv.setCompoundDrawables(null, null, null, null);
        }

        viewHolder.titleTv.setText(item.getTitle() == null ? "" : item.getTitle());

        // A missing or zero time hides the time field. A distance, when present, is shown before
        // it, separated by "|".
        if (item.getTime() != null && item.getTime() > 0) {
            viewHolder.timeTv.setVisibility(View.VISIBLE);
            String timeStr;
            if (!TextUtils.isEmpty(item.getDistance())) {
                timeStr = item.getDistance() + "|" + TimeUtil.format(item.getTime());
            } else {
                timeStr = TimeUtil.format(item.getTime());
            }
            viewHolder.timeTv.setText(timeStr);
        } else {
            viewHolder.timeTv.setVisibility(View.GONE);
        }

        return convertView;
    }
    
    public static class ViewHolder {
        public int position;
        public AvatarView iconIv;
        public TextView titleTv;
        public TextView messageTv;
        public TextView timeTv;
        public TextView unreadTv;
        public ImageView disturbIv;
    }

    /**
     * Counts are capped for display: 150 shows "99+" and 1200 shows "999+". Null or zero counts
     * show no badge.
     */
    public void setUnreadCount(ViewHolder viewHolder, RecentMessage item) {
        String unreadText = null;
        if (item.getUnreadCount() != null && item.getUnreadCount().intValue() > 0) {
            if (item.getUnreadCount().intValue() > 999) {
                unreadText = "999+";
            } else if (item.getUnreadCount().intValue() > 99) {
                unreadText = "99+";
            } else {
                unreadText = item.getUnreadCount() + "";
            }
        }
        // Muted conversations show the do-not-disturb icon instead of any count.
        if (item.getUnReadFlag() == RecentMessage.UnReadFlag.MUTE) {
            viewHolder.unreadTv.setVisibility(View.GONE);
            viewHolder.disturbIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.disturbIv.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(unreadText)) {
                viewHolder.unreadTv.setText(unreadText);
                viewHolder.unreadTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.unreadTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only single chats have the "*rengong*" prefix removed, and only once at the start of the
     * content.
     */
    private String removeSomeContent(RecentMessage recent, String content){
        if(recent!=null){
            if(recent.getType().intValue()== ConversationType.SINGLE_CHAT.value){
                String scrConent = "*rengong*";
                if(!TextUtils.isEmpty(content)){
                    if(content.startsWith(scrConent)){
                        content = content.substring(scrConent.length());
                    }
                }
            }
        }
        return content;
    }
}

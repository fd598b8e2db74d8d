/*
 * Shows a list of users grouped under letter headings, each row with an avatar, optional game
 * server and player name, and a playing or online label. setData converts each UserProfile to a
 * BoxUserInfo through the database DAO and hands the result to a BoxUserAlphabetIndexer. From then
 * on, the indexer supplies both the row order and the section lookups. The adapter is also the
 * click listener for every row and finds the tapped user from the BoxUserInfo stored as the row
 * layout's tag.
 */
package com.duowan.lolbox.friend.adapter;

import MDW.PlayerInfo;
import MDW.UserBase;
import MDW.UserProfile;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.imbox.db.BoxUserInfo;
import com.duowan.imbox.db.ImDBManager;
import com.duowan.lolbox.R;
import com.duowan.lolbox.friend.BoxUserAlphabetIndexer;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.UserFlagView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线好友列表适配器
 *
 */
public class BoxOnlineFriendAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity context;
    /**
     * Owns the displayed list: getCount and getItem read from it, so new data reaches the adapter
     * only through setData.
     */
    private BoxUserAlphabetIndexer indexer = new BoxUserAlphabetIndexer();
    /**
     * Keyed by yyuid. A value of 3 selects the in-game label; any other value, or no entry,
     * selects the online label.
     */
    private Map<Long, Integer> stateMap = new HashMap<Long, Integer>();
    private LayoutInflater inflater;

    public BoxOnlineFriendAdapter(Activity context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<UserProfile> userProfiles, Map<Long, Integer> stateMap) {
        List<BoxUserInfo> users = new ArrayList<BoxUserInfo>();
        if (userProfiles != null) {
            for (UserProfile userProfile : userProfiles) {
                // Profiles that the DAO converts to null are dropped, so the row count can be
                // smaller than the input list.
                BoxUserInfo user = ImDBManager.getInstance().boxUserInfoDao().toBoxUserInfo(userProfile, null);
                if (user != null) {
                    users.add(user);
                }
            }
        }
        // A null map is replaced by an empty one, so getView can look up states without a null
        // check.
        this.stateMap = stateMap;
        if (this.stateMap == null) {
            this.stateMap = new HashMap<Long, Integer>();
        }
        indexer.setUsers(users);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return indexer.getUsers().size();
    }

    @Override
    public BoxUserInfo getItem(int position) {
        return indexer.getUsers().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.box_online_friend_list_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);

            holder.keyTv = (TextView) convertView.findViewById(R.id.group_key_tv);
            holder.dividerV = convertView.findViewById(R.id.divider_line);
            holder.userLayout = convertView.findViewById(R.id.user_layout);
            holder.userIconAv = (AvatarView) convertView.findViewById(R.id.user_icon_av);
            holder.usernameTv = (TextView) convertView.findViewById(R.id.username_tv);
            holder.userFlagUfv = (UserFlagView) convertView.findViewById(R.id.user_flag_ufv);
            holder.serverNameTv = (TextView) convertView.findViewById(R.id.server_name_tv);
            holder.playerNameTv = (TextView) convertView.findViewById(R.id.player_name_tv);
            holder.onlineStateTv = (TextView) convertView.findViewById(R.id.online_state_tv);

            // Row identity travels in the userLayout tag, which is set on every bind, so one
            // listener serves all rows.
            holder.userLayout.setOnClickListener(this);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BoxUserInfo userInfo = getItem(position);
        // Only the first row of each section shows the letter. For example, if section 'B' starts
        // at position 3, row 3 shows "B" and hides the divider, while rows 4 and 5 in the same
        // section show the divider instead.
        char key = indexer.getSectionForPosition(position);
        if (position == indexer.getPositionForSection(key)) {
            holder.keyTv.setVisibility(View.VISIBLE);
            holder.keyTv.setText(Character.toString(key));
            holder.dividerV.setVisibility(View.GONE);
        } else {
            holder.keyTv.setVisibility(View.GONE);
            holder.dividerV.setVisibility(View.VISIBLE);
        }
        holder.userLayout.setTag(userInfo);

        holder.usernameTv.setText(userInfo.getName());
        UserBase userBase = null;
        PlayerInfo playerInfo = null;
        if (userInfo.getUserProfile() != null) {
            userBase = userInfo.getUserProfile().tUserBase;
            playerInfo = userInfo.getUserProfile().tPlayerInfo;
        }
        // Without a user base, the shorter setIcon overload is used with auth type 0.
        if (userBase != null) {
            holder.userIconAv.setIcon(userInfo.getIcon(), userBase.iAuthType, userBase.sAuthIconUrl, userBase.iLevel, userBase.sFrameIconUrl);
        } else {
            holder.userIconAv.setIcon(userInfo.getIcon(), 0, null); // 防空
        }
        // INVISIBLE rather than GONE keeps the row height the same whether or not game info
        // exists.
        if (playerInfo != null) {
            holder.userFlagUfv.setVisibility(View.VISIBLE);
            holder.serverNameTv.setVisibility(View.VISIBLE);
            holder.playerNameTv.setVisibility(View.VISIBLE);
            holder.userFlagUfv.setFlag(-1, 0, playerInfo.uZDL); // 不显示性别、年龄
            holder.serverNameTv.setText(playerInfo.sServerDisplayName);
            holder.playerNameTv.setText(playerInfo.sPlayerName);
        } else {
            holder.userFlagUfv.setVisibility(View.INVISIBLE);
            holder.serverNameTv.setVisibility(View.INVISIBLE);
            holder.playerNameTv.setVisibility(View.INVISIBLE);
        }
        long yyuid = userInfo.getYyuid();
        if (stateMap.get(yyuid) != null && stateMap.get(yyuid) == 3) {
            holder.onlineStateTv.setText("游戏中");
            // The drawable is loaded once and cached for all rows. setBounds is required because
            // setCompoundDrawables draws using the drawable's own bounds.
            if (ingIcon == null) {
                ingIcon = context.getResources().getDrawable(R.drawable.box_icon_online_state_ing);
                ingIcon.setBounds(0, 0, ingIcon.getMinimumWidth(), ingIcon.getMinimumHeight());
            }
            holder.onlineStateTv.setCompoundDrawables(null, null, ingIcon, null);
        } else {
            holder.onlineStateTv.setText("游戏在线");
            if (onIcon == null) {
                onIcon = context.getResources().getDrawable(R.drawable.box_icon_online_state_on);
                onIcon.setBounds(0, 0, onIcon.getMinimumWidth(), onIcon.getMinimumHeight());
            }
            holder.onlineStateTv.setCompoundDrawables(null, null, onIcon, null);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView keyTv;
        View dividerV;
        View userLayout;
        AvatarView userIconAv;
        TextView usernameTv;
        UserFlagView userFlagUfv;
        TextView serverNameTv;
        TextView playerNameTv;
        TextView onlineStateTv;
    }

    /**
     * Cached icons, created lazily by getView on first use.
     */
    private Drawable ingIcon;
    private Drawable onIcon;

    @Override
    public void onClick(View v) {
        // Views whose tag is not a BoxUserInfo are ignored.
        if (v.getTag() instanceof BoxUserInfo) {// 点击跳转到该用户的动态列表
            BoxUserInfo user = (BoxUserInfo) v.getTag();
            ActivityNavigationUtil.toSomeoneMomentList(context, user);
        }
    }
}

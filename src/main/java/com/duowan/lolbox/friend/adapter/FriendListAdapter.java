/*
 * Backs the friend list with two stores: a profile list that each setProfiles call replaces, and a
 * game-state map keyed by server and player name that setGameStates only adds to. getView builds a
 * GamePlayer from each row's player info and looks it up in the map, so a row's state shows once a
 * matching key has arrived.
 */
package com.duowan.lolbox.friend.adapter;

import MDW.GamePlayer;
import MDW.PlayerInfo;
import MDW.SGameState;
import MDW.UserBase;
import MDW.UserProfile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.view.AvatarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The friend list: one row a friend's profile (icon, name, game server and player), with the
 * player's game state once it is known (3 in game, else online).
 */
public class FriendListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<UserProfile> profiles = new ArrayList<UserProfile>();
    /**
     * States are only merged and never cleared, so a player keeps their last known state across
     * profile reloads.
     */
    private final Map<GamePlayer, SGameState> states = new HashMap<GamePlayer, SGameState>();

    public FriendListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setProfiles(List<UserProfile> list) {
        profiles.clear();
        // A null list leaves the adapter empty instead of keeping the old rows.
        if (list != null) {
            profiles.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setGameStates(Map<GamePlayer, SGameState> gameStates) {
        if (gameStates != null) {
            states.putAll(gameStates);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return profiles.size();
    }

    @Override
    public UserProfile getItem(int position) {
        return profiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.box_online_friend_list_item, parent, false);
            // The group header in the shared row layout is hidden once, at inflation; recycled
            // rows keep it hidden.
            convertView.findViewById(R.id.group_key_tv).setVisibility(View.GONE);
        }
        UserProfile profile = getItem(position);
        UserBase userBase = profile.tUserBase;
        PlayerInfo playerInfo = profile.tPlayerInfo;
        AvatarView iconView = (AvatarView) convertView.findViewById(R.id.user_icon_av);
        TextView nameView = (TextView) convertView.findViewById(R.id.username_tv);
        TextView serverView = (TextView) convertView.findViewById(R.id.server_name_tv);
        TextView playerView = (TextView) convertView.findViewById(R.id.player_name_tv);
        TextView stateView = (TextView) convertView.findViewById(R.id.online_state_tv);
        if (userBase != null) {
            nameView.setText(userBase.sNickName);
            iconView.setIcon(userBase.sIconUrl, userBase.iAuthType, userBase.sAuthIconUrl, userBase.iLevel, userBase.sFrameIconUrl);
        }
        SGameState state = null;
        if (playerInfo != null) {
            serverView.setText(playerInfo.sServerDisplayName);
            playerView.setText(playerInfo.sPlayerName);
            // A fresh GamePlayer serves as the lookup key. Finding a state depends on how
            // GamePlayer compares keys, and the key carries the internal server name, not the
            // display name.
            GamePlayer player = new GamePlayer();
            player.sServerName = playerInfo.sServerName;
            player.sPlayerName = playerInfo.sPlayerName;
            state = states.get(player);
        }
        // INVISIBLE keeps the server and player columns' space, so rows without player info keep
        // the same layout, while the state text uses GONE.
        serverView.setVisibility(playerInfo != null ? View.VISIBLE : View.INVISIBLE);
        playerView.setVisibility(playerInfo != null ? View.VISIBLE : View.INVISIBLE);
        stateView.setVisibility(state != null ? View.VISIBLE : View.GONE);
        if (state != null) {
            // iState 3 shows the in-game text, and any other known state shows the online text;
            // e.g. iState 1 reads as online.
            stateView.setText(state.iState == 3 ? "游戏中" : "游戏在线");
        }
        return convertView;
    }
}

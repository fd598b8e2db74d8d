/*
 * Rank list adapter for hero masters that reuses BoxRankListAdapter's row filling but inflates a
 * layout with an extra server field. getView fills the row through the inherited setValue, which
 * calls the setProfile override here, and then replaces the score text of VictoryRankUser items
 * with win rate and round count.
 */
package com.duowan.lolbox.hero.adapter;

import MDW.UserProfile;
import MDW.VictoryRankUser;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.view.AvatarView;

import java.util.ArrayList;

public class BoxHeroMasterListAdapter extends BoxRankListAdapter {

	/**
	 * Takes the same mixed list of VictoryRankUser and UserProfile items as the base adapter.
	 */
	public BoxHeroMasterListAdapter(ArrayList<? extends Object> users,
			Context context) {
		super(users, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object object = getItem(position);
		RankViewHolder holder;
		if (convertView == null) {
			holder = new RankViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.box_rank_list_hero_master_item, null);
			holder.rankTv = (TextView) convertView.findViewById(R.id.rank_tv);
			holder.rankIv = (ImageView) convertView.findViewById(R.id.rank_iv);
			holder.avatarIv = (AvatarView) convertView
					.findViewById(R.id.user_pic_iv);
			holder.nickNameTv = (TextView) convertView
					.findViewById(R.id.nick_name_tv);
			holder.playerNameTv = (TextView) convertView
					.findViewById(R.id.playname_tv);
			holder.playerServerTv = (TextView) convertView
					.findViewById(R.id.player_server_tv);
			holder.zdlTv = (TextView) convertView.findViewById(R.id.zdl_tv);
			convertView.setTag(holder);
		} else {
			holder = (RankViewHolder) convertView.getTag();
		}
		if (object != null) {
			setValue(object, position, holder);
			// Runs after setValue, so it overwrites whatever score or rank text setValue put in
			// zdlTv; e.g. rate "60%" and rounds "120" show as "60%/120".
			if (object instanceof VictoryRankUser) {
				VictoryRankUser victoryUser = (VictoryRankUser) object;
				if (victoryUser != null) {
					holder.zdlTv.setText(String.format("%s/%s", victoryUser.sVictoryRate, victoryUser.sRoundAmount));
				}
			}
		}
		return convertView;
	}

    @Override
    protected void setProfile(UserProfile profile, int position, RankViewHolder holder) {
        super.setProfile(profile, position, holder);
        if (profile != null && profile.tPlayerInfo != null) {
            holder.playerNameTv.setText(profile.tPlayerInfo.sPlayerName);
            // The server display name is preferred, and the plain server name is shown when it is
            // empty. Only this adapter's layout provides playerServerTv, so it is filled here and
            // not in the base.
            holder.playerServerTv.setText(!TextUtils.isEmpty(profile.tPlayerInfo.sServerDisplayName) ? profile.tPlayerInfo.sServerDisplayName : profile.tPlayerInfo.sServerName);
        }
    }
	
	
}

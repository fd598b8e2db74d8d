/*
 * Shows a list of UserProfile records, each row with an avatar, flags, a level, a nickname and the
 * user's sHeziID after a fixed label. The list starts empty and is replaced by setUserProfiles.
 * Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.duowan.lolbox.friend.adapter;

import MDW.PlayerInfo;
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
import com.duowan.lolbox.view.LevelStartView;
import com.duowan.lolbox.view.UserFlagView;

import java.util.LinkedList;
import java.util.List;

public class BoxUserListWithHeziIdAdapter extends BaseAdapter{
	
	/**
	 * Starts as an empty list, so getCount is 0 before any data arrives.
	 */
	private List<UserProfile> users = new LinkedList<UserProfile>();
	private LayoutInflater inflater;

	public BoxUserListWithHeziIdAdapter(Context context){
		inflater = LayoutInflater.from(context);
	}
	
	public void setUserProfiles(List<UserProfile> users){
		// A null argument is ignored and the earlier list is kept. The method does not call
		// notifyDataSetChanged, so the caller must call it for the list to redraw.
		if(users != null)
			this.users = users;
	};
	
	@Override
	public int getCount() {
		return users != null ? users.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return users != null ? users.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserProfile userProfile = users.get(position);
		ViewHolder holder = null;
		if(convertView == null){
			// Inflated against the parent without attaching, so the parent's layout parameters
			// apply to the item layout.
			convertView = inflater.inflate(R.layout.box_user_list_with_gamestate_item, parent, false);
			holder = new ViewHolder();
			holder.iconAv = (AvatarView)convertView.findViewById(R.id.icon_av);
			holder.nicknameTv = (TextView)convertView.findViewById(R.id.nickname_tv);
			holder.levelLsv = (LevelStartView)convertView.findViewById(R.id.level_lsv);
			holder.userFlagUfv = (UserFlagView)convertView.findViewById(R.id.user_flag_ufv);
			holder.heizIdTv = (TextView) convertView.findViewById(R.id.heziId_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		UserBase userBase = userProfile.tUserBase;
		PlayerInfo playerInfo = userProfile.tPlayerInfo;
		// Every field is overwritten on each bind, so recycled rows show nothing of their previous
		// user.
		holder.iconAv.setIcon(userBase.sIconUrl, userBase.iAuthType, userBase.sAuthIconUrl, userBase.iLevel, userBase.sFrameIconUrl);

		holder.userFlagUfv.setFlag(userBase.eGender, userBase.sAge, playerInfo.uZDL);
		holder.levelLsv.setLevel(userBase.iLevel, userBase.iIsHeziExpert);
		holder.nicknameTv.setText(userBase.sNickName);
		holder.heizIdTv.setText("饭盒号："+userBase.sHeziID);
		return convertView;
	}
	
	private class ViewHolder{
		AvatarView iconAv;
		TextView nicknameTv;
		LevelStartView levelLsv;
		UserFlagView userFlagUfv;
		TextView heizIdTv;
	}

}

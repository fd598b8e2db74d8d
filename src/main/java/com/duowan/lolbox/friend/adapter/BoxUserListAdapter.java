/*
 * Binds a list of UserProfile records to rows of box_user_list_item. Each row shows an avatar, a
 * display name, a level, user flags, a remark and an optional distance/time line. Rows are
 * recycled: the first bind inflates the layout and caches its child views in a ViewHolder stored
 * as the view's tag. Later binds reuse that holder and overwrite every field. The showConfig bit
 * mask, fixed at construction, selects which of distance and access time appear.
 */
package com.duowan.lolbox.friend.adapter;

import MDW.PlayerInfo;
import MDW.UserBase;
import MDW.UserProfile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.LevelStartView;
import com.duowan.lolbox.view.UserFlagView;

import java.util.List;

public class BoxUserListAdapter extends BaseAdapter{
	
	/**
	 * Bit flags that are combined into showConfig; with both set (value 3), distance and access
	 * time are shown together.
	 */
	public static final int SHOW_TIME = 0x0002;
	public static final int SHOW_DISTANCE = 0x0001;

	private List<UserProfile> users;
	private LayoutInflater inflater;
	private int showConfig = 0;

	public BoxUserListAdapter(Context context, List<UserProfile> users){
		// Defaults showConfig to 0, so the distance/time line stays empty.
		this(context, users, 0);
	}
	
	public BoxUserListAdapter(Context context, List<UserProfile> users, int showConfig){
		this.users = users;
		inflater = LayoutInflater.from(context);
		this.showConfig = showConfig;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, and getItem then returns null.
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
			convertView = inflater.inflate(R.layout.box_user_list_item, parent, false);
			holder = new ViewHolder();
			holder.iconAv = (AvatarView)convertView.findViewById(R.id.icon_av);
			holder.nicknameTv = (TextView)convertView.findViewById(R.id.nickname_tv);
			holder.levelLsv = (LevelStartView)convertView.findViewById(R.id.level_lsv);
			holder.userFlagUfv = (UserFlagView)convertView.findViewById(R.id.user_flag_ufv);
			holder.distanceTimeTv = (TextView)convertView.findViewById(R.id.distance_time_tv);
			holder.remarkTv  = (TextView)convertView.findViewById(R.id.remark_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		UserBase userBase = userProfile.tUserBase;
		PlayerInfo playerInfo = userProfile.tPlayerInfo;
		holder.iconAv.setIcon(userBase.sIconUrl, userBase.iAuthType, userBase.sAuthIconUrl, userBase.iLevel, userBase.sFrameIconUrl);
		// The display name prefers the remark name, then the nickname, and otherwise falls back to
		// an empty string so that a recycled row loses the previous user's name.
		String name = "";
		if(!isEmpty(userBase.sNameRemark)){
			name = userBase.sNameRemark;
		}else if(!isEmpty(userBase.sNickName)){
			name = userBase.sNickName;
		}
		holder.nicknameTv.setText(name);
		holder.levelLsv.setLevel(userBase.iLevel, userBase.iIsHeziExpert);
		if(!isEmpty(userBase.sRemark)){
			holder.remarkTv.setText(userBase.sRemark);
		}else{
			// Cleared explicitly because a recycled row would otherwise keep the earlier user's
			// remark.
			holder.remarkTv.setText("");
		}
		
		// Builds the distance/time text. For example, distance "1km" and access time "now" with
		// both flags set give "1km|now". With only the time available, the separator is dropped
		// and the result is "now".
		String tmp = "";
		if((showConfig & SHOW_DISTANCE) == SHOW_DISTANCE){
			if(!isEmpty(userBase.sDistance)){
				tmp = userBase.sDistance;
			}
		}
		if((showConfig & SHOW_TIME) == SHOW_TIME){
			if(!isEmpty(userBase.sAccessTime)){
				if(TextUtils.isEmpty(tmp)){
					tmp = userBase.sAccessTime;
				}else{
					tmp = tmp + "|" + userBase.sAccessTime;
				}
			}
		}
		holder.distanceTimeTv.setText(tmp);
		holder.userFlagUfv.setFlag(userBase.eGender, userBase.sAge, (int) playerInfo.uZDL);
		return convertView;
	}
	
	private class ViewHolder{
		AvatarView iconAv;
		TextView nicknameTv;
		LevelStartView levelLsv;
		UserFlagView userFlagUfv;
		TextView distanceTimeTv;
		TextView remarkTv;
	}
	
	private boolean isEmpty(String str){
		return str == null || "".equals(str);
	}

}

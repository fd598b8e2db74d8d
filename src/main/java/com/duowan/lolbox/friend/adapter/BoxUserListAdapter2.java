/*
 * Shows a contact list whose users are held and alphabetically indexed by a
 * BoxUserAlphabetIndexer. setData hands the list to the indexer and refreshes, and the count, the
 * items and the section headers are all read back from it. Each row can show a section letter
 * header or a divider, an avatar, a name, gender and media-account badges, and an optional chat
 * button. The adapter is itself the click listener for the row body and the chat button. Each bind
 * stores the row's BoxUserInfo in those views' tags, so onClick knows which user was tapped and
 * opens either that user's moment list or a chat.
 */
package com.duowan.lolbox.friend.adapter;

import MDW.UserBase;
import MDW.UserProfile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.imbox.db.BoxUserInfo;
import com.duowan.lolbox.R;
import com.duowan.lolbox.friend.BoxUserAlphabetIndexer;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.AvatarView;

import java.util.List;

public class BoxUserListAdapter2 extends BaseAdapter implements View.OnClickListener{
	
	private BoxUserAlphabetIndexer indexer = new BoxUserAlphabetIndexer();
	private LayoutInflater inflater;
	private boolean showGroupKey;
	private boolean showChat;
	private Activity context;

	/**
	 * Leaves showChat false, so the chat button is hidden.
	 */
	public BoxUserListAdapter2(Activity context, boolean showGroupKey){
		inflater = LayoutInflater.from(context);
		this.showGroupKey = showGroupKey;
		this.context = context;
	}
	
	public BoxUserListAdapter2(Activity context, boolean showGroupKey, boolean showChat){
		inflater = LayoutInflater.from(context);
		this.showGroupKey = showGroupKey;
		this.showChat=showChat;
		this.context = context;
	}
	
	/**
	 * Shows section headers and no chat button.
	 */
	public BoxUserListAdapter2(Activity context){
		this(context, true);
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
	
	public void setData(List<BoxUserInfo> users){
		indexer.setUsers(users);
		notifyDataSetChanged();
	}
	
	public BoxUserAlphabetIndexer getIndexer(){
		return indexer;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.friend_contacts_list_item2, null);
			holder = new ViewHolder();
			holder.keyTv = (TextView) convertView.findViewById(R.id.group_key_tv);
			holder.girlIv = (ImageView) convertView.findViewById(R.id.girl_iv);
			holder.bozhuIv = (ImageView) convertView.findViewById(R.id.bozhuIv);
			holder.chatIv = (ImageView) convertView.findViewById(R.id.chat_iv);
			holder.dividerV = convertView.findViewById(R.id.divider_line);
			holder.userLayout = convertView.findViewById(R.id.user_layout);
			holder.userIconAv = (AvatarView) convertView.findViewById(R.id.user_icon_av);
			holder.usernameTv = (TextView) convertView.findViewById(R.id.username_tv);
			// With headers disabled, the header and divider are hidden once at inflation; the bind
			// step below never touches them again in that mode.
			if(!showGroupKey){
				holder.keyTv.setVisibility(View.GONE);
				holder.dividerV.setVisibility(View.GONE);
			}
			
			holder.chatIv.setOnClickListener(this);
			holder.userLayout.setOnClickListener(this);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		BoxUserInfo userInfo = getItem(position);
		// A header letter appears only on the first row of its section. The row's section letter
		// is mapped back to that section's first position and compared with this position. Later
		// rows in the same section show the divider instead.
		if(showGroupKey){
			char key = indexer.getSectionForPosition(position);
			if (position == indexer.getPositionForSection(key)) {
				holder.keyTv.setVisibility(View.VISIBLE);
				holder.keyTv.setText(Character.toString(key));
				holder.dividerV.setVisibility(View.GONE);
			} else {
				holder.keyTv.setVisibility(View.GONE);
				holder.dividerV.setVisibility(View.VISIBLE);
			}
		}
		
		if(showChat){
			holder.chatIv.setVisibility(View.VISIBLE);
		}else{
			holder.chatIv.setVisibility(View.GONE);
		}
		
		// Tags are refreshed on every bind because recycled views would otherwise carry the
		// previous user into onClick.
		holder.chatIv.setTag(userInfo);
		holder.userLayout.setTag(userInfo);
		
		holder.usernameTv.setText(userInfo.getName());
		
		UserProfile userProfile = userInfo.getUserProfile();
		UserBase userBase = null;
		
		if(userProfile != null){
			userBase = userProfile.tUserBase;
		}
		
		// Without a profile, the avatar falls back to the three-argument icon call and both badges
		// are hidden. Otherwise eGender 1 shows the girl badge and a positive iMediaAccount shows
		// the bozhu badge.
		if(userBase != null){
			holder.userIconAv.setIcon(userInfo.getIcon(), userBase.iAuthType, userBase.sAuthIconUrl, userBase.iLevel, userBase.sFrameIconUrl);
			if(userBase.eGender == 1){
				holder.girlIv.setVisibility(View.VISIBLE);
			}else{
				holder.girlIv.setVisibility(View.GONE);
			}
			if(userBase.iMediaAccount > 0){
				holder.bozhuIv.setVisibility(View.VISIBLE);
			}else{
				holder.bozhuIv.setVisibility(View.GONE);
			}
		}else{
			holder.userIconAv.setIcon(userInfo.getIcon(), 0, null);
			holder.girlIv.setVisibility(View.GONE);
			holder.bozhuIv.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	private class ViewHolder{
		TextView keyTv;
		ImageView girlIv;
		ImageView bozhuIv;
		ImageView chatIv;
		View dividerV;
		View userLayout;
		AvatarView userIconAv;
		TextView usernameTv;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.user_layout){
			BoxUserInfo user  = (BoxUserInfo) v.getTag();
			ActivityNavigationUtil.toSomeoneMomentList(context,user);
		}
		else if(v.getId() == R.id.chat_iv){
			BoxUserInfo user = (BoxUserInfo) v.getTag();
			ActivityNavigationUtil.toChat(context, user.getYyuid());
		}
	}
	
}

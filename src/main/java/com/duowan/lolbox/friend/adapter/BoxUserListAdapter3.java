/*
 * Binds a caller-supplied list of BoxUserInfo to rows with an avatar, a nickname, gender and bozhu
 * badges, and a relation label. Click handling belongs to the caller: its listener is set on each
 * row's root view at inflation. The row's public ViewHolder, kept as its tag, carries the position
 * last bound, so the listener can map a clicked row back to its index. mListType, given at
 * construction, decides whether the relation label can appear.
 */
package com.duowan.lolbox.friend.adapter;

import MDW.UserBase;
import MDW.UserProfile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.imbox.db.BoxUserInfo;
import com.duowan.imbox.model.UserModel;
import com.duowan.lolbox.R;
import com.duowan.lolbox.view.AvatarView;

import java.util.List;

public class BoxUserListAdapter3 extends BaseAdapter {
	
	private List<BoxUserInfo> boxUserInfos;
	private Context context;
	private View.OnClickListener onClickListener;
	private int mListType;
	
	public BoxUserListAdapter3(Context context, List<BoxUserInfo> boxUserInfos2, View.OnClickListener onClick,int listType) {
		super();
		this.context = context;
		this.mListType = listType;
		this.boxUserInfos = boxUserInfos2;
		this.onClickListener = onClick;
	}

	@Override
	public int getCount() {
		return boxUserInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return boxUserInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BoxUserInfo boxUserInfo = boxUserInfos.get(position);
		ViewHolder holder = null;
		if(convertView==null){
			// Rows are inflated without a parent, and the listener is attached only here; recycled
			// rows keep it.
			convertView = LayoutInflater.from(context).inflate(R.layout.box_base_user_list3_item,  null);
			convertView.setOnClickListener(onClickListener);
			holder = new ViewHolder();
			holder.portraitAv = (AvatarView) convertView.findViewById(R.id.user_icon_av);
			holder.nameTv = (TextView) convertView.findViewById(R.id.username_tv);
			holder.sexIv = (ImageView) convertView.findViewById(R.id.girl_iv);
			holder.bozhuIv = (ImageView) convertView.findViewById(R.id.bozhuIv);
			holder.relationTv = (TextView) convertView.findViewById(R.id.relation_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Updated on every bind, since a recycled holder still holds the position of its previous
		// row.
		holder.position = position;
		UserProfile userProfile = boxUserInfo.getUserProfile();
		UserBase userBase = null;
		if(userProfile != null){
			userBase = userProfile.tUserBase;
		}
		
		if(userBase != null){
			holder.portraitAv.setIcon(boxUserInfo.getIcon(),userBase.iAuthType,
					userBase.sAuthIconUrl,userBase.iLevel,userBase.sFrameIconUrl);
			//设置性别
			if(userBase.eGender == 1){
				holder.sexIv.setVisibility(View.VISIBLE);
			}else{
				holder.sexIv.setVisibility(View.GONE);
			}
			//用户名
			holder.nameTv.setText(userBase.sNickName);
			//是否是主播
			if(userBase.iMediaAccount > 0){
				holder.bozhuIv.setVisibility(View.VISIBLE);
			}else{
				holder.bozhuIv.setVisibility(View.GONE);
			}
		}else{
			// With no profile, the name is cleared and the badges are hidden, so a recycled row
			// shows nothing from its previous user.
			holder.portraitAv.setIcon(boxUserInfo.getIcon(), 0, null);
			holder.nameTv.setText("");
			holder.sexIv.setVisibility(View.GONE);
			holder.bozhuIv.setVisibility(View.GONE);
		}
		// The relation label shows only when the list type is 1, the user's relation is non-null,
		// and UserModel.isFriend counts that relation as a friend. Any other type hides the label.
		if (mListType==1&&boxUserInfo.getRelation()!=null
				&&UserModel.isFriend(boxUserInfo.getRelation())) {
				holder.relationTv.setVisibility(View.VISIBLE);
			} else {
				holder.relationTv.setVisibility(View.GONE);
			}
		return convertView;
	}

	public class ViewHolder {
		public AvatarView portraitAv;
		public TextView nameTv;
		public ImageView sexIv;
		public ImageView bozhuIv;
		public TextView relationTv;
		public int position;
	}
}

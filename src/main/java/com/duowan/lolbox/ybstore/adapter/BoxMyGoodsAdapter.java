/*
 * Shows the current user's owned personalized icons as list rows, each with a use or take-off
 * button. getView inflates a row once, caches its views in a GoodViewHolder stored as the row's
 * tag, and then calls setValue to bind the item. setValue picks the avatar style from the item
 * type, the button state from the use and hidden flags, and the name suffix from the expiry time.
 * A button click goes to the listener passed to the constructor, which can read the clicked
 * PersonalizedIcon from the button's tag.
 */
package com.duowan.lolbox.ybstore.adapter;

import MDW.PersonalizedIcon;
import MDW.UserBase;
import MDW.UserProfile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.imbox.ImClient;
import com.duowan.lolbox.R;
import com.duowan.lolbox.view.AvatarView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BoxMyGoodsAdapter extends BaseAdapter {
	LayoutInflater inflater;
	List<PersonalizedIcon> lists;
	UserProfile userProfile;
	View.OnClickListener onClickListener;
	
	public BoxMyGoodsAdapter(Context context,List<PersonalizedIcon> lists,View.OnClickListener onClickListener ) {
		this.onClickListener = onClickListener;
		inflater = LayoutInflater.from(context);
		this.lists = lists;
		// Read once here and reused for every row, so type-1 frames are drawn over this snapshot's
		// avatar.
		userProfile = ImClient.getUserProfile();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PersonalizedIcon bean = lists.get(position);
		GoodViewHolder holder ;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.box_my_goods_item, null);
			holder = new GoodViewHolder();
			holder.avatarIv = (AvatarView) convertView.findViewById(R.id.avatar_iv);
			holder.pastDueTv = (TextView) convertView.findViewById(R.id.avatar_des_tv);
			holder.levelDesTv = (TextView) convertView.findViewById(R.id.level_des_tv);
			holder.firstUserDesTv = (TextView) convertView.findViewById(R.id.first_time_user_des_tv);
			holder.mainingTimeTv = (TextView) convertView.findViewById(R.id.avatar_time_tv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.avatar_name_tv);
			holder.useringDesTv = (TextView) convertView.findViewById(R.id.usering_des_tv);
			holder.userTv = (TextView) convertView.findViewById(R.id.user_or_unuser_tv);
			convertView.setTag(holder);
		}else {
			holder = (GoodViewHolder) convertView.getTag();
		}
		// A fresh listener is set on every bind, and the null check runs at click time, so a null
		// listener makes the button do nothing.
		holder.userTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ( onClickListener != null) {
					onClickListener.onClick(v);
				}
			}
		});
		setValue(holder, bean);
		// Set after binding, so a recycled button always carries the item currently shown rather
		// than the one it showed before.
		holder.userTv.setTag(bean);
		return convertView;
	}
	
	/**设置数据
	 * @param holder
	 * @param bean
	 */
	private void setValue(GoodViewHolder holder,PersonalizedIcon bean){
		if (bean != null) {
			// For type 1 the item's icon is passed as the frame layered over the user's own
			// avatar. Without a user base it falls back to drawing the item icon alone.
			if (bean.iType == 1) {//头像框类型
				holder.avatarIv.setOval(true);
				if (userProfile != null &&userProfile.tUserBase != null) {//如果是头像框类型，那么就要显示头像
					UserBase userBase = userProfile.tUserBase;
					holder.avatarIv.setIcon(userBase.sIconUrl, 0, null, 0, bean.sIconUrl);
				}else{
					holder.avatarIv.setIcon(bean.sIconUrl, 0, null);
				}
			
			}else{//其他类型
				holder.avatarIv.setOval(false);
				holder.avatarIv.setIcon(bean.sIconUrl, 0, null);
			}
			holder.useringDesTv.setVisibility(bean.bUse ? View.VISIBLE : View.INVISIBLE);
			// iTime is in seconds; the 1000L literal keeps the millisecond product in long
			// arithmetic.
			holder.mainingTimeTv.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(bean.iTime * 1000L)));
			// This branch sets the button text, background and clickability, but the expiry branch
			// below runs afterwards and can change clickability and pastDueTv visibility again.
			if (bean.bHiddenUseButton) {
				setUnUsered(holder);
			}else{
				if (bean.bUse) {
					holder.userTv.setText("脱下");
					holder.userTv.setBackgroundResource(R.drawable.box_good_put_off_bg_selector);
				}else{
					holder.userTv.setText("使用");
					holder.userTv.setBackgroundResource(R.drawable.box_auth_protocol_btn_bg_selector);
				}
			}
			
			String timeStr = "";
			// Zero expiry is treated as permanent. Any other value is an absolute time in seconds,
			// compared with the current time in seconds.
			if (bean.iExpire == 0) {
				holder.pastDueTv.setVisibility(View.INVISIBLE);
				holder.mainingTimeTv.setVisibility(View.INVISIBLE);
				holder.firstUserDesTv.setVisibility(View.INVISIBLE);
				holder.levelDesTv.setVisibility(View.VISIBLE);
				holder.userTv.setClickable(false);
				timeStr = "(永久)";
			}else{
				holder.mainingTimeTv.setVisibility(View.VISIBLE);
				holder.firstUserDesTv.setVisibility(View.VISIBLE);
				holder.levelDesTv.setVisibility(View.GONE);
				// Example: 90000 seconds left is still valid and is formatted by getTimeStr. A
				// value of 0 or below takes the expired path.
				if (bean.iExpire -  (System.currentTimeMillis() / 1000) > 0) {
					holder.pastDueTv.setVisibility(View.INVISIBLE);
					holder.userTv.setClickable(true);
					long leftTime = (bean.iExpire -  (System.currentTimeMillis() / 1000));
					timeStr = getTimeStr(leftTime);
				}else{
					setUnUsered(holder);
					timeStr = "(已过期)";
				}
			}
			holder.nameTv.setText(bean.sTitle + timeStr);
		}
	}
	
	/**时间格式化
	 * @param time
	 * @return
	 */
	private String getTimeStr(long time){
		// Rounds up to whole hours using float division. For example, 3601 s becomes 2 hours, and
		// 90000 s becomes 25 hours, which is 1 day and 25 % 24 = 1 hour. Exactly 86400 s gives 1
		// day 0 hours.
		int hour = (int)Math.ceil(time / 3600f);
		int day = hour / 24;
		if (day > 0) {
			return "(剩余" + day+ "天" + hour % 24 +  "小时)";
		}else{
			return "(剩余" + hour + "小时)";
		}	
	}
	
	/**不可用
	 * @param holder
	 */
	private void setUnUsered(GoodViewHolder holder){
		// Puts the button in its disabled state with the unbuy background and shows the past-due
		// label.
		holder.userTv.setText("使用");
		holder.pastDueTv.setVisibility(View.VISIBLE);
		holder.userTv.setClickable(false);
		holder.userTv.setBackgroundResource(R.drawable.box_head_frame_unbuy_shape);
	}
	
	//容器
	class GoodViewHolder{
		/**
		 * Holds view references that are looked up once per inflated row, so recycled rows skip
		 * findViewById.
		 */
		AvatarView avatarIv;
		TextView levelDesTv;
		TextView firstUserDesTv;
		TextView pastDueTv;
		TextView mainingTimeTv;
		TextView nameTv;
		TextView useringDesTv;
		TextView userTv;
	}

}

/*
 * Binds a list of ExternalLiveItem entries to box_external_live_item rows. Each row shows the
 * avatar, name, introduction and platform text. It also shows a status label whose text, colour
 * and icon depend on mStatus, and a hot icon shown when mRecommend is non-zero. Rows are recycled
 * through a ViewHolder kept as the view tag.
 */
package com.duowan.lolbox.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxRoundedImageView;
import com.duowan.lolbox.R;
import com.duowan.lolbox.home.BoxExternalLiveListFragment.ExternalLiveItem;
import com.duowan.lolbox.imageloader.DWImageloader;

import java.util.List;

public class BoxExternalLiveAdapter extends BaseAdapter{

	private Context mContext;
	
	/**
	 * Holds the caller's list itself, not a copy, so changes to that list show up here; a null
	 * list would fail in getCount.
	 */
	private List<ExternalLiveItem> mData;
	
	public BoxExternalLiveAdapter(Context context, List<ExternalLiveItem> data) {
		mContext = context;
		mData = data;
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an id follows the position and changes when items
		// move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ExternalLiveItem item = (ExternalLiveItem) getItem(position);
		// A fresh row is inflated and its child views looked up once; recycled rows take the
		// holder from the tag instead of calling findViewById again.
		if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.box_external_live_item, null);
			holder = new ViewHolder();
			holder.mAvatarIv = (BoxRoundedImageView) convertView.findViewById(R.id.anchor_avatar_view);
			holder.mNameTv = (TextView) convertView.findViewById(R.id.anchor_name_tv);
			holder.mIntroductionTv = (TextView) convertView.findViewById(R.id.anchor_introduction_tv);
			holder.mLiveStatusTv = (TextView) convertView.findViewById(R.id.live_state_tv);
			holder.mPlatformTv = (TextView) convertView.findViewById(R.id.live_platform_tv);
			holder.mHotIv = (ImageView) convertView.findViewById(R.id.live_hot_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the text, colour and icon, so a recycled row never keeps the look of
		// its previous item. Status 0 shows not started, and any other value shows as live.
		if(item.mStatus == 0) {
			holder.mLiveStatusTv.setText("未开始");
			holder.mLiveStatusTv.setTextColor(0xff999999);
			holder.mLiveStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.external_live_unstart_icon, 0, 0, 0);
		} else {
			holder.mLiveStatusTv.setText("正在直播");
			holder.mLiveStatusTv.setTextColor(0xff333333);
			holder.mLiveStatusTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.external_live_starting_icon, 0, 0, 0);
		}
		// Visibility is set in both branches for the same recycling reason.
		if(item.mRecommend == 0) {
			holder.mHotIv.setVisibility(View.GONE);
		} else {
			holder.mHotIv.setVisibility(View.VISIBLE);
		}
		DWImageloader.getInstance().displayAvatar(item.mAvatar, holder.mAvatarIv);
		holder.mNameTv.setText(item.mName);
		holder.mIntroductionTv.setText(item.mIntroduction);
		holder.mPlatformTv.setText(item.mPlatform);
		return convertView;
	}

	public class ViewHolder {
		public BoxRoundedImageView mAvatarIv;
		public TextView mNameTv;
		public TextView mIntroductionTv;
		public TextView mLiveStatusTv;
		public TextView mPlatformTv;
		public ImageView mHotIv;
	}
}

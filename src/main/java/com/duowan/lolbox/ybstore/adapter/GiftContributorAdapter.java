/*
 * Displays a ranked list of gift senders, with the first three rows marked by rank icons and the
 * rest by number. setSendDescs replaces the adapter's own list, and getView binds each row from it
 * through a ViewHolder cached as the row tag. Tapping a row opens that sender's moment list, but
 * only when the sender's user base has both an icon URL and a nick name.
 */
package com.duowan.lolbox.ybstore.adapter;

import MDW.DonateSenderDesc;
import MDW.UserBase;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.AvatarView;

import java.util.ArrayList;
import java.util.List;

/** 礼物排行榜适配器
 */
public class GiftContributorAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * The adapter owns this list. setSendDescs copies the element references into it instead of
	 * keeping the caller's list.
	 */
	private List<DonateSenderDesc> sendDescs = new ArrayList<DonateSenderDesc>();

	public GiftContributorAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return sendDescs.size();
	}

	@Override
	public Object getItem(int position) {
		return sendDescs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DonateSenderDesc sendDesc = sendDescs.get(position);
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder holder;
		if(convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.ybstore_contributor_item_ll, null);
			holder = new ViewHolder();
			holder.avatarView = (AvatarView) convertView.findViewById(R.id.user_img_iv);
			holder.contributorNameTv = (TextView) convertView.findViewById(R.id.contributor_name_tv);
			holder.giftPriceTv = (TextView) convertView.findViewById(R.id.gift_price_tv);
			holder.contributorRankTv = (TextView) convertView.findViewById(R.id.contributor_rank_tv);
			holder.dividerV = convertView.findViewById(R.id.divider_v);
			convertView.setTag(holder);
			
		}
		// 用户头像
		if(sendDesc.tProfile != null && sendDesc.tProfile.tUserBase != null && sendDesc.tProfile.tUserBase.sIconUrl != null && sendDesc.tProfile.tUserBase.sIconUrl.length() > 0) {
			holder.avatarView.setIcon(sendDesc.tProfile.tUserBase.sIconUrl, sendDesc.tProfile.tUserBase.iAuthType, sendDesc.tProfile.tUserBase.sAuthIconUrl, sendDesc.tProfile.tUserBase.iLevel, sendDesc.tProfile.tUserBase.sFrameIconUrl);
		} else {
			holder.avatarView.setIcon(null, 0, null);
		}
		//用户头像点击
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(sendDesc.tProfile != null) {
					UserBase userBase = sendDesc.tProfile.tUserBase;
					if(userBase != null && userBase.sIconUrl != null && userBase.sNickName != null)
						ActivityNavigationUtil.toSomeoneMomentList((Activity)context, userBase);
				}
			}
		});
		
		// 用户名
		holder.contributorNameTv.setText(sendDesc.tProfile != null && sendDesc.tProfile.tUserBase != null ? sendDesc.tProfile.tUserBase.sNickName : "");
		// 礼物价格
		holder.giftPriceTv.setText(sendDesc.sDonateDesc);
		
		// 前3名显示排名图标，其他显示数字
		if(position == 0) {
			holder.contributorRankTv.setText("");
			setIcon(R.drawable.gift_contributor_first, holder.contributorRankTv);
		} else if(position == 1) {
			holder.contributorRankTv.setText("");
			setIcon(R.drawable.gift_contributor_sec, holder.contributorRankTv);
		} else if(position == 2) {
			holder.contributorRankTv.setText("");
			setIcon(R.drawable.gift_contributor_third, holder.contributorRankTv);
		} else {
			setIcon(-1, holder.contributorRankTv);
			holder.contributorRankTv.setText(String.valueOf(position + 1));
		}
		
		return convertView;
	}

	/**
	 * An iconRes of -1 removes the drawable. Bounds are set because setCompoundDrawables draws
	 * using the drawable's bounds. The drawable goes in the right-hand slot.
	 */
	private void setIcon(int iconRes, TextView tv) {
        Drawable topLeftDrawable = null;
        if (iconRes != -1) {
            topLeftDrawable = context.getResources().getDrawable(iconRes);
            topLeftDrawable.setBounds(0, 0,
            		topLeftDrawable.getIntrinsicWidth(),
            		topLeftDrawable.getIntrinsicHeight());
        }
        tv.setCompoundDrawables(null, null, topLeftDrawable, null);
    }
	
	/**
	 * A null or empty argument leaves the adapter empty.
	 */
	public void setSendDescs(List<DonateSenderDesc> sendDescs) {
		this.sendDescs.clear();
		if(sendDescs != null && sendDescs.size() > 0)
			this.sendDescs.addAll(sendDescs);
	}

	/**
	 * Caches the row's views on the row tag for reuse.
	 */
	private class ViewHolder {
		public AvatarView avatarView;
		public TextView contributorNameTv;
		public TextView giftPriceTv;
		public TextView contributorRankTv;
		public View dividerV;
	}
}

/*
 * Adapter for a fans list: rows come from mData, and three public maps that callers fill decide
 * each row's anchor flag, fan count and verification badge. getView reuses row views through
 * ViewHolder and sets or clears every field on each bind, so a recycled row does not keep the
 * previous user's data. Writing to the maps does not refresh the list by itself; only addData and
 * setData call notifyDataSetChanged.
 */
package com.yy.mobile.ui.profile.user;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserFansListAdapter extends BaseAdapter {
	private Activity context;
	private List<UserInfo> mData = new ArrayList<UserInfo>();
	/**
	 * Keyed by user id; a value of 1 marks an anchor, any other value or no entry does not.
	 */
	public Map<Long, Integer> isAnchorMap = new HashMap<Long, Integer>();
	/**
	 * Keyed by Uint32 rather than Long; getView converts userId with Uint32.toUInt before looking
	 * up.
	 */
	public Map<Uint32, Uint32> fansnumlist = new HashMap<Uint32, Uint32>();
	/**
	 * Badge value per user id: 0 hides the badge, 1 and 2 pick one of two drawables.
	 */
	public Map<Long, Uint32> authVMap = new HashMap<Long, Uint32>();

	public UserFansListAdapter(Activity context) {
		super();
		this.context = context;
	}

	/**
	 * Appends; a null or empty list adds nothing but still notifies.
	 */
	public void addData(List<UserInfo> mData) {
		if (mData != null && mData.size() > 0) {
			this.mData.addAll(mData);
		}
		notifyDataSetChanged();
	}

	/**
	 * Replaces the contents; passing null or an empty list leaves the adapter empty.
	 */
	public void setData(List<UserInfo> mData) {
		this.mData.clear();
		if (mData != null && mData.size() > 0) {
			this.mData.addAll(mData);
		}
		notifyDataSetChanged();
	}

	public boolean isAnchor(long uid) {
		// Null-safe: a missing entry gives false instead of failing on unboxing.
		if (isAnchorMap.get(uid) != null && isAnchorMap.get(uid) == 1) {
			return true;
		}
		return false;
	}

	public List<UserInfo> getData() {
		return mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public UserInfo getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift when data is replaced or items are added before a
		// row.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		final ViewHolder holder;
		UserInfo itemData = null;
		itemData = getItem(position);
		// Inflation and view lookups happen only for new rows; recycled rows take their holder
		// from the tag.
		if (v == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(context).inflate(R.layout.layout_user_fanslist_item, parent, false);
			holder.portraitIv = (CircleImageView) v.findViewById(R.id.iv_portrait_headIcon);
			holder.portraitAuthVIv = (CircleImageView) v.findViewById(R.id.iv_portrait_authVIcon);
			holder.nameTv = (TextView) v.findViewById(R.id.tv_name);
			holder.fansNumTv = (TextView) v.findViewById(R.id.fans_num_txt);
			holder.anchorFlag = (TextView) v.findViewById(R.id.anchor_flag);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		if (itemData != null) {
			// An empty name clears the text, so a recycled row does not keep the previous user's
			// name.
			if (!StringUtils.isEmpty(itemData.nickName)) {
				holder.nameTv.setText(itemData.nickName);
			} else {
				holder.nameTv.setText("");
			}
			FaceHelper.loadFace(itemData.iconUrl, itemData.iconIndex, FaceHelperFactory.FaceType.FriendFace,
					holder.portraitIv, ImageConfig.defaultImageConfig(), R.drawable.default_portrait);

			if (isAnchorMap.get(itemData.userId) != null && isAnchorMap.get(itemData.userId) == 1) {
				holder.anchorFlag.setVisibility(View.VISIBLE);
			} else {
				holder.anchorFlag.setVisibility(View.GONE);
			}

			// The long id is converted to Uint32 to match the key type of fansnumlist.
			Uint32 fansNum = fansnumlist.get(Uint32.toUInt(itemData.userId));
			if (fansNum != null) {
				holder.fansNumTv.setText("粉丝数：" + fansNum);
			} else {
				holder.fansNumTv.setText("");
			}

			Uint32 anchorV = authVMap.get(itemData.userId);
			if (anchorV != null) {
				// A value other than 0, 1 or 2 leaves the badge view as it was.
				if (anchorV.intValue() == 0) {
					holder.portraitAuthVIv.setVisibility(View.GONE);
				} else if (anchorV.intValue() == 1) {
					holder.portraitAuthVIv.setBackgroundResource(R.drawable.me_icon_vip);
					holder.portraitAuthVIv.setVisibility(View.VISIBLE);
				} else if (anchorV.intValue() == 2) {
					holder.portraitAuthVIv.setBackgroundResource(R.drawable.common_portrait_auth_v_10);
					holder.portraitAuthVIv.setVisibility(View.VISIBLE);
				}
			} else {
				holder.portraitAuthVIv.setVisibility(View.GONE);
			}
		}
		return v;
	}

	class ViewHolder {
		CircleImageView portraitIv; // 头像
		CircleImageView portraitAuthVIv; // 签V
		TextView nameTv; // 用户昵称
		TextView fansNumTv; // 粉丝数
		TextView anchorFlag; // 主播标志
	}
}

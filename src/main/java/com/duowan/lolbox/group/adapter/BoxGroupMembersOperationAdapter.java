/*
 * Adapter that lists user profiles for choosing group members. Each row has an avatar, a nickname,
 * a gender and age flag, a signature and a checkbox. Checkbox state comes from two sparse arrays
 * keyed by yyuid, passed in through setSelectedData: a key in the selected array checks the box,
 * and a key in the fixed array forces it checked and disabled. The caller's checked-change
 * listener is detached while a row is bound and set back afterwards. Each checkbox carries its
 * UserProfile as its tag, so the listener can tell which member changed.
 */
package com.duowan.lolbox.group.adapter;

import MDW.UserProfile;

import android.app.Activity;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.UserFlagView;

import java.util.List;

/**
 * 选择群聊成员的adapter
 */
public class BoxGroupMembersOperationAdapter extends BaseAdapter {
	private Activity mContext;
	private List<UserProfile> mData;
	private LayoutInflater mInflater;

	// 保存已经选择的uid;
	private LongSparseArray<Boolean> mMembersSelected;
	// 保存固定选择的uid
	private LongSparseArray<Boolean> mMembersFixed;
	// 保存选择事件
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

	/**
	 * The list is kept as the same reference, not copied, so later changes to it appear after
	 * notifyDataSetChanged.
	 */
	public BoxGroupMembersOperationAdapter(Activity context, List<UserProfile> data) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public UserProfile getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions, not user ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is given; the holder stored as the tag
		// saves repeated findViewById calls on recycled rows.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.box_group_member_operation_item, null);
			holder = new ViewHolder();
			holder.iconAv = (AvatarView) convertView.findViewById(R.id.im_group_member_av);
			holder.nameTv = (TextView) convertView.findViewById(R.id.im_group_member_name_tv);
			holder.genderTv = (UserFlagView) convertView.findViewById(R.id.im_group_member_gender_tv);
			holder.signatureTv = (TextView) convertView.findViewById(R.id.im_group_member_signature_tv);
			holder.selectCb = (CheckBox) convertView.findViewById(R.id.im_group_member_select_cb);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		UserProfile item = getItem(position);
		holder.iconAv.setIcon(item.tUserBase.sIconUrl, item.tUserBase.iAuthType, item.tUserBase.sAuthIconUrl,
				item.tUserBase.iLevel, item.tUserBase.sFrameIconUrl);
		holder.nameTv.setText(item.tUserBase.sNickName);
		holder.genderTv.setFlag(item.tUserBase.eGender, item.tUserBase.sAge, 0);
		holder.signatureTv.setText(item.tUserBase.sRemark);
		// The listener is removed before any setChecked call, so restoring a recycled row's state
		// does not fire the caller's listener as if the user had tapped it.
		holder.selectCb.setOnCheckedChangeListener(null);
		// Only whether the key exists matters, not the Boolean stored, so even a stored false
		// checks the box. When no selected array is set, the box keeps whatever state the recycled
		// view had.
		if (mMembersSelected != null) {
			Boolean result = mMembersSelected.get(item.tUserBase.yyuid);
			if (result != null)
				holder.selectCb.setChecked(true);
			else
				holder.selectCb.setChecked(false);
		}
		// 如果有固定选择的群成员 则不允许更改
		if (mMembersFixed != null) {
			// This runs after the selected check, so a fixed member ends checked even if it is
			// absent from the selected array; a uid in both arrays ends checked and disabled. With
			// no fixed array, the enabled state is left as the recycled view had it.
			Boolean result = mMembersFixed.get(item.tUserBase.yyuid);
			if (result != null) {
				holder.selectCb.setChecked(true);
				holder.selectCb.setEnabled(false);
			} else {
				holder.selectCb.setEnabled(true);
			}

		}
		if (mOnCheckedChangeListener != null) {
			holder.selectCb.setOnCheckedChangeListener(mOnCheckedChangeListener);
		}
		// The tag lets the listener get the row's UserProfile from the CompoundButton it receives.
		holder.selectCb.setTag(item);
		return convertView;
	}

	/**
	 * Both arrays are kept by reference, so the caller can change them and call
	 * notifyDataSetChanged to refresh the boxes.
	 */
	public void setSelectedData(LongSparseArray<Boolean> mMembersSelected, LongSparseArray<Boolean> mMembersFixed) {
		this.mMembersSelected = mMembersSelected;
		this.mMembersFixed = mMembersFixed;
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener l) {
		this.mOnCheckedChangeListener = l;
	}

	private class ViewHolder {
		AvatarView iconAv;
		TextView nameTv, signatureTv;
		UserFlagView genderTv;
		CheckBox selectCb;
	}
}

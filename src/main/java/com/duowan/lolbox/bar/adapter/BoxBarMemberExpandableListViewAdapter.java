/*
 * Drives a three-group expandable list of bar members. groupList holds fixed group titles, and
 * childList holds each group's members at the same index. Group rows show a title and a divider,
 * and child rows bind one BarMemberInfo's avatar, name, distance, gender, age and level through
 * setValue. A position with no list or no member in childList gets a placeholder Object from
 * getChild and an empty View from getChildView rather than an exception.
 */
package com.duowan.lolbox.bar.adapter;

import MDW.BarMemberInfo;
import MDW.UserBase;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.LevelStartView;

import java.util.ArrayList;

public class BoxBarMemberExpandableListViewAdapter extends BaseExpandableListAdapter {

	private ArrayList<String> groupList = new ArrayList<String>();
	/**
	 * The outer index must line up with groupList, using indexes 0, 1 and 2 for the three titles.
	 */
	private ArrayList<ArrayList<BarMemberInfo>> childList;
	private LayoutInflater inflater;
	private Activity activity;

	public BoxBarMemberExpandableListViewAdapter(ArrayList<ArrayList<BarMemberInfo>> childList, Activity context) {
		// The order of these adds decides which childList entry appears under each title.
		groupList.add("吧主");
		groupList.add("管理员");
		groupList.add("吧成员");
		this.childList = childList;
		this.inflater = LayoutInflater.from(context);
		this.activity = context;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null or empty childList gives every group zero children. Otherwise the count is the
		// size of the list at groupPosition.
		if (childList != null && childList.size() > 0) {
			return childList.get(groupPosition).size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int chidPosition) {
		// Bounds and nulls are checked in order, so a short or partly null childList yields a
		// placeholder instead of throwing.
		if (childList.size() - 1 >= groupPosition && childList.get(groupPosition) != null && childList.get(groupPosition).size() - 1 >= chidPosition && childList.get(groupPosition).get(chidPosition) != null)
			return childList.get(groupPosition).get(chidPosition);
		else {
			return new Object();
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int chidPosition) {
		return chidPosition;
	}

	@Override
	public boolean hasStableIds() {
		// The ids are simply the group and child positions.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.box_bar_memeber_group_item_layout, null);
		}
		TextView groupNameTv = (TextView) convertView.findViewById(R.id.group_bar_group_name_tv);
		View belowLineView = convertView.findViewById(R.id.below_line_view);
		groupNameTv.setText(groupList.get(groupPosition));
		// The divider under an empty group is hidden only when that group is not the last entry of
		// childList. For example, with three lists, an empty group 0 or 1 loses its line but group
		// 2 keeps it.
		if (groupPosition >= 0 && groupPosition < childList.size() - 1 && childList.get(groupPosition).size() == 0) {
			belowLineView.setVisibility(View.GONE);
		} else {
			belowLineView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int chidPosition, boolean lastChild, View convertView, ViewGroup parent) {
		if (childList.size() - 1 >= groupPosition && childList.get(groupPosition) != null && childList.get(groupPosition).size() - 1 >= chidPosition && childList.get(groupPosition).get(chidPosition) != null) {
			ChildViewHolder viewHolder;
			BarMemberInfo barMemberInfo = childList.get(groupPosition).get(chidPosition);

			// A recycled view may be the blank View returned below, which has no ChildViewHolder
			// tag. The type check forces a fresh inflate instead of a failing cast.
			if (convertView == null || !(convertView.getTag() instanceof ChildViewHolder)) {
				viewHolder = new ChildViewHolder();
				convertView = inflater.inflate(R.layout.box_bar_member_item_layout, null);
				viewHolder.iconAv = (AvatarView) convertView.findViewById(R.id.bar_member_avatar);
				viewHolder.nicknameTv = (TextView) convertView.findViewById(R.id.bar_member_name);
				viewHolder.levelStart = (LevelStartView) convertView.findViewById(R.id.level_lsv);
				viewHolder.distanceTv = (TextView) convertView.findViewById(R.id.bar_member_distance);
				viewHolder.sexTv = (TextView) convertView.findViewById(R.id.bar_member_sex_tv);
				viewHolder.ageTv = (TextView) convertView.findViewById(R.id.bar_member_age_tv);
				viewHolder.line = convertView.findViewById(R.id.item_bar_line_view);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ChildViewHolder) convertView.getTag();
			}
			setValue(viewHolder, barMemberInfo);
			// Only the last member of the first group gets an invisible divider. INVISIBLE rather
			// than GONE keeps the row's height unchanged.
			if (chidPosition == childList.get(groupPosition).size() - 1 && groupPosition == 0) {
				viewHolder.line.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.line.setVisibility(View.VISIBLE);
			}
		} else {
			// Empty filler view for a position that has no member.
			return new View(activity);
		}
		return convertView;
	}

	private void setValue(ChildViewHolder viewHolder, BarMemberInfo barMemberInfo) {
		if (barMemberInfo != null) {
			if (barMemberInfo.tProfile != null) {
				if (barMemberInfo.tProfile.tUserBase != null) {
					UserBase userBase = barMemberInfo.tProfile.tUserBase;
					viewHolder.iconAv.setIcon(userBase.sIconUrl, userBase.iAuthType, userBase.sAuthIconUrl, userBase.iLevel, userBase.sFrameIconUrl);
					// A non-empty sNameRemark takes priority over sNickName. For example, an empty
					// remark with nickname "Ann" displays "Ann".
					String nickName = TextUtils.isEmpty(userBase.sNameRemark) ? userBase.sNickName : userBase.sNameRemark;
					viewHolder.nicknameTv.setText(TextUtils.isEmpty(nickName) ? "" : nickName);
					viewHolder.distanceTv.setText(TextUtils.isEmpty(userBase.sDistance) ? "" : userBase.sDistance);
					viewHolder.sexTv.setText(userBase.eGender == 0 ? "男" : "女");
					// A suffix is appended to a non-empty age, and an empty age shows nothing.
					viewHolder.ageTv.setText(TextUtils.isEmpty(userBase.sAge) ? "" : userBase.sAge + "岁");
					viewHolder.levelStart.setLevel(userBase.iLevel, userBase.iIsHeziExpert);
				}
			}
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ChildViewHolder {
		AvatarView iconAv;
		TextView nicknameTv;
		LevelStartView levelStart;
		TextView distanceTv;
		TextView sexTv;
		TextView ageTv;
		View line;
	}

	class BoxNoContentViewHolder {
		TextView boxNoContentTv;
	}
}

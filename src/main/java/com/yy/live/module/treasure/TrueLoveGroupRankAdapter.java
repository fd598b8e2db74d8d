/*
 * Backs a list view of ranked treasure groups. Callers append rows with addListData or empty them
 * with clearListData, and the list view then pulls rows through getCount, getItem and getView.
 * getView reuses recycled rows through a holder kept in the view tag, and fills each row's rank,
 * picture, name, score and anchor name from the entry at that position.
 */
package com.yy.live.module.treasure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

public class TrueLoveGroupRankAdapter extends BaseAdapter{
	/**
	 * Rows in display order; this list is only appended to or cleared, so positions follow the
	 * order in which the batches arrived.
	 */
	private List<TrueLoveInfo.TreasureGroupRankInfo> mGroupRankList = new ArrayList<TrueLoveInfo.TreasureGroupRankInfo>();
	private Context mContext;
	
	public TrueLoveGroupRankAdapter(Context context){
		mContext = context;
	}
	/**
	 * 添加数据
	 * @param groupList
	 */
	public void addListData(List<TrueLoveInfo.TreasureGroupRankInfo> groupList){
		// A null or empty batch leaves the list unchanged. No change notification is sent from
		// here, so callers must refresh the list view themselves after adding or clearing.
		if(groupList == null || groupList.size() == 0){
			return;
		}
		mGroupRankList.addAll(groupList);
	}
	/**
	 * 清空数据
	 */
	public void clearListData(){
		mGroupRankList.clear();
	}
	
	@Override
	public int getCount() {
		return mGroupRankList.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position returns null instead of throwing, for example position 5 on a
		// 5-row list; getView relies on this and skips filling the row when null comes back.
		if(mGroupRankList != null && mGroupRankList.size() > position && position >= 0){
			return mGroupRankList.get(position);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankItemHolder rankItemHolder = null;
		// A row is inflated only when the list has no recycled view to hand back; the five child
		// views are looked up once and cached in the tag, so later reuses skip findViewById.
		if (convertView == null) {
			MLog.debug(this, "convertView=null");
			rankItemHolder = new RankItemHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.truelove_item_grouprank, parent, false);
			rankItemHolder.rank = (TextView)convertView.findViewById(R.id.tv_rank);
			rankItemHolder.groupPic = (CircleImageView)convertView.findViewById(R.id.iv_groupPic);
			rankItemHolder.groupNick = (TextView)convertView.findViewById(R.id.tv_groupNick);
			rankItemHolder.groupScore = (TextView)convertView.findViewById(R.id.tv_groupScore);
			rankItemHolder.anchorNick = (TextView)convertView.findViewById(R.id.tv_anchorNick);
			convertView.setTag(rankItemHolder);
		} else {
			rankItemHolder = (RankItemHolder) convertView.getTag();
		}
		TrueLoveInfo.TreasureGroupRankInfo groupInfo = (TrueLoveInfo.TreasureGroupRankInfo)getItem(position);
		// On a null entry a recycled row keeps whatever it showed before.
		if(groupInfo != null){
			rankItemHolder.rank.setText(groupInfo.rank);
			// The picture is requested at 100 by 100, and the default group icon is passed for
			// both fallback drawable arguments.
			ImageManager.instance().loadImage(groupInfo.cardpic, rankItemHolder.groupPic, new ImageConfig(100, 100), R.drawable.truelove_default_group_icon, R.drawable.truelove_default_group_icon);
			rankItemHolder.groupNick.setText(groupInfo.groupname);
			// The score text is built from a format string resource, with vitality as its
			// argument.
			rankItemHolder.groupScore.setText(mContext.getString(R.string.truelove_group_score, groupInfo.vitality));
			rankItemHolder.anchorNick.setText(groupInfo.anchor_nick);
		}
		return convertView;
	}

	static class RankItemHolder {
        TextView rank;         	//名次
        CircleImageView groupPic;		//频道图标
        TextView groupNick;		//频道名称
        TextView groupScore;	//活跃值
        TextView anchorNick; 	//频道主主播名称
	}
}

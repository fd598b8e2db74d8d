/*
 * Shows a list of reward entries, each with a title, a numeric amount and a claim button, and lets
 * the user claim an entry that is ready. setData copies the entries into the adapter's own list,
 * and getView binds each row and stores the entry's award id as the button tag. onClick reads that
 * id back, disables the button and posts a ProGetAwards request. The response callback then either
 * re-enables the button or marks the entry as taken, and shows a toast with the server's tip or a
 * default message.
 */
package com.duowan.lolbox.user;

import MDW.ActiveReward;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetAwards;
import com.duowan.lolbox.view.DuoWanToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BoxUserActiveAwardAdapter extends BaseAdapter implements View.OnClickListener{
	private List<ActiveReward> activeRewards = new ArrayList<ActiveReward>();
	private LayoutInflater inflater;
	private Context context;
	public BoxUserActiveAwardAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Replaces the contents rather than keeping the caller's list, so later edits to the caller's
	 * list do not reach the adapter; a null argument leaves the list empty.
	 */
	public void setData (List<ActiveReward> activeRewards) {
		this.activeRewards.clear();
		if(activeRewards!=null){
			this.activeRewards.addAll(activeRewards);
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return activeRewards.size();
	}

	@Override
	public ActiveReward getItem(int position) {
		return activeRewards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.box_user_active_list_item, null);
			holder.getAwardBtn = (Button)convertView.findViewById(R.id.get_award_btn);
			// One listener, the adapter itself, serves every row; the row's award id travels in
			// the button tag set below.
			holder.getAwardBtn.setOnClickListener(this);
			holder.infoTv = (TextView)convertView.findViewById(R.id.info_tv);
			holder.ybTv = (TextView)convertView.findViewById(R.id.yb_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		ActiveReward item = getItem(position);
		holder.infoTv.setText(item.sTitle);
		holder.ybTv.setText(item.iYuanBao+"");
		String btnInfo;
		boolean btnFlag;
		// Three cases: arrived and taken gives "already claimed" (disabled); arrived and not taken
		// gives "claim now" (enabled); not arrived gives "only N days", e.g. iRemainedDays 3 gives
		// "只需3天" (disabled).
		if(item.iArrived == 1){
			if(item.iHasTook == 1){
				btnInfo = "已经领取";
				btnFlag = false;
			}else{
				btnInfo = "立即领取";
				btnFlag = true;
			}
		}else{
			btnInfo = "只需"+item.iRemainedDays+"天";
			btnFlag = false;
		}
		holder.getAwardBtn.setEnabled(btnFlag);
		holder.getAwardBtn.setClickable(btnFlag);
		holder.getAwardBtn.setText(btnInfo);
		// Rebinding a recycled row overwrites the tag, so the button always holds the id of the
		// row it currently shows; the autoboxed value is an Integer, which onClick checks for.
		holder.getAwardBtn.setTag(item.iAwardsId);
		return convertView;
	}
	private class ViewHolder{
		private TextView infoTv;
		private Button getAwardBtn;
		private TextView ybTv;
	}
	@Override
	public void onClick(View v) {
		if((v.getTag() instanceof Integer)){
			final Button btn = (Button)v;
			// Disabled at once so repeated taps cannot post the same claim twice while the request
			// is pending.
			btn.setEnabled(false);
			btn.setClickable(false);
			final Integer awardId = (Integer) v.getTag();
			final ProGetAwards proGeAwards = new ProGetAwards(awardId);
			RequestManager.postUniPacket(new ProtocolWrapperCallback() {
				@Override
				public void onResponse(ResponseCode code, DataFrom dataFrom,
						Set<ProtocolWrapper<?>> protocolWrappers) {
					Integer res = proGeAwards.getResponsePacketCode(dataFrom);
					String tips = proGeAwards.getHandleResult(dataFrom);
					boolean isSuccess;
					// A null or negative response code counts as failure; zero or positive counts
					// as success.
					if(res==null||res.intValue()<0){
						// The row may have been recycled for another entry while waiting, so the
						// button is only touched if its tag still equals this award id.
						if(awardId.equals(btn.getTag())){
							btn.setEnabled(true);
							btn.setClickable(true);
						}
						isSuccess = false;
						if(TextUtils.isEmpty(tips)){
							tips = "获取奖励失败";
						}
					}else{
						if(awardId.equals(btn.getTag())){
							btn.setText("已经领取");
						}
						// Marks every entry with this id as taken, so a later getView renders it
						// disabled with "already claimed"; on success the button stays disabled.
						for(ActiveReward reward : activeRewards){
							if(reward.iAwardsId == awardId.intValue()){
								reward.iHasTook = 1;
							}
						}
						isSuccess = true;
						if(TextUtils.isEmpty(tips)){
							tips = "获取奖励成功";
						}
					}
					if(isSuccess){
						DuoWanToast.makeDuoWanSuccessToast(context, tips).show();
					}else{
						DuoWanToast.makeDuoWanErrorToast(context, tips).show();
					}
				}
			}, proGeAwards);
		}
	}

}

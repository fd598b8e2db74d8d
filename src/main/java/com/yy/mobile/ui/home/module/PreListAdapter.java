/*
 * Lists upcoming programs, each with a start-time label and a follow button. setData loads the
 * items and getView binds each row: tapping the row opens the preview page and sends a statistic,
 * and the time label depends on whether the start falls on today's date. The button sends an order
 * or cancel reservation request through ILiveCore. showFollowState draws the button from each
 * item's isFollow flag, so the button changes only when that flag is updated elsewhere and the
 * list is rebound. setNavInfo supplies the navigation and module context for every statistic.
 */
package com.yy.mobile.ui.home.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.ui.home.LivingStatistic;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.LiveCore.ILiveCoreProtocol;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.yylive.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 预告 适配器
 */
public class PreListAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<HomeItemInfo> mData = new ArrayList<HomeItemInfo>();

	/**
	 * -1 means no row is chosen; setData and clearAllFollowBtnState reset it to that value.
	 */
	private int currentChoosePos = -1;
	
	private LiveNavInfo mNavInfo;
	private SubLiveNavItem mSubNavInfo;
	private int moduleId;
	
	public PreListAdapter(Context context) {
		this.mContext = context;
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
		return 0;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup viewGroup) {

		final HomeItemInfo item = mData.get(position);

		ViewHolder holder = new ViewHolder();

		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_living_preview_simple, viewGroup, false);
			holder.rlpreLayout = (RelativeLayout) view
					.findViewById(R.id.rl_preview_simple);
			holder.preTime = (TextView) view
					.findViewById(R.id.txt_preview_time);
			holder.preTitle = (TextView) view
					.findViewById(R.id.txt_preview_title);
			holder.preBtn = (TextView) view
					.findViewById(R.id.txt_pre_follow_btn);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Listeners are set on every bind, so a recycled row always reports the item and position
		// it currently shows.
		holder.rlpreLayout.setBackgroundResource(R.drawable.bg_living_title_selector);
		holder.rlpreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This cast requires the adapter's context to be an Activity.
				NavigationUtils.toLivingPerviewPage((Activity) mContext,
						item.id);
				/**统计*/
				LivingStatistic.sendIHiidoStatistic(mNavInfo, mSubNavInfo, 1002, moduleId, String.valueOf(item.id),position+1,item.sid, item.uid,"","");
			}

		});

		SimpleDateFormat sdf = CommonUtils
				.getSimpleDateFormat("M月d日 H:mm");
		SimpleDateFormat sdf1 = CommonUtils.getSimpleDateFormat("H:mm");
		Date curTime = new Date();
		Calendar curCal = Calendar.getInstance();
		curCal.setTime(curTime);
		String formatTime = null;
		// Today's items show the soon-starting label when the start is less than ten minutes
		// (600000 ms) away, which also holds once the start has passed; otherwise they show the
		// today prefix and the H:mm time. For example, at 14:00 a start of 14:05 is 300000 ms away
		// and gets the label, while 15:00 gets the today text with 15:00. Items on any other day
		// use the month-day format and a second colour.
		if (isToday(curCal, item.timeStart)) {
			if ((item.timeStart - curTime.getTime()) < 10 * 60 * 1000) {
				formatTime = "即将开始";
			} else {
				formatTime = "今天  " + sdf1.format(new Date(item.timeStart));
			}
			holder.preTime.setTextColor(Color.parseColor("#FFFF6507"));
		} else {
			formatTime = sdf.format(new Date(item.timeStart));
			holder.preTime.setTextColor(Color.parseColor("#FF1080FF"));			
		}

		holder.preTime.setText(formatTime);
		holder.preTitle.setText(item.title);
		holder.preBtn.setOnClickListener(new View.OnClickListener() {
			HomeItemInfo _item = item;

			public void onClick(View view) {
				// The checks run in order: a logged-out user is sent to login, a user following
				// their own program gets a tip toast, and only anyone else sends a request.
				if (!CoreManager.getAuthCore().isLogined()) {
					NavigationUtils.toLogin(mContext, true, false);
				} else if (CoreFactory.getCore(IAuthCore.class).getUserId() == _item.uid) {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.living_follow_tips),
							Toast.LENGTH_SHORT).show();
				} else {
					Uint32 act;
					// isFollow chooses between cancel and order. The flag is not changed here, so
					// the button keeps its look until the flag is updated and the list rebinds.
					if (_item.isFollow) {
						act = ILiveCoreProtocol.PReservationProgramReq.KEY_ACT_DISORDER;
						/**预约取消的统计*/
						LivingStatistic.sendIHiidoStatistic(mNavInfo, mSubNavInfo, 1002, moduleId, "0006");
					} else { 
						act = ILiveCoreProtocol.PReservationProgramReq.KEY_ACT_ORDER;
						/**预约的统计*/
						LivingStatistic.sendIHiidoStatistic(mNavInfo, mSubNavInfo, 1002, moduleId, "0003");
					}
					CoreFactory.getCore(ILiveCore.class)
							.reservationProgram(_item.eventId, act);
				}
			}
		});

		showFollowState(holder, item);

		return view;
	}

	class ViewHolder {
		public RelativeLayout rlpreLayout;
		public TextView preBtn;
		public TextView preTime;
		public TextView preTitle;
	}

	/**
	 * Drops the previous items and the chosen position. previewData must not be null, because
	 * addAll throws on null. Rows on screen change only after a later notifyDataSetChanged, such
	 * as the one in clearAllFollowBtnState.
	 */
	public void setData(ArrayList<HomeItemInfo> previewData) {
		mData.clear();
		currentChoosePos = -1;
		mData.addAll(previewData);
	}

	public void setNavInfo(LiveNavInfo info,SubLiveNavItem subNavInfo,int moduleId) {
		this.mNavInfo = info;
		this.mSubNavInfo = subNavInfo;
		this.moduleId  = moduleId;
	}
	
	/**
	 * Clears isChoosed on every item and resets the chosen position, then refreshes all rows.
	 */
	public void clearAllFollowBtnState() {
		for (int i = 0; i < mData.size(); i++) {
			mData.get(i).isChoosed = false;
		}
		currentChoosePos = -1;
		notifyDataSetChanged();
	}
	
	public void showFollowState(ViewHolder holder, HomeItemInfo item) {
		// Followed items show the previewed text on a transparent background; all others show the
		// preview text on the button selector.
		if (item.isFollow) {
			holder.preBtn
					.setText(mContext.getResources().getString(
							R.string.living_previewed));
			holder.preBtn.setTextColor(mContext.getResources().getColor(
					R.color.social_color_10));
			holder.preBtn.setBackgroundResource(R.drawable.transparent);
		} else {
			holder.preBtn.setText(mContext.getResources().getString(
					R.string.living_preview));
			holder.preBtn.setTextColor(mContext.getResources().getColor(
					R.color.social_color_4));
			holder.preBtn
					.setBackgroundResource(R.drawable.bg_preview_btn_selector);
		}
	}
	
	/**
	 * The time counts as today only when its day of month, month and year all match cal, using the
	 * default calendar and time zone.
	 */
	private boolean isToday(Calendar cal, long preTime) {
		Calendar pre = Calendar.getInstance();
		pre.setTime(new Date(preTime));
		return pre.get(Calendar.DAY_OF_MONTH) == cal
				.get(Calendar.DAY_OF_MONTH)
				&& pre.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
				&& pre.get(Calendar.YEAR) == cal.get(Calendar.YEAR);
	}
}

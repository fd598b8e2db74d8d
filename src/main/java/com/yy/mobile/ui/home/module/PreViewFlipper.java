/*
 * Cycles upcoming program entries in a flipper that slides one entry in and out every few seconds.
 * bindData builds one child per item in list order, each with a preview-page click and a follow
 * button. startAutoScroll and endAutoScroll post and remove a self-repeating runnable on mHandler,
 * guarded by isFling. Tapping the follow button stops the cycle; it restarts when
 * updateItemFollowState finds the matching event or when a cancel is not confirmed. Child i and
 * mData index i describe the same item, which both update methods rely on.
 */
package com.yy.mobile.ui.home.module;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.home.LivingClientConstant;
import com.yy.mobile.ui.home.LivingStatistic;
import com.yy.mobile.ui.subscribeNotify.SubscribedNotify;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.SafeDispatchHandler;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 预告b4 ViewFlipper
 * 
 * <li>滑动列表列表上面的轮询，支持滑入滑出动画
 */
public class PreViewFlipper extends ViewFlipper {

	/**
	 * Length in milliseconds of each slide-in and slide-out animation, applied in init.
	 */
	private static final long ANIM_DURATION = 500;
	/**
	 * Delay in milliseconds between flips, which is also the wait before the first flip after
	 * startAutoScroll.
	 */
	private static final int FLIP_INTERVAL = 3000;
	private Context mContext;
	private List<HomeItemInfo> mData = new ArrayList<HomeItemInfo>();
	private Handler mHandler = new SafeDispatchHandler();
	/**
	 * True while the flip runnable is scheduled. It keeps startAutoScroll from posting a second
	 * copy and lets endAutoScroll remove the one that was posted.
	 */
	private boolean isFling = false;
	private SubLiveNavItem mSubNavInfo;
	private LiveNavInfo mNavInfo;
	private int moduleId;
	private int pos;
	
	public PreViewFlipper(Context context) {
		super(context);
		init(context);
	}

	public PreViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
		Animation animIn = AnimationUtils.loadAnimation(mContext,
				R.anim.pre_loop_view_flip_in);
		animIn.setDuration(ANIM_DURATION);
		this.setInAnimation(animIn);
		Animation animOut = AnimationUtils.loadAnimation(mContext,
				R.anim.pre_loop_view_flip_out);
		animOut.setDuration(ANIM_DURATION);
		this.setOutAnimation(animOut);
	}

	public void bindData(List<HomeItemInfo> data) {
		// A list that FP.empty reports as empty, or one equal by List.equals to the current items,
		// leaves the children as they are. Otherwise every child is rebuilt.
		if (FP.empty(data) || data.equals(mData)) {
			return;
		}
		this.removeAllViews();
		this.mData.clear();
		this.mData.addAll(data);

		for (int i = 0; i < mData.size(); i++) {
			pos = i;
			// Captured by the row listener so it reports this position counted from 1.
			final int itemPos = i;
			ViewHolder holder = new ViewHolder();
			RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(
					getContext()).inflate(
					R.layout.item_living_preview_loop, null);
			holder.rlpreLayout = (RelativeLayout) itemLayout
					.findViewById(R.id.rl_living_loop_preview);
			holder.preTime = (TextView) itemLayout
					.findViewById(R.id.txt_pre_time);
			holder.preTitle = (TextView) itemLayout
					.findViewById(R.id.txt_pre_title);
			holder.preBtn = (TextView) itemLayout
					.findViewById(R.id.txt_preview_follow_btn);
			holder.preMore = (RecycleImageView) itemLayout
					.findViewById(R.id.img_preview_more);
			final HomeItemInfo item = mData.get(i);

			holder.rlpreLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					NavigationUtils.toLivingPerviewPage((Activity) mContext,
							item.id);
					/**统计*/
					LivingStatistic.sendIHiidoStatistic(mNavInfo, mSubNavInfo, 1002, moduleId,String.valueOf(item.id), itemPos+1, item.sid, item.uid,"","");
				}

			});
			// The view held as preTime receives the title, and preTitle receives the start time
			// converted by LivingClientConstant.
			holder.preTime.setText(item.title);
			holder.preTitle.setText(LivingClientConstant.convertTime(item.timeStart));
			holder.preBtn.setOnClickListener(new OnClickListener() {
				HomeItemInfo _item = item;

				public void onClick(View view) {
					// Stopping the cycle keeps the tapped entry showing. Scrolling restarts from
					// updateItemFollowState, or from the callback below when a cancel is not
					// confirmed.
					endAutoScroll();
					if (!CoreManager.getAuthCore().isLogined()) {
						NavigationUtils.toLogin(mContext, true, false);
					} else if (CoreFactory.getCore(IAuthCore.class)
							.getUserId() == _item.uid) {
						Toast.makeText(
								mContext,
								mContext.getResources().getString(
										R.string.living_follow_tips),
								Toast.LENGTH_SHORT).show();
					} else if (_item.isFollow) {
						
						// Cancelling goes through SubscribedNotify first. Only a true result sends
						// the statistic and the cancel request, while false restarts scrolling at
						// once.
						SubscribedNotify.instance()
						.cancelSubcribedNotifyMessage(mContext , com.yy.mobile.ui.subscribeNotify.SubscribedNotify.TYPE.Booking,
								new SubscribedNotify.cancelSubcribedCallback() {
									@Override
									public void callBack(boolean isOk) {
										if (isOk) {
											/**预约取消的统计*/
											LivingStatistic.sendIHiidoStatistic(mNavInfo, mSubNavInfo, 1002, moduleId,"0006");
											CoreFactory
											.getCore(ILiveCore.class)
											.reservationProgram(
													_item.eventId,
													ILiveCoreProtocol.PReservationProgramReq.KEY_ACT_DISORDER);
										} else {
											startAutoScroll();
										}
									}
							});
						
					} else {
						// Ordering sends the request directly; scrolling resumes only when
						// updateItemFollowState later receives this eventId.
						Uint32 act = ILiveCoreProtocol.PReservationProgramReq.KEY_ACT_ORDER;
						/**预约的统计*/
						LivingStatistic.sendIHiidoStatistic(mNavInfo, mSubNavInfo, 1002, moduleId, "0003");
						CoreFactory.getCore(ILiveCore.class)
								.reservationProgram(_item.eventId, act);
					}
				}
			});

			showFollowState(holder, item);

			addView(itemLayout);

		}
	}

	/*
	 * 开始轮询
	 */
	public void startAutoScroll() {
		// Requires more than one item, since a single page has nothing to flip to. A null mHandler
		// is recreated before posting.
		if (!isFling && mData != null && mData.size() > 1) {
			if (mHandler == null) {
				mHandler = new SafeDispatchHandler();
			}
			mHandler.postDelayed(autoScrollRunnable, FLIP_INTERVAL);
			isFling = true;
		}
	}

	/*
	 * 结束轮询
	 */
	public void endAutoScroll() {
		if (isFling && mHandler != null) {
			mHandler.removeCallbacks(autoScrollRunnable);
			// Also clears any animation set on the flipper view itself.
			clearAnimation();
			isFling = false;
		}
	}

	private Runnable autoScrollRunnable = new Runnable() {
		@Override
		public void run() {
			// showNext wraps from the last child back to the first. Re-posting makes the flip
			// repeat every FLIP_INTERVAL until endAutoScroll removes it.
			PreViewFlipper.this.showNext();
			mHandler.postDelayed(autoScrollRunnable, FLIP_INTERVAL);
		}
	};

	public void showFollowState(ViewHolder holder, HomeItemInfo item) {
		if (item.isFollow) {
			holder.preBtn
					.setText(mContext.getResources().getString(
							R.string.living_previewed));
			holder.preBtn.setTextColor(mContext.getResources().getColor(
					R.color.social_color_4));
			holder.preBtn
					.setBackgroundResource(R.drawable.bg_preview_btn_unsubcribed);
		} else {
			holder.preBtn.setText(mContext.getResources().getString(
					R.string.living_preview));
			holder.preBtn.setTextColor(mContext.getResources().getColor(
					R.color.social_color_1));
			holder.preBtn
					.setBackgroundResource(R.drawable.bg_preview_btn_selector);
		}
	}

	/**
	 * Finds the first item with this eventId, stores the flag and restyles child i's button the
	 * same way showFollowState does. It then calls startAutoScroll, which does nothing if
	 * scrolling is already running. When no item matches, nothing changes and scrolling stays
	 * stopped.
	 */
	public void updateItemFollowState(int eventId, boolean isFollow) {
		for (int i = 0; i < mData.size(); i++) {
			HomeItemInfo item = mData.get(i);
			if (item.eventId == eventId) {
				item.isFollow = isFollow;
				View view = this.getChildAt(i);
				TextView preBtn = (TextView) view
						.findViewById(R.id.txt_preview_follow_btn);
				if (isFollow) {
					preBtn.setText(mContext.getResources().getString(
							R.string.living_previewed));
					preBtn.setTextColor(mContext.getResources().getColor(
							R.color.social_color_4));
					preBtn.setBackgroundResource(R.drawable.bg_preview_btn_unsubcribed);
				} else {
					preBtn.setText(mContext.getResources().getString(
							R.string.living_preview));
					preBtn.setTextColor(mContext.getResources().getColor(
							R.color.social_color_1));
					preBtn.setBackgroundResource(R.drawable.bg_preview_btn_selector);
				}
				startAutoScroll();
				break;
			}
		}
	}

	public void updateAllFollowState() {
		// Restyles each child's button from mData at the same index. This requires the child count
		// not to exceed the size of mData, which bindData keeps by adding exactly one child per
		// item.
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = this.getChildAt(i);
			TextView preBtn = (TextView) view
					.findViewById(R.id.txt_preview_follow_btn);
			HomeItemInfo item = mData.get(i);
			if (item.isFollow) {
				preBtn.setText(mContext.getResources().getString(
						R.string.living_previewed));
				preBtn.setTextColor(mContext.getResources().getColor(
						R.color.social_color_4));
				preBtn.setBackgroundResource(R.drawable.bg_preview_btn_unsubcribed);
			} else {
				preBtn.setText(mContext.getResources().getString(
						R.string.living_preview));
				preBtn.setTextColor(mContext.getResources().getColor(
						R.color.social_color_1));
				preBtn.setBackgroundResource(R.drawable.bg_preview_btn_selector);
			}
		}
	}
	
	public void setInfo(LiveNavInfo info,SubLiveNavItem subNavInfo,int moduleId) {
		this.mNavInfo = info;
		this.mSubNavInfo = subNavInfo;
		this.moduleId  = moduleId;
	}

	class ViewHolder {
		public RelativeLayout rlpreLayout;
		public TextView preBtn;
		public TextView preTime;
		public TextView preTitle;
		public RecycleImageView preMore;
	}
	
}

/*
 * Shows the signed-in user's fan-group card for the current top-mic user, with group nickname,
 * activity score, rank, join and expiry text and a picture. Below it is a paged, pull-to-refresh
 * list of group members. Header data comes from a static map filled elsewhere, keyed by the own
 * uid joined with the top-mic id, or from the onQueryTreasureGroupInfo event. The list asks the
 * true-love core for pages of requestPerTime rows starting at requestStart. Pull-to-refresh and
 * reload reset the offset and set shouldClear, while scrolling to the end fetches the next page.
 * Replies arrive in onQueryTreasureGroupUserInfo, which appends rows, advances the offset and
 * decides whether more pages exist. The back button hides the fragment tagged "card" rather than
 * removing it.
 */
package com.yy.live.module.treasure;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.ent.EntError;
import com.garvato.core.truelove.ITrueLoveClient;
import com.garvato.core.truelove.ITrueLoveCore;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 真爱粉丝团组件
 */
public class TreasureCardFragment extends Component {
	public static final String TREASURECARD = "card";
	private View view;
	private PullToRefreshListView groupMemberList;
	private GroupMemberListViewAdapter groupMemberListViewAdapter;
	private Handler handler;
	private TextView nickAndGroupName;
	private TextView score;
	private TextView rank;
	private TextView joinTime;
	private TextView EndTime;
	private RecycleImageView myHeadImage;
	private Runnable runnable;
	private Runnable runnable1;
	private IChannelLinkCore channelLinkCore;
	private EndlessListScrollListener mEndlessListScrollListener;
	/**
	 * Header data for this user and top mic; null when the static map had no entry at creation
	 * time.
	 */
	TrueLoveInfo.TreasureGroupData treasureGroupData;
	/**
	 * Offset of the next page, equal to the number of rows received since the last reset.
	 */
	int requestStart;
	/**
	 * Set by a refresh so that the next successful reply replaces the list instead of appending to
	 * it. The old rows stay visible until that reply arrives.
	 */
	private boolean shouldClear;
	/**
	 * Page size; a reply shorter than this marks the last page.
	 */
	final int requestPerTime = 20;

	/**上一条请求来的数据满了这一页, 则可能还有下一页, 否则没有下一页了*/
	private boolean mIsLastPage = false;//是否是分页请求的最后一页
	/**
	 * Stays true until the first successful, non-empty page. While true, failures use full-screen
	 * states (loading, reload, no data) instead of just stopping the list footer.
	 */
	private boolean isFistReq = true;  //是否是第一次请求数据

	public static TreasureCardFragment newInstance() {
		TreasureCardFragment treasureCardFragment = new TreasureCardFragment();
		return treasureCardFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.treasure_fragment_groupcard, null);
		channelLinkCore = ICoreManager.getChannelLinkCore();
		getActivity().getIntent().getExtras();
		// The key is the own uid string followed by the top-mic id string, so uid 123 with top mic
		// 456 looks up "123456". A hit fills the header right away.
		treasureGroupData = TrueLoveInfo.MyTrueLoveInfo.treasureGroupDataArrayMap.get(String.valueOf(CoreManager.getAuthCore().getUserId()) + String.valueOf(channelLinkCore.getCurrentTopMicId()));
        MLog.debug(this, "[onCreateView],treasureGroupData"+treasureGroupData);
		// Delayed runnables are posted here and removed again in onDestroy.
		handler = new SafeDispatchHandler();
		initViews();
		// Ends the pull-to-refresh animation; posted 300 ms later when offline or when no one is
		// on the top mic.
		runnable = new Runnable() {

			@Override
			public void run() {
				groupMemberList.onRefreshComplete();
			}
		};
		// Stops the load-more footer and shows the end-of-list toast when checkNetToast returns
		// true. It is posted 500 ms after a load is refused on the last page.
		runnable1 = new Runnable() {

			@Override
			public void run() {
				mEndlessListScrollListener.onLoadComplete();
				if (checkNetToast()) {
					toast("已经到底了");
				}
			}
		};
		MLog.debug("wangke", "onCreat");
		if (treasureGroupData != null)
			onQueryTreasureGroupInfo(treasureGroupData);
		// initPullList sends the first page request, so it needs the views from initViews and the
		// runnables above to exist first.
		initPullList();
		return view;
	}

	private void initViews() {
		myHeadImage = (RecycleImageView) view.findViewById(R.id.GroupHeader_image);
		nickAndGroupName = (TextView) view.findViewById(R.id.GroupName);
		score = (TextView) view.findViewById(R.id.GroupScore);
		rank = (TextView) view.findViewById(R.id.GroupRank);
		joinTime = (TextView) view.findViewById(R.id.InGroupTime);
		EndTime = (TextView) view.findViewById(R.id.outGroupTime);
		groupMemberList = (PullToRefreshListView) view.findViewById(R.id.GroupMemberlist);
		groupMemberList.setShowIndicator(false);
		// 加载标题栏
		SimpleTitleBar mTitleBar = null;
		mTitleBar = (SimpleTitleBar) view.findViewById(R.id.title_bar1);
		mTitleBar.setTitlte("粉丝");
		mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishTreasureCard();
			}
		});
		mTitleBar.setVisibility(View.VISIBLE);

		// When the current user is both top mic and anchor, the title layout is hidden and a
		// second title bar is configured and shown, with the same back action.
		boolean isGroupLeader = TrueLoveInfo.isMyselfTopMicAndAnchor();
		if (isGroupLeader) {
			((RelativeLayout) view.findViewById(R.id.title)).setVisibility(View.GONE);
			mTitleBar = (SimpleTitleBar) view.findViewById(R.id.title_bar);
			mTitleBar.setTitlte("粉丝");
			mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finishTreasureCard();
				}
			});
			mTitleBar.setVisibility(View.VISIBLE);
		}
	}

	private void initPullList() {

		groupMemberListViewAdapter = new GroupMemberListViewAdapter(getActivity());

		groupMemberList.setScrollingWhileRefreshingEnabled(true);
		groupMemberList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Offline, the refresh spinner is stopped after a short delay instead of sending a
				// request.
				if (isNetworkAvailable()) {
					refreshAllListAndRequest();
				} else {
					checkNetToast();
					handler.postDelayed(runnable, 300);
				}
			}
		});
		mEndlessListScrollListener = new EndlessListScrollListener((StatusLayout) view.findViewById(R.id.status_layout_groupcard_fragment));
		mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {

			@Override
			public void onLoadData() {
				loadFixedItem();
			}

			@Override
			public boolean shouldLoadData() {
				// Returning false blocks further loads once a short page has arrived; the footer
				// is closed by runnable1.
				if (mIsLastPage) {
					MLog.debug("wangke", "loadComplete");
					handler.postDelayed(runnable1, 500);

					return false;
				}
				return true;
			}
		});
		groupMemberList.setOnScrollListener(mEndlessListScrollListener);
		groupMemberList.setAdapter(groupMemberListViewAdapter);
		// The first page uses requestStart 0 with shouldClear false, so it is appended to the
		// empty adapter.
		loadFixedItem();
	}

	private void refreshAllListAndRequest() {
		requestStart = 0;
		shouldClear = true;
		requestTreasureGroupUserInfo(requestStart, requestPerTime);
	}

	private void loadFixedItem() {
		shouldClear = false;
		requestTreasureGroupUserInfo(requestStart, requestPerTime);
	}

	/**
	 * Sends no network request. When online and signed in with a positive uid, it redraws the
	 * header from the cached treasureGroupData; when not signed in, it shows the login dialog.
	 */
	private void requestMyTreasureGroupInfo() {
		if (isNetworkAvailable()) {

			if (isLogined()) {
				Long uid = CoreManager.getAuthCore().getUserId();
				if (uid > 0) {
					MLog.debug("wangke", "onQueryTreasureGroupInforequestStart" + uid);
					onQueryTreasureGroupInfo(treasureGroupData);
				}
			} else {
				if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
					CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(), "请先登录");
				}
			}
		} else {
			checkNetToast();
		}
	}

	/**
	 * Checks, in order, the network, sign-in and a positive top-mic id. The loading state appears
	 * only before the first page.
	 */
	private void requestTreasureGroupUserInfo(int start, int requestPerTime2) {
		if (isNetworkAvailable()) {
			if (isLogined()) {
				if (channelLinkCore.getCurrentTopMicId() > 0) {
					if (isFistReq) {
						showLoading();
					}
					long topMicId = channelLinkCore.getCurrentTopMicId();
					MLog.debug(this, "TreasureGroupUserInfo" + topMicId);
					// The result arrives asynchronously in onQueryTreasureGroupUserInfo or
					// onQueryTreasureGroupUserInfoError.
					CoreManager.getCore(ITrueLoveCore.class).queryTreasureGroupUserInfo(topMicId, start, requestPerTime2);
				} else {
					handler.postDelayed(runnable, 300);
				}
			} else {
				if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
					CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(), "请先登录");
				}
			}
		} else {
			checkNetToast();
			// Offline on the first request shows the reload state, whose listener is
			// getLoadListener. Later requests just stop the footer and the pull spinner.
			if (isFistReq) {
				showReload();
			} else {
				mEndlessListScrollListener.onLoadComplete();
				groupMemberList.onRefreshComplete();
			}

		}
	}

	@CoreEvent(coreClientClass = ITrueLoveClient.class)
	public void onQueryTreasureGroupInfo(TrueLoveInfo.TreasureGroupData treasureGroupData) {
		if (treasureGroupData != null) {
			MLog.debug("wangke", "onQueryMyGroupInfo" + treasureGroupData.toString());
			// Null text fields leave the previous text, while score and rank are always rewritten.
			if (treasureGroupData.groupNick != null)// 真爱粉昵称
				nickAndGroupName.setText(treasureGroupData.groupNick);
			score.setText("活跃度 : " + String.valueOf(treasureGroupData.scoreRank));// 我的活跃度排名
			rank.setText("活跃度排名 : " + String.valueOf(treasureGroupData.usrRank));// 我的排名
			if (treasureGroupData.joinTime != null) {
				// Keeps only the part before the first space, so "X Y" becomes "X" followed by the
				// join suffix. A value without a space writes nothing.
				if (treasureGroupData.joinTime.contains(" ") && treasureGroupData.joinTime.split(" ").length > 0) {
					String tmp = treasureGroupData.joinTime.split(" ")[0];
					joinTime.setText(tmp + "入团");
				}
			}
			if (treasureGroupData.endTime != null)
				EndTime.setText(treasureGroupData.endTime + "特权到期");

			String faceUrl = treasureGroupData.groupPic;
			ImageManager.instance().loadImage(faceUrl, myHeadImage, new ImageConfig(140, 140), R.drawable.info_header_bg);
		}
	}

	@CoreEvent(coreClientClass = ITrueLoveClient.class)
	public void onQueryTreasureGroupUserInfo(long result, long anchorid, ArrayList<TrueLoveInfo.TreasureGroupUserInfo> treasureGroupUserInfoArraylist) {
		MLog.debug("wangke", "onQueryMyGroupInfo" + treasureGroupUserInfoArraylist.toString());
		// A nonzero result, or a reply for an anchor other than the current top mic, is ignored.
		if (result == 0 && anchorid == channelLinkCore.getCurrentTopMicId()) {
			// An empty first page shows the no-data message. An empty later page falls through,
			// adds nothing and marks the last page because 0 is below 20.
			if (treasureGroupUserInfoArraylist.size() == 0 && isFistReq) {
				showNoData(0, R.string.truelove_group_zero_member);
			} else {
				isFistReq = false;
				hideStatus();
				if (shouldClear) {
					groupMemberListViewAdapter.clearAll();
					shouldClear = false;
				}
				groupMemberListViewAdapter.addData(treasureGroupUserInfoArraylist);
				mEndlessListScrollListener.onLoadComplete();
				// With pages of 20 and then 7 rows, requestStart goes 0, 20, 27. The first page
				// leaves mIsLastPage false and the second sets it true.
				requestStart += treasureGroupUserInfoArraylist.size();
				mIsLastPage = treasureGroupUserInfoArraylist.size() < requestPerTime ? true : false;
				groupMemberListViewAdapter.notifyDataSetChanged();
				groupMemberList.onRefreshComplete();
			}
		}
	}

	@Override
	public void onLoginSucceed(long uid) {
		super.onLoginSucceed(uid);
		// After sign-in, the header is redrawn and the list restarts from offset 0.
		requestMyTreasureGroupInfo();
		refreshAllListAndRequest();

	}

	@CoreEvent(coreClientClass = ITrueLoveClient.class)
	public void onQueryTreasureGroupUserInfoError(EntError entError) {
		MLog.debug("wangke", "onQueryMyGroupInfo error=" + entError);
		// A null error is ignored. Otherwise the status is hidden, reload is shown only when
		// offline before the first page, and both loading indicators stop.
		if (entError != null) {
			hideStatus();
			if (!isNetworkAvailable() && isFistReq) {
				showReload();
			}

			mEndlessListScrollListener.onLoadComplete();
			groupMemberList.onRefreshComplete();
		}

	}

	@Override
	public View.OnClickListener getLoadListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MLog.debug("wangke", "Reload onclick");
				// The reload button restarts from offset 0 with the list cleared on reply.
				refreshAllListAndRequest();
			}
		};
	}

	/**
	 * Holds the member rows in arrival order; addData appends, clearAll empties, and getView keeps
	 * each row's holder in the view tag.
	 */
	class GroupMemberListViewAdapter extends BaseAdapter {
		public List<TrueLoveInfo.TreasureGroupUserInfo> groupList = new ArrayList<TrueLoveInfo.TreasureGroupUserInfo>();
		private LayoutInflater mLayoutInflater;

		public GroupMemberListViewAdapter(Activity ctx) {
			mLayoutInflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			return groupList != null ? groupList.size() : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			GroupMemberItemHolder holder;

			// A recycled view without a holder tag is reused but gets a fresh holder.
			if (convertView == null || convertView.getTag() == null) {
				if (convertView == null) {
					convertView = mLayoutInflater.inflate(R.layout.list_treasure_item_groupmumber, null);
				}

				holder = new GroupMemberItemHolder();
				holder.NameText = (TextView) convertView.findViewById(R.id.Name);
				holder.headimage = (CircleImageView) convertView.findViewById(R.id.img);
				holder.ScoreText = (TextView) convertView.findViewById(R.id.ScoreValue);
				convertView.setTag(holder);
			} else {
				holder = (GroupMemberItemHolder) convertView.getTag();
			}

			// An out-of-range position keeps whatever the recycled view already showed.
			if (groupList != null && position >= 0 && position < groupList.size()) {
				TrueLoveInfo.TreasureGroupUserInfo tempInfo = groupList.get(position);

				if (tempInfo != null) {
					MLog.debug("wangke", "onQueryMyGroupInfo error=" + holder.headimage.getTag() + "=" + tempInfo.icon);
					ImageManager.instance().loadImage(tempInfo.icon, holder.headimage, ImageConfig.fullImageConfig(), R.drawable.default_portrait);
					holder.NameText.setText(tempInfo.nick);
					holder.ScoreText.setText("活跃度 : " + tempInfo.score);
				}
			}

			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return groupList != null && position >= 0 && position < groupList.size() ? groupList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void addData(List<TrueLoveInfo.TreasureGroupUserInfo> treasureGroupUserInfoArraylist) {
			if (treasureGroupUserInfoArraylist != null)
				groupList.addAll(treasureGroupUserInfoArraylist);

		}

		public void clearAll() {
			groupList.clear();
		}

		class GroupMemberItemHolder {
			TextView NameText;
			CircleImageView headimage;
			TextView ScoreText;
		}
	}

	/**
	 * Pending runnables are removed so they do not touch the list views after destruction.
	 */
	@Override
	public void onDestroy() {
		hideStatus();
		handler.removeCallbacks(runnable);
		handler.removeCallbacks(runnable1);

		super.onDestroy();
	}

	/**
	 * Hides the fragment tagged "card" only when it is present and visible.
	 * commitAllowingStateLoss lets the commit go through even after the activity state was saved.
	 */
	private void finishTreasureCard() {
		FragmentManager fm = getActivity().getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(TREASURECARD);
		FragmentTransaction ft = fm.beginTransaction();
		if (fragment != null && !fragment.isHidden()) {
			ft.hide(fragment);
		}
        ft.commitAllowingStateLoss();
	}
}

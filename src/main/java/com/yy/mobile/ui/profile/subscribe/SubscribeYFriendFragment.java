/*
 * Shows one user's followed-friend list in a pull-to-refresh list, 20 rows per page. Every request
 * goes through requestSubscribeList, which also starts a 10-second timeout task. The reply arrives
 * in onQueryAttentionFriendListInfoResult, which cancels that task and either replaces the rows
 * (shouldClear set by first load, reload or pull) or appends them (load-more from the endless
 * scroll listener). Unsubscribing runs from the adapter's callback through a popup and a
 * confirmation dialog to the subscribe core, and its result event removes the row from the
 * adapter.
 */
package com.yy.mobile.ui.profile.subscribe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.duowan.mobile.utils.FP;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.ui.profile.user.UserCareActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.dialog.ButtonItem;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.AttentionFriendInfo;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Y友关注列表Fragment
 * 
 */
public class SubscribeYFriendFragment extends PagerFragment {

	/**
	 * instance and onCreate use the same literal key rather than this constant, so the three must
	 * stay equal.
	 */
	public static final String EXTRA_UID = "extra_uid";

	/**
	 * uid to query information
	 */
	private long mUid;
	
	/** 判断自己和他人的关注 */
	private boolean mIsMyself = false;

	private static final int TIME_OUT_MILLIS = 10 * 1000;

	private View mRoot;
	/** 刷新组件 以及处理类 */
	private PullToRefreshListView mListView;
	private SubscribeYFriendAdapter mAdapter;
	private EndlessListScrollListener mEndlessListScrollListener;
	private Toast mToast = null;
	/** 分页参数 */
	private int pageNo = 1;
	private int pageSize = 20;
	/**
	 * Taken from each reply and read by shouldLoadData to stop further load-more requests.
	 */
	private boolean isLastPage = false;

	/** 真则为刷新数据 */
	private boolean shouldClear = false;
	/** 真则为数据可用 */
	private boolean shouldHandleData = true;

	public static SubscribeYFriendFragment instance(long uid) {
		SubscribeYFriendFragment instance = new SubscribeYFriendFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("extra_uid", uid);
		instance.setArguments(bundle);
		return instance;
	}

	private DialogManager mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The uid is read before super.onCreate, so it is set before any later lifecycle step uses
		// it.
		mUid = getArguments().getLong("extra_uid");

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		mRoot = inflater.inflate(R.layout.fragment_subscribe_yfriend_layout, container, false);
		// Decided before initListView, which hands the flag to the adapter and so controls the
		// overflow icon and the empty-state text.
		mIsMyself = mUid == CoreManager.getAuthCore().getUserId();
		if (!isNetworkAvailable()) {
			showReload(mRoot, R.drawable.icon_error, R.string.click_screen_reload);
		} else {
			showLoading(mRoot, 0, 0);
			shouldClear = true;
			pageNo = 1;
			requestSubscribeList(mUid, pageNo++, pageSize);
		}
		initListView();

		return mRoot;
	}

	/**
	 * 数据显示（可用）
	 */
	@Override
	public void onResume() {
		super.onResume();
		shouldHandleData = true;
	}

	/**
	 * 数据显示（不可用）
	 */
	@Override
	public void onPause() {
		super.onPause();
		shouldHandleData = false;
	}


	/**
	 * @param uid
	 * @param attentionFriendInfos
	 * @param pageNum 页数
	 * @param pageSize 页面数（每页显示数量）
	 * @param isLastPage 是否为最后一页
     */
	@CoreEvent(coreClientClass = IAttentionFriendClient.class)
	public void onQueryAttentionFriendListInfoResult(long uid, List<AttentionFriendInfo> attentionFriendInfos, int pageNum, int pageSize,
	                                                 boolean isLastPage) {
		// Replies for any other uid are ignored; the timeout and the indicators are left
		// untouched.
		if (uid == mUid) {
            /** 取消request数据超时监听 */
			getHandler().removeCallbacks(checkRequestTimeoutTask);
			hideStatus();
			// The result's own pageSize parameter hides the field of the same name inside this
			// method.
			this.isLastPage = isLastPage;
			mListView.onRefreshComplete();
			mEndlessListScrollListener.onLoadComplete();

			// An empty first page shows the no-data view; an empty later page keeps the rows shown.
			if (FP.empty(attentionFriendInfos)) {
				if (shouldClear || FP.empty(mAdapter.getData())) {
					showNoData(R.drawable.icon_neirongkong, mIsMyself ? R.string.str_my_subscribe_general_no_data
							: R.string.str_its_subscribe_general_no_data);
				}
			} else {
				if (uid == mUid && null != attentionFriendInfos) {
					// Replace on a refresh; otherwise append and advance pageNo. If every incoming
					// item is already shown, nothing is added but pageNo still advances.
					if (shouldClear || pageNo == 1) {
						mAdapter.setData(attentionFriendInfos);
					} else {
						/* 避免新增的数据是重复的 */
						if (!mAdapter.getData().containsAll(attentionFriendInfos)) {
							mAdapter.addData(attentionFriendInfos);
						}
						pageNo++;
					}
				}
			}
		}
	}

	/**
	 * 取消订阅
	 * @param aid
	 * @param success
     */
	@CoreEvent(coreClientClass = ISubscribeClient.class)
	public void onUnSubscribeResult(long aid, boolean success) {
		//如果取消成功刷新列表
		if (success) {
			// The success toast needs both the resumed state and the pager at position 1; a
			// failure toast has no such condition.
			if (shouldHandleData && UserCareActivity.PagerAdapter.mPositon == 1) {
				showToast(getString(R.string.str_unsubscribe_succ));
			}
			//从Adapter中移除掉取消的项
			mAdapter.onUnSubscribe(aid);
		}else{
			showToast(getString(R.string.str_unsubscribe_fail));
		}

	}

	/** 若没有网络，加载进度条和显示 */
	private View.OnClickListener mReloadClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reload restarts from page 1, the same way as the first load.
			hideStatus();
			showLoading(mRoot, 0, 0);
			shouldClear = true;
			pageNo = 1;
			requestSubscribeList(mUid, pageNo++, pageSize);
		}
	};

	/** 检查请求超时 */
	private Runnable checkRequestTimeoutTask = new Runnable() {

		@Override
		public void run() {
			// Fires only if no matching reply came within TIME_OUT_MILLIS. It stops both
			// indicators and offers a reload only when there are no rows, so rows already shown
			// stay in place.
			MLog.debug(this, "[dev][subscribeyfriend]checkRequestTimeoutTask ");
			hideStatus();
			mListView.onRefreshComplete();
			mEndlessListScrollListener.onLoadComplete();
			if (FP.empty(mAdapter.getData())) {
				showReload(mRoot, R.drawable.icon_error, R.string.click_screen_reload);
			}
		}
	};

	private SubscribeYFriendAdapter.UnSubscribeBtnClickAction mSubscribeBtnClick = new SubscribeYFriendAdapter.UnSubscribeBtnClickAction() {
		@Override
		public void onUnsubscribe(final long anchorUid) {
			// The DialogManager is fetched lazily and cached in mDialog; the overflow-menu flow
			// shares the same field.
			if (mDialog == null) {
				mDialog = getDialogManager();
			}
			mDialog.showOkCancelDialog("是否取消关注", false, new DialogManager.OkCancelDialogListener() {
				@Override
				public void onCancel() {

				}

				@Override
				public void onOk() {
					if (!checkNetToast()) {
						return;
					}
					if (!checkNetToast()) {
						return;
					}
					unSubscribe(anchorUid);
				}
			});

		}
	};


	private void initListView() {

		// 设置刷新组件
		mListView = (PullToRefreshListView) mRoot.findViewById(R.id.lv_list);
		// Only pulling from the top refreshes; more pages come from the endless scroll listener
		// instead.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setScrollingWhileRefreshingEnabled(true);

		mAdapter = new SubscribeYFriendAdapter(getActivity(), mUid);

		//获取自己的状态
		mAdapter.setIsMySelf(mIsMyself);

		mListView.setAdapter(mAdapter);
		mAdapter.setOnUniversalCallback(new UniversalCallback<Integer>() {
			@Override
			public void onCallback(Integer type, Object data) {
				// Code 0 means the adapter became empty; code 1 carries the AttentionFriendInfo
				// whose overflow icon was tapped.
				switch (type) {
					case 0://显示空页面
						showNoData(R.drawable.icon_neirongkong, mIsMyself ? R.string.str_my_subscribe_general_no_data
								: R.string.str_its_subscribe_general_no_data);
						break;
					case 1://显示对话框
						final AttentionFriendInfo info = (AttentionFriendInfo) data;
						List<ButtonItem> buttons = new ArrayList<>(1);
						final ButtonItem buttonItem = new ButtonItem("取消关注", new ButtonItem.OnClickListener() {
							@Override
							public void onClick() {
								// The popup is dismissed first, then the confirmation dialog
								// opens; unSubscribe runs only after OK and a passing network
								// check.
								getDialogManager().dismissDialog();

								if (mDialog == null) {
									mDialog = getDialogManager();
								}
								mDialog.showOkCancelDialog("是否取消关注？", false, new DialogManager.OkCancelDialogListener() {
									@Override
									public void onCancel() {

									}
									@Override
									public void onOk() {
										if (!checkNetToast()) {
											return;
										}
										unSubscribe(info.uid);
										CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50202","0002");
									}
								});
							}
						});
						buttons.add(buttonItem);
						getDialogManager().showCommonPopupDialog(buttons, getString(R.string.yylive_cancel));
						CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "50202","0001");
						break;
				}

			}
		});
		/** 下拉刷新监听 */
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Without a network the timeout task runs at once, so the pull indicator stops and
				// the reload view appears if there are no rows.
				if (!checkNetToast()) {
					getHandler().post(checkRequestTimeoutTask);
					return;
				}
				shouldClear = true;
				pageNo = 1;
				requestSubscribeList(mUid, pageNo++, pageSize);
			}
		});

		/** item点击监听 */
		mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (mListView == null || null == mListView.getRefreshableView() || null == mAdapter) {
					return;
				}
				// The position counts header views, so they are subtracted. For example, with one
				// header, a tap at position 3 opens adapter item 2.
				int index = position - mListView.getRefreshableView().getHeaderViewsCount();
				if (index >= 0 && index < mAdapter.getCount()) {
					AttentionFriendInfo data = (AttentionFriendInfo) mAdapter.getItem(index);
					if (data == null) {
						return;
					}
					NavigationUtils.toUserInfo(getActivity(), data.uid);
				}
			}
		});

		/** 列表到底部自动加载更多数据 */
		mEndlessListScrollListener = new EndlessListScrollListener((StatusLayout) mRoot.findViewById(R.id.status_layout));
		mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {
			@Override
			public boolean shouldLoadData() {
				// No request is made while a refresh is pending or on the last page; the refresh
				// indicator is cleared after 500 ms.
				if (mListView.isRefreshing()) {
					return false;
				}
				if (isLastPage) {
					getHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mListView.onRefreshComplete();
						}
					}, 500);
					return false;
				}
				return true;
			}

			@Override
			public void onLoadData() {
				// Load-more appends, so the previous refresh flag is reset before the request.
				// pageNo advances only when the page arrives.
				shouldClear = false;
				// The current pageNo is sent unchanged; only a non-empty reply advances it.
				requestSubscribeList(mUid, pageNo, pageSize);
			}
		});
		// The endless listener is passed into the PauseOnScrollListener that is set as the list's
		// scroll listener.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageManager.instance(), true, true, mEndlessListScrollListener));
	}

	/**
	 * 获取关注列表
	 * @param uid
	 * @param pageNo
	 * @param pageSize
     */
	private void requestSubscribeList(long uid, int pageNo, int pageSize) {
		CoreManager.getCore(ISubscribeCore.class).queryAttentionFriendListInfoReq(uid, pageNo, pageSize);
		// Removing the pending task first keeps one timeout at a time, and a new request restarts
		// the window: a request at 0 s followed by one at 4 s times out at 14 s.
		getHandler().removeCallbacks(checkRequestTimeoutTask);
		getHandler().postDelayed(checkRequestTimeoutTask, TIME_OUT_MILLIS);
	}

	/**
	 * 取消订阅
	 * @param aid
     */
	private void unSubscribe(long aid) {
		CoreManager.getCore(ISubscribeCore.class).unSubscribe(aid);
	}

	/**
	 * 弹出提示信息
	 * @param msg
     */
	private void showToast(String msg) {
		// One Toast is reused, so a new message replaces the text of the one on screen.
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	@Override
	public View.OnClickListener getLoadListener() {
		return mReloadClickListener;
	}

}

/*
 * Shows a paged list of topics with pull-to-refresh and endless scrolling. reLoadData or
 * loadMoreData sets the page number and the replace/append flag, then loadData posts a 10-second
 * timeout and requests that page from the live core. The reply arrives through onTopicListInfo,
 * which cancels the timeout and either fills the adapter or rolls the page back and shows an
 * error. Callers of loadData must set mPageNo, isClear and mLoadingMore first, because the reply
 * handler reads them.
 */
package com.yy.mobile.ui.home.navto;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.home.IRefreshToHead;
import com.yy.mobile.ui.refreshutil.IRefreshClient;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.LiveCore.ILiveCoreClient;
import com.garvato.core.live.livedata.SpeItemInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题(主页)
 *
 */
public class TopicListFragment extends PagerFragment implements
		IRefreshToHead {
	private TopicListAdapter mAdapter;
	/**
	 * True means the next successful page replaces the list (set by reLoadData); false means it is
	 * appended (set by loadMoreData).
	 */
	private boolean isClear;
	private PullToRefreshListView mListView;
	private EndlessListScrollListener mEndlessListScrollListener;
	private int mPageNo = 1;
	private final int startPageNo = 1;
	private int index = -1;
	/**
	 * Set while a pull-to-refresh started by refreshToHead is pending, so repeated refresh events
	 * are ignored; cleared when any reply arrives.
	 */
	private boolean mHasRequest;
	/**
	 * Taken from the last successful reply's isLast flag; while true, shouldLoadData stops the
	 * endless listener from asking for more.
	 */
	private boolean isLastPage = false;
	/**
	 * True while a load-more request is outstanding, so rollBackPageNo knows whether mPageNo was
	 * advanced and must be undone.
	 */
	private boolean mLoadingMore;

	public static TopicListFragment newInstance() {
		TopicListFragment f = new TopicListFragment();
		Bundle b = new Bundle();
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(
				R.layout.fragment_living_topic_list, container, false);

		mListView = (PullToRefreshListView) rootView
				.findViewById(R.id.living_topic_list_view);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				reLoadData();
			}
		});
		mAdapter = new TopicListAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.getRefreshableView().setSelector(R.drawable.transparent);
		mEndlessListScrollListener = new EndlessListScrollListener(
				(StatusLayout) rootView
						.findViewById(R.id.living_topic_container));
		// More data is requested once the scroll comes within 3 rows of the end.
		mEndlessListScrollListener.setVisibleThreshold(3);
		mEndlessListScrollListener
				.setListener(new EndlessListScrollListener.EndlessListener() {
					@Override
					public void onLoadData() {
						// Without a network, the listener's loading state and the pull indicator
						// are cleared at once, so a later scroll can try again.
						if (checkNetToast()) {
							loadMoreData();
						} else {
							mEndlessListScrollListener.onLoadComplete();
							mListView.onRefreshComplete();
						}
					}

					@Override
					public boolean shouldLoadData() {
						return checkNetToast() && !isLastPage;
					}
				});
		mListView.setOnScrollListener(mEndlessListScrollListener);

		showLoading(rootView);

		// The first page is requested as soon as the view exists; the loading state stays until a
		// reply or the timeout replaces it.
		reLoadData();

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPageScrollComplete(int position) {
		super.onPageScrollComplete(position);
		// Returning to this page with an empty list and a network connection retries the first
		// page.
		if (mAdapter != null && mAdapter.getCount() == 0 && isNetworkAvailable()) {
			reLoadData();
		}
	}

	/**
	 * Fires 10 seconds after a request unless onTopicListInfo removes it first. It ends both
	 * loading indicators and undoes a load-more's page step. If rows are already shown, it only
	 * runs the network check; otherwise it shows the full network error state.
	 */
	private Runnable checkRequestTimeoutTask = new Runnable() {
		@Override
		public void run() {
			finishLoadData();
			rollBackPageNo();
			if (mAdapter != null && mAdapter.getCount() > 0) {
				checkNetToast();
			} else {
				showNetworkErr();
			}
		}
	};

	private void loadData() {
		// The timeout is posted before the request so the reply handler can cancel it.
		getHandler().postDelayed(checkRequestTimeoutTask, 10 * 1000);

		ILiveCore liveCoreImpl = CoreFactory
				.getCore(ILiveCore.class);
		liveCoreImpl.requestTopicListPage(mPageNo);
	}

	private void reLoadData() {
		isClear = true;
		mLoadingMore = false;
		mPageNo = startPageNo;
		loadData();
	}

	private void loadMoreData() {
		isClear = false;
		// The page number advances before the request; a failed "load more" steps it back.
		mPageNo++;
		mLoadingMore = true;
		loadData();
	}

	/**
	 * Only a pending load-more advanced the page, so only then is it undone. Example: page 2 is
	 * shown, scrolling asks for page 3, and that fails; mPageNo goes back to 2, so the next scroll
	 * asks for 3 again.
	 */
	private void rollBackPageNo() {
		if (mLoadingMore) {
			mLoadingMore = false;
			mPageNo--;
		}
	}

	private void finishLoadData() {
		if (mListView != null) {
			mListView.onRefreshComplete();
		}

		if (mEndlessListScrollListener != null) {
			mEndlessListScrollListener.onLoadComplete();
		}
	}

	/**
	 * Shared retry action for the load-error and no-data views: show the loading state and start
	 * again from the first page.
	 */
	View.OnClickListener mOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showLoading();
			reLoadData();
		}
	};

	@Override
	public View.OnClickListener getLoadListener() {
		return mOnclick;
	}

	@Override
	public View.OnClickListener getNoMobileLiveDataListener() {
		return mOnclick;
	}

	@CoreEvent(coreClientClass = ILiveCoreClient.class)
	public void onTopicListInfo(int errorCode, ArrayList<SpeItemInfo> data,
			int nextPage, int isLast) {
		mHasRequest = false;

		// Removing the timeout stops it from also firing and rolling the page back a second time.
		getHandler().removeCallbacks(checkRequestTimeoutTask);
		mEndlessListScrollListener.onLoadComplete();
		mListView.onRefreshComplete();
		hideStatus();

		// A non-null list with an error code other than -1 counts as success; anything else takes
		// the failure branch.
		if (data != null && errorCode != -1) {
			mLoadingMore = false;
			isLastPage = isLast == 1;
			if (data == null || data.size() == 0) {
				// An empty reply clears the list and shows the no-topics view only when nextPage
				// is 1; an empty later page leaves the rows as they are.
				if (nextPage == 1) {
					mAdapter.clearData();
					showNoData(
							R.drawable.mobile_live_personal_replay_no_data,
							"暂无专题，请稍后再来");
				}
			} else {
				// Uses isClear to replace the list on a first-page load or append on a load-more,
				// and adds a footer row when this was the last page.
				mAdapter.setData(data, isClear, isLastPage);
			}
		} else {
			rollBackPageNo();
			if (mAdapter != null && mAdapter.getCount() > 0) {
				checkNetToast();
			} else {
				showNetworkErr();
			}
		}
	}

	@CoreEvent(coreClientClass = IRefreshClient.class)
	public void refreshToHead(int tab, int currentRefreshId, boolean isRefresh) {
		// Acts only when tab is 2 and the refresh id equals index; a pull already started by an
		// earlier event is not repeated.
		if (tab == 2 && index == currentRefreshId) {
			if (mHasRequest) {
				return;
			}

			if (mListView != null) {
				// The jump to the top is posted 10 ms later rather than run at once.
				getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mListView.getRefreshableView().setSelection(0);
					}
				}, 10);
			}

			if (isRefresh) {
				if (mListView != null) {
					mHasRequest = true;
					// setRefreshing shows the pull indicator, and the pull-to-refresh listener
					// then calls reLoadData.
					mListView.setRefreshing(true);
				}
			}
		}
	}

	/**
	 * Shows loading if isShow is true. With a network, it resets to page 1 and requests it with
	 * the same 10-second timeout as loadData; without one, it shows a reload state in the given
	 * container.
	 */
	private void loadPage(boolean isShow, View talentContainer) {
		if (isShow) {
			showLoading(talentContainer, 0, 0);
		}
		boolean isNetWork = isNetworkAvailable();
		if (isNetWork) {
			getHandler().postDelayed(checkRequestTimeoutTask, 10 * 1000);

			long uid = CoreFactory.getCore(IAuthCore.class)
					.getUserId();

			mPageNo = 1;
			mLoadingMore = false;
			ILiveCore liveCoreImpl = CoreFactory
					.getCore(ILiveCore.class);
			liveCoreImpl.requestTopicListPage(mPageNo);
		} else if (!isNetWork) {
			showReload(talentContainer, 0, 0);
		}
	}

	private class ViewHolder {
		RecycleImageView pic;
		TextView topicName;
		TextView topicDesc;
		View container;
	}

	/**
	 * Each SpeItemInfo's viewType picks its row: a topic row, or the footer row that setData
	 * appends after the last page.
	 */
	private class TopicListAdapter extends BaseAdapter {
		private static final int TYPE_COUNT = 3;
		private static final int ITEM_TYPE_TOPIC = 0;
		private static final int ITEM_TYPE_FOOTER = 1;

		private List<SpeItemInfo> mData;
		private Context mContext;
		private ViewHolder holder;

		public TopicListAdapter(Context context) {
			mData = new ArrayList<SpeItemInfo>();
			mContext = context;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public SpeItemInfo getItem(int i) {
			return mData.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public int getItemViewType(int position) {
			int itemViewType;

			if (getItem(position).viewType == ITEM_TYPE_TOPIC) {
				itemViewType = ITEM_TYPE_TOPIC;
			} else if (getItem(position).viewType == ITEM_TYPE_FOOTER) {
				itemViewType = ITEM_TYPE_FOOTER;
			} else {
				itemViewType = -1;

			}
			return itemViewType;
		}

		@Override
		public int getViewTypeCount() {
			return TYPE_COUNT;
		}

		private void doOnClick(SpeItemInfo item) {
			NavRestHandler.getInstance().handleNavString((Activity) mContext,
					item.url);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SpeItemInfo item = getItem(position);
			if (item.viewType == ITEM_TYPE_TOPIC) {
				if (convertView == null) {
					convertView = LayoutInflater
							.from(mContext)
							.inflate(
									R.layout.item_mobile_lvbc_feature_list,
									parent, false);
					holder = new ViewHolder();
					holder.container = convertView
							.findViewById(R.id.mob_lvbc_container_l);
					holder.pic = (RecycleImageView) convertView
							.findViewById(R.id.mob_lvbc_thumb_l);
					holder.topicName = (TextView) convertView
							.findViewById(R.id.mob_lvbc_topicname);
					holder.topicDesc = (TextView) convertView
							.findViewById(R.id.mob_lvbc_topicdesc);
					// The image is full screen width at 16:9. For example, a width of 1080 px
					// gives a height of 1080 * 9 / 16 = 607 px after integer division.
					DisplayMetrics dm = getResources().getDisplayMetrics();
					final int w_screen = dm.widthPixels;
					RelativeLayout.LayoutParams para = (android.widget.RelativeLayout.LayoutParams) holder.pic
							.getLayoutParams();
					para.width = dm.widthPixels;
					para.height = w_screen * 9 / 16;
					holder.pic.setLayoutParams(para);
					convertView.setTag(holder);
				} else {
					// Recycled rows reuse the holder from the view tag, and the shared holder
					// field is reassigned on every bind.
					holder = (ViewHolder) convertView.getTag();
				}

				if (item != null) {
					ImageManager.instance().loadImage(item.pic, holder.pic,
							ImageConfig.defaultImageConfig(),
							R.drawable.mobile_live_default_background);

					holder.topicName.setText(item.name);
					holder.topicDesc.setText(item.desc);

					// The listener is set again on every bind, because a recycled row may still
					// hold the previous item's listener.
					holder.container.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							doOnClick(item);
						}
					});
				}
			} else if (item.viewType == ITEM_TYPE_FOOTER) {
				// The footer layout is inflated anew on every call; convertView is not reused.
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_mobile_broadcast_footer, parent, false);
			}
			return convertView;
		}

		public void setData(List<SpeItemInfo> liveList, boolean clearData,
				boolean isLastPage) {
			// A null list is ignored entirely: nothing is cleared and no refresh is sent.
			if (liveList != null) {
				if (clearData) {
					mData.clear();
				}
				mData.addAll(liveList);

				if (isLastPage) {
					SpeItemInfo item = new SpeItemInfo();
					item.viewType = ITEM_TYPE_FOOTER;
					mData.add(item);
				}

				notifyDataSetChanged();
			}
		}

		public void clearData() {
			mData.clear();
			notifyDataSetChanged();
		}

		/**
		 * Uses indexOf, so the match goes by SpeItemInfo.equals; returns -1 when the item is
		 * absent.
		 */
		public int getItemIndex(SpeItemInfo itemInfo) {
			return mData.indexOf(itemInfo);
		}
	}

	@Override
	public void refreshData() {
		if (mListView != null) {
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mListView.getRefreshableView().setSelection(0);
				}
			}, 10);

			reLoadData();
		}
	}

}

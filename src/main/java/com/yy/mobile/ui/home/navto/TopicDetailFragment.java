/*
 * Shows a paged, pull-to-refresh list of entries for one topic, identified by featureId, laid out
 * two per row, and passes the topic's banner and title to an IRefreshTitle host. onCreateView
 * builds the list, the adapter and the endless-scroll listener, then either restores saved state
 * or requests page 1. Later pages are requested by the endless listener, which advances mPageNo.
 * Every reply arrives in onTopicDetailInfo, which cancels the 10-second timeout task, merges raw
 * data into mFeatureInfo, turns it into rows through handleAttentionLivelist into recommendInfos,
 * and hands those rows to the adapter. mFeatureInfo and the paging flags are what
 * onSaveInstanceState stores and what onCreateView rebuilds from.
 */
package com.yy.mobile.ui.home.navto;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.image.PressedRecycleImageView;
import com.yy.mobile.ui.home.IRefreshTitle;
import com.yy.mobile.ui.home.LivingClientConstant;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.headerviewpager.AbsListViewDelegate;
import com.yy.mobile.ui.widget.headerviewpager.ScrollableListener;
import com.yy.mobile.ui.widget.headerviewpager.ViewDelegate;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.ui.ylink.TemplateSelector;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.FP;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.LivingCoreConstant;
import com.garvato.core.channel.slipchannel.SlipChannelInfo;
import com.garvato.core.channel.slipchannel.SlipParam;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.LiveCore.ILiveCoreClient;
import com.garvato.core.live.livedata.DoubleItemInfo;
import com.garvato.core.live.livedata.HomeItemInfo;
import com.garvato.core.live.livedata.LineData;
import com.garvato.core.live.livedata.TopicDetailInfo;
import com.garvato.core.slipchannel.ISlipChannelCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailFragment extends PagerFragment implements ScrollableListener<AbsListView> {

	/**
	 * Argument key for the topic id, written by newInstance and read in onCreateView.
	 */
	private static final String KEY_FEATURE_ID = "KEY_FEATURE_ID";

	private static final String DATA_LIST = "DATA_LIST";

	/**
	 * Saved-state key for mFeatureInfo, the raw data of every page loaded so far; rows are rebuilt
	 * from it on restore.
	 */
	private static final String MOBILE_LIVE_FEATURE_INFO = "mobile_live_feature_info";

	public static final String KEY_PAGE_NO = "KEY_PAGE_NO";

	public static final String KEY_IS_LAST_PAGE = "KEY_IS_LAST_PAGE";

	public static final String KEY_BANNER_URL = "KEY_BANNER_URL";

	public static final String KEY_TOPIC_NAME = "KEY_TOPIC_NAME";

	public static final String KEY_TOPIC_DESC = "KEY_TOPIC_DESC";

	private int featureId;

	private PullToRefreshListView mListView;

	private TopicDetailAdapter mAdapter;

	private AbsListViewDelegate mViewDelegate = new AbsListViewDelegate();

	/**
	 * Page number of the latest request, starting at 1. It is raised before a load-more request
	 * and lowered again when that page fails, so the next scroll asks for the same page.
	 */
	private int mPageNo = 1;

	private EndlessListScrollListener mEndlessListScrollListener;

	/**
	 * Copied from each successful reply; while true, shouldLoadData returns false and no further
	 * page is requested.
	 */
	private boolean isLastPage = false;

	/**
	 * True until the first load is started or state is restored; onPageScrollComplete uses it to
	 * load page 1 the first time the page settles.
	 */
	private boolean isFirstLoadData = true;

	/**
	 * Cleared after the first successful reply whether or not a listener was set, so the banner is
	 * pushed at most once per instance.
	 */
	private boolean isFirstLoadBanner = true;

	/**
	 * Header data handed to iRefreshTitle; its URL, name and description are written to and read
	 * from saved state, numCare is not.
	 */
	private FeatureBannerHolder fbHolder = new FeatureBannerHolder();

	public class FeatureBannerHolder {
		String bannerUrl;
		String topicName;
		String topicDesc;
		String numCare;
	}

	private IRefreshTitle iRefreshTitle;

	/**
	 * Output list filled by handleAttentionLivelist and then given to the adapter; it is cleared
	 * only when a non-empty first page arrives.
	 */
	private List<LineData> recommendInfos = new ArrayList<LineData>();

	/**
	 * The id goes into the arguments Bundle, so it is still there when the system recreates the
	 * fragment.
	 */
	public static TopicDetailFragment newInstance(int featureId) {
		TopicDetailFragment fragment = new TopicDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_FEATURE_ID, featureId);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Must be set before the first successful reply for the host to receive the banner (see
	 * isFirstLoadBanner).
	 */
	public void setIRefreshTitle(IRefreshTitle iRefreshTitle) {
		this.iRefreshTitle = iRefreshTitle;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Accumulated raw pages plus the latest topic fields; this object, not the adapter rows, is
	 * what gets parceled.
	 */
	public TopicDetailInfo mFeatureInfo = new TopicDetailInfo();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle arguMent = getArguments();
		if (arguMent != null) {
			// Without arguments featureId keeps its default of 0.
			featureId = arguMent.getInt(KEY_FEATURE_ID);
		}
		View view = inflater.inflate(R.layout.fragment_lvbc_hot, container, false);
		mListView = (PullToRefreshListView) view.findViewById(R.id.lvbc_listview_h);
		// Pull-to-refresh reloads page 1 without the full-screen loading view (isShow false),
		// keeping the current rows visible until the reply arrives.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadFirstPage(false,getView());
			}
		});
		mAdapter = new TopicDetailAdapter(getActivity());
		// setFeatureID writes the fragment's own featureId field, so here it stores the value just
		// read back into the same field.
		mAdapter.setFeatureID(featureId);
		mListView.setAdapter(mAdapter);
		mListView.getRefreshableView().setSelector(R.drawable.transparent);

		mEndlessListScrollListener = new EndlessListScrollListener(
				(StatusLayout) view.findViewById(R.id.lvbc_container_h));
		mEndlessListScrollListener.setVisibleThreshold(3);
		mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {

			@Override
			public void onLoadData() {
				// The page number is advanced and the request sent only when checkNetToast returns
				// true; otherwise both the load-more and pull-to-refresh indicators are ended so
				// the list does not stay in a loading state.
				if(checkNetToast()){
					mPageNo++;
					// Armed before the request; onTopicDetailInfo removes it, and if no reply
					// comes within 10 * 1000 ms it ends the indicators.
					getHandler().postDelayed(checkRequestTimeoutTask, 10 * 1000);
					CoreFactory.getCore(ILiveCore.class).requestTopicDetailPage(mPageNo, featureId);
				}else{
					mEndlessListScrollListener.onLoadComplete();
					mListView.onRefreshComplete();
				}
			}
			
			@Override
			public boolean shouldLoadData() {
				// Load-more is allowed only while checkNetToast returns true and the last page has
				// not been reached.
				return checkNetToast() && !isLastPage;
			}
		});
		mEndlessListScrollListener.setParentOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// The endless listener is passed to PauseOnScrollListener so it still receives scroll
		// events while image loading reacts to scrolling.
		mListView.setOnScrollListener(
				new PauseOnScrollListener(ImageManager.instance(), false, true, mEndlessListScrollListener));

		// Restore path: no request is sent. Page number, last-page flag and banner fields come
		// from the bundle, and rows are rebuilt from the parceled mFeatureInfo.
		if (savedInstanceState != null) {
			isFirstLoadData = false;
			mPageNo = savedInstanceState.getInt(KEY_PAGE_NO, 1);
			isLastPage = savedInstanceState.getBoolean(KEY_IS_LAST_PAGE, false);
			fbHolder.bannerUrl = savedInstanceState.getString(KEY_BANNER_URL);
			fbHolder.topicName = savedInstanceState.getString(KEY_TOPIC_NAME);
			fbHolder.topicDesc = savedInstanceState.getString(KEY_TOPIC_DESC);
			mFeatureInfo = savedInstanceState.getParcelable(MOBILE_LIVE_FEATURE_INFO);
			// A fresh TopicDetailInfo receives copies of the saved list and fields, so
			// handleAttentionLivelist works on a list separate from mFeatureInfo.dataList.
			TopicDetailInfo featureInfo = new TopicDetailInfo();
			if(mFeatureInfo != null && !FP.empty(mFeatureInfo.dataList)){
				featureInfo.dataList.addAll(mFeatureInfo.dataList);
			}
			if(mFeatureInfo != null){
				featureInfo.isLastPage = mFeatureInfo.isLastPage;
				featureInfo.bannerUrl = mFeatureInfo.bannerUrl;
				featureInfo.topicName = mFeatureInfo.topicName;
				featureInfo.topicDesc = mFeatureInfo.topicDesc;
			}
			CoreFactory.getCore(ILiveCore.class).handleAttentionLivelist(featureInfo.dataList, recommendInfos);
			// isClear true replaces any rows, and the saved last-page flag decides whether the
			// footer row is appended.
			mAdapter.setData(recommendInfos, true, isLastPage);

		} else {
			// On a fresh creation page 1 is requested with the loading view; clearing the flag
			// keeps onPageScrollComplete from requesting it again unless the adapter is empty.
			if (isFirstLoadData) {
				isFirstLoadData = false;
				loadFirstPage(true,view);
			}
		}

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores exactly what the restore path in onCreateView reads back, using the same keys.
		super.onSaveInstanceState(outState);
		outState.putBoolean(KEY_IS_LAST_PAGE, this.isLastPage);
		outState.putString(KEY_TOPIC_NAME, this.fbHolder.topicName);
		outState.putString(KEY_TOPIC_DESC, this.fbHolder.topicDesc);
		outState.putString(KEY_BANNER_URL, this.fbHolder.bannerUrl);
		outState.putInt(KEY_PAGE_NO, mPageNo);
		outState.putParcelable(MOBILE_LIVE_FEATURE_INFO, mFeatureInfo);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (getHandler() != null) {
			// Drops a pending timeout so it cannot touch the list and status views after the view
			// is destroyed.
			getHandler().removeCallbacks(checkRequestTimeoutTask);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only the pull-to-refresh indicator is stopped; a request already sent is not cancelled
		// and its reply is still handled.
		if (mListView.isRefreshing()) {
			mListView.onRefreshComplete();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPageScrollComplete(final int position) {
		super.onPageScrollComplete(position);

		// Loads page 1 when this page first settles or when the adapter is empty. getCount
		// includes the footer row, so a list holding only the footer counts as 1 and is not
		// reloaded.
		if (isFirstLoadData || (mAdapter != null && mAdapter.getCount() == 0)) {
			if(isNetworkAvailable()){
				loadFirstPage(true,getView());
			}
		}
		isFirstLoadData = false;
	}
	
	/**
	 * Resetting mPageNo to 1 makes onTopicDetailInfo treat the next reply as a first page; isShow
	 * chooses whether the full loading view appears. Each call posts another timeout, and one
	 * removeCallbacks drops every pending post of it.
	 */
	private void loadFirstPage(boolean isShow, View view) {
		mPageNo = 1;
		if (isShow) {
			showLoading(view, 0, 0);
		}
		getHandler().postDelayed(checkRequestTimeoutTask, 10 * 1000);
		CoreFactory.getCore(ILiveCore.class).requestTopicDetailPage(mPageNo, featureId);
	}

	/**
	 * Core event for topic pages; code 0 with non-null data counts as success. First-page or
	 * later-page handling is chosen by mPageNo when the reply arrives, not by the reply itself.
	 */
	@CoreEvent(coreClientClass = ILiveCoreClient.class)
	public void onTopicDetailInfo(int code, final TopicDetailInfo data) {
		getHandler().removeCallbacks(checkRequestTimeoutTask);
		mEndlessListScrollListener.onLoadComplete();
		mListView.onRefreshComplete();
		// Clears any loading or error status first; the branches below may show a new one.
		hideStatus();
		if (code == 0 && data != null) {
			if (mPageNo == 1) {
				getHandler().removeCallbacks(checkRequestTimeoutTask);
				// An empty first page clears the rows and shows the no-data view; addData is not
				// called, so mFeatureInfo keeps its previous contents.
				if (FP.empty(data.dataList)) {
					mAdapter.clearData();
					showNoMobileLiveData();
				} else {
					recommendInfos.clear();
					// isClear true replaces the stored raw pages, matching the adapter reset just
					// below.
					addData(data, true);
					CoreFactory.getCore(ILiveCore.class).handleAttentionLivelist(data.dataList, recommendInfos);
					mAdapter.setData(recommendInfos, true, data.isLastPage());
				}
			} else {
				addData(data, false);
				CoreFactory.getCore(ILiveCore.class).handleAttentionLivelist(data.dataList, recommendInfos);
				mAdapter.setData(recommendInfos, false, data.isLastPage());
			}
			// Updated for every successful reply, including an empty first page.
			isLastPage = data.isLastPage();

			if (isFirstLoadBanner) {
				if (iRefreshTitle != null) {
					fbHolder.topicName = data.topicName;
					fbHolder.topicDesc = data.topicDesc;
					// The follower count is always sent as "0".
					fbHolder.numCare = "0";
					fbHolder.bannerUrl = data.bannerUrl;
					iRefreshTitle.refreshTitle(fbHolder);
				}
				isFirstLoadBanner = false;
			}
		} else {
			// Failure on page 1 keeps existing rows and only calls checkNetToast; with no rows it
			// shows the no-data view when the network is up, else the network-error view. On a
			// later page mPageNo is rolled back, e.g. a failed page 3 returns it to 2, so the next
			// scroll requests 3 again.
			if (mPageNo == 1) {
				getHandler().removeCallbacks(checkRequestTimeoutTask);
				if (mAdapter != null && mAdapter.getCount() > 0) {
					checkNetToast();
				} else {
					if(isNetworkAvailable()){
						showNoMobileLiveData();
					}else{
						showNetworkErr();
					}
				}
			} else {
				mPageNo--;
				checkNetToast();
			}
		}

	}

	/**
	 * A reply with an empty dataList changes nothing, including isLastPage and the topic fields;
	 * otherwise isClear decides replace versus append.
	 */
	private void addData(TopicDetailInfo data, boolean isClear) {
		if (!FP.empty(data.dataList)) {
			if (isClear) {
				mFeatureInfo.dataList.clear();
			}
			mFeatureInfo.isLastPage = data.isLastPage;
			mFeatureInfo.bannerUrl = data.bannerUrl;
			mFeatureInfo.topicName = data.topicName;
			mFeatureInfo.topicDesc = data.topicDesc;
			mFeatureInfo.dataList.addAll(data.dataList);
		}
	}

	/**
	 * Runs only if no reply removed it in time. It ends both indicators and shows the no-data view
	 * only when there are no rows; mPageNo is not rolled back here.
	 */
	private Runnable checkRequestTimeoutTask = new Runnable() {

		@Override
		public void run() {
			mEndlessListScrollListener.onLoadComplete();
			mListView.onRefreshComplete();
			if (mAdapter == null || mAdapter.getCount() == 0) {
				showNoMobileLiveData();
			}
		}
	};
	

	/**
	 * One listener serves both the load-error and no-data views; each click reloads page 1 with
	 * the loading view.
	 */
	View.OnClickListener mOnclick = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			loadFirstPage(true,getView());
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

	/**
	 * Rows are LineData. getView picks the layout from moduleType (109 is the footer, 1005 a
	 * two-cell row), while ListView recycling is keyed by viewType; any other moduleType returns
	 * convertView unchanged.
	 */
	private class TopicDetailAdapter extends BaseAdapter {

		/**
		 * ListView requires getItemViewType to return values from 0 to TYPE_COUNT - 1, so every
		 * row's viewType must stay below 20.
		 */
		private int TYPE_COUNT = 20;

		private Context mContext;

		private List<LineData> mData = new ArrayList<LineData>();

		private List<SlipChannelInfo> slipChannelInfos =  new ArrayList<SlipChannelInfo>();

		private int currentType;
		
		/**
		 * Read once in the constructor: 1 selects the full layout and binders, any other value the
		 * compact "S" variants.
		 */
		private int liveStyle ;

		public TopicDetailAdapter(Context context) {
			mContext = context;			
			liveStyle = CoreFactory.getCore(ILiveCore.class).getLiveStyle();
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public LineData getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position).viewType;
		}

		@Override
		public int getViewTypeCount() {
			return TYPE_COUNT;
		}

		/**
		 * Reused across getView calls; it only holds the holder of the row being bound.
		 */
		private DoubleLiveViewHolder doubleHolder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			currentType = getItem(position).moduleType;
			switch (currentType) {
			// The footer is inflated fresh each time and does not reuse convertView.
			case 109:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mobile_broadcast_footer, parent,
						false);
				break;

			case 1005:
				LineData lineInfo = getItem(position);
				// 1005 rows are expected to carry a DoubleItemInfo in data; the cast fails
				// otherwise.
				DoubleItemInfo doubleData = (DoubleItemInfo) lineInfo.data;

				if (convertView == null) {
					if(liveStyle==1){
						convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living_topic_detail, parent,
								false);
						doubleHolder = new DoubleLiveViewHolder();
						doubleHolder = getItemHolder(convertView);
					}else{
						convertView = LayoutInflater.from(mContext).inflate(R.layout.item_living_topic_detail_style, parent,
								false);
						doubleHolder = new DoubleLiveViewHolder();
						doubleHolder = getItemHolderS(convertView);
					}
					convertView.setTag(doubleHolder);
				} else {
					doubleHolder = (DoubleLiveViewHolder) convertView.getTag();
				}
				if(liveStyle==1){
					setDoubleLive(doubleHolder, doubleData);
				}else{
					setDoubleLiveS(doubleHolder, doubleData);
				}
				
				break;
			}
			return convertView;
		}

		/**
		 * @param liveList
		 * @param isClear
		 *            是否清除原Data数据
		 * @param isLastPage
		 *            是否最后一页数据
		 */
		public void setData(final List<LineData> liveList, boolean isClear, boolean isLastPage) {
			// A null list is ignored entirely, leaving both rows and slipChannelInfos unchanged.
			if (liveList != null) {
				if (isClear) {
					mData.clear();
					slipChannelInfos.clear();
				}
				mData.addAll(liveList);
				// Only the newly added rows are scanned, so slipChannelInfos grows in the same
				// order as the list.
				setSlipChannelInfo(liveList);
				if (isLastPage) {
					// footer row shown after the last page
					LineData info = new LineData();
					info.moduleType = 109;
					mData.add(info);
				}
				notifyDataSetChanged();
			}
		}

		/**
		 * Clears the rows only; slipChannelInfos is left as it was.
		 */
		public void clearData() {
			mData.clear();
			notifyDataSetChanged();
		}

		/**
		 * Writes the enclosing fragment's featureId, not adapter state.
		 */
		public void setFeatureID(int featureID) {
			TopicDetailFragment.this.featureId = featureID;
		}

		/**
		 * 双列Itemview
		 */
		private class DoubleLiveViewHolder {
			/**
			 * The left and right cells of one two-column row, each with its own view references.
			 */
			SingleLiveViewHolder left;
			SingleLiveViewHolder right;
			public DoubleLiveViewHolder() {
				this.left = new SingleLiveViewHolder();
				this.right = new SingleLiveViewHolder();
			}
		}

		/**
		 * singleview
		 */
		public class SingleLiveViewHolder {
			View container;
			PressedRecycleImageView thumb;
			TextView isReplay;
			TextView liveTag;
			CircleImageView avatar;
			TextView liveDesc;
			TextView stageName;
			TextView everSeen;
			ImageView verify;			
		}

		/**
		 * Binds every view of both cells from the full layout; the left cell uses the _asl ids and
		 * the right cell the _asr ids.
		 */
		private DoubleLiveViewHolder getItemHolder(View view) {
			DoubleLiveViewHolder vHolder = new DoubleLiveViewHolder();
			vHolder.left.container = view
					.findViewById(R.id.topic_detail_container_left);
			vHolder.left.thumb = (PressedRecycleImageView) view
					.findViewById(R.id.topic_detail_thumb_asl);
			vHolder.left.isReplay = (TextView) view
					.findViewById(R.id.topic_detail_live_asl);
			vHolder.left.liveTag = (TextView) view
					.findViewById(R.id.topic_detail_tag_asl);
			vHolder.left.avatar = (CircleImageView) view
					.findViewById(R.id.topic_detail_avatar_asl);
			vHolder.left.liveDesc = (TextView) view
					.findViewById(R.id.topic_detail_livedesc_asl);
			vHolder.left.stageName = (TextView) view
					.findViewById(R.id.topic_detail_stageName_asl);
			vHolder.left.everSeen = (TextView) view
					.findViewById(R.id.topic_detail_ever_seen_asl);
			vHolder.left.verify = (ImageView) view
					.findViewById(R.id.topic_detail_verify_asl);
			
			
			
			vHolder.right.container = view
					.findViewById(R.id.topic_detail_container_right);
			vHolder.right.thumb = (PressedRecycleImageView) view
					.findViewById(R.id.topic_detail_thumb_asr);
			vHolder.right.isReplay = (TextView) view
					.findViewById(R.id.topic_detail_live_asr);
			vHolder.right.liveTag = (TextView) view
					.findViewById(R.id.topic_detail_tag_asr);
			vHolder.right.avatar = (CircleImageView) view
					.findViewById(R.id.topic_detail_avatar_asr);
			vHolder.right.liveDesc = (TextView) view
					.findViewById(R.id.topic_detail_livedesc_asr);
			vHolder.right.stageName = (TextView) view
					.findViewById(R.id.topic_detail_stageName_asr);
			vHolder.right.everSeen = (TextView) view
					.findViewById(R.id.topic_detail_ever_seen_asr);
			vHolder.right.verify = (ImageView) view
					.findViewById(R.id.topic_detail_verify_asr);

			return vHolder;
		}

		private void setDoubleLive(DoubleLiveViewHolder holder,
				final DoubleItemInfo data) {
			// A null holder or data leaves the recycled row showing its previous contents.
			if (holder == null || data == null) {
				return;
			}
			setSingleLive(holder.left, data.first);
			if (data.second == null) {
				// INVISIBLE rather than GONE keeps the empty right cell's space, so the left cell
				// keeps its half-width.
				holder.right.container.setVisibility(View.INVISIBLE);
			} else {
				holder.right.container.setVisibility(View.VISIBLE);
				setSingleLive(holder.right, data.second);
			}
		}

		private void setSingleLive(SingleLiveViewHolder holder,
				final HomeItemInfo data) {
			if (holder == null || data == null) {
				return;
			}
			// Only types 1, 2, 4 and 8 are bound; any other type leaves the recycled cell with its
			// previous contents. Type 2 alone shows the replay label.
			switch (data.type) {
			case 1:
				setCommonItem(holder, data);
				holder.isReplay.setVisibility(View.GONE);
				break;
			case 2:
				setCommonItem(holder, data);
				holder.isReplay.setVisibility(View.VISIBLE);
				holder.isReplay.setText(getResources().getString(
						R.string.living_replay));
				holder.isReplay
						.setBackgroundResource(R.drawable.living_tag_replay_bg);
				break;
			case 4:
			case 8: 
				setCommonItem(holder, data);
				holder.isReplay.setVisibility(View.GONE);
				break;
			}
		}

	
		private void setCommonItem(final SingleLiveViewHolder holder,
				final HomeItemInfo item) {
			// Description, tag, avatar, thumbnail, verify icon and viewer count are all reset on
			// each bind, so nothing carries over from a recycled cell.
			holder.liveDesc.setSingleLine(true);
			holder.liveDesc.setText(item.desc);
			holder.stageName.setText(item.name);
			// tagStyle 0 hides the tag; any other value picks a background through
			// LivingClientConstant.getLiveTagBg.
			if (item.tagStyle == 0) {
				holder.liveTag.setVisibility(View.GONE);
			} else {
				holder.liveTag.setVisibility(View.VISIBLE);
				holder.liveTag.setBackgroundResource(
						LivingClientConstant.getLiveTagBg(item.tagStyle));
				holder.liveTag.setText(item.tag);
				holder.liveTag.setPadding(
						DimenConverter.dip2px(mContext, 5), 0,
						DimenConverter.dip2px(mContext, 7), 0);
			}
			ImageManager.instance().loadImage(item.avatar, holder.avatar,
					ImageConfig.defaultImageConfig(),
					R.drawable.default_portrait);
			ImageManager.instance().loadImage(item.thumb2, holder.thumb,
					ImageConfig.defaultImageConfig(),
					R.drawable.living_default_bg);
			int ver = LivingClientConstant.getVerifyIcon(item.verify);
			// getVerifyIcon returns 0 when there is no badge, and the icon is hidden; otherwise
			// the value is used as a drawable resource.
			if (ver == 0) {//无认证标签
				holder.verify.setVisibility(View.GONE);
			}else{
				holder.verify.setVisibility(View.VISIBLE);
				holder.verify.setImageResource(ver);
			}
			
			holder.everSeen.setText(LivingClientConstant.formatCount(item.users));
			// A new listener replaces the recycled one, so a click always opens the item bound
			// last.
			holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					doOnClick(item);
				}
			});

		}

		/**
		 * Binds only container, thumb, isReplay, liveTag, liveDesc and everSeen; avatar, stageName
		 * and verify stay null, and setCommonItemS never touches them.
		 */
		private DoubleLiveViewHolder getItemHolderS(View view) {
			DoubleLiveViewHolder vHolder = new DoubleLiveViewHolder();
			vHolder.left.container = view
					.findViewById(R.id.topic_detail_container_left);
			vHolder.left.thumb = (PressedRecycleImageView) view
					.findViewById(R.id.topic_detail_thumb_asl);
			vHolder.left.isReplay = (TextView) view
					.findViewById(R.id.topic_detail_live_asl);
			vHolder.left.liveTag = (TextView) view
					.findViewById(R.id.topic_detail_tag_asl);
		
			vHolder.left.liveDesc = (TextView) view
					.findViewById(R.id.topic_detail_livedesc_asl);
			vHolder.left.everSeen = (TextView) view
					.findViewById(R.id.topic_detail_ever_seen_asl);

			vHolder.right.container = view
					.findViewById(R.id.topic_detail_container_right);
			vHolder.right.thumb = (PressedRecycleImageView) view
					.findViewById(R.id.topic_detail_thumb_asr);
			vHolder.right.isReplay = (TextView) view
					.findViewById(R.id.topic_detail_live_asr);
			vHolder.right.liveTag = (TextView) view
					.findViewById(R.id.topic_detail_tag_asr);
		
			vHolder.right.liveDesc = (TextView) view
					.findViewById(R.id.topic_detail_livedesc_asr);
			vHolder.right.everSeen = (TextView) view
					.findViewById(R.id.topic_detail_ever_seen_asr);

			return vHolder;
		}

		/**
		 * Same left/right handling as setDoubleLive, but with the compact binders.
		 */
		private void setDoubleLiveS(DoubleLiveViewHolder holder,
				final DoubleItemInfo data) {
			if (holder == null || data == null) {
				return;
			}
			setSingleLiveS(holder.left, data.first);
			if (data.second == null) {
				holder.right.container.setVisibility(View.INVISIBLE);
			} else {
				holder.right.container.setVisibility(View.VISIBLE);
				setSingleLiveS(holder.right, data.second);
			}
		}

		private void setSingleLiveS(SingleLiveViewHolder holder,
				final HomeItemInfo data) {
			if (holder == null || data == null) {
				return;
			}
			switch (data.type) {
			case 1:
				setCommonItemS(holder, data);
				holder.isReplay.setVisibility(View.GONE);
				break;
			case 2:
				setCommonItemS(holder, data);
				holder.isReplay.setVisibility(View.VISIBLE);
				holder.isReplay.setText(getResources().getString(
						R.string.living_replay));
				holder.isReplay.setBackgroundResource(R.drawable.living_tag_replay_bg);
				// Left and right padding are 8dp converted to pixels; top and bottom are the raw
				// pixel values 4 and 5.
				holder.isReplay.setPadding(DimenConverter.dip2px(mContext, 8), 4, DimenConverter.dip2px(mContext, 8), 5);
				break;
			case 4:
			case 8: 
				setCommonItemS(holder, data);
				holder.isReplay.setVisibility(View.GONE);
				break;
			}
		}
		
		/**
		 * Unlike setCommonItem, every visible tag gets the same gray background whatever its
		 * tagStyle, and only the thumbnail image is loaded.
		 */
		private void setCommonItemS(final SingleLiveViewHolder holder,
				final HomeItemInfo item) {
			
			holder.liveDesc.setText(item.desc);
			if (item.tagStyle == 0) {
				holder.liveTag.setVisibility(View.GONE);
			} else {
				holder.liveTag.setVisibility(View.VISIBLE);
				holder.liveTag.setBackgroundResource(
						R.drawable.live_tag_bg_gray);
				holder.liveTag.setText(item.tag);
				holder.liveTag.setPadding(
						DimenConverter.dip2px(mContext, 5), 0,
						DimenConverter.dip2px(mContext, 7), 0);
			}
			
			ImageManager.instance().loadImage(item.thumb2, holder.thumb,
					ImageConfig.defaultImageConfig(),
					R.drawable.living_default_bg);
			holder.everSeen.setText(LivingClientConstant.formatCount(item.users));
			holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					doOnClick(item);
				}
			});

		}

		/**
		 * Types 1, 4 and 8 first store the topic's slip parameters, filled with this adapter's
		 * slipChannelInfos, under key 15 in ISlipChannelCore, then open the channel; type 1 also
		 * passes uid and thumbnail. Type 2 opens the replay screen instead.
		 */
		private void doOnClick(final HomeItemInfo item) {
			switch (item.type) {
			case 1:
				SlipParam param = CoreFactory.getCore(ILiveCore.class).getTopicSlipParam();
				if(param == null)
					param = new SlipParam();
				param.setSlipChannelInfos(slipChannelInfos);
				ICoreManager.getCore(ISlipChannelCore.class).setSlipParam(15, param);
				TemplateSelector.getInstance().universalToChannel(mContext, item.sid, item.ssid,
						item.uid, "homePage", String.valueOf(item.tpl), item.thumb2, 0, null);
				break;
			case 2:
				NavigationUtils.toMobileLiveReplayWithTitle(mContext, item.pid,
						item.uid, item.url, item.thumb2, item.desc,
						2);
				break;
			case 4:
			case 8:
				SlipParam slipParam = CoreFactory.getCore(ILiveCore.class).getTopicSlipParam();
				if(slipParam == null)
					slipParam = new SlipParam();
				slipParam.setSlipChannelInfos(slipChannelInfos);
				ICoreManager.getCore(ISlipChannelCore.class).setSlipParam(15, slipParam);
				 TemplateSelector.getInstance().universalToChannel(mContext, item.sid, item.ssid,
						 "homePage", String.valueOf(item.tpl),null);
				break;
			}
		}

		/**
		 * For each two-cell row the first entry is added before the second, and only entries whose
		 * type passes isLiveType, so the order follows the list left to right, top to bottom.
		 */
		private void setSlipChannelInfo(List<LineData> liveList) {
			for(int i = 0; i < liveList.size(); i++){
				LineData item = liveList.get(i);
				if(item != null && item.data instanceof DoubleItemInfo){
					HomeItemInfo info = ((DoubleItemInfo)item.data).first;
					if(info != null && LivingCoreConstant.isLiveType(info.type)) {
						slipChannelInfos.add(new SlipChannelInfo(info.uid, info.sid, info.ssid, info.tpl));
					}
					info = ((DoubleItemInfo)item.data).second;
					if(info != null && LivingCoreConstant.isLiveType(info.type)) {
						slipChannelInfos.add(new SlipChannelInfo(info.uid, info.sid, info.ssid, info.tpl));
					}
				}
			}
		}

	}

	@Override
	public ViewDelegate<AbsListView> getViewDelegate() {
		return mViewDelegate;
	}

	@Override
	public AbsListView getDelegateView() {
		// Returns the inner ListView of the pull-to-refresh wrapper; mListView exists only after
		// onCreateView.
		return mListView.getRefreshableView();
	}
}

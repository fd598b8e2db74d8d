/*
 * Shows a pull-to-refresh staggered grid of micro-video moments, either for a video menu category
 * or for a named topic, with a header holding the topic owner's name, avatar and brief. onCreate
 * picks the mode from saved state or arguments, and onCreateView builds the grid and header and
 * starts the first load through getData, which routes to the menu list request or the tag-content
 * request. Each response callback merges its page into the shared moments list with no repeated
 * ids, stores the list in DBCache and refreshes the adapter. nextBeginId carries the paging cursor
 * between loads, and mHasRequestedMore stops scroll events from starting a second load-more while
 * one is pending. EventBus delete and inform events remove moments from the same list.
 */
package com.duowan.lolbox.microvideo.newui;

import MDW.MicroVideoListRsp;
import MDW.MomentInf;
import MDW.TagContentRsp;
import MDW.UserBase;
import MDW.UserId;
import MDW.VideoMenu;
import MDW.VideoTagInfoRsp;

import android.app.Activity;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxRoundedImageView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.event.BoxMomentEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.moment.BoxMomentActivity;
import com.duowan.lolbox.moment.entity.BoxMomentNavigationParam;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetMicroVideoList;
import com.duowan.lolbox.protocolwrapper.ProGetVideoTagContent;
import com.duowan.lolbox.protocolwrapper.ProGetVideoTagInfo;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.utils.NetUtils;
import com.duowan.lolbox.view.DuoWanToast;
import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BoxMicroVideoTopicFragmentNew3 extends BoxBaseFragment implements PullToRefreshBase.OnRefreshListener2<StaggeredGridView>, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnClickListener {
	/**
	 * Load action codes passed as pullStyle or loadAction; they decide whether the list is
	 * cleared, whether header info is requested again and whether the grid scrolls back to the
	 * top.
	 */
	private final int PULL_DOWN = 1;
	private final int PULL_UP = 2;
	private final int FIRST_COME_IN = 3;

	private static final String TAG = BoxMicroVideoTopicFragmentNew3.class.getSimpleName();

	protected Activity mActivity;

	private PullToRefreshStaggeredGridViewWithHeaderAndFooter ptrGv;
	private StaggeredGridView staggeredGridView;
	private BoxMicroVideoMainListAdapterNew3 adapter;

	private LinearLayout topLayout;
	private TextView netSuggestTv;

	/**
	 * 区别的参数
	 */
	private final static String KEY_VIDEO_MENU = "VIDEO_MENU";
	/**
	 * One newInstance overload writes each key into the arguments, onSaveInstanceState writes both
	 * keys, and onCreate reads them back with saved state taking priority.
	 */
	private final static String KEY_VIDEO_TOPIC = "VIDEO_TOPIC";

	/**
	 * 视频分类的参数或者视频主题的参数
	 */
	private VideoMenu videoMenu;
	private String videoTopic;
	private Button joinVideoTopic;

	private ArrayList<BoxMoment> moments = new ArrayList<BoxMoment>();
	/**
	 * -1 asks for the first page; nextBeginId is then taken from each response's lNextBeginId, and
	 * -2 marks that no further page exists.
	 */
	private final long BEGIN_VALUE = -1;
	private long nextBeginId = BEGIN_VALUE;
	/**
	 * Written both by checkNetConnection when it shows the hint and by isFastClick when it accepts
	 * a click, so an accepted join click also restarts the one-hour window for the network hint.
	 */
	private long lastClickTime;
	/**
	 * One hour in milliseconds (3,600,000), the minimum gap between two network-type hints.
	 */
	private long TIME_INTERVEL = 60 * 60 * 1000;

	private BoxRoundedImageView userAvater;
	private TextView userNameTv;
	private TextView topicDescTv;

	/**
	 * Stays true unless onCreate finds a video menu and no topic text.
	 */
	private boolean isVideoTopic = true;

	/**
	 * Message 0 hides the network hint; the background thread in checkNetConnection sends it, and
	 * onDestroy drops any message still pending.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				netSuggestTv.setVisibility(View.GONE);
			}
		};
	};

	/**
	 * @param videoMenu
	 *            视频分类的参数
	 */
	public static BoxMicroVideoTopicFragmentNew3 newInstance(VideoMenu videoMenu) {
		// Only the menu key is set, so onCreate reads a null topic and selects menu mode.
		BoxMicroVideoTopicFragmentNew3 fg = new BoxMicroVideoTopicFragmentNew3();
		Bundle args = new Bundle();
		args.putSerializable(KEY_VIDEO_MENU, videoMenu);
		fg.setArguments(args);
		return fg;
	}

	/**
	 * @param videoTopic
	 *            视频主题的参数
	 */
	public static BoxMicroVideoTopicFragmentNew3 newInstance(String videoTopic) {
		// Only the topic key is set, so onCreate selects topic mode as long as the string is not
		// empty.
		BoxMicroVideoTopicFragmentNew3 fg = new BoxMicroVideoTopicFragmentNew3();
		Bundle args = new Bundle();
		args.putSerializable(KEY_VIDEO_TOPIC, videoTopic);
		fg.setArguments(args);
		return fg;
	}

	/**
	 * 订阅
	 * 
	 * @param event
	 */
	public void onEventMainThread(BoxMomentEvent event) {
		// Only DELETE and INFORM events remove an item; other operation types are ignored.
		switch (event.opType) {
		case DELETE:
		case INFORM:
			removeDeleteItem(event.boxMoment);
			break;
		}
	}

	/**
	 * 删除对应的item
	 * 
	 * @param boxMoment
	 */
	public void removeDeleteItem(BoxMoment boxMoment) {
		// Matches on momId and removes only the first match; a null event moment removes nothing,
		// but the adapter is still notified.
		Iterator<BoxMoment> iterator = moments.iterator();
		while (iterator.hasNext()) {
			BoxMoment tempBoxMoment = iterator.next();
			if (tempBoxMoment != null && boxMoment != null) {
				if (boxMoment.momId == tempBoxMoment.momId) {
					iterator.remove();
					break;
				}
			}
		}
		// The adapter was built on this same moments list, so notifying it is enough to show the
		// removal.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing within an hour of lastClickTime or when no network is available. On a non-WIFI
	 * connection it shows the hint and records the time; on WIFI it hides the hint without
	 * touching the time. The hint is hidden again 10 s later through the handler.
	 */
	private void checkNetConnection() {
		long nowTime = System.currentTimeMillis();
		if ((nowTime - lastClickTime) > TIME_INTERVEL) {
			boolean networkAvailable = NetUtils.isNetworkAvailable();
			if (networkAvailable) {
				int myNetworkType = NetUtils.getMyNetworkType(getActivity());
				if (myNetworkType != ConnectivityManager.TYPE_WIFI) {
					netSuggestTv.setVisibility(View.VISIBLE);
					netSuggestTv.setText("当前为" + NetUtils.changeToStr(myNetworkType) + "状态观看,建议打开WIFI!");
					lastClickTime = nowTime;
					// The thread sleeps 10,000 ms off the main thread, then sends message 0 so the
					// handler hides the hint on the main thread.
					new Thread(new Runnable() {
						boolean isContinue = true;

						@Override
						public void run() {
							if (isContinue) {
								try {
									Thread.sleep(10 * 1000);
									handler.sendEmptyMessage(0);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}).start();
				} else {
					netSuggestTv.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registered before the mode is read so EventBus removals can arrive; onDestroy
		// unregisters.
		EventBus.getDefault().register(this);
		// Saved state wins over arguments, so a restored fragment keeps the values written in
		// onSaveInstanceState.
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_VIDEO_MENU)) {
			videoMenu = (VideoMenu) savedInstanceState.getSerializable(KEY_VIDEO_MENU);
		} else {
			videoMenu = (VideoMenu) getArguments().getSerializable(KEY_VIDEO_MENU);
		}

		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_VIDEO_TOPIC)) {
			videoTopic = savedInstanceState.getString(KEY_VIDEO_TOPIC);
		} else {
			videoTopic = getArguments().getString(KEY_VIDEO_TOPIC);
		}
		// Topic text is checked last, so when both values are present topic mode wins; when
		// neither is present the default topic mode stays.
		if (videoMenu != null) {
			isVideoTopic = false;
		}
		if (!TextUtils.isEmpty(videoTopic)) {
			isVideoTopic = true;
		}
		super.onCreate(savedInstanceState);
		// Kept for response callbacks and calculateSetjoinVideoTopicOnScreen, which use the host
		// activity directly.
		mActivity = getActivity();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Removes a pending hide message so the handler does not run after the fragment is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		checkNetConnection();
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Both values are saved even when null, so onCreate restores the same mode after
		// recreation.
		outState.putSerializable(KEY_VIDEO_MENU, videoMenu);
		outState.putString(KEY_VIDEO_TOPIC, videoTopic);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.box_micro_video_main_fragment3, null);
		ptrGv = (PullToRefreshStaggeredGridViewWithHeaderAndFooter) view.findViewById(R.id.micro_video_pgv);
		// Only pull-down refresh comes from the pull gesture; loading more pages is started from
		// onScrollStateChanged instead.
		ptrGv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		staggeredGridView = ptrGv.getRefreshableView();
		topLayout = (LinearLayout) view.findViewById(R.id.top_layout);
		netSuggestTv = (TextView) view.findViewById(R.id.sugget_tv);
		adapter = new BoxMicroVideoMainListAdapterNew3(getActivity(), moments);
		View headerView = getHeaderView(inflater);
		// From API 14 the header is a grid header and scrolls with the items; on older levels it
		// sits in the fixed topLayout above the grid.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {// 当API等级达到14时
			topLayout.setVisibility(View.GONE);
			ptrGv.getRefreshableView().addHeaderView(headerView);
		} else {
			topLayout.setVisibility(View.VISIBLE);
			topLayout.addView(headerView);
		}
		ptrGv.setAdapter(adapter);
		initListener();
		checkNetConnection(); 
		// CACHE_NET lets the callback run for cached data and again for network data, which the
		// DataFrom checks in the handlers tell apart.
		getData(-1, CachePolicy.CACHE_NET, FIRST_COME_IN);
		return view;
	}

	private View getHeaderView(LayoutInflater inflater) {
		View headView = inflater.inflate(R.layout.box_micro_video_topic_header_view, null, false);
		joinVideoTopic = (Button) headView.findViewById(R.id.box_micro_video_topic_join_btn);
		userAvater = (BoxRoundedImageView) headView.findViewById(R.id.user_icon_civ);
		userNameTv = (TextView) headView.findViewById(R.id.user_name_tv);
		topicDescTv = (TextView) headView.findViewById(R.id.box_micro_video_topic_desc_tv);

		userAvater.setOnClickListener(this);
		joinVideoTopic.setOnClickListener(this);
		return headView;
	}

	/**
	 * Header fields change only when the profile and its user base are present; the UserBase is
	 * stored as the avatar's tag so onClick can open that user's moments.
	 */
	private void setHeaderValue(VideoTagInfoRsp handleResult) {
		if (handleResult != null) {
			if (handleResult.tProfile != null && handleResult.tProfile.tUserBase != null) {
				userNameTv.setText(handleResult.tProfile.tUserBase.sNickName);
				userAvater.setTag(handleResult.tProfile.tUserBase);
				if (!TextUtils.isEmpty(handleResult.sBrief)) {
					topicDescTv.setVisibility(View.VISIBLE);
					topicDescTv.setText(handleResult.sBrief);
				} else {
					topicDescTv.setVisibility(View.GONE);
				}
				DWImageloader.getInstance().displayAvatar(handleResult.tProfile.tUserBase.sIconUrl, userAvater);
			}
		}
	}

	/**
	 * beginId is used only in menu mode; topic mode reads and resets the nextBeginId field itself.
	 */
	public void getData(long beginId, CachePolicy cachePolicy, int pullStyle) {
		if (isVideoTopic) {
			getMicroVideoTagContentListData(cachePolicy, pullStyle);
		} else {
			getMicroVideoListData(beginId, cachePolicy, pullStyle);
		}
	}

	/**
	 * A beginId of -2 means the last page was already reached, so no request is sent and the pull
	 * and load-more states are reset here. Otherwise ten moments are requested from beginId, and
	 * on the first page (-1) a tag-info request goes in the same packet; on later pages that
	 * wrapper is null.
	 */
	public void getMicroVideoListData(final long beginId, CachePolicy cachePolicy, final int pullStyle) {
		if (beginId == -2) {
			DuoWanToast.makeDuoWanToast(getActivity(), "已经是最后一页了!").show();
			ptrGv.onRefreshComplete();
			mHasRequestedMore = false;
		} else {
			final ProGetMicroVideoList proGetMicroVideoList = new ProGetMicroVideoList(10, videoMenu.iCond, beginId);
			ProGetVideoTagInfo proGetVideoTagInfoTemp = null;
			if (beginId == -1) {
				proGetVideoTagInfoTemp = new ProGetVideoTagInfo(videoTopic);
			}
			final ProGetVideoTagInfo proGetVideoTagInfo = proGetVideoTagInfoTemp;
			RequestManager.postUniPacket(new ProtocolWrapperCallback() {
				@Override
				public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
					if (code == ResponseCode.SUCCESS) {
						if (proGetMicroVideoList != null) {
							handleGetMicroVideoList(proGetMicroVideoList.getHandleResult(dataFrom), beginId, pullStyle, dataFrom);
						}
						if (proGetVideoTagInfo != null) {
							setHeaderValue( proGetVideoTagInfo.getHandleResult(dataFrom));
						}
					} else if (code == ResponseCode.NETWORK_ERROR) {
						BoxToast.error(R.string.box_net_error);
					}
					// The refresh indicator is closed only for network data, so it stays visible
					// while cached data is shown first.
					if (dataFrom == DataFrom.NET) {
						ptrGv.onRefreshComplete();
					}
					// Clearing the flag lets the next scroll state change start another load-more.
					if (pullStyle == PULL_UP) {
						mHasRequestedMore = false;
					}
					if(pullStyle == PULL_DOWN || pullStyle == FIRST_COME_IN){
						if (staggeredGridView != null) {
							staggeredGridView.resetToTop();
						}
					}
					adapter.notifyDataSetChanged();
				}
			}, cachePolicy, proGetMicroVideoList, proGetVideoTagInfo);
		}
	}

	/**
	 * nextBeginId is updated even when the page is empty. The list is cleared on pull-down, or on
	 * the first load only for network data so cached items are replaced rather than doubled. New
	 * moments are skipped when their id is already listed: with ids 1, 2, 3 present and a page of
	 * 3, 4, only 4 is added.
	 */
	private void handleGetMicroVideoList(MicroVideoListRsp handleResult, long beginId, int pullStyle, DataFrom dataFrom) {
		if (handleResult != null) {
			nextBeginId = handleResult.lNextBeginId;
			ArrayList<MomentInf> vMoments = handleResult.vMoments;
			if (vMoments != null && vMoments.size() > 0) {
				if(pullStyle == FIRST_COME_IN && dataFrom == DataFrom.NET){
					moments.clear();
				}
				if (pullStyle == PULL_DOWN) {
					moments.clear();
				}
				ArrayList<BoxMoment> momentFrom = MomentModel.momentInf2boxMomentList(vMoments, null);
				List<BoxMoment> tempMoments = new ArrayList<BoxMoment>();
				for (BoxMoment boxMoment : momentFrom) {
					boolean canAdd = true;
					for (BoxMoment tempBox : moments) {
						if (tempBox.getMomId() == boxMoment.getMomId()) {
							canAdd = false;
							break;
						}
					}
					if (canAdd) {
						tempMoments.add(boxMoment);
					}
				}
				moments.addAll(tempMoments);
				// The merged list is stored under the key that onItemClick passes to
				// BoxMomentActivity.
				DBCache.getInstance().set("BoxMomentActivity_Topic", moments);
			}
			// The end toast is shown only for later pages: a load-more from 57 that returns -2
			// shows it, while a first load returning -2 does not.
			if (nextBeginId == -2 && BEGIN_VALUE != beginId) {
				DuoWanToast.makeDuoWanToast(getActivity(), "已经是最后一页了!").show();
			}
		}
	}

	/**
	 * Pull-down and first load reset the cursor to -1; a load-more after the last page stops here
	 * without a request, as in menu mode.
	 */
	public void getMicroVideoTagContentListData(final CachePolicy policy, final int loadAction) {
		if (loadAction == PULL_DOWN || loadAction == FIRST_COME_IN) {
			nextBeginId = -1;
		} else if (nextBeginId == -2) {
			// The last page is already shown, so no request is sent, as in menu mode.
			DuoWanToast.makeDuoWanToast(getActivity(), "已经是最后一页了!").show();
			ptrGv.onRefreshComplete();
			mHasRequestedMore = false;
			return;
		}
		// Captured before the request because handleMicroVideoTagContentList overwrites
		// nextBeginId, and it must still know whether this response is the first page.
		final long requestBeginId = nextBeginId;
		final ProGetVideoTagContent proGetVideoTagContent = new ProGetVideoTagContent(videoTopic, requestBeginId);
		ProGetVideoTagInfo proGetVideoTagInfoTemp = null;
		if (loadAction == PULL_DOWN || loadAction==FIRST_COME_IN) {
			proGetVideoTagInfoTemp = new ProGetVideoTagInfo(videoTopic);
		}
		final ProGetVideoTagInfo proGetVideoTagInfo = proGetVideoTagInfoTemp;
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
				if (code == ResponseCode.SUCCESS) {
					TagContentRsp rsp = proGetVideoTagContent.getHandleResult(dataFrom);
					Integer pkgCode = proGetVideoTagContent.getResponsePacketCode(dataFrom);
					// Packet code 0 means success and -104 means the moment was deleted. When a
					// load-more gets -2, the page is still merged and the toast is shown.
					if (rsp != null && pkgCode != null && pkgCode == 0) {
						if (rsp.lNextBeginId == -2 && loadAction == PULL_UP) {
							DuoWanToast.makeDuoWanToast(mActivity, "已经是最后一页了!").show();
						}
						handleMicroVideoTagContentList(requestBeginId, proGetVideoTagContent, dataFrom);
					} else if (pkgCode != null && pkgCode == -104) {
						DuoWanToast.makeDuoWanToast(mActivity, "该动态已经被删除！", Toast.LENGTH_SHORT).show();
					} else {
						DWLogPrint.error("----数据加载失败!-----");
						if (dataFrom == DataFrom.NET) {
							DuoWanToast.makeDuoWanErrorToast(mActivity, "数据加载失败!").show();
						}
					}
					// Header info is applied whenever it was requested, whatever the content
					// packet code was.
					if(proGetVideoTagInfo != null){
						VideoTagInfoRsp tagInfoRsp = proGetVideoTagInfo.getHandleResult(dataFrom);
						setHeaderValue(tagInfoRsp);
					}
				} else if (code == ResponseCode.NETWORK_ERROR) {
					BoxToast.error(R.string.box_net_error);
				}
				if (dataFrom == DataFrom.NET) {
					ptrGv.onRefreshComplete();
				}
				if (loadAction == PULL_UP) {
					mHasRequestedMore = false;
				}
				if (loadAction == PULL_DOWN || loadAction ==FIRST_COME_IN) {
					if (staggeredGridView != null) {
						staggeredGridView.resetToTop();
					}
				}
				adapter.notifyDataSetChanged();
			}
		}, policy, proGetVideoTagContent, proGetVideoTagInfo);
	}

	/**
	 * Reads the result again from the wrapper. Nothing is merged when network data has no body and
	 * packet code -109. Otherwise a first-page response (-1) clears the list for cached and
	 * network data alike, and nextBeginId changes only when vMoments is present.
	 */
	private void handleMicroVideoTagContentList(long beginId, ProGetVideoTagContent proGetVideoTagContent, DataFrom dataFrom) {
		TagContentRsp rsp = proGetVideoTagContent.getHandleResult(dataFrom);
		Integer pkgCode = proGetVideoTagContent.getResponsePacketCode(dataFrom);
		if ((rsp == null && (pkgCode != null && pkgCode == -109)) && dataFrom == DataFrom.NET) {
		} else {
			if (rsp != null && rsp.vMoments != null) {
				if (beginId == -1) {
					moments.clear();
				}
				nextBeginId = rsp.lNextBeginId;
				ArrayList<BoxMoment> momentFrom = MomentModel.momentInf2boxMomentList(rsp.vMoments, null);
				List<BoxMoment> tempMoments = new ArrayList<BoxMoment>();
				for (BoxMoment boxMoment : momentFrom) {
					boolean canAdd = true;
					for (BoxMoment tempBox : moments) {
						if (tempBox.getMomId() == boxMoment.getMomId()) {
							canAdd = false;
							break;
						}
					}
					if (canAdd) {
						tempMoments.add(boxMoment);
					}
				}
				moments.addAll(tempMoments);
				DBCache.getInstance().set("BoxMomentActivity_Topic", moments);
			}
		}
	}

	@Override
	public void initView(View view) {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
		// Called from onCreateView once the adapter is set, so refresh, click and scroll events
		// all reach this fragment.
		ptrGv.setOnRefreshListener(this);
		ptrGv.setOnItemClickListener(this);
		ptrGv.setOnScrollListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		// Pull-down always goes to the network from the first page.
		getData(-1, CachePolicy.ONLY_NET, PULL_DOWN);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only BoxMoment items open the moment screen, which gets the DBCache key, the current
		// cursor and the topic so it can keep paging.
		Object obj = parent.getItemAtPosition(position);
		if (obj instanceof BoxMoment) {
			BoxMomentNavigationParam param = new BoxMomentNavigationParam(BoxMomentActivity.UiType.GET_COMM_VIDEO_LIST, ((BoxMoment) obj).momId, "BoxMomentActivity_Topic", nextBeginId, 4, 10, 0l, videoTopic, BoxMomentActivity.UmengVideoSource.QUICKCAM.source, 4, null, 0L);
			ActivityNavigationUtil.toBoxMomentActivity(getActivity(), param);
		}
	}

	/**
	 * Set when a load-more is issued; cleared by the PULL_UP response callbacks and by the
	 * end-of-list branches.
	 */
	private boolean mHasRequestedMore;
	private boolean mScrollStateChanged;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Touch scroll, fling and idle all set the flag, so it becomes true on the first state
		// change and stays true.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			mScrollStateChanged = true;
		}
		boolean isNetworkActive = HttpCore.getInstance().isNetworkActive();
		if (!mHasRequestedMore && mScrollStateChanged && isNetworkActive) {
			// Uses the values stored by onScroll: first 6, visible 4 and total 11 give 10, which
			// is at least 10, so a load starts.
			int lastInScreen = firstVisibleItem + visibleItemCount;
			if (lastInScreen >= totalItemCount - 1) {
				Log.d(TAG, "onScroll lastInScreen - so load more");
				mHasRequestedMore = true;
				onLoadMoreItems();
			}
		} else if (!isNetworkActive && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			BoxToast.error(R.string.box_net_error);
		}
		// Runs on every state change so the host action bar follows the join button's position.
		calculateSetjoinVideoTopicOnScreen();
	}

	private int firstVisibleItem = 0;
	private int visibleItemCount = 0;
	private int totalItemCount = 0;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Stored for onScrollStateChanged, which gets no item positions itself.
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	private void onLoadMoreItems() {
		// Menu mode pages from this cursor; topic mode reads the same field inside its own request
		// method.
		getData(nextBeginId, CachePolicy.ONLY_NET, PULL_UP);
	}

	@Override
	public void onClick(View v) {
		// Joining needs a login and passes the 3 s click guard; the topic sent to the recorder is
		// the host activity's "topic" intent extra, not videoTopic.
		if (v == joinVideoTopic) {
			if (isLogin()) {
				if (!isFastClick()) {
					String topic = getActivity().getIntent().getStringExtra("topic");
					ActivityNavigationUtil.toBoxQuickcamRecorderActivity(getActivity(), null, topic);
				}
			} else {
				ActivityNavigationUtil.toLogin(mActivity);
			}
		} else if (v == userAvater) {
			UserBase userBase = (UserBase) v.getTag();
			if(userBase != null){
				ActivityNavigationUtil.toSomeoneMomentList(mActivity, userBase);	
			}
		}
	}

	private boolean isLogin() {
		UserId userId = ImClient.getUserId();
		// A user counts as logged in only when a user id exists with yyuid of 1 or more.
		return userId != null && userId.yyuid >= 1;
	}

	/**
	 * A click at 0 ms is accepted, one at 2000 ms is rejected, one at 3500 ms is accepted;
	 * rejected clicks leave the window unchanged.
	 */
	private boolean isFastClick() {
		long nowTime = System.currentTimeMillis();
		if ((nowTime - lastClickTime) >= 3000) {
			lastClickTime = nowTime;
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Compares the join button's bottom screen y with the status bar height plus a 48 dp title.
	 * With a 72 px status bar and density 3 the offset is 72 + 144 = 216; a button at y 150 with
	 * height 60 ends at 210, which is at most 216, so the host shows its action bar right view.
	 * Only a BoxMicroVideoTopicFragmentActivity host is updated.
	 */
	public void calculateSetjoinVideoTopicOnScreen() {
		int[] location = new int[2];
		joinVideoTopic.getLocationOnScreen(location);
		int leftY = location[1];

		int joinH = joinVideoTopic.getMeasuredHeight();

		Rect frame = new Rect();
		mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		int titleH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0f, dm);
		int offset = titleH + statusBarHeight;

		if (mActivity instanceof BoxMicroVideoTopicFragmentActivity) {
			if (offset >= (leftY + joinH)) {
				((BoxMicroVideoTopicFragmentActivity) mActivity).setActionBarRightView(true);
			} else {
				((BoxMicroVideoTopicFragmentActivity) mActivity).setActionBarRightView(false);
			}
		}
	}
}

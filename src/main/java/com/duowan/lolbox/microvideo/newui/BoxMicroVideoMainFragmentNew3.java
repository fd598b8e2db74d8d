/*
 * Shows one video menu's micro-video moments in a pull-to-refresh staggered grid that loads ten at
 * a time and opens a moment's detail screen on tap. onCreate reads the VideoMenu and registers on
 * EventBus. onCreateView builds the grid around an adapter that holds the same `moments` list. The
 * first page is requested from initData, a pull-down reloads from the start, and scrolling near
 * the end asks for the page at nextBeginId. Each response passes through handleGetMicroVideoList,
 * which merges it into `moments` and stores the list in DBCache under the key that item clicks
 * hand on. It also shows a non-wifi hint that a Handler hides again after ten seconds.
 */
package com.duowan.lolbox.microvideo.newui;

import MDW.MicroVideoListRsp;
import MDW.MomentInf;
import MDW.VideoMenu;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxRoundedImageView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.fanhe.event.MainTabClickOnCheackedEvent;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.BoxBasePagerFragment;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.downloader.offline.EDownStatus;
import com.duowan.lolbox.downloader.offline.MicroVideoDownHelper;
import com.duowan.lolbox.event.BoxMomentEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.microvideo.BoxMicroVideoSelectTopicActivity;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.moment.BoxMomentActivity;
import com.duowan.lolbox.moment.entity.BoxMomentNavigationParam;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetMicroVideoList;
import com.duowan.lolbox.protocolwrapper.ProGetVideoAlbumList;
import com.duowan.lolbox.protocolwrapper.ProGetVideoTagList;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.NetUtils;
import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class BoxMicroVideoMainFragmentNew3 extends BoxBasePagerFragment implements OnRefreshListener2<StaggeredGridView>,OnItemClickListener,OnScrollListener,OnClickListener {
	
	private static final String TAG=BoxMicroVideoMainFragmentNew3.class.getSimpleName();
	/**
	 * pullStyle codes for getData. They decide whether the list is cleared, whether the grid jumps
	 * to the top, and whether the load-more guard is released.
	 */
	private final int PULL_DOWN=1;
	private final int PULL_UP=2;
	private final int FIRST_COME_IN=3;
	/**
	 * The adapter reads this same list object, so every change must be followed by
	 * notifyDataSetChanged on the adapter.
	 */
	private ArrayList<BoxMoment> moments = new ArrayList<BoxMoment>();
	private final long BEGIN_VALUE=-1;
	/**
	 * Begin id of the next page, taken from each response. getData treats -2 as "no more pages"
	 * and returns without sending a request.
	 */
	private long nextBeginId = -1;
	private static final String KEY_VIDEO_MENU = "VIDEO_MENU";
	private TextView[] videoTopicBtns=new TextView[4];
	private PullToRefreshStaggeredGridViewWithHeaderAndFooter ptrGv;
	private BoxMicroVideoMainListAdapterNew3 adapter;
	/**
	 * One hour in milliseconds (3,600,000). It is the least time between two non-wifi hints.
	 */
	private long TIME_INTERVEL = 60 * 60 * 1000;
	/**
	 * Starts at 0, so the first network check always passes the interval test.
	 */
	private long lastClickTime;
	private TextView netSuggestTv;
	private StaggeredGridView staggeredGridView;
	private TextView coverViewTv;
	private BoxRoundedImageView hejiCoverIv;
	private VideoMenu videoMenu;
	/**
	 * Message 0 comes from the timer thread in checkNetConnection and hides the hint on the main
	 * thread. onDestroy drops any message still pending.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==0){
				netSuggestTv.setVisibility(View.GONE);
			}
		};
	};
	
	/**
	 * The menu goes into the arguments so onCreate can read it back when there is no saved state.
	 */
	public static BoxMicroVideoMainFragmentNew3 newInstance(VideoMenu videoMenu){
		BoxMicroVideoMainFragmentNew3 fragment = new BoxMicroVideoMainFragmentNew3();
		Bundle args = new Bundle();
		args.putSerializable(KEY_VIDEO_MENU, videoMenu);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Delete and inform events take the moment off the grid. Other operation types are ignored.
	 */
	public void onEventMainThread(BoxMomentEvent boxMomentEvent) {
		switch (boxMomentEvent.opType) {
		case DELETE:
		case INFORM:
			removeDeleteItem(boxMomentEvent.boxMoment);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Tapping the already-selected video tab scrolls to the top, but only when this page is
	 * visible and has items.
	 */
	public void onEventMainThread(MainTabClickOnCheackedEvent event) {
		if(event != null && "tab_video".equals(event.getMainTab())) {
			boolean isUserVisible = getUserVisibleHint();
			int count = adapter != null ? adapter.getCount() : 0;
			if(isUserVisible && count > 0) {
				staggeredGridView.setSelection(0);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Removes only the first moment with a matching momId, and a null on either side never
	 * matches. The adapter is notified even when nothing was removed, so this must not run before
	 * onCreateView has created the adapter.
	 */
	public void removeDeleteItem(BoxMoment boxMoment) {
		Iterator<BoxMoment> iter = moments.iterator();
		while(iter.hasNext()) {
			BoxMoment moment = iter.next();
			if(moment != null && boxMoment != null && boxMoment.momId == moment.momId) {
				iter.remove();
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 当网络不是wifi的时候
	 * 且距离上次点击相差1小时
	 * */
	private void checkNetConnection() {
		long nowTime = System.currentTimeMillis();
		// The hint can appear at most once an hour, because lastClickTime moves only when the hint
		// is shown. On wifi the hint is hidden and the clock is left alone.
		if((nowTime - lastClickTime) > TIME_INTERVEL) {
			boolean flag = NetUtils.isNetworkAvailable();
			if(flag) {
				int type = NetUtils.getMyNetworkType(getActivity());
				if(type != ConnectivityManager.TYPE_WIFI) {
					netSuggestTv.setVisibility(View.VISIBLE);
					netSuggestTv.setText("当前为"+NetUtils.changeToStr(type)+"状态观看,建议打开WIFI!");
					lastClickTime = nowTime;
					// The wait runs on a separate thread, and the handler then hides the view on
					// the main thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							boolean isContinue = true;
							if(isContinue) {
								try {
									Thread.sleep(10*1000);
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
		// Registered before super.onCreate and unregistered in onDestroy, so events arrive for the
		// fragment's whole life.
		EventBus.getDefault().register(this);// 注册eventbus 
		// Saved state is preferred over the arguments, so the menu survives the fragment being
		// recreated.
		if(savedInstanceState != null && savedInstanceState.containsKey(KEY_VIDEO_MENU)) {
			videoMenu = (VideoMenu)savedInstanceState.getSerializable(KEY_VIDEO_MENU);
		} else {
			videoMenu = (VideoMenu)getArguments().getSerializable(KEY_VIDEO_MENU);
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		// The check runs on every resume as well as when the view is created. The hourly gate
		// stops the hint from repeating.
		checkNetConnection();
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(KEY_VIDEO_MENU, videoMenu);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.box_micro_video_main_fragment3, null);
		ptrGv = (PullToRefreshStaggeredGridViewWithHeaderAndFooter) view.findViewById(R.id.micro_video_pgv);
		// Only pull-from-start is on. The next page is started by the scroll listener, which is
		// why onPullUpToRefresh is empty.
		ptrGv.setMode(Mode.PULL_FROM_START);
		staggeredGridView = ptrGv.getRefreshableView();
		netSuggestTv = (TextView) view.findViewById(R.id.sugget_tv);
		adapter = new BoxMicroVideoMainListAdapterNew3(getActivity(), moments);
		ptrGv.setAdapter(adapter);
		initListener();
		checkNetConnection();
		return view;
	}
	
	@Override
	public void initView(View view) {
		
	}
	
	@Override
	public void initData() {
		// First page with begin id -1, cache then network. For FIRST_COME_IN the list is cleared
		// only when the result came from the network, so cached items are replaced rather than
		// duplicated.
		getData(BEGIN_VALUE, CachePolicy.CACHE_NET,FIRST_COME_IN);
	}
	
	public void getData(final long  beginId, CachePolicy policy, final int pullStyle ) {
		// End of the list: the spinner stops and the load-more guard is released. Without the
		// release, scrolling could never ask for a page again.
		if (beginId == -2) {
			BoxToast.text(R.string.box_base_no_more_page_hint);
			ptrGv.onRefreshComplete();
			mHasRequestedMore = false;
			return;
		}
		// 获取微视频的协议
		final ProGetMicroVideoList proGetMicroVideoList = new ProGetMicroVideoList(10, videoMenu.iCond, beginId);

		final ProGetVideoTagList proGetVideoTagList = null;
		final ProGetVideoAlbumList proGetVideoAlbumList = null ;
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> resultSet) {
				// A response that arrives after the activity is gone is dropped before any view is
				// touched.
				if (isActivityDestroyed()) {
					return;
				}
				if (code == ResponseCode.SUCCESS) {
					if (proGetMicroVideoList != null) {
						handleGetMicroVideoList(proGetMicroVideoList.getHandleResult(dataFrom),beginId,pullStyle,dataFrom);
					}
				} else if (code == ResponseCode.NETWORK_ERROR) {
					BoxToast.error(R.string.box_net_error);
				}
				// Only a network result stops the refresh spinner, so the spinner stays up while
				// cached data is shown.
				if (dataFrom == DataFrom.NET) {
					ptrGv.onRefreshComplete();
				}
				
				// Releases the guard set in onScrollStateChanged, whether the page succeeded or
				// failed, so the next scroll can ask again.
				if (pullStyle == PULL_UP) {
		            mHasRequestedMore = false;
		        }
				if((pullStyle == PULL_DOWN || pullStyle == FIRST_COME_IN) && staggeredGridView != null) {
					staggeredGridView.resetToTop();
				}
				
				// The adapter is notified even after an error, so a removal or merge never goes
				// unrendered.
				adapter.notifyDataSetChanged();
			}
			
		}, policy,proGetMicroVideoList ,proGetVideoTagList ,proGetVideoAlbumList);
		
	}
	
	private void handleGetMicroVideoList(MicroVideoListRsp hanleResult, long beginId,int pullStyle,DataFrom dataFrom) {
		if (hanleResult != null ) {
			// nextBeginId is updated for any non-null result, even a page with no moments.
			nextBeginId = hanleResult.lNextBeginId;
			ArrayList<MomentInf> moms = hanleResult.vMoments;
			if (moms!=null&&moms.size() > 0) {
				//加载更多顾名思义要在后面添加
				if(pullStyle ==  FIRST_COME_IN && dataFrom == DataFrom.NET) {
					//app第一次进来从网络获取数据则清空缓存数据
					moments.clear();
				}
				// A refresh clears the list only when the new page has items, so an empty result
				// keeps what is already shown.
				if(pullStyle == PULL_DOWN) {//是下拉刷新则清空缓存数据
					moments.clear();
				}
				
				ArrayList<BoxMoment> tempMoments =  MomentModel.momentInf2boxMomentList(moms, null);
				MomentModel.removeRepeatMoment(this.moments,tempMoments);
				// The merged list is stored under the same key that onItemClick passes on, so the
				// detail screen can read this list.
				DBCache.getInstance().set("BoxMomentActivity_KKHome", this.moments);
			}
			// Begin id -1 marks a first page, so the toast appears only when a later page reaches
			// the end. If the first page is already the last one, the toast comes from getData(-2)
			// on the next scroll instead.
			if(nextBeginId == -2 && -1 != beginId){
				BoxToast.text(R.string.box_base_no_more_page_hint);
			}
		}
	}
	
	@Override
	public void initListener() {
		ptrGv.setOnRefreshListener(this);
		ptrGv.setOnItemClickListener(this);
		ptrGv.setOnScrollListener(this);
	}
	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
		// A pull-down always restarts from -1 and uses the network only.
		getData(-1, CachePolicy.ONLY_NET, PULL_DOWN);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object obj = parent.getItemAtPosition(position);
		// Any row that is not a BoxMoment is ignored.
		if (obj instanceof BoxMoment){
			// Passes the cache key and the current nextBeginId so the detail screen can keep
			// paging through the same list.
			BoxMomentNavigationParam navigationParam = new BoxMomentNavigationParam(BoxMomentActivity.UiType.GET_COMM_VIDEO_LIST,
					((BoxMoment)obj).momId, "BoxMomentActivity_KKHome", nextBeginId, 2, 10, 0l, "",
					BoxMomentActivity.UmengVideoSource.QUICKCAM_LIST.source,1,null, 0);
			ActivityNavigationUtil.toBoxMomentActivity(getActivity(), navigationParam);
		}

	}
	
	private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * Becomes true on the first scroll-state change and is never reset.
     */
    private boolean mScrollStateChanged = false;
    /**
     * Guards against asking for a second page while one is still loading. It is set here and
     * cleared in getData's callback or at the -2 end check.
     */
    private boolean mHasRequestedMore = false;
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                || scrollState == OnScrollListener.SCROLL_STATE_FLING 
                || scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            mScrollStateChanged = true;
        }
		boolean isNetworkActive = HttpCore.getInstance().isNetworkActive();
		if (mHasRequestedMore == false
                && mScrollStateChanged == true 
                && isNetworkActive) {
            // Example: first visible 8, visible 6, total 15 gives 14 >= 14, so more items are
            // loaded.
            int lastInScreen = firstVisibleItem + visibleItemCount;
            if (lastInScreen >= totalItemCount - 1) {
            	Log.d(TAG, "onScroll lastInScreen - so load more");
            	mHasRequestedMore = true;
                onLoadMoreItems();
            } 
		} else if (isNetworkActive == false
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			BoxToast.error(R.string.box_net_error);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
	}
	
	private void onLoadMoreItems() {
		// When nextBeginId is -2, getData shows the no-more-pages toast instead of sending a
		// request.
		getData(nextBeginId, CachePolicy.ONLY_NET, PULL_UP);
	}

	@Override
	public void onClick(View v) {
		// 专题点击事件
		if(v == videoTopicBtns[3]) {
			Intent intent = new Intent(getActivity(),BoxMicroVideoSelectTopicActivity.class);
			startActivity(intent);
		} else if(v == hejiCoverIv || v == coverViewTv) {
			MobclickAgent.onEvent(getActivity(), "video_album_item_in_main_fragment_click");
			Object tag = v.getTag();
			// Cover views with a Long tag open that album. isDownLoad is true only when its
			// download status is FinishedALL.
			if(tag instanceof Long) {
				boolean isDownLoad = (MicroVideoDownHelper.getInstance().getEDownStatus((Long)tag) == EDownStatus.FinishedALL);
				BoxMomentNavigationParam param = new BoxMomentNavigationParam(BoxMomentActivity.UiType.GET_VIDEO_ALBUM_CONTENT,((Long)tag).longValue(),isDownLoad,BoxMomentActivity.UmengVideoSource.QUICKCAM_LIST.source,1,null,0);
		        ActivityNavigationUtil.toBoxMomentActivity(getActivity(), param);
			}
		}
	}
	
}

/*
 * Shows a pull-to-refresh list of large videos, fetched page by page through RequestManager.
 * onCreateView requires the host activity to implement IBoxLargeVideoListFragment, builds the
 * views and may start the first load. initData copies the list type and recommend info from the
 * activity into mParam before the first getData call, and every later request reads mParam.
 * getData is the single fetch path for init or the empty view's refresh button (1), pull down (2)
 * and pull up (3), with mNextBeginId as the paging cursor shared between requests and responses.
 * Through EventBus it scrolls back to the top when the main video tab is tapped again.
 */
package com.duowan.lolbox.video.fragment;

import MDW.LargeVideoDetail;
import MDW.LargeVideoListRsp;
import MDW.VideoRecommendRefInfo;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.fanhe.event.MainTabClickOnCheackedEvent;
import com.duowan.lolbox.BoxBasePagerFragment;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetLargeVideoList;
import com.duowan.lolbox.video.adapter.BoxLargeVideoListAdapter;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/*大视频列表*/
public class BoxLargeVideoListFragment extends BoxBasePagerFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
	protected BoxLargeVideoListAdapter adapter;
	protected LoadingView loadingView;
	protected PullToRefreshListView pullToRefreshListView;
	/**
	 * Created in onCreateView and handed to the adapter in initView; getData changes it in place
	 * and then notifies the adapter, so it must not be reassigned after initView.
	 */
	protected List<LargeVideoDetail> videos;
	/**
	 * Paging cursor: 0 asks for the first page, otherwise it holds the lNextId of the last
	 * successful response. The value -2 marks that no more pages exist and stops pull-up requests.
	 */
	protected long mNextBeginId;
	
	protected View emptyView;
	
	/**
	 * The host activity must implement this: onCreateView throws ClassCastException otherwise, and
	 * initData reads getParam from it.
	 */
	public interface IBoxLargeVideoListFragment {
		BoxLargeVideoListFragmentParam getParam();
	}
	
	/**
	 * Request inputs that getData copies into every ProGetLargeVideoList.
	 */
	public static class BoxLargeVideoListFragmentParam {
		public VideoRecommendRefInfo mLargeVideoRecommendInfo;
		public int mLargeVideoListType;
	}
	
	protected BoxLargeVideoListFragmentParam mParam;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Fails at view creation rather than at the later cast in initData.
		if(getActivity() instanceof IBoxLargeVideoListFragment) {
		} else {
			throw new ClassCastException();
		}
		LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.box_large_video_list_fragment, null);
		// Registered here and unregistered in onDestroy; a fragment whose view is created twice
		// stays registered once.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Built before initView, which installs it as the list's empty view; passing null text
		// keeps the layout's default tips.
		emptyView=initEmptyView(inflater, null);
		// Must exist before initView, which hands this list to the adapter.
		videos = new ArrayList<LargeVideoDetail>();
		initView(rootView);
		checkNeedInitData();
		initListener();
		return rootView;
	}
	
	/**
	 * The flag decides in checkNeedInitData whether loading starts when the view is created.
	 */
	public static BoxLargeVideoListFragment getInstance(boolean isForceInitData) {
		BoxLargeVideoListFragment fragment=new BoxLargeVideoListFragment();
		Bundle bundle=new Bundle();
		bundle.putBoolean("extra_is_force_init_data", isForceInitData);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	public void checkNeedInitData() {
		if(getArguments() != null) {
			// A missing key counts as true, but with no arguments at all nothing is fetched here.
			if(getArguments().getBoolean("extra_is_force_init_data", true)){
				prepareFetchData(true);
			}
		}
	}
	
	@Override
	public void initView(View rootView) {
		// Attached into the root layout and kept hidden until getData(1) shows it.
		loadingView= new LoadingView(getActivity());
		loadingView.attachToViewGroup((LinearLayout) rootView);
		loadingView.setVisibility(View.GONE);
		pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.box_large_video_ptrlv);
		pullToRefreshListView.getRefreshableView().setEmptyView(emptyView);
		adapter = new BoxLargeVideoListAdapter(getActivity(), videos);
		pullToRefreshListView.setAdapter(adapter);
	}

	@Override
	public void initListener() {
		pullToRefreshListView.setOnRefreshListener(this);
	}

	@Override
	public void initData() {
		// Must run before any getData call, because getData dereferences mParam.
		mParam = ((IBoxLargeVideoListFragment)getActivity()).getParam();
		getData(1);
	}

	/**
	 * 主tab栏点击
	 * @param event
	 */
	public void onEventMainThread(MainTabClickOnCheackedEvent event) {
		// Reacts only to taps on "tab_video"; other tabs and null events are ignored.
		if(event != null && "tab_video".equals(event.getMainTab())) {
			boolean isVisibleToUser = getUserVisibleHint();
			int count = adapter != null ? adapter.getCount() : 0;
			// Jumps to the top only when this page is the visible one and has rows.
			if(isVisibleToUser && count > 0) {
				pullToRefreshListView.getRefreshableView().setSelection(0);
			}
		}
	}
	
	/**
	 * <pre>
	 * actionType=1,    代表从init过来的请求
	 * actionType=2,    代表pulldown获取最新的数据
	 * actionType=3,    代表pullup获取分页的数据
	 */
	protected void getData(final int actionType) {
		// An actionType other than 1 to 3 keeps CACHE_NET and the current cursor, and its response
		// is handled like a pull refresh.
		CachePolicy cachePolicy = CachePolicy.CACHE_NET;
		if (actionType == 1) {
			loadingView.setVisibility(View.VISIBLE);
			// Init replaces the list, so it asks for the first page again.
			mNextBeginId = 0;
			cachePolicy = CachePolicy.CACHE_NET;
		} else if (actionType == 2) {
			mNextBeginId = 0;
			cachePolicy = CachePolicy.ONLY_NET;
		} else if (actionType == 3) {
			// A -2 from the last response means there is no further page, so no request is sent;
			// the pull spinner is still ended and a hint is shown.
			if (mNextBeginId == -2) {
				// Posted to the application handler, so it runs on a later pass, and only if the
				// activity still exists by then.
				LolBoxApplication.getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						if (!isActivityDestroyed()) {
							pullToRefreshListView.onRefreshComplete();
							BoxToast.text(R.string.box_base_no_more_page_hint);							
						}
					}
				});
				return;
			}
			cachePolicy = CachePolicy.ONLY_NET;
		}
		final ProGetLargeVideoList proGetLargeVideoList = new ProGetLargeVideoList();
		proGetLargeVideoList.mLargeVideoListType = mParam.mLargeVideoListType;
		proGetLargeVideoList.mRecommendInfo = mParam.mLargeVideoRecommendInfo;
		// Read at send time; init and pull-down have reset it to 0.
		proGetLargeVideoList.mNextBeginId = mNextBeginId;
		// On every path the callback first checks that the activity is alive, then ends whichever
		// indicator this actionType started, even on failure.
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode code, DataFrom from, Set<ProtocolWrapper<?>> requests) {
				if (!isActivityDestroyed()) {
					if (actionType == 1) {
						loadingView.setVisibility(View.GONE);
					} else {
						pullToRefreshListView.onRefreshComplete();
					}
					if (code == ResponseCode.SUCCESS) {
						LargeVideoListRsp largeVideoListRsp = proGetLargeVideoList.getHandleResult(from);
						if (largeVideoListRsp != null) {
							// The cursor is updated before the emptiness check, so an empty page
							// can still move it, for example to -2, which ends pull-up paging.
							mNextBeginId = largeVideoListRsp.lNextId;
							if (largeVideoListRsp.vVideos != null && !largeVideoListRsp.vVideos.isEmpty()) {
								// Example: after init loads 20 videos, a pull-up (3) returning 20
								// more grows the list to 40, and a pull-down (2) returning 20
								// replaces them, back to 20.
								if (actionType != 3) {
									videos.clear();
								}
								videos.addAll(largeVideoListRsp.vVideos);
								adapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
		}, cachePolicy, proGetLargeVideoList);
	}
	/**
	 * 初始化空视图
	 * 
	 * @param inflater
	 * @return 空视图
	 */
	private View initEmptyView(LayoutInflater inflater,String text) {
		// Inflated without a parent. The text replaces the tips only when it is non-empty, and the
		// refresh button is routed to onClick.
		LinearLayout emptyView = (LinearLayout) inflater.inflate(R.layout.lolbox_empty_view, null);
		TextView emptyTips=(TextView) emptyView.findViewById(R.id.empty_tips_tv);
		if (text!=null &&!"".equals(text)) {
			emptyTips.setText(text);
		}
		Button emptyRefreshBtn = (Button) emptyView.findViewById(R.id.empty_refresh_btn);
		emptyRefreshBtn.setOnClickListener(this);
		return emptyView;
	}
	
	/**
	 * 刷新
	 * 
	 * @param view
	 */
	public void refresh(View view) {
		// getData(1) also shows the loading view and resets the cursor, so this reloads from the
		// first page.
		loadingView.setVisibility(View.VISIBLE);
		getData(1);
	}

	@Override
	public void onDestroy() {
		// Pairs with the guarded register in onCreateView.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isHandle=false;
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Back first hides a visible loading view; a back press with no loading view showing
			// finishes the activity with result code 110.
			if (loadingView.getVisibility()==View.VISIBLE) {
				loadingView.setVisibility(View.GONE);
			}else {
				getActivity().setResult(110);
				getActivity().finish();				
			}
			isHandle = true;
		} else {
			// Other keys go to the activity's own onKeyUp, and its result is returned.
			isHandle = getActivity().onKeyUp(keyCode, event);
		}
		return isHandle;
	}

	@Override
	public void onClick(View v) {
		// Only the empty view's refresh button is handled; other ids fall through.
		switch (v.getId()) {
		case R.id.empty_refresh_btn:
			refresh(v);
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Pull down resets the cursor and replaces the list with the first page.
		getData(2);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull up asks for the page after mNextBeginId and appends it.
		getData(3);
	}
}

/*
 * Shows a pull-to-refresh list of moments fetched page by page with the favorite-video protocol.
 * onCreateView reads the list type from the arguments set by newInstance, builds the adapter over
 * mBoxMoms, and loads the first page through getData. Pull-down reloads from the network only,
 * pull-up appends from mNextBeginId, and handleRsp merges each page into mBoxMoms. Praise events
 * patch matching visible rows in place, and the EventBus registration is kept only while the view
 * exists.
 */
package com.duowan.lolbox.moment.fragment;

import MDW.FavorVideoListRsp;
import MDW.MomentInf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.event.BoxMomentOuiFavorEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.moment.adapter.BoxMomentOuiAdapter;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetFavorVideoList;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 动态列表fragment--公用
 * 
 */
public class BoxCommonMomentListFragment extends BoxBaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**列表类型*/
	public enum MomListType{
		MomFavored	//收藏列表
	}
	
	private PullToRefreshListView ptrlv;
	private TextView emptyView;
	private BoxMomentOuiAdapter adapter;					//动态适配器
	/**
	 * 0 requests the first page; each successful response overwrites it with the server's next
	 * begin ID.
	 */
	private long mNextBeginId = 0;							//下一次请求的开始ID，-2表示已无更多数据
	private List<BoxMoment> mBoxMoms = new ArrayList<BoxMoment>();				//动态列表数据
	
	private MomListType mExtraMomListType;							//外部传入的列表类型
	public static final String Extra_MomListType = "BoxCommonMomentListFragment_Extra_MomListType";	//bundle中列表数据类型对应的键值
	
	public static BoxCommonMomentListFragment newInstance(BoxCommonMomentListFragment.MomListType momListType) {
		BoxCommonMomentListFragment fgmt = new BoxCommonMomentListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(Extra_MomListType, momListType);
		fgmt.setArguments(bundle);
		return fgmt;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Paired with the unregister in onDestroyView, so the subscriber is removed whenever the
		// view is torn down.
		EventBus.getDefault().register(this);
		
		//获取相关参数
		Bundle bundle = getArguments();
		// Relies on the arguments set by newInstance; if the key is absent, the cast yields null.
		mExtraMomListType = (MomListType) bundle.get(Extra_MomListType);
		View view = inflater.inflate(R.layout.box_comm_mom_list_fragment,
				null);
		initView(view);
		initData();
		initListener();
		return view;
	}

	@Override
	public void initView(View view) {
		ptrlv = (PullToRefreshListView) view.findViewById(R.id.box_comm_mom_ptrlv);
		emptyView = (TextView) view.findViewById(R.id.empty_view);
		ptrlv.setEmptyView(emptyView);
		// mBoxMoms is handed to the adapter and never reassigned, so handleRsp edits it in place
		// and then notifies.
		adapter = new BoxMomentOuiAdapter(getActivity(), mBoxMoms, ptrlv.getRefreshableView(),
				BoxMomentOuiAdapter.BoxMomentPageType.MAIN_LIST, 5);
		ptrlv.setAdapter(adapter);
	}

	@Override
	public void initData() {
		// The first load uses CACHE_NET, unlike the ONLY_NET used by both pull actions.
		getData(REFRESH_HEADER, mExtraMomListType);
	}
	
	private static final int REFRESH_HEADER = 0;
	private static final int REFRESH_HEADER_ForSwitch = 1;
	private static final int REFRESH_FOOTER = 2;
	/**
	 * Example: a pull-up after a response with lNextBeginId 40 requests from 40; after one with -2
	 * it stops at once with a last-page toast and sends no request.
	 */
	private void getData(final int getDataType, MomListType momDataType) {
		CachePolicy cachePolicy = null;
		if (getDataType == REFRESH_HEADER) {
			mNextBeginId = 0;
			cachePolicy = CachePolicy.CACHE_NET;
		} else if (getDataType == REFRESH_HEADER_ForSwitch) {
			mNextBeginId = 0;
			cachePolicy = CachePolicy.ONLY_NET;
		} else if (getDataType == REFRESH_FOOTER) {
			cachePolicy = CachePolicy.ONLY_NET;
			if (mNextBeginId == -2) {
				// Ends the pull-up spinner through the application handler, then returns before
				// any request is built.
				LolBoxApplication.getHandler().post(new Runnable() {
					public void run() {
						ptrlv.onRefreshComplete();
					}
				});
				BoxToast.text("最后一页了");
				return;
			}
		}
		
		final ProGetFavorVideoList proGetFavorVideoList;
		// Only MomFavored has a protocol; any other type posts with a null protocol, and the
		// callback then skips parsing.
		if (momDataType == MomListType.MomFavored) {
			proGetFavorVideoList = new ProGetFavorVideoList(
					mNextBeginId);
		} else {
			proGetFavorVideoList = null;
		}		
		//发送协议，并回调刷新视频列表界面
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom,
					Set<ProtocolWrapper<?>> protorols) {
				// Drops responses that arrive after the host activity is gone, before ptrlv is
				// touched.
				if(isActivityDestroyed())return;
				ptrlv.onRefreshComplete();
				if (code == ResponseCode.SUCCESS) {
					if (proGetFavorVideoList != null) {
						FavorVideoListRsp proGetFavorVideoListRsp = proGetFavorVideoList
								.getHandleResult(dataFrom);
						if (proGetFavorVideoListRsp != null) {
							// Stored before handleRsp, so an empty page still moves the cursor,
							// including to -2.
							mNextBeginId = proGetFavorVideoListRsp.lNextBeginId;
							handleRsp(proGetFavorVideoListRsp.vMoment, getDataType);
						}
					}
				} else if (code == ResponseCode.NETWORK_ERROR) {
					// Only network errors are reported; other non-success codes just end the
					// refresh.
					BoxToast.error(R.string.box_net_error);
				}
			}
		}, true, cachePolicy, proGetFavorVideoList);
	}
	
	private void handleRsp(ArrayList<MomentInf> momInfLst, int getDataType) {
		// An empty page leaves the list unchanged even on refresh, so a pull-down that returns
		// nothing keeps the old rows.
		if (momInfLst == null || momInfLst.size() == 0) {
			return;
		}	
		List<BoxMoment> boxMoms = MomentModel.momentInf2boxMomentList(momInfLst,null);
		// Header refreshes replace the list and footer loads append. Example: 10 rows plus a
		// footer page of 10 gives 20, while a pull-down returning 10 gives 10.
		if (getDataType != REFRESH_FOOTER) {
			mBoxMoms.clear();
		}
		mBoxMoms.addAll(boxMoms);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void initListener() {
		ptrlv.setOnRefreshListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(REFRESH_HEADER_ForSwitch, mExtraMomListType);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(REFRESH_FOOTER, mExtraMomListType);
	}
	
	/**动态详情页点赞或取消赞通知处理**/
	public void onEventMainThread(BoxMomentOuiFavorEvent event) {
		int firstVisiPosition = ptrlv.getRefreshableView().getFirstVisiblePosition();
		int lastVisiPosition = ptrlv.getRefreshableView().getLastVisiblePosition();
		// Walks only the visible rows; the child index is position minus first visible position,
		// so position 7 with first 5 is child 2.
		for (int i = firstVisiPosition; i <= lastVisiPosition; i ++) {
			View itemView = ptrlv.getRefreshableView().getChildAt(i - firstVisiPosition);
			Object obj = itemView.getTag();
			if(!(obj instanceof BoxMomentOuiAdapter.BoxMomentBaseHolder)) {
				continue;
			}
			BoxMomentOuiAdapter.BoxMomentBaseHolder holder = (BoxMomentOuiAdapter.BoxMomentBaseHolder)obj;
			// holder.position indexes mBoxMoms, so it must match the row's data position.
			BoxMoment box=mBoxMoms.get(holder.position);
			if(event.momId==box.momId){
				// op 1 means unpraise; any other value is treated as a praise.
				if (event.op == 1) {	//取消赞
					holder.dePraiseTv.setVisibility(View.GONE);
					holder.praiseTv.setVisibility(View.VISIBLE);
					box.isFavored = false;
					box.favorCount--;
					// A count of 0 shows the plain label instead of a number; otherwise the count
					// is reformatted.
					if (box.favorCount ==0){
						holder.praiseTv.setText(String.valueOf("赞"));
					} else {
						box.favorCountStr = CommonUtil.getTenThousandCount(box.favorCount);
						holder.praiseTv.setText(box.favorCountStr);
					}
				} else {
					holder.dePraiseTv.setVisibility(View.VISIBLE);
					holder.praiseTv.setVisibility(View.GONE);
					box.isFavored = true;
					box.favorCount++;
					box.favorCountStr = CommonUtil.getTenThousandCount(box.favorCount);
					holder.dePraiseTv.setText(box.favorCountStr);
				}
		}
	}
	}
	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
}

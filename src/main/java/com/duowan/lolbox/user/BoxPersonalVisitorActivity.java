/*
 * Shows a paged list of the users who visited, fetched with ProGetVisitList through RequestManager
 * and drawn by BoxUserListAdapter inside a pull-to-refresh list. Every fetch goes through getData
 * with a mode: 0 on first load (progress view and CachePolicy.CACHE_NET), 1 on pull-down (beginId
 * reset to 0, list replaced) and 2 on pull-up (continues from beginId, rows appended). The
 * response callback turns each Visitor into its UserProfile, stamps a formatted visit time on it,
 * and stores the server's next beginId. The visitors list is given to the adapter and is only
 * cleared and added to, followed by notifyDataSetChanged.
 */
package com.duowan.lolbox.user;

import MDW.UserProfile;
import MDW.VisitListRsp;
import MDW.Visitor;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxProgressView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.friend.adapter.BoxUserListAdapter;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetVisitList;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.TimeUtil;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/***
 * 访客列表
 */
public class BoxPersonalVisitorActivity extends BoxBaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener {
	private PullToRefreshListView ptrlv;
	private BoxUserListAdapter adapter;
	/**
	 * Built once in onCreate and handed to the adapter; it is never reassigned afterwards.
	 */
	private List<UserProfile> visitors;
	private TextView emptyView;
	// 分页时是下一页的beginId
	private long beginId;
	private BoxProgressView loadingBpv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_personal_visitor_activity);
		// Must exist before initView, which builds the adapter from it.
		visitors = new ArrayList<UserProfile>();
		initView();
		initListener();
		initData();
	}

	@Override
	protected void initView() {
		ptrlv = (PullToRefreshListView) findView(R.id.personal_visitor_ptrlv);
		ptrlv.setOnItemClickListener(this);

		initEmptyView();

		loadingBpv = new BoxProgressView(this);
		// 2: 访客列表样式
		adapter = new BoxUserListAdapter(this, visitors, 2);
		ptrlv.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		// First load uses mode 0 while beginId still holds its default of 0.
		getData(0);
	}

	@Override
	protected void initListener() {
		ptrlv.setOnRefreshListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting also clears a -2 end marker left by earlier paging, so a refresh always sends
		// a request again.
		beginId = 0;
		getData(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(2);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Item positions are one ahead of the list, so position 1 maps to visitors.get(0);
		// position 0 and positions past the list are ignored.
		if (position > 0 && position <= visitors.size()) {
			UserProfile param= visitors.get(position - 1);
			if(param != null && param.tUserBase != null){
				ActivityNavigationUtil.toSomeoneMomentList(this, param.tUserBase);
			}
		}
	}
	
	/**
	 * 初始化空视图
	 */
	private void initEmptyView() {
		emptyView = new TextView(this);
		emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_comment_oui_no_comments_icon, 0, 0);
		// 15dp is converted to pixels for the current screen density.
		emptyView.setCompoundDrawablePadding((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()));
		emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
		emptyView.setTextColor(0xff999999);
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		emptyView.setText("还没人访问过你");
		emptyView.setPadding(0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, getResources().getDisplayMetrics()), 0, 0);
		// Set on the inner ListView, so it shows only while the adapter has no rows.
		ptrlv.getRefreshableView().setEmptyView(emptyView);
	}
	
	private void convertVisitorObjToUserProfile(int getDataType, List<Visitor> visitors){
		// A null or empty page returns before clearing, so a refresh that brings nothing keeps the
		// rows already shown.
		if(visitors == null || visitors.size() == 0){
			return;
		}
		
		// 非加载更多时先清空旧数据
		if(getDataType != 2){
			this.visitors.clear();
		}
		
		for(Visitor visitor : visitors){
			if(visitor == null || visitor.tProfile == null || visitor.tProfile.tUserBase == null){
				continue;
			}
			
			UserProfile up = visitor.tProfile;
			// The product is a long, e.g. 1500000000 becomes 1500000000000 without int overflow;
			// the profile object itself is changed in place.
			up.tUserBase.sAccessTime = TimeUtil.format(visitor.iVisitTime * 1000L);
			this.visitors.add(up);
		}
		
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 拉取访客
	 * 
	 * @param getDataType 0 首次加载，1 下拉刷新，2 加载更多
	 */
	private void getData(final int getDataType) {

		// beginId为-2表示没有更多数据
		if(beginId == -2){
			// At the end marker no request is sent; only the hint is shown and the refresh
			// indicator stopped.
			BoxToast.text(R.string.box_base_no_more_page_hint);
			LolBoxApplication.getHandler().post(new Runnable() {
				@Override
				public void run() {
					// The posted task runs later, so it checks that the activity still exists
					// before touching the list.
					if(!hasActivityDestroy){
						ptrlv.onRefreshComplete();
					}
				}
			});
		}else{
			CachePolicy cachePolicy;
			if (getDataType == 0) {
				loadingBpv.show();
				cachePolicy = CachePolicy.CACHE_NET;
			} else{
				loadingBpv.hide();
				cachePolicy = CachePolicy.ONLY_NET;
			}
			// Kept final so the callback can read the parsed result from this same wrapper.
			final ProGetVisitList proGetVisitList = new ProGetVisitList(beginId);
			RequestManager.postUniPacket(new ProtocolWrapperCallback() {
				@Override
				public void onResponse(ResponseCode responseCode, DataFrom dataFrom,
						Set<ProtocolWrapper<?>> runningSet) {
					// Responses that come back after the activity is destroyed are dropped.
					if(!BoxPersonalVisitorActivity.this.hasActivityDestroy){
						if (getDataType == 0) {
							loadingBpv.hide();
						} else {
							ptrlv.onRefreshComplete();
						}
						
						if(responseCode == ResponseCode.SUCCESS){
							VisitListRsp vlr = proGetVisitList.getHandleResult(dataFrom);
							if(vlr != null){
								convertVisitorObjToUserProfile(getDataType, vlr.vVisitor);
								// beginId only moves on a parsed success; after a failure the next
								// pull-up asks for the same page again.
								beginId = vlr.lNextBeginId;
							}
						}else if(responseCode == ResponseCode.NETWORK_ERROR){
							BoxToast.error(R.string.box_net_error);
						}else{
							BoxToast.error("未知错误");
						}
					}
				}
			}, cachePolicy, proGetVisitList);
		}
	}
}

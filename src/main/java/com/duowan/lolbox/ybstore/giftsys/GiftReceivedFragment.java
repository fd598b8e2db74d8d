/*
 * Fragment form of the received-gift list. It inflates activity_gift_received, hides its title
 * bar, and pages through RECV gift records from getGiftTranRecord. onCreateView sets up the views,
 * then creates the adapter and requests the first page, then installs the refresh listener.
 * Pull-down reloads from FIRST_PAGE_ID, and pull-up sends the nextPageId cursor that the previous
 * network response stored.
 */
package com.duowan.lolbox.ybstore.giftsys;

import MDW.EGiftRecordType;
import MDW.RSGiftRecord;
import MDW.UserId;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.imbox.ImClient;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.CallbackInUI;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.UICallback3;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.lolbox.ybstore.adapter.GiftReceivedAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GiftReceivedFragment extends BoxBaseFragment{
	/**
	 * Starting cursor: a request made with it replaces the adapter contents rather than appending.
	 */
	public final static long FIRST_PAGE_ID = -1;
	/**
	 * Reaching a request with this cursor switches the list to pull-down only and shows the
	 * last-page toast.
	 */
	public final static long LAST_PAGE_ID = -2;

	private PullToRefreshListView giftReceiveLv = null;
	/**
	 * The latest non-empty page after null removal. It is written in the callback and read by the
	 * posted runnable when that runs.
	 */
	private List<RSGiftRecord> giftReceivedRecord = null;
	private TextView dataStateTv = null;
	private GiftReceivedAdapter giftReceivedAdapter = null;
	private LoadingView loadingView = null;
	/**
	 * Paging cursor, updated only from rsp2 of non-empty network responses and sent on each
	 * pull-up.
	 */
	private long nextPageId = FIRST_PAGE_ID;
	
	
	public static GiftReceivedFragment newInstance(){
		GiftReceivedFragment fragment = new GiftReceivedFragment();
		return fragment;
	}
	
	


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The layout is inflated without a parent. Its root is later cast to ViewGroup to host the
		// loading view.
		View view = inflater.inflate(R.layout.activity_gift_received, null);
		initView(view);
		// initData runs before initListener here because it creates the adapter; both rely on the
		// views that initView looked up.
		initData();
		initListener();
		return view;
	}




	@Override
	public void initView(View v) {
		giftReceiveLv = (PullToRefreshListView)v.findViewById(R.id.gift_receive_lv);
		dataStateTv = (TextView)v.findViewById(R.id.data_state_tv);
		// The shared layout carries its own title bar, which is hidden because the fragment is
		// embedded in another screen.
		v.findViewById(R.id.title_tv).setVisibility(View.GONE);
		
		// The loading view is created once per fragment instance and attached to the inflated
		// root, which must be a ViewGroup for the cast to work.
		if(loadingView == null){
			loadingView = new LoadingView(getActivity(), null);
			loadingView.attachToViewGroup((ViewGroup) v);
			loadingView.setMessage("正在加载");
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
		// Shown until a response arrives. If there is no valid user, no request is sent and it
		// stays visible.
		loadingView.setVisibility(View.VISIBLE);
		giftReceivedAdapter = new GiftReceivedAdapter(getActivity());
		giftReceiveLv.setAdapter(giftReceivedAdapter);
		nextPage(FIRST_PAGE_ID);
	}

	@Override
	public void initListener() {
		giftReceiveLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Turns pull-up back on in case a last-page response had limited the list to
				// pull-down.
				giftReceiveLv.setMode(PullToRefreshBase.Mode.BOTH);
				nextPage(FIRST_PAGE_ID);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Example: after a network page returned rsp2 = 42, this call requests from 42 and
				// the response is appended.
				nextPage(nextPageId);
			}
		});
	}

	/**
	 * 下一页
	 * @param beginningPage 起始页
	 */
	private void nextPage(final long beginningPage){
		UserId userId = ImClient.getUserId();
		// Requests are sent only when there is a user id with a positive yyuid.
		if(userId != null && userId.yyuid > 0){
			AppModel.getInstance().getYbStoreGiftModel().getGiftTranRecord(userId, beginningPage, 
					EGiftRecordType.E_GIFTRECD_TYPE_RECV, new UICallback3<ArrayList<RSGiftRecord>, Long, DataFrom>() {
						@Override
						public void onResponse(int code,
								ArrayList<RSGiftRecord> rsp1, Long rsp2,
								final DataFrom rsp3) {
							// Runs for every response, success or error, so the refresh spinner
							// always stops.
							CallbackInUI.post(new Runnable() {
								@Override
								public void run() {
									loadingView.setVisibility(View.GONE);
									giftReceiveLv.onRefreshComplete();
									if(beginningPage == LAST_PAGE_ID){
										giftReceiveLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
										DuoWanToast.makeDuoWanToast(getActivity(), "您已到最后一页", Toast.LENGTH_SHORT).show();
									}
								}
							});
							
							if(code == 0){
								if(rsp1 != null && rsp1.size() > 0){
									// Only network data advances the cursor; cached data is
									// displayed without moving it.
									if(rsp3 == DataFrom.NET){
										nextPageId = rsp2;
									}
									// Removes null records so the adapter never receives them. A
									// page made up only of nulls becomes empty but still follows
									// this branch.
									for (Iterator<RSGiftRecord> iterator = rsp1.iterator(); iterator.hasNext();) {
										RSGiftRecord rsGiftRecord = iterator.next();
										if(rsGiftRecord == null){
											iterator.remove();
										}
									}
									
									giftReceivedRecord = rsp1;
									
									CallbackInUI.post(new Runnable() {
										@Override
										public void run() {
											dataStateTv.setVisibility(View.GONE);
											// A FIRST_PAGE_ID request replaces the list and any
											// other cursor appends to it.
											if(beginningPage == FIRST_PAGE_ID){
												giftReceivedAdapter.setReceiveGiftRecord(giftReceivedRecord);
											}else{
												giftReceivedAdapter.appendReceiveGiftRecord(giftReceivedRecord);
											}
											giftReceivedAdapter.notifyDataSetChanged();
										}
									});
								}else{
									CallbackInUI.post(new Runnable() {
										@Override
										public void run() {
											// This tests the stored cursor rather than
											// beginningPage, so the empty state and list clearing
											// happen only before any network page has set a
											// cursor.
											if(nextPageId == FIRST_PAGE_ID){
												dataStateTv.setVisibility(View.VISIBLE);
												giftReceivedAdapter.setReceiveGiftRecord(null);
												giftReceivedAdapter.notifyDataSetChanged();
											}
										}
									});
								}
							}else{
								// On a non-zero code the list and cursor are left untouched and
								// only the error toast appears.
								CallbackInUI.post(new Runnable() {
									@Override
									public void run() {
										DuoWanToast.makeDuoWanErrorToast(getActivity(), "网络不稳定", Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
			});
		}
	}
}

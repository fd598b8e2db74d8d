/*
 * Shows the gifts the current user has sent in a pull-to-refresh list, paging through SEND records
 * from getGiftTranRecord. It uses GiftReceivedActivity's FIRST_PAGE_ID and LAST_PAGE_ID as its
 * cursor values. onCreate finds the views and builds the loading view before calling initView,
 * initListener and initData, which use them. Each response posts view updates through CallbackInUI
 * and may store a new cursor in nextPageId for the next pull-up.
 */
package com.duowan.lolbox.ybstore.giftsys;

import MDW.EGiftRecordType;
import MDW.RSGiftRecord;
import MDW.UserId;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.imbox.ImClient;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.CallbackInUI;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.UICallback3;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.ybstore.adapter.GiftSendedAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GiftSendedActivity extends BoxBaseActivity implements View.OnClickListener{

	/**
	 * Holds this activity, and is used as the context for the network error toast.
	 */
	private Context context = null;
	private TitleView titleTv = null;
	private PullToRefreshListView giftSendedLv = null;
	private List<RSGiftRecord> giftSenderRecord = null;
	private GiftSendedAdapter giftSendedAdapter = null;
	private TextView loadingStateTv = null;
	private LoadingView loadingView = null;
	/**
	 * Looked up once and then reused. It stays null, and is looked up again on the next call,
	 * until ImClient returns an id.
	 */
	UserId userId = null;
	
	/**
	 * Starts at -1, the same value as GiftReceivedActivity.FIRST_PAGE_ID, so comparisons with that
	 * constant hold before any page arrives.
	 */
	private long nextPageId = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_sended);
		context = this;
		
		titleTv = (TitleView)findViewById(R.id.title_tv);
		giftSendedLv = (PullToRefreshListView)findViewById(R.id.gift_sended_lv);
		loadingStateTv = (TextView)findViewById(R.id.loading_state_tv);
		
		// The loading view is built here rather than in initView because initData, called
		// afterwards, makes it visible at once.
		if(loadingView == null){
			loadingView = new LoadingView(this, null);
			loadingView.attachToRoot(this);
			loadingView.setMessage("正在加载");
			loadingView.setVisibility(View.GONE);
		}
		
		initView();
		initListener();
		initData();
	}
	
	@Override
	protected void initView() {
		titleTv.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		titleTv.setTitle("送出的礼物");
		// The status text stays hidden until a first load comes back empty.
		loadingStateTv.setVisibility(View.GONE);
		
		giftSendedAdapter = new GiftSendedAdapter(this);
		giftSendedLv.setAdapter(giftSendedAdapter);
	}
	
	@Override
	protected void initData() {
		// The loading view is hidden only by the response callback, so it stays visible if
		// nextPage sends no request.
		loadingView.setVisibility(View.VISIBLE);
		nextPage(GiftReceivedActivity.FIRST_PAGE_ID);
	}
	
	@Override
	protected void initListener() {
		giftSendedLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Turns pull-up back on after a last-page response, and restarts from the first
				// page.
				giftSendedLv.setMode(PullToRefreshBase.Mode.BOTH);
				nextPage(GiftReceivedActivity.FIRST_PAGE_ID);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Example: a network response with rsp2 = 42 makes this pull-up request from 42
				// and append the results.
				nextPage(nextPageId);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Only the back button is handled; any other view passed in is ignored.
		if(v == titleTv.getLeftView()){
			finish();
		}
	}
	
	/**
	 * 下一页
	 * @param beginningPage
	 */
	private void nextPage(final long beginningPage){
		if(userId == null){
			userId = ImClient.getUserId();
		}		
		// A request is sent only for a user with a positive yyuid.
		if(userId != null && userId.yyuid > 0){
			AppModel.getInstance().getYbStoreGiftModel().getGiftTranRecord(userId, beginningPage, 
					EGiftRecordType.E_GIFTRECD_TYPE_SEND, new UICallback3<ArrayList<RSGiftRecord>, Long, DataFrom>() {
						@Override
						public void onResponse(int code,
								ArrayList<RSGiftRecord> rsp1, Long rsp2,
								final DataFrom rsp3) {
							// Posted for every response, so the spinner and loading view are
							// cleared on both success and error.
							CallbackInUI.post(new Runnable() {
								@Override
								public void run() {
									loadingView.setVisibility(View.GONE);
									giftSendedLv.onRefreshComplete();
									
									// A request that started from LAST_PAGE_ID limits the list to
									// pull-down and tells the user this is the last page.
									if(beginningPage == GiftReceivedActivity.LAST_PAGE_ID){
										giftSendedLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
										DuoWanToast.makeDuoWanToast(GiftSendedActivity.this, "您已到最后一页", Toast.LENGTH_SHORT).show();
									}
								}
							});
							
							if(code == 0){
								if(rsp1 != null && rsp1.size() > 0){
									// Only network responses move the cursor, so cached data does
									// not skip any position.
									if(rsp3 == DataFrom.NET){
										nextPageId = rsp2;
									}
									
									// Strips null records. A page made up only of nulls still
									// reaches the adapter, as an empty list.
									for (Iterator<RSGiftRecord> iterator = rsp1.iterator(); iterator.hasNext();) {
										RSGiftRecord rsGiftRecord = iterator.next();
										if(rsGiftRecord == null){
											iterator.remove();
										}
									}
									
									giftSenderRecord = rsp1;
									CallbackInUI.post(new Runnable() {
										@Override
										public void run() {
											loadingStateTv.setVisibility(View.GONE);
											if(beginningPage == GiftReceivedActivity.FIRST_PAGE_ID){
												giftSendedAdapter.setGiftSendRecord(giftSenderRecord);
											}else{
												giftSendedAdapter.appendGiftSendRecord(giftSenderRecord);
											}
											giftSendedAdapter.notifyDataSetChanged();
										}
									});
								}else{
									CallbackInUI.post(new Runnable() {
										@Override
										public void run() {
											// Checks the stored cursor: the "no sent gifts" text
											// and list clearing appear only before any network
											// page has set a cursor.
											if(nextPageId == GiftReceivedActivity.FIRST_PAGE_ID){
												loadingStateTv.setText("您暂无已送出的礼物");
												loadingStateTv.setVisibility(View.VISIBLE);
												giftSendedAdapter.setGiftSendRecord(null);
												giftSendedAdapter.notifyDataSetChanged();
											}
										}
									});
								}
							}else{
								// A failed request leaves the list and cursor as they were and
								// shows only an error toast.
								CallbackInUI.post(new Runnable() {
									@Override
									public void run() {
										DuoWanToast.makeDuoWanErrorToast(context, "网络不稳定", Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
			});
		}
	}
}

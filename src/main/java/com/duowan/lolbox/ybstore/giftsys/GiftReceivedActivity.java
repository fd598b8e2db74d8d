/*
 * Shows the current user's received gifts in a pull-to-refresh list, with a title bar whose left
 * button closes the screen and whose right button opens CharmRankActivity. onCreate builds the
 * views, then installs the refresh listener, then loads the first page. Every load goes through
 * nextPage, which sends the starting cursor to getGiftTranRecord with the RECV record type. The
 * callback then posts the view updates through CallbackInUI. The nextPageId field carries the
 * paging cursor from one response to the next pull-up.
 */
package com.duowan.lolbox.ybstore.giftsys;

import MDW.EGiftRecordType;
import MDW.RSGiftRecord;
import MDW.UserId;

import android.content.Intent;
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
import com.duowan.lolbox.player.CharmRankActivity;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.ybstore.adapter.GiftReceivedAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 收到的礼物
 */
public class GiftReceivedActivity extends BoxBaseActivity implements View.OnClickListener {

	/**
	 * Cursor meaning "start from the top": a request made with it replaces the adapter's list
	 * instead of appending to it. GiftSendedActivity reuses both constants.
	 */
	public final static long FIRST_PAGE_ID = -1l;
	/**
	 * A request starts with this cursor only when a network response stored it in nextPageId and
	 * the user then pulled up. The callback then limits the list to pull-down and shows the
	 * last-page toast.
	 */
	public final static long LAST_PAGE_ID = -2l;
	
	private TitleView titleTv = null;
	private PullToRefreshListView giftReceiveLv = null;
	/**
	 * Holds the latest non-empty page after null records are removed. The callback writes it and
	 * the posted runnable reads it when it runs.
	 */
	private List<RSGiftRecord> giftReceivedRecord = null;
	private TextView dataStateTv = null;
	private GiftReceivedAdapter giftReceivedAdapter = null;
	private LoadingView loadingView = null;
	/**
	 * Paging cursor. It starts at FIRST_PAGE_ID, is replaced only by rsp2 of a non-empty network
	 * response, and is sent by each pull-up.
	 */
	private long nextPageId = FIRST_PAGE_ID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_received);
		
		// initView must run first, because the listener and initData use the list view, adapter
		// and loading view it sets up.
		initView();
		initListener();
		initData();
	}
	
	@Override
	protected void initView() {
		titleTv = (TitleView)findViewById(R.id.title_tv);
		giftReceiveLv = (PullToRefreshListView)findViewById(R.id.gift_receive_lv);
		dataStateTv = (TextView)findViewById(R.id.data_state_tv);
		
		if(loadingView == null){
			loadingView = new LoadingView(this, null);
			loadingView.attachToRoot(this);
			loadingView.setMessage("正在加载");
			loadingView.setVisibility(View.GONE);
		}
		
		giftReceivedAdapter = new GiftReceivedAdapter(this);
		giftReceiveLv.setAdapter(giftReceivedAdapter);
		
		titleTv.setTitle("收到的礼物");
		titleTv.addLeftView(R.drawable.icon_arrow_1, this);
		titleTv.addRightView("魅力排行", this);
	}
	
	@Override
	protected void initData() {
		// The loading view is hidden only inside the response callback, so it stays visible when
		// nextPage sends nothing because there is no valid user.
		loadingView.setVisibility(View.VISIBLE);
		nextPage(FIRST_PAGE_ID);
	}
	
	@Override
	protected void initListener() {
		giftReceiveLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Turns pull-up back on after a last-page response switched the list to
				// PULL_FROM_START, and restarts paging from the top.
				giftReceiveLv.setMode(PullToRefreshBase.Mode.BOTH);
				nextPage(FIRST_PAGE_ID);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Example: the first page comes from the network with rsp2 = 42, so nextPageId
				// becomes 42. This pull-up then requests from 42 and appends the result.
				nextPage(nextPageId);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if(v == titleTv.getLeftView()){
			finish();
		}else if(v == titleTv.getRightView()){
			Intent intent = new Intent(this, CharmRankActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * 下一页
	 * @param beginningPage
	 */
	private void nextPage(final long beginningPage){
		// A request is made only for a user id whose yyuid is positive; otherwise the call does
		// nothing at all.
		UserId userId = ImClient.getUserId();
		if(userId != null && userId.yyuid > 0){
			AppModel.getInstance().getYbStoreGiftModel().getGiftTranRecord(userId, beginningPage, 
					EGiftRecordType.E_GIFTRECD_TYPE_RECV, new UICallback3<ArrayList<RSGiftRecord>, Long, DataFrom>() {
						@Override
						public void onResponse(int code,
								ArrayList<RSGiftRecord> rsp1, Long rsp2,
								final DataFrom rsp3) {
							// Posted for every response, whatever the code, so the refresh spinner
							// and loading view always end once an answer arrives.
							CallbackInUI.post(new Runnable() {
								@Override
								public void run() {
									loadingView.setVisibility(View.GONE);
									giftReceiveLv.onRefreshComplete();
									
									if(beginningPage == LAST_PAGE_ID){
										giftReceiveLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
										DuoWanToast.makeDuoWanToast(GiftReceivedActivity.this, "您已到最后一页", Toast.LENGTH_SHORT).show();
									}
								}
							});
							
							if(code == 0){
								if(rsp1 != null && rsp1.size() > 0){
									// Cached data is shown but does not move the cursor, so the
									// next pull-up still starts from the last network position.
									if(rsp3 == DataFrom.NET){
										nextPageId = rsp2;
									}
									
									// Drops null records before they reach the adapter. A page
									// made up only of nulls ends up empty but still takes this
									// branch.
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
											// The request's own starting cursor decides between
											// replacing and appending, so a pull-down refresh
											// always resets the list.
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
											// This checks the stored cursor, not beginningPage.
											// The empty-state text therefore appears only while no
											// network page has set a cursor.
											if(nextPageId == FIRST_PAGE_ID){
												dataStateTv.setVisibility(View.VISIBLE);
												giftReceivedAdapter.setReceiveGiftRecord(null);
												giftReceivedAdapter.notifyDataSetChanged();
											}
										}
									});
								}
							}else{
								// A non-zero code only shows an error toast; the cursor and the
								// list stay as they were.
								CallbackInUI.post(new Runnable() {
									@Override
									public void run() {
										DuoWanToast.makeDuoWanErrorToast(GiftReceivedActivity.this, "网络不稳定", Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
			});
		}
	}
}

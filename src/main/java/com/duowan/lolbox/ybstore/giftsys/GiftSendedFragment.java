/*
 * Shows the signed-in user's sent-gift records in a pull-to-refresh list, loaded one server page
 * at a time. onCreateView sets up the views, starts the first load and attaches the listeners.
 * Every load goes through nextPage, which asks the gift model for records of the send type and
 * applies the reply on the UI thread through CallbackInUI. Pulling down reloads from page -1 and
 * replaces the list, while pulling up passes the stored nextPageId and appends. nextPageId is the
 * state shared between requests, and only replies that came from the network advance it.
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
import com.duowan.lolbox.ybstore.adapter.GiftSendedAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 已发送礼物fragment
 * 
 */
public class GiftSendedFragment extends BoxBaseFragment {

	private PullToRefreshListView giftSendedLv;
	private List<RSGiftRecord> giftSenderRecord = null;
	private GiftSendedAdapter giftSendedAdapter;
	private TextView loadingStateTv = null;
	private LoadingView loadingView = null;
	UserId userId = null;
	/**
	 * -1 means no page id has been received yet, and nextPage treats a passed -1 as a first-page
	 * load that replaces the list.
	 */
	private long nextPageId = -1;

	/**
	 * 创建一个实例化的对象
	 * 
	 * @return 返回一个未初始化的GiftSendedFragment对象
	 */
	public static GiftSendedFragment newInstance() {
		GiftSendedFragment fragment = new GiftSendedFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.activity_gift_sended, null);
		// initView must run first because initData uses the list and loadingView it sets up, and
		// the refresh listeners are attached only once the adapter is in place.
		initView(view);
		initData();
		initListener();
		return view;
	}

	/**
	 * 初始化组件
	 */
	@Override
	public void initView(View view) {
		giftSendedLv = (PullToRefreshListView) view.findViewById(R.id.gift_sended_lv);
		loadingStateTv = (TextView) view.findViewById(R.id.loading_state_tv);
		view.findViewById(R.id.title_tv).setVisibility(View.GONE);
		loadingStateTv.setVisibility(View.GONE);
		if (loadingView == null) {
			loadingView = new LoadingView(getActivity(), null);
			// The layout root is cast to ViewGroup, so it must be one for the overlay to attach,
			// and the null check creates the LoadingView only once per fragment instance.
			loadingView.attachToViewGroup((ViewGroup) view);
			loadingView.setMessage("正在加载");
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		loadingView.setVisibility(View.VISIBLE);
		giftSendedAdapter = new GiftSendedAdapter(getActivity());
		giftSendedLv.setAdapter(giftSendedAdapter);
		// The loading overlay stays visible until the first reply's posted runnable hides it.
		nextPage(-1);
	}

	/**
	 * 初始化事件监听器
	 */
	@Override
	public void initListener() {
		giftSendedLv.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// This restores pull-up after a reply to page -2 switched the list to pull-down
				// only.
				giftSendedLv.setMode(Mode.BOTH);
				nextPage(-1);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				nextPage(nextPageId);
			}
		});
	}
	
	/**
	 * 分页
	 * @param beginningPage 当前页
	 */
	private void nextPage(final long beginningPage) {
		if (userId == null) {
			// The user id is read once and cached, and when yyuid is not positive no request is
			// sent and no callback runs.
			userId = ImClient.getUserId();
		}
		if (userId.yyuid > 0) {
			AppModel.getInstance().getYbStoreGiftModel()
					.getGiftTranRecord(userId, beginningPage, EGiftRecordType.E_GIFTRECD_TYPE_SEND, new UICallback3<ArrayList<RSGiftRecord>, Long, DataFrom>() {

						@Override
						public void onResponse(final int code, ArrayList<RSGiftRecord> records, final Long pageId, DataFrom from) {
							CallbackInUI.post(new Runnable() {

								@Override
								public void run() {
									loadingView.setVisibility(View.GONE);
									giftSendedLv.onRefreshComplete();
									// A request for page -2 marks the end, so pull-up is turned
									// off and the last-page toast is shown whatever the reply code
									// is.
									if (beginningPage == -2) {
										giftSendedLv.setMode(Mode.PULL_FROM_START);
                                        DuoWanToast.makeDuoWanToast(getActivity(),"您已到最后一页", Toast.LENGTH_SHORT).show();
									}
								}
							});
							
							if (code == 0) {
								if (records != null && records.size() > 0) {
									if(from == DataFrom.NET){
										// Only network replies move the cursor, so a page from
										// another source does not change where the next pull-up
										// starts.
										nextPageId = pageId;
									}
									// Null entries are dropped in place so the adapter never
									// receives them, and the list then reaches the posted runnable
									// through the shared field giftSenderRecord.
									Iterator<RSGiftRecord> iterator = records.iterator();
									while (iterator.hasNext()) {
										RSGiftRecord item = iterator.next();
										if (item == null) {
											iterator.remove();
										}
									}
									giftSenderRecord = records;
									CallbackInUI.post(new Runnable() {

										@Override
										public void run() {
											loadingStateTv.setVisibility(View.GONE);
											// Page -1 replaces the adapter's contents and any
											// other page id appends, so a refresh and a pull-up
											// treat the same records differently.
											if (beginningPage == -1) {
												giftSendedAdapter.setGiftSendRecord(giftSenderRecord);
											} else {
												giftSendedAdapter.appendGiftSendRecord(giftSenderRecord);
											}
											giftSendedAdapter.notifyDataSetChanged();
										}
									});
									
								} else {
									CallbackInUI.post(new Runnable() {

										@Override
										public void run() {
											// An empty reply shows the empty-state text only while
											// no page id has been recorded, and an empty later
											// page leaves the list as it is.
											if(nextPageId == -1){
												loadingStateTv.setText("您暂无已送出的礼物");
												loadingStateTv.setVisibility(View.VISIBLE);
												giftSendedAdapter.setGiftSendRecord(null);
												giftSendedAdapter.notifyDataSetChanged();
											}
										}
									});
								}

							} else {
								CallbackInUI.post(new Runnable() {

									@Override
									public void run() {
										// Any non-zero code shows only this toast, and the list
										// and nextPageId stay unchanged.
										DuoWanToast.makeDuoWanErrorToast(getActivity(), "网络不稳定", Toast.LENGTH_SHORT).show();
									}
								});
							}

						}
					});
		}
	}
}

/*
 * Shows the user's withdrawal records as a list. onCreate runs initView, initData and initListener
 * in that order, and initData needs the views that initView assigns. initData puts an adapter over
 * an empty list and sends one network request. The callback hides the loading view and, on
 * success, handleResult adds the returned records to recdDetailList and refreshes the adapter.
 * Each row shows a record's description, creation date and status, and tapping a row opens
 * FinanceTradeRecordDetailActivity for that record.
 */
package com.duowan.lolbox.ybstore;

import MDW.GetWithdrawRecdListRsp;
import MDW.TradeRecdDetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.finance.FinanceTradeRecordDetailActivity;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetWithdrawRecdList;
import com.duowan.lolbox.view.LoadingView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

public class YbStoreWithDrawListActivity extends BoxBaseActivity implements View.OnClickListener{
	private ListView listView;
	private BoxActionBar actionBar;
	/**
	 * Backing data for WithDrawAdapter. It is created empty in initData and only ever grown by
	 * handleResult, never cleared, so a second response would be appended after the first.
	 */
	private List<TradeRecdDetail>  recdDetailList; 
	private WithDrawAdapter withDrawAdapter;
	private View emptyView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ybstore_withdraw_activity);
		// Must run before initData, which dereferences listView and loadingView.
		initView();
		initData();
		initListener();
	}

	@Override
	protected void initView() {
		listView = (ListView) findView(R.id.ybstore_exchange_listview);
		actionBar = (BoxActionBar) findView(R.id.ybstore_action_bar);
		emptyView = findView(R.id.empty_view);
		// While the adapter reports zero items, the ListView shows emptyView in place of the rows.
		listView.setEmptyView(emptyView);
		loadingView = new LoadingView(getApplicationContext(), null);
		loadingView.attachToRoot(this);
		loadingView.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		recdDetailList = new ArrayList<TradeRecdDetail>();
		// The adapter is attached before the request, so getCount returns 0 and the empty view
		// shows until data arrives.
		listView.setAdapter(withDrawAdapter = new WithDrawAdapter());
		loadingView.setVisibility(View.VISIBLE);
		getData();
	}
	
	private void getData()
	{
		loadingView.setVisibility(View.VISIBLE);
		final ProGetWithdrawRecdList proGetWithdrawRecdList = new ProGetWithdrawRecdList();
		// The request is network only, with no cache. A non-success code only hides the loader and
		// leaves the list as it was.
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
				loadingView.setVisibility(View.GONE);		
				if(code == ResponseCode.SUCCESS)
				{
					//回调处理，getHandleResult返回的就是GetWithdrawRecdListRsp类型的对象
					GetWithdrawRecdListRsp handleResult = proGetWithdrawRecdList.getHandleResult(dataFrom);
					handleResult(handleResult);
				}
			}
		}, CachePolicy.ONLY_NET, proGetWithdrawRecdList);	
		
	}
	
	protected void handleResult(GetWithdrawRecdListRsp getWithdrawRecdListRsp)
	{
		if(getWithdrawRecdListRsp!=null)
		{
			// Appends to the existing records rather than replacing them.
			recdDetailList.addAll(getWithdrawRecdListRsp.vTradeRecdList);
			withDrawAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initListener() {
		actionBar.setOnTitleClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == actionBar.getLeftView()) {
			finish();
		}
	}
	
	class WithDrawAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			// Guards the window before initData has created the list.
			return recdDetailList==null?0:recdDetailList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The adapter position indexes recdDetailList directly, so rows follow the server's
			// order.
			final TradeRecdDetail recdDetail = recdDetailList.get(position);
			ViewHolder holder = null;
	        // Recycled rows reuse the holder stored in their tag, and only fresh rows are inflated
	        // and looked up.
	        if(convertView!=null){
	            holder = (ViewHolder)convertView.getTag();
	        } else {
	            convertView = (LayoutInflater.from(getApplicationContext())).inflate(R.layout.ybstore_earnings_item, null);
	            holder = new ViewHolder();
	            holder.earningsName =  ((TextView)convertView.findViewById(R.id.earnings_item_name));
	            holder.earningsDate =  (((TextView)convertView.findViewById(R.id.earnings_item_date)));
	            holder.earningsState = (((TextView)convertView.findViewById(R.id.earnings_item_state)));
	            convertView.setTag(holder);
	        }
	        holder.earningsName.setText(recdDetail.sBriefDesc);
	        int   times   =   recdDetail.iCreateTime;
	        Calendar date = Calendar.getInstance();
	        // iCreateTime holds seconds. The long literal makes the multiplication happen in long:
	        // 1,500,000,000 × 1000 would overflow an int.
	        date.setTimeInMillis(times*1000l);//这里提供的是 毫秒值
	        // Calendar months are zero-based, hence the +1. Parts are not zero-padded, so March 5
	        // in the device's default time zone prints as "year-3-5".
	        holder.earningsDate.setText(date.get(Calendar.YEAR)+"-"+(date.get(Calendar.MONTH)+1)+"-"+date.get(Calendar.DAY_OF_MONTH));
	        holder.earningsState.setText(recdDetail.sStatus);
	        // A new listener is set on every bind and captures this position's record, so a
	        // recycled row opens the record it currently shows.
	        convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(YbStoreWithDrawListActivity.this,FinanceTradeRecordDetailActivity.class);
						// FinanceTradeRecordDetailActivity must read the record back under this
						// same key.
						intent.putExtra("FinanceTradeRecord_Item",recdDetail);
						startActivity(intent);
						
					}
				});
	        return convertView;
		}
		
		/**
		 * Caches the three TextViews per row view so getView avoids repeated findViewById calls.
		 */
		class ViewHolder
	    {
	        TextView earningsName;
	        TextView earningsDate;
	        TextView earningsState;
	    }
		
	}

}

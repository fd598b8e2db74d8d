/*
 * Shows one currency's trade records as a paged pull-to-refresh list, loaded by posting a
 * ProGetTradeRecdList request through RequestManager. onCreateView runs initView, initData and
 * initListener in that order, because initData needs the list view and loading view that initView
 * creates. The first page and each pull-down send the cursor -1, and handleResult then replaces
 * the list. A pull-up sends the cursor saved from the last response, and the new records are
 * appended. The inner adapter reads the shared record list and currencyType directly.
 */
package com.duowan.lolbox.ybstore;

import MDW.GetTradeRecdListRsp;
import MDW.TradeRecdDetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.R;
import com.duowan.lolbox.finance.FinanceTradeRecordDetailActivity;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetTradeRecdList;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

public class YbStoreFinanceDetailListFragment extends BoxBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
    private FinanceDetailAdapter financeDetailAdapter;
    private PullToRefreshListView mListView;
    private LoadingView loadingView;
    private View emptyView;
    private List<TradeRecdDetail> tradeRecdDetailList;
    private int currencyType = 1;//查询的货币类型，1为元宝，其余为点卷，默认为元宝
    /**
     * Paging cursor: -1 asks for the first page, otherwise it holds lNextId from the last
     * successful response and is sent with the next pull-up.
     */
    private long nextId = -1l;
    
    
    /**
     * initData reads the currency type back from the "currency_type" argument with getArguments(),
     * so the fragment needs these arguments set before its view is created.
     */
    public static YbStoreFinanceDetailListFragment newInstance(int currencyType){
        YbStoreFinanceDetailListFragment fragment = new YbStoreFinanceDetailListFragment();
        Bundle args = new Bundle();
        args.putInt("currency_type", currencyType);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ybstore_finance_detail_list_fragment, null);
        initView(view);
        initData();
        initListener();
        return view;
    }
    
    @Override
    public void initView(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.finance_detail_listview);
        emptyView = view.findViewById(R.id.empty_view);
        mListView.setEmptyView(emptyView);
        // The loading view is created at most once per fragment instance and attached to the
        // activity's root, so a recreated fragment view reuses it.
        if (loadingView == null) {
            loadingView = new LoadingView(getActivity(), null);
            loadingView.setVisibility(View.GONE);
            loadingView.attachToRoot(getActivity());
        }
    }
    @Override
    public void initData() {
        tradeRecdDetailList = new ArrayList<TradeRecdDetail>();
        financeDetailAdapter = new FinanceDetailAdapter();
        mListView.setAdapter(financeDetailAdapter);
        currencyType = getArguments().getInt("currency_type");
        // The first load may be served from cache (CACHE_NET), while both pull directions use
        // ONLY_NET.
        getData(CachePolicy.CACHE_NET, currencyType, nextId);
    }

    /**
     * The nextId parameter hides the field and is final so the callback hands handleResult the
     * cursor this request was sent with, even if the field changes before the response arrives.
     */
    private void getData(CachePolicy cachePolicy, int type, final long nextId) {
        final ProGetTradeRecdList getTradeRecdList = new ProGetTradeRecdList(type, nextId);
        loadingView.setVisibility(View.VISIBLE);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom,
                    Set<ProtocolWrapper<?>> protocolWrappers) {
                loadingView.setVisibility(View.GONE);
                // Refresh completion runs for every response code, so the pull header or footer
                // stops spinning after a failure too; only SUCCESS updates the data.
                mListView.onRefreshComplete();
                if(code == ResponseCode.SUCCESS){
                    GetTradeRecdListRsp getGoodsTypeListRsp = getTradeRecdList.getHandleResult(dataFrom);
                    handleResult(nextId,getGoodsTypeListRsp);
                }

            }
        }, true, cachePolicy, getTradeRecdList);
    }
    
    /**
     * A null response leaves the list and cursor unchanged. Example: a request with cursor -1 gets
     * 20 records and lNextId 20, so the list is cleared and then holds 20 rows; the next pull-up
     * sends 20 and its records are appended after them.
     */
    protected void handleResult(long nextId,GetTradeRecdListRsp getGoodsTypeListRsp) {
        if (getGoodsTypeListRsp != null) {
            if(nextId == -1L){
                tradeRecdDetailList.clear();
            }
            this.nextId = getGoodsTypeListRsp.lNextId;
            tradeRecdDetailList.addAll(getGoodsTypeListRsp.vTradeRecdList);
            financeDetailAdapter.notifyDataSetChanged();

        }
    }
    
    @Override
    public void initListener() {
        mListView.setOnRefreshListener(this);
        
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting the cursor makes handleResult clear the old rows before adding the fresh first
        // page.
        nextId = -1l;
        getData(CachePolicy.ONLY_NET,currencyType,nextId);
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData(CachePolicy.ONLY_NET,currencyType,nextId);        
    }
    
    class FinanceDetailAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return tradeRecdDetailList == null ? 0 : tradeRecdDetailList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index, not the record; rows are bound from tradeRecdDetailList in
            // getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            final TradeRecdDetail tradeRecdDetail;
            ViewHolder viewHolder = null;
            tradeRecdDetail = tradeRecdDetailList.get(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.ybstore_finance_detail_item, null);
                viewHolder = new ViewHolder();
                viewHolder.financeDetailIcon = (ImageView) convertView.findViewById(R.id.finance_detail_item_icon);
                viewHolder.financeDetailName = (TextView) convertView.findViewById(R.id.finance_detail_item_name);
                viewHolder.financeDetailDate = (TextView) convertView.findViewById(R.id.finance_detail_item_date);
                viewHolder.financeDetailState = (TextView) convertView.findViewById(R.id.finance_detail_item_state);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // iCreateTime is in seconds. Multiplying by the long 1000L keeps the millisecond value
            // from overflowing int. For example, 1,000,000,000 s becomes 1,000,000,000,000 ms.
            int times = tradeRecdDetail.iCreateTime;
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(times * 1000L);
            // Calendar.MONTH is zero-based, hence the +1; month and day are not zero-padded.
            viewHolder.financeDetailDate.setText(date.get(Calendar.YEAR)+"-"+(date.get(Calendar.MONTH) + 1)+"-"+date.get(Calendar.DAY_OF_MONTH));
            
            
            viewHolder.financeDetailName.setText(tradeRecdDetail.sDetailDesc);
            String tradeAmount = tradeRecdDetail.sTradeAmount;
            if(tradeAmount != null){
                viewHolder.financeDetailState.setText(tradeAmount);
                // A leading minus after trimming shows the amount in red; any other text shows in
                // green.
                if(tradeAmount.trim().startsWith("-")){
                    viewHolder.financeDetailState.setTextColor(0xffef4c4c);
                }else{
                    viewHolder.financeDetailState.setTextColor(0xff61bb00);
                }
            }else{
                // Clearing the text keeps a recycled row from showing the previous record's
                // amount.
                viewHolder.financeDetailState.setText("");
            }
            // The icon depends only on the fragment's currency type, so every row in one list
            // shows the same icon.
            if(currencyType == 1){
            viewHolder.financeDetailIcon.setImageResource(R.drawable.box_ybstore_evterex_yuanbao_icon);
            }else{
                viewHolder.financeDetailIcon.setImageResource(R.drawable.box_ybstore_evterex_ticket_icon);
            }
            // The listener is set on every bind so a recycled row opens the record it currently
            // shows, passed as an intent extra.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),FinanceTradeRecordDetailActivity.class);
                    intent.putExtra("FinanceTradeRecord_Item", tradeRecdDetail);
                    YbStoreFinanceDetailListFragment.this.startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView financeDetailIcon;
            TextView financeDetailName;
            TextView financeDetailDate;
            TextView financeDetailState;
        }
    }

	
}

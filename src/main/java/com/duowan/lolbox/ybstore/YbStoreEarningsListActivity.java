/*
 * Requests trade records through ProGetTradeRecdList and lists each one with its description, date
 * and status; tapping a row opens the trade record detail screen. initData creates an empty
 * recdDetailList and calls getData with nextId -1, the value the server takes as the first page.
 * The callback passes its own nextId to handleResult. For -1 handleResult clears the list; for any
 * other value it appends. It then refreshes the adapter, which reads recdDetailList for every row.
 */
package com.duowan.lolbox.ybstore;

import MDW.GetTradeRecdListRsp;
import MDW.TradeRecdDetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.lolbox.BoxBaseActivity;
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
import com.duowan.lolbox.view.TitleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

/**
 * 赚取元宝列表页面
 * 
 */
public class YbStoreEarningsListActivity extends BoxBaseActivity implements View.OnClickListener {

    /**
     * Intent key for an optional title. If it is empty or missing, the title view is left
     * unchanged.
     */
    public static final String EXTRA_TITLE = "extra_title";
    private ListView listView;
    private TitleView titleView;
    private EarningsAdapter earningsAdapter;
    private List<TradeRecdDetail> recdDetailList;
    private View emptyView;
    /**
     * Starts at -1, the first-page value that handleResult checks for.
     */
    private long nextId = -1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ybstore_exchange_list);
        initView();
        initData();
        initListener();
       
    }

    @Override
    protected void initView() {
        listView = (ListView)findView(R.id.ybstore_exchange_listview);
        titleView = (TitleView)findView(R.id.title_tv);
        emptyView = findView(R.id.empty_view);
        listView.setEmptyView(emptyView);
        loadingView = new LoadingView(getApplicationContext(), null);
        loadingView.attachToRoot(this);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Created before any request, so handleResult can clear it and append to it without a null
        // check.
        recdDetailList = new ArrayList<TradeRecdDetail>();
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            titleView.setTitle(title);
        }
        listView.setAdapter(earningsAdapter = new EarningsAdapter());
        loadingView.setVisibility(View.VISIBLE);
        getData(nextId);
    }
    
    /**
     * nextId is final so the callback can hand the same value to handleResult, which ties each
     * response to the page it was requested for.
     */
    private void getData(final long nextId) {
        // The first argument, 3, is passed as given. nextId picks which page is asked for.
        final ProGetTradeRecdList getTradeRecdList = new ProGetTradeRecdList(3, nextId);
        // Shown here as well as in initData, so the spinner appears on every call to getData.
        loadingView.setVisibility(View.VISIBLE);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode respCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                // 第二轮异步请求，add之前，先判断是否为第二页之后的数据，如果不是，需要把List里就数据清除。后台默认第一页nextID传-1。
                loadingView.setVisibility(View.GONE);
                // A failed response only hides the spinner. No toast is shown and the list keeps
                // its rows.
                if (respCode == ResponseCode.SUCCESS) {
                    GetTradeRecdListRsp getGoodsTypeListRsp = getTradeRecdList.getHandleResult(dataFrom);
                    handleResult(nextId, getGoodsTypeListRsp);
                }
            }
        }, true, CachePolicy.CACHE_NET, getTradeRecdList);
    }

    protected void handleResult(long nextId, GetTradeRecdListRsp getGoodsTypeListRsp) {
        if( getGoodsTypeListRsp != null ) {
            // For the first page the old rows are dropped first, so a repeated first-page callback
            // replaces the list instead of doubling it. For example, two 5-row replies still leave
            // 5 rows.
            if( nextId == -1 ) {
                recdDetailList.clear();
            }
            //下一页从列表中第几个开始取
            long lNextId = getGoodsTypeListRsp.lNextId;
            // Appends in the order the server sends, so rows from a later page follow those
            // already shown.
            recdDetailList.addAll(getGoodsTypeListRsp.vTradeRecdList);
            earningsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initListener() {
        titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);            
    }

    @Override
    public void onClick(View view) {
        if( view == titleView.getLeftView() ) {
            finish();
        }

    }

    class EarningsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // recdDetailList is created in initData, so this is normally the current size. Zero
            // makes the list show emptyView.
            return recdDetailList == null ? 0 : recdDetailList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the record. getView reads the list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Final so the row's click listener opens this exact record.
            final TradeRecdDetail recdDetail = recdDetailList.get(position);
            ViewHolder holder;
            // Inflates and looks up the three views only when there is no recycled row. Otherwise
            // it reuses the holder stored in the tag.
            if( convertView == null ) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.ybstore_earnings_item, null);
                holder = new ViewHolder();
                holder.earningsName = (TextView) convertView.findViewById(R.id.earnings_item_name);
                holder.earningsDate = (TextView) convertView.findViewById(R.id.earnings_item_date);
                holder.earningsState = (TextView) convertView.findViewById(R.id.earnings_item_state);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.earningsName.setText(recdDetail.sBriefDesc);
            int times = recdDetail.iCreateTime;
            Calendar date = Calendar.getInstance();
            // Seconds become milliseconds here. The 1000L keeps the multiplication in long, so
            // large second counts do not overflow int.
            date.setTimeInMillis(times * 1000L);
            // Calendar.MONTH is zero-based, so 1 is added. The numbers are not padded: month index
            // 0 and day 9 print as 1 and 9.
            holder.earningsDate.setText(date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1) + "-" + date.get(Calendar.DAY_OF_MONTH));
            holder.earningsState.setText(recdDetail.sStatus);
            // Replaced on every bind, so a reused row opens the record it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(YbStoreEarningsListActivity.this, FinanceTradeRecordDetailActivity.class);
                    intent.putExtra("FinanceTradeRecord_Item", recdDetail);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView earningsName;
            TextView earningsDate;
            TextView earningsState;
        }

    }
}

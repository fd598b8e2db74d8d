/*
 * Fetches the user's charge records once from the network and shows each one as a row with its
 * description, date, status and amount. Tapping a row opens the trade record detail screen for
 * that record. onCreate must run initView before initData, because initData uses the list, title
 * and loading views that initView looks up. The request callback passes the response to
 * handleResule, which points recdDetailList at the response's list and refreshes the adapter. The
 * adapter reads that field for every row.
 */
package com.duowan.lolbox.ybstore;

import MDW.GetChargeYbRecdListRsp;
import MDW.TradeRecdDetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.finance.FinanceTradeRecordDetailActivity;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetChargeYbRecdList;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;

import java.util.Calendar;
import java.util.List;
import java.util.Set;

/**
 * 我的充值记录列表页面
 * 
 */
public class YbStoreChargeYbRecdListActivity extends BoxBaseActivity implements View.OnClickListener {

    private ListView listView;
    private TitleView titleView;
    private RechargeYbRecdListAdapter ybRecdListAdapter;
    /**
     * Null until a successful response is handled. The adapter treats null as zero rows.
     */
    private List<TradeRecdDetail> recdDetailList;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ybstore_my_recharge_list);
        initView();
        initData();
        initListener();

    }

    @Override
    protected void initView() {
        listView = (ListView) findView(R.id.ybstore_my_recharge_listview);
        titleView = (TitleView) findView(R.id.title_tv);
        emptyView = findView(R.id.empty_view);
        // When there are zero rows the list shows emptyView instead. This includes while the
        // request is pending and after it fails.
        listView.setEmptyView(emptyView);
        // Starts hidden. It is shown only while the request in initData is in flight.
        loadingView = new LoadingView(getApplicationContext(), null);
        loadingView.attachToRoot(this);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        titleView.setTitle("我的充值");
        listView.setAdapter(ybRecdListAdapter = new RechargeYbRecdListAdapter());
        // Final so the callback can read the parsed result from the same wrapper the request was
        // sent with.
        final ProGetChargeYbRecdList getChargeYbRecdList = new ProGetChargeYbRecdList();
        loadingView.setVisibility(View.VISIBLE);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode respCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                // Hidden before the code is checked, so the spinner goes away on both success and
                // failure.
                loadingView.setVisibility(View.GONE);
                if (respCode == ResponseCode.SUCCESS) {
                    GetChargeYbRecdListRsp getChargeYbRecdListRsp = getChargeYbRecdList.getHandleResult(dataFrom);
                    handleResule(getChargeYbRecdListRsp);
                } else {
                    // On failure the list keeps whatever it showed and only a toast appears.
                    DuoWanToast.makeDuoWanErrorToast(getApplicationContext(), "加载数据失败！", Toast.LENGTH_LONG).show();
                }
            }
        }, true, CachePolicy.ONLY_NET, getChargeYbRecdList);

    }

    /**
     * A null response leaves everything as it was. A non-null one replaces the list reference
     * outright, so no rows from a previous load are kept.
     */
    protected void handleResule(GetChargeYbRecdListRsp getChargeYbRecdListRsp) {
        if( getChargeYbRecdListRsp != null ) {
            recdDetailList = getChargeYbRecdListRsp.vChargeYbRecdList;
            ybRecdListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void initListener() {
        titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
    }

    @Override
    public void onClick(View view) {
        // Only the back view added in initListener closes the screen. Any other click routed here
        // does nothing.
        if( view == titleView.getLeftView() ) {
            finish();
        }
    }

    class RechargeYbRecdListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero before any response is handled, and also when the response carried a null list.
            return recdDetailList == null ? 0 : recdDetailList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the record. getView reads recdDetailList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Final so the click listener set below opens exactly this record.
            final TradeRecdDetail recdDetail = recdDetailList.get(position);
            ViewHolder holder;
            // A row is inflated only when there is nothing to recycle. The holder stored in the
            // tag avoids repeating the four lookups on reuse.
            if( convertView == null ) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.ybstore_recharge_item, null);
                holder = new ViewHolder();
                holder.rechargeName = (TextView) convertView.findViewById(R.id.recharge_item_name);
                holder.rechargeDate = (TextView) convertView.findViewById(R.id.recharge_item_date);
                holder.rechargeState = (TextView) convertView.findViewById(R.id.recharge_item_state);
                holder.rechargeRmb = (TextView) convertView.findViewById(R.id.recharge_item_rmb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.rechargeName.setText(recdDetail.sBriefDesc);
            int times = recdDetail.iCreateTime;
            Calendar date = Calendar.getInstance();
            // iCreateTime is in seconds. Multiplying by 1000L makes the product a long, so
            // 2,000,000,000 gives 2,000,000,000,000 ms instead of overflowing int.
            date.setTimeInMillis(times * 1000L);
            // Calendar months start at 0, hence the +1. Fields are not zero-padded, so month index
            // 2 and day 5 print as 3 and 5.
            holder.rechargeDate.setText(date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1) + "-"
                    + date.get(Calendar.DAY_OF_MONTH));
            holder.rechargeState.setText(recdDetail.sStatus);
            holder.rechargeRmb.setText(recdDetail.sTradeAmount + recdDetail.sCurrency);
            // A fresh listener is set on every bind, so a recycled row never keeps the record it
            // showed before.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(YbStoreChargeYbRecdListActivity.this,
                            FinanceTradeRecordDetailActivity.class);
                    intent.putExtra("FinanceTradeRecord_Item", recdDetail);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView rechargeName;
            TextView rechargeDate;
            TextView rechargeState;
            TextView rechargeRmb;
        }

    }

}

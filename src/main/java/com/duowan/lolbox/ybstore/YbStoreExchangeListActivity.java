/*
 * Fetches the exchange records once from the network and lists them with an icon, description,
 * date and status; tapping a row opens the trade record detail screen. onCreate runs initView,
 * initData and initListener in that order, since initData and initListener use the views that
 * initView finds. The callback hides the loader and either shows an error toast or passes the
 * response to handleResule. handleResule swaps in the response's record list and refreshes the
 * adapter, which reads recdDetailList for each row.
 */
package com.duowan.lolbox.ybstore;

import MDW.GetExchGoodsRecdListRsp;
import MDW.TradeRecdDetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.finance.FinanceTradeRecordDetailActivity;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetExchGoodsRecdList;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;

import java.util.Calendar;
import java.util.List;
import java.util.Set;

/**
 * 兑换记录页面
 *
 */
public class YbStoreExchangeListActivity extends BoxBaseActivity implements View.OnClickListener {

    /**
     * Intent key for the screen title. A missing or empty value sets an empty title.
     */
    public static final String EXTRA_TITLE = "extra_title";
    private ListView listView;
    private TitleView titleView;
    private ExchangeAdapter exchangeAdapter;
    /**
     * Null until a successful response is handled. getCount maps null to zero rows.
     */
    private List<TradeRecdDetail> recdDetailList;
    private View emptyView;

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
        listView = (ListView) findView(R.id.ybstore_exchange_listview);
        titleView = (TitleView) findView(R.id.title_tv);
        emptyView = findView(R.id.empty_view);
        // Whenever the adapter reports zero rows, emptyView is shown in place of the list.
        listView.setEmptyView(emptyView);
        loadingView = new LoadingView(getApplicationContext(), null);
        loadingView.attachToRoot(this);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        titleView.setTitle(TextUtils.isEmpty(title) ? "" : title);
        listView.setAdapter(exchangeAdapter = new ExchangeAdapter());
        loadingView.setVisibility(View.VISIBLE);
        // Final so the anonymous callback can parse the result from the same wrapper that was
        // posted.
        final ProGetExchGoodsRecdList getExchGoodsRecdList = new ProGetExchGoodsRecdList();
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode respCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                // Hidden before the response code is checked, so it disappears on both outcomes.
                loadingView.setVisibility(View.GONE);
                if (respCode == ResponseCode.SUCCESS) {
                    GetExchGoodsRecdListRsp exchGoodsRecdListRsp = getExchGoodsRecdList.getHandleResult(dataFrom);
                    handleResule(exchGoodsRecdListRsp);
                } else {
                    // On failure the list is not touched. The user only sees the toast.
                    DuoWanToast.makeDuoWanErrorToast(getApplicationContext(), "加载数据失败！", Toast.LENGTH_LONG).show();
                }
            }
        }, true, CachePolicy.ONLY_NET, getExchGoodsRecdList);

    }

    /**
     * Ignores a null response. Otherwise it replaces the list reference with the response's list,
     * so earlier rows are not kept.
     */
    protected void handleResule(GetExchGoodsRecdListRsp getExchGoodsRecdListRsp) {
        if( getExchGoodsRecdListRsp != null ) {
            recdDetailList = getExchGoodsRecdListRsp.vTradeRecdList;
            // Needed so the list view asks getCount and getView again after the reference changes.
            exchangeAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void initListener() {
        titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);

    }

    @Override
    public void onClick(View view) {
        // Only the back view registered in initListener finishes the activity.
        if( view == titleView.getLeftView() ) {
            finish();
        }

    }

    class ExchangeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero before the first response and when the response list itself is null.
            return recdDetailList == null ? 0 : recdDetailList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the record. Row data comes straight from recdDetailList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Final because the click listener below captures it.
            final TradeRecdDetail recdDetail = recdDetailList.get(position);
            ViewHolder holder;
            if( convertView == null ) {
                // Inflated only when there is no row to recycle. The holder in the tag lets reused
                // rows skip the findViewById calls.
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.ybstore_exchange_item, null);
                holder = new ViewHolder();
                holder.exchangeIcon = (ImageView) convertView.findViewById(R.id.exchange_item_icon);
                holder.exchangeName = (TextView) convertView.findViewById(R.id.exchange_item_name);
                holder.exchangeDate = (TextView) convertView.findViewById(R.id.exchange_item_date);
                holder.exchangeState = (TextView) convertView.findViewById(R.id.exchange_item_state);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.exchangeName.setText(recdDetail.sBriefDesc);
            int times = recdDetail.iCreateTime;
            Calendar date = Calendar.getInstance();
            // iCreateTime is in seconds. The 1000L turns the product into a long, so 2,000,000,000
            // seconds becomes 2,000,000,000,000 ms without int overflow.
            date.setTimeInMillis(times * 1000L);
            // Adds 1 to the zero-based Calendar month and does not pad, so month index 11 and day
            // 3 print as 12 and 3.
            holder.exchangeDate.setText(date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1) + "-" + date.get(Calendar.DAY_OF_MONTH));
            holder.exchangeState.setText(recdDetail.sStatus);
            // The icon is loaded from sIconUrl on every bind, so a recycled row's image is
            // reloaded for the record it now shows.
            DWImageloader.getInstance().displayImage(recdDetail.sIconUrl, holder.exchangeIcon);
            // Set again on each bind, so the click always opens the row's current record.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(YbStoreExchangeListActivity.this, FinanceTradeRecordDetailActivity.class);
                    intent.putExtra("FinanceTradeRecord_Item", recdDetail);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView exchangeDate;
            ImageView exchangeIcon;
            TextView exchangeName;
            TextView exchangeState;
        }

    }

}

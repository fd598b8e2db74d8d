/*
 * Shows a list of trade records, one row each with description, amount, date and status, and
 * colors the amount by status. setData replaces the backing list, and getView binds each record to
 * row views cached in a ViewHolder stored as the row's tag. The three status colors are resolved
 * once in the constructor, so each bind only applies them.
 */
package com.duowan.lolbox.finance.adapter;

import MDW.TradeRecdDetail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.lolbox.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FinanceTradeRecordAdapter extends BaseAdapter {

    private Activity        context;

    /**
     * Owned by the adapter. setData copies the caller's items in, so later adds or removes on the
     * caller's list do not change the rows.
     */
    private List<TradeRecdDetail> data = new ArrayList<TradeRecdDetail>();
    private LayoutInflater inflater;
    private int colorSuccess,colorFail,colorProcessing;

    public FinanceTradeRecordAdapter(Activity context) {
        this.context = context;
        inflater = this.context.getLayoutInflater();
        colorSuccess = context.getResources().getColor(R.color.finance_trade_success);
        colorFail = context.getResources().getColor(R.color.finance_trade_fail);
        colorProcessing = context.getResources().getColor(R.color.finance_trade_processing);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TradeRecdDetail item = data.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated only when no view is being recycled. A recycled view already carries its
            // ViewHolder in its tag, which skips the four findViewById lookups.
            convertView = inflater.inflate(R.layout.finance_trade_item_ll, null);
            holder = new ViewHolder();
            holder.financeTradeDescTv = (TextView) convertView.findViewById(R.id.finance_trade_desc_tv);
            holder.financeTradeValueTv = (TextView) convertView.findViewById(R.id.finance_trade_value_tv);
            holder.financeTradeDateTv = (TextView) convertView.findViewById(R.id.finance_trade_date_tv);
            holder.financeTradeStateTv = (TextView) convertView.findViewById(R.id.finance_trade_state_tv);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An empty description clears the text so a recycled row does not keep the previous
        // row's text.
        if(!TextUtils.isEmpty(item.sBriefDesc)){
            holder.financeTradeDescTv.setText(item.sBriefDesc);
        }
        else {
            holder.financeTradeDescTv.setText("");
        }

        // The status is matched against two literal strings: one picks colorSuccess, the other
        // picks colorFail, and any other non-empty status gets colorProcessing.
        if(!TextUtils.isEmpty(item.sStatus)){
            if(item.sStatus.equals("成功")){
                holder.financeTradeValueTv.setTextColor(colorSuccess);
            }
            else if(item.sStatus.equals("失败")){
                holder.financeTradeValueTv.setTextColor(colorFail);
            }
            else{
                holder.financeTradeValueTv.setTextColor(colorProcessing);
            }
        }

        holder.financeTradeValueTv.setText(item.sTradeAmount);

        // iCreateTime holds seconds. Multiplying by 1000L makes the product a long, because a
        // seconds value near one billion times 1000 would overflow an int.
        int times = item.iCreateTime;
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(times*1000L);
        // Calendar.MONTH counts from zero, hence the +1. Fields are not zero-padded, so month 3
        // and day 7 print as "3" and "7".
        holder.financeTradeDateTv.setText(date.get(Calendar.YEAR)+"-"+(date.get(Calendar.MONTH)+1)+"-"+date.get(Calendar.DATE));
        holder.financeTradeStateTv.setText(item.sStatus);
        return convertView;
    }

    /**
     * Clears first, so null or an empty list leaves the adapter with no rows. It does not call
     * notifyDataSetChanged itself.
     */
    public void setData(List<TradeRecdDetail> data){
        this.data.clear();
        if(data != null && data.size() != 0){
            this.data.addAll(data);
        }
    }

    /**
     * Holds the four row views, which are looked up once per inflated row and reused on every
     * later bind.
     */
    private class ViewHolder {
        public TextView financeTradeDescTv;
        public TextView financeTradeValueTv;
        public TextView financeTradeDateTv;
        public TextView financeTradeStateTv;
    }

}

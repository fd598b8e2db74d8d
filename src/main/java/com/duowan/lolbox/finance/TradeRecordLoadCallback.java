/*
 * Applies one page of trade records to FinanceTradeRecordActivity. Every reply hides the loading
 * view and ends the pull refresh, then it is dropped if the activity now shows another currency.
 * On success, a fromStart page replaces recordList, a later page is appended, and that currency's
 * cursor moves to lNextId. On a network error, a toast appears unless the load was silent. The
 * empty text follows whether recordList is empty.
 */
package com.duowan.lolbox.finance;

import MDW.ECurrencyType;
import MDW.GetTradeRecdListRsp;

import android.view.View;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.TradeRecordRequest;

import java.util.Set;

/**
 * Answer to a trade record page: a first page (cursor -1) replaces the list, a later one is added to
 * it; the currency's cursor moves on. A reply for a currency no longer shown is dropped.
 */
class TradeRecordLoadCallback implements ProtocolWrapperCallback {
    private final FinanceTradeRecordActivity activity;
    private final boolean silent;
    private final TradeRecordRequest request;
    private final ECurrencyType currencyType;
    private final boolean fromStart;

    TradeRecordLoadCallback(FinanceTradeRecordActivity activity, boolean silent, TradeRecordRequest request,
            ECurrencyType currencyType, boolean fromStart) {
        this.activity = activity;
        this.silent = silent;
        this.request = request;
        this.currencyType = currencyType;
        this.fromStart = fromStart;
    }

    @Override
    public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
        if (activity.isFinishing()) {
            return;
        }
        // The loading view and the pull state are reset before the currency check, so a stale
        // reply still ends the refresh animation.
        activity.loadingView.setVisibility(View.GONE);
        activity.listView.onRefreshComplete();
        if (currencyType != activity.currencyType) {
            return;
        }
        if (code == ResponseCode.SUCCESS) {
            GetTradeRecdListRsp rsp = request.getHandleResult(dataFrom);
            if (fromStart) {
                // The list is cleared even when rsp is null, so a failed first page leaves an
                // empty list with the empty text shown.
                activity.recordList.clear();
            }
            if (rsp != null && rsp.vTradeRecdList != null) {
                activity.recordList.addAll(rsp.vTradeRecdList);
                if (currencyType == ECurrencyType.ECurrencyType_yb) {
                    // The cursor moves only when records came back. Otherwise the next pull-up
                    // reuses the same cursor.
                    activity.ybCursor = rsp.lNextId;
                } else {
                    activity.ticketCursor = rsp.lNextId;
                }
            }
            activity.tradeAdapter.setData(activity.recordList);
            activity.tradeAdapter.notifyDataSetChanged();
            activity.emptyText.setVisibility(activity.recordList.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (code == ResponseCode.NETWORK_ERROR) {
            if (!silent) {
                BoxToast.error(R.string.box_net_error);
            }
            activity.emptyText.setVisibility(activity.recordList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}

/*
 * Pull-to-refresh listener for the trade list: pulling down reloads the current currency from
 * cursor -1, and pulling up continues from the cursor stored for that currency.
 */
package com.duowan.lolbox.finance;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the trade list: down reloads the shown currency from the start, up loads its next page.
 */
class TradeRecordItemListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private final FinanceTradeRecordActivity activity;

    TradeRecordItemListener(FinanceTradeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        FinanceTradeRecordActivity.loadRecordsSilently(activity, true, activity.currencyType, -1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Each currency has its own cursor (ybCursor for yuanbao, ticketCursor otherwise), so
        // switching currency keeps the pages from mixing.
        long cursor = activity.currencyType == MDW.ECurrencyType.ECurrencyType_yb ? activity.ybCursor : activity.ticketCursor;
        FinanceTradeRecordActivity.loadRecordsSilently(activity, false, activity.currencyType, cursor);
    }
}

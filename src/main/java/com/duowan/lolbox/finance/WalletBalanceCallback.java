/*
 * Handles the combined reply to the wallet's yuanbao and ticket balance requests on
 * FinanceWalletActivity. On success it reads both results from the same DataFrom and stores each
 * on the activity only if none is stored yet. It then passes both results to updateBalances and
 * refreshes the balance text. A network error only shows a toast.
 */
package com.duowan.lolbox.finance;

import MDW.GetAccountBalanceRsp;
import MDW.GetHeziTicketRsp;

import android.view.View;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.HeziTicketBalanceRequest;
import com.duowan.lolbox.protocolwrapper.WalletBalanceRequest;

import java.util.Set;

/**
 * Answer to the wallet's two balance requests: keeps the responses and shows the balances.
 */
class WalletBalanceCallback implements ProtocolWrapperCallback {
    private final FinanceWalletActivity activity;
    private final WalletBalanceRequest ybRequest;
    private final HeziTicketBalanceRequest ticketRequest;

    WalletBalanceCallback(FinanceWalletActivity activity, WalletBalanceRequest ybRequest, HeziTicketBalanceRequest ticketRequest) {
        this.activity = activity;
        this.ybRequest = ybRequest;
        this.ticketRequest = ticketRequest;
    }

    @Override
    public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
        if (activity.isActivityDestroyed()) {
            return;
        }
        // The loading view is hidden for every response code once the activity is known to be
        // alive.
        activity.loadingView.setVisibility(View.GONE);
        if (code == ResponseCode.SUCCESS) {
            GetAccountBalanceRsp ybRsp = ybRequest.getHandleResult(dataFrom);
            GetHeziTicketRsp ticketRsp = ticketRequest.getHandleResult(dataFrom);
            // Only the first non-null response of each kind is kept. Later replies still reach
            // updateBalances but do not replace the stored one.
            if (ybRsp != null && activity.ybBalanceRsp == null) {
                activity.ybBalanceRsp = ybRsp;
            }
            if (ticketRsp != null && activity.ticketBalanceRsp == null) {
                activity.ticketBalanceRsp = ticketRsp;
            }
            FinanceWalletActivity.updateBalances(activity, ybRsp, ticketRsp);
            FinanceWalletActivity.refreshBalanceText(activity);
        } else if (code == ResponseCode.NETWORK_ERROR) {
            BoxToast.error(R.string.box_net_error);
        }
    }
}

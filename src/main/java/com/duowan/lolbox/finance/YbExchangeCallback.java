/*
 * Handles the server reply to a ticket-to-yuanbao exchange on FinanceYbExchangeActivity. A network
 * error shows a toast and stops. On success the activity takes the new ticket count and yuanbao
 * balance, clears the input, refreshes, posts both numbers on the EventBus as message 2, and shows
 * the server message in a dialog. Otherwise the server message is shown if one was parsed, else a
 * generic failure toast.
 */
package com.duowan.lolbox.finance;

import MDW.ExchangeYbRsp;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.ConfirmDialog;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.YbExchangeRequest;
import com.duowan.mobile.service.EventBus;

import java.util.Set;

/**
 * Answer to a ticket-to-yuanbao exchange: on success the new ticket and yuanbao counts go to the
 * wallet page (message 2) and the screen shows them; else the server's message.
 */
class YbExchangeCallback implements ProtocolWrapperCallback {
    private final FinanceYbExchangeActivity activity;
    private final YbExchangeRequest request;

    YbExchangeCallback(FinanceYbExchangeActivity activity, YbExchangeRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
        if (activity.isActivityDestroyed()) {
            return;
        }
        if (code == ResponseCode.NETWORK_ERROR) {
            BoxToast.error(R.string.box_net_error);
            return;
        }
        ExchangeYbRsp rsp = request.getHandleResult(dataFrom);
        Integer packetCode = request.getResponsePacketCode(dataFrom);
        // All four conditions must hold. A SUCCESS code with a negative iRetCode falls to the
        // message branch, which shows the server's explanation.
        if (code == ResponseCode.SUCCESS && rsp != null && packetCode != null && packetCode == 0 && rsp.iRetCode >= 0) {
            activity.availableTicket = rsp.iAvailableTicket;
            // Both balances come from the same reply, so the ticket and yuanbao figures on screen
            // match each other.
            activity.ybBalance = rsp.iAccountBalance;
            activity.ybInput.setText("");
            activity.refreshView();
            EventBus.post(FinanceYbExchangeActivity.class, 2, rsp.iAvailableTicket, rsp.iAccountBalance);
            new ConfirmDialog(activity, rsp.sMsg, rsp.sDetailResult, false).show();
        } else if (rsp != null) {
            new ConfirmDialog(activity, rsp.sMsg, rsp.sDetailResult, false).show();
        } else {
            BoxToast.error("兑换失败，请重试！");
        }
    }
}

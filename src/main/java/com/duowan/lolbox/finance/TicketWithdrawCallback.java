/*
 * Handles the server reply to a ticket withdrawal on FinanceBoxTicketExchangeActivity. A network
 * error shows a toast. A success stores the new balance, clears the input, refreshes the view,
 * posts the count on the EventBus as message 1 and shows the server message in a dialog. Any other
 * reply shows the server message if one was parsed, else a generic failure toast.
 */
package com.duowan.lolbox.finance;

import MDW.WithdrawRMBRsp;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.ConfirmDialog;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.TicketWithdrawRequest;
import com.duowan.mobile.service.EventBus;

import java.util.Set;

/**
 * Answer to a ticket withdrawal: on success the new ticket count goes to the wallet page (message 1)
 * and the screen shows it; else the server's message.
 */
class TicketWithdrawCallback implements ProtocolWrapperCallback {
    private final FinanceBoxTicketExchangeActivity activity;
    private final TicketWithdrawRequest request;

    TicketWithdrawCallback(FinanceBoxTicketExchangeActivity activity, TicketWithdrawRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
        // A reply that arrives after the screen is destroyed is ignored, so no view or dialog is
        // touched.
        if (activity.isActivityDestroyed()) {
            return;
        }
        if (code == ResponseCode.NETWORK_ERROR) {
            BoxToast.error(R.string.box_net_error);
            return;
        }
        WithdrawRMBRsp rsp = request.getHandleResult(dataFrom);
        Integer packetCode = request.getResponsePacketCode(dataFrom);
        // Success needs all four conditions: a SUCCESS code, a parsed response, a packet code of
        // exactly 0 and a non-negative iRetCode. packetCode is null-checked before it is unboxed.
        if (code == ResponseCode.SUCCESS && rsp != null && packetCode != null && packetCode == 0 && rsp.iRetCode >= 0) {
            activity.availableTicket = rsp.iAvailableTicket;
            activity.ticketInput.setText("");
            activity.refreshView();
            EventBus.post(FinanceBoxTicketExchangeActivity.class, 1, rsp.iAvailableTicket);
            new ConfirmDialog(activity, rsp.sMsg, rsp.sDetailResult, false).show();
        } else if (rsp != null) {
            new ConfirmDialog(activity, rsp.sMsg, rsp.sDetailResult, false).show();
        } else {
            BoxToast.error("提现失败，请重试！");
        }
    }
}

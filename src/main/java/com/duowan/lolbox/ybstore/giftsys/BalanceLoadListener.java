package com.duowan.lolbox.ybstore.giftsys;

import MDW.GetAccountBalanceRsp;
import MDW.GetHeziTicketRsp;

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
 * Answer to the send screen's two balance requests (yuanbao and box tickets): what the server
 * returned replaces the balance the caller passed in, and the ticket balance and exchange rate
 * decide whether tickets may pay the part the yuanbao lack.
 */
class BalanceLoadListener implements ProtocolWrapperCallback {
	private final BoxGiftSendActivity activity;
	private final WalletBalanceRequest walletRequest;
	private final HeziTicketBalanceRequest ticketRequest;

	BalanceLoadListener(BoxGiftSendActivity activity, WalletBalanceRequest walletRequest, HeziTicketBalanceRequest ticketRequest) {
		this.activity = activity;
		this.walletRequest = walletRequest;
		this.ticketRequest = ticketRequest;
	}

	@Override
	public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
		if (activity.isFinishing()) {
			return;
		}
		if (code == ResponseCode.SUCCESS) {
			GetAccountBalanceRsp balance = walletRequest.getHandleResult(dataFrom);
			GetHeziTicketRsp ticket = ticketRequest.getHandleResult(dataFrom);
			activity.balanceRsp = balance;
			activity.ticketRsp = ticket;
			BoxGiftSendActivity.updateBalance(activity, balance, ticket);
		} else if (code == ResponseCode.NETWORK_ERROR) {
			BoxToast.error(R.string.box_net_error);
		}
	}
}

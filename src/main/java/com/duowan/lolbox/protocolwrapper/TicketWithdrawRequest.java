package com.duowan.lolbox.protocolwrapper;

import MDW.WithdrawRMBRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * Withdrawing box tickets as money: ProWithdrawRMB under the name the screens use.
 */
public class TicketWithdrawRequest extends ProWithdrawRMB implements DataRequest<WithdrawRMBRsp> {

	public TicketWithdrawRequest(int ticketCount) {
		super(ticketCount);
	}
}

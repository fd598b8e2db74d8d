package com.duowan.lolbox.protocolwrapper;

import MDW.GetHeziTicketRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * The account's box tickets: ProGetHeziTicket under the name the screens use.
 */
public class HeziTicketBalanceRequest extends ProGetHeziTicket implements DataRequest<GetHeziTicketRsp> {

	public HeziTicketBalanceRequest() {
	}
}

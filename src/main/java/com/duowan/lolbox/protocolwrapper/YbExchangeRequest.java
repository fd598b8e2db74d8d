package com.duowan.lolbox.protocolwrapper;

import MDW.ExchangeYbRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * Exchanging box tickets for yb: ProExchangeYb under the name the screens use.
 */
public class YbExchangeRequest extends ProExchangeYb implements DataRequest<ExchangeYbRsp> {

	public YbExchangeRequest(int ticketCount) {
		super(ticketCount);
	}
}

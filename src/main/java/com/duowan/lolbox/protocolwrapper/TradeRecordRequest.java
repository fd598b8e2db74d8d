package com.duowan.lolbox.protocolwrapper;

import MDW.ECurrencyType;
import MDW.GetTradeRecdListRsp;
import MDW.UserId;

import com.duowan.lolbox.net.DataRequest;

/**
 * A page of the account's trade records in one currency: ProGetTradeRecdList under the name the screens use.
 */
public class TradeRecordRequest extends ProGetTradeRecdList implements DataRequest<GetTradeRecdListRsp> {

	public TradeRecordRequest(UserId userId, ECurrencyType currencyType, long nextId) {
		super(currencyType.value(), nextId);
	}
}

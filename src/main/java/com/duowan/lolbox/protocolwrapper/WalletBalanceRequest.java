package com.duowan.lolbox.protocolwrapper;

import MDW.GetAccountBalanceRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * The account's wallet balance: ProGetAccountBalance under the name the screens use.
 */
public class WalletBalanceRequest extends ProGetAccountBalance implements DataRequest<GetAccountBalanceRsp> {

	public WalletBalanceRequest() {
	}
}

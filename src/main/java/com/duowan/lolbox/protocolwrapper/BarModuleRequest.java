package com.duowan.lolbox.protocolwrapper;

import MDW.BarListBatchRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * The bar modules of a place in the app: ProGetBarListBatch under the name the bar module screen
 * uses. The request carries the logged-in account, so the yyuid given only names whose modules
 * these are.
 */
public class BarModuleRequest extends ProGetBarListBatch implements DataRequest<BarListBatchRsp> {

	public BarModuleRequest(long yyuid, int where) {
		super(where);
	}
}

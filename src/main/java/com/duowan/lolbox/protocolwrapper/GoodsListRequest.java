package com.duowan.lolbox.protocolwrapper;

import MDW.GetAllGoodsListRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * The store's goods: ProGetAllGoodsList under the name the screens use.
 */
public class GoodsListRequest extends ProGetAllGoodsList implements DataRequest<GetAllGoodsListRsp> {

	public GoodsListRequest() {
	}
}

package com.duowan.lolbox.protocolwrapper;

import MDW.BarTagListRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * The bar types: ProGetBarTagList under the name the screens use.
 */
public class BarTypesRequest extends ProGetBarTagList implements DataRequest<BarTagListRsp> {

	public BarTypesRequest() {
	}
}

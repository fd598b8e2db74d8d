package com.duowan.lolbox.protocolwrapper;

import MDW.SearchBarRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * Bars found by name: ProSearchBar under the name the screens use.
 */
public class SearchRequest extends ProSearchBar implements DataRequest<SearchBarRsp> {

	public SearchRequest(String keyword, long yyuid) {
		super(keyword, yyuid);
	}
}

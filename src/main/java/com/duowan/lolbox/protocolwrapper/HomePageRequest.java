package com.duowan.lolbox.protocolwrapper;

import MDW.HomePageListBatchRsp;

import com.duowan.lolbox.net.DataRequest;

import java.util.Map;

/**
 * The home page lists, each from its own position: ProGetHomePageList under the name the screens use.
 */
public class HomePageRequest extends ProGetHomePageList implements DataRequest<HomePageListBatchRsp> {

	public HomePageRequest(Map<Integer, Long> idMap) {
		super(idMap);
	}
}

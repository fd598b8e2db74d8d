package com.duowan.lolbox.protocolwrapper;

import MDW.SearchNickNameRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * Users found by nick name: ProSearchNickName under the name the screens use.
 */
public class NickSearchRequest extends ProSearchNickName implements DataRequest<SearchNickNameRsp> {

	public NickSearchRequest(String keyword) {
		super(keyword);
	}
}

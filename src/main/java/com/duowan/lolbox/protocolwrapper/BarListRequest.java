package com.duowan.lolbox.protocolwrapper;

import MDW.BarListRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * A page of bars of a type: ProGetBarListByType under the name the screens use.
 */
public class BarListRequest extends ProGetBarListByType implements DataRequest<BarListRsp> {

	public BarListRequest(int type, long yyuid, String tag, long beginId, int num) {
		super(type, yyuid, tag, beginId, num);
	}
}

package com.duowan.lolbox.protocolwrapper;

import MDW.GetChartletSetRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * The video editor's chartlet sets: ProGetChartletSet under the name the screens use.
 */
public class ChartletSetProtocol extends ProGetChartletSet implements DataRequest<GetChartletSetRsp> {

	public ChartletSetProtocol() {
	}
}

package com.duowan.lolbox.protocolwrapper;

import MDW.LiveBarrageMsgRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * A live show's bullet comments in a time range: ProGetLiveBarrageMsg under the name the screens use.
 */
public class LiveBarrageRequest extends ProGetLiveBarrageMsg implements DataRequest<LiveBarrageMsgRsp> {

	public LiveBarrageRequest(int channelId, int startTime, int endTime) {
		super(channelId, startTime, endTime);
	}
}

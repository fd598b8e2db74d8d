package com.duowan.lolbox.protocolwrapper;

import MDW.ReplayLiveRsp;

import com.duowan.lolbox.net.DataRequest;

/**
 * A live show's replay: ProReplayLive under the name the screens use.
 */
public class ReplayLiveRequest extends ProReplayLive implements DataRequest<ReplayLiveRsp> {

	public ReplayLiveRequest(int channelId) {
		super(channelId);
	}
}

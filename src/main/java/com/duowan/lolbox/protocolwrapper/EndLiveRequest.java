package com.duowan.lolbox.protocolwrapper;

import com.duowan.lolbox.net.DataRequest;

/**
 * Ending a live show: ProFinishLive under the name the screens use.
 */
public class EndLiveRequest extends ProFinishLive implements DataRequest<Integer> {

	public EndLiveRequest(int channelId) {
		super(channelId);
	}
}

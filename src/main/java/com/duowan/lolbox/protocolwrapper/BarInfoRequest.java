package com.duowan.lolbox.protocolwrapper;

import com.duowan.lolbox.net.DataRequest;

/**
 * A bar's info: ProGetBarInfo under the name the screens use.
 */
public class BarInfoRequest extends ProGetBarInfo implements DataRequest<MDW.BarInfo> {

	public BarInfoRequest(long barId) {
		super(barId);
	}
}

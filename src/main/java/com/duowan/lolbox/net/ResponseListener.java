package com.duowan.lolbox.net;

import com.duowan.lolbox.heziui.callback.DataFrom;

import java.util.Set;

/**
 * Gets the requests NetClient sent, once per round (cache or network).
 */
public interface ResponseListener {

	void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<DataRequest<?>> requests);
}

/*
 * Receives the outcome of a wrapper call together with its data source and a set of duplicate
 * wrappers.
 */
package com.duowan.lolbox.net;

import com.duowan.lolbox.heziui.callback.DataFrom;

import java.util.Set;

public interface ProtocolWrapperCallback {
    public void onResponse(final ResponseCode responseCode, DataFrom dataFrom,
                           final Set<ProtocolWrapper<?>> duplicates);
}

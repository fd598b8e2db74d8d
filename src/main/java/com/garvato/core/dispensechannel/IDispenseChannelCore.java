/*
 * Starts a channel search whose result arrives through IDispenseChannelClient.
 */
package com.garvato.core.dispensechannel;

import com.garvato.core.IBaseCore;

import java.util.Map;

public interface IDispenseChannelCore extends IBaseCore {
    void requestChannelType(String topCid, String subCid, Map<String, String> extenInfo);
}

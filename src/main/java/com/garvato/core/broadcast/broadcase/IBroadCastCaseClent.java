/*
 * Listener that BroadCastCaseCoreImpl notifies by the method name onBroadCastCase.
 */
package com.garvato.core.broadcast.broadcase;

import com.garvato.core.ICoreClient;

import java.util.HashMap;

public interface IBroadCastCaseClent extends ICoreClient {
    public void onBroadCastCase(int type, HashMap<String,String> extendInfo);
}

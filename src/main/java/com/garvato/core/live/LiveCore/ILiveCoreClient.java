/*
 * Home-page client callback with one method taking two strings.
 */
package com.garvato.core.live.LiveCore;

import com.garvato.core.ICoreClient;

/**
 * 首页回调
 */

public interface ILiveCoreClient extends ICoreClient {
    void onMobMsgPop(String bBData,String container);
}

package com.garvato.core.live;

import com.garvato.core.ICoreClient;

/**
 * 主播信息回调
 *
 */
public interface IAnchorClient extends ICoreClient {

}

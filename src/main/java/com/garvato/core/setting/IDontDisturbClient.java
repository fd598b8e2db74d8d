package com.garvato.core.setting;

import com.garvato.core.ICoreClient;

/**
 * Callbacks are raised by name through notifyClients, so the method names here must match those
 * strings exactly.
 */
public interface IDontDisturbClient extends ICoreClient {
    /**
     * @param resultCode 0-成功
     * @param status     是否消息免打扰状态
     */
    void onQueryDontDisturbStatus(long resultCode, boolean status);

    /**
     * @param resultCode 0-成功
     */
    void onSetDontDisturbResult(long resultCode);
}

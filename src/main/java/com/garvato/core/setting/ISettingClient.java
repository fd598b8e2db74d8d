/*
 * Listener type that SettingCoreImpl targets with its notifyClients calls.
 */
package com.garvato.core.setting;

import com.garvato.core.ICoreClient;

public interface ISettingClient extends ICoreClient {

}

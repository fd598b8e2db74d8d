/*
 * Listener type that IAuthVCoreImpl notifies with authV results through onGetAuthVList.
 */
package com.garvato.core.authv;

import com.garvato.core.ICoreClient;

public interface IAuthVClient extends ICoreClient {
}

/*
 * Declares the core service that sets up URI providers from environment settings.
 */
package com.garvato.core.uriprovider;

import com.garvato.core.EnvUriSetting;
import com.garvato.core.IBaseCore;

public interface IUriProviderCore extends IBaseCore {
    void uriProviderInit(EnvUriSetting envUriSetting);

}

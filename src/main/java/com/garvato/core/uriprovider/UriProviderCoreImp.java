/*
 * Initializes UriProvider, UrlSettings and LinkUriProvider from one environment setting, in that
 * order, when uriProviderInit is called, so all three share the same environment.
 */
package com.garvato.core.uriprovider;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.EnvUriSetting;
import com.garvato.core.LinkUriProvider;
import com.garvato.core.UriProvider;
import com.garvato.core.UrlSettings;

public class UriProviderCoreImp extends AbstractBaseCore implements IUriProviderCore{

    @Override
    public void uriProviderInit(EnvUriSetting envUriSetting) {

        UriProvider.init(envUriSetting);

        UrlSettings.init(envUriSetting);

        LinkUriProvider.init(envUriSetting);
    }
}

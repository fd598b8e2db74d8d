package com.yy.mobile.ylink.bridge.coreapi;

import com.yy.mobile.ui.basicchanneltemplate.component.IPopupComponent;

/**
 * Makes the danmu manager component of the mobile live page.
 */
public abstract class IMobileLiveDanmuManagerApi extends BaseApi {

    public abstract IPopupComponent createDanmumManager();
}

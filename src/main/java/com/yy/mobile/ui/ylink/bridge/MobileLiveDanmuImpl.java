/*
 * Meets the danmu-manager bridge contract by returning null, so callers get no popup component
 * from it.
 */
package com.yy.mobile.ui.ylink.bridge;

import com.yy.mobile.ui.basicchanneltemplate.component.IPopupComponent;
import com.yy.mobile.ylink.bridge.coreapi.IMobileLiveDanmuManagerApi;

public class MobileLiveDanmuImpl extends IMobileLiveDanmuManagerApi {
	@Override
	public IPopupComponent createDanmumManager() {
		return null;
	}
}

/*
 * Forwards the bridge's terminate callback straight to CoreManager.onTerminate and adds no logic
 * of its own.
 */
package com.yy.mobile.ui.ylink.bridge;

import com.yy.mobile.ylink.bridge.coreapi.BaseActivityApi;
import com.garvato.core.CoreManager;

public class BaseActivityApiImpl extends BaseActivityApi {
	@Override
	public void onTerminate() {
		CoreManager.onTerminate();
	}
}

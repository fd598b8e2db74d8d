/*
 * Marker type with no methods, used as the ICoreManager notification target.
 */
package com.yy.mobile.ui.profile.uicore;

import com.garvato.core.ICoreClient;

public interface IProfileBasicClient extends ICoreClient {
}

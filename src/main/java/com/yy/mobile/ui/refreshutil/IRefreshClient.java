/*
 * Marker client interface, with no methods of its own, that RefreshUtil names as the target of its
 * refresh notifications.
 */
package com.yy.mobile.ui.refreshutil;

import com.garvato.core.ICoreClient;

public interface IRefreshClient extends ICoreClient {
}

/*
 * Marker interface that only inherits ICoreClient and declares nothing itself.
 */
package com.yy.mobile.ylink.pluginmanager;

import com.garvato.core.ICoreClient;

public interface IPluginManagerClient extends ICoreClient {
}

package com.garvato.core.im;

import com.garvato.core.ICoreClient;

/**
 * Marker interface for database-ready notifications; it declares no methods.
 */
public interface IImDbReadyClient extends ICoreClient {
}

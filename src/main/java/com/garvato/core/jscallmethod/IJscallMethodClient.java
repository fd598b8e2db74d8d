/*
 * Declares an empty callback interface extending ICoreClient that adds no methods of its own.
 */
package com.garvato.core.jscallmethod;

import com.garvato.core.ICoreClient;

public interface IJscallMethodClient extends ICoreClient { }

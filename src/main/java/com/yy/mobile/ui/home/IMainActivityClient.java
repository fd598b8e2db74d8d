/*
 * Marker interface extending ICoreClient without adding any methods of its own.
 */
package com.yy.mobile.ui.home;

import com.garvato.core.ICoreClient;

public interface IMainActivityClient extends ICoreClient{

}

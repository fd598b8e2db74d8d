/*
 * Empty marker interface extending ICoreClient, adding no methods.
 */
package com.yy.mobile.ui.shortcutRecharge;

import com.garvato.core.ICoreClient;

public interface IShortCutPayClient extends ICoreClient {
}

/*
 * Core client callback that receives a layout's new left, top, right and bottom bounds.
 */
package com.yy.mobile.ui.basicchanneltemplate.uicore;

import com.garvato.core.ICoreClient;

public interface IBasicComponentClient extends ICoreClient {
    void onLayoutSizeChanged(int left, int top, int right, int bottom);
}

package com.yy.mobile.ui.windows;

import com.garvato.core.ICoreClient;

/**
 * Clients of the channel window: its focus changed.
 */
public interface IWindowClient extends ICoreClient {
    void onWindowFocusChangedCall(boolean hasFocus);
}

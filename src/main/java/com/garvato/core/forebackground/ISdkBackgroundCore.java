/*
 * Contract for switching SDK services between foreground and background modes.
 */
package com.garvato.core.forebackground;

import com.garvato.core.IBaseCore;

/**
 * Description: sdk退台
 */

public interface ISdkBackgroundCore extends IBaseCore {
    void changeToForeground();

    void changeToBackground();
}

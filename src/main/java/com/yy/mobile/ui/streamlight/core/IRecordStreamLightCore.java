/*
 * Core contract for reading the gift configuration used while a live replay plays.
 */
package com.yy.mobile.ui.streamlight.core;

import com.garvato.core.IBaseCore;

public interface IRecordStreamLightCore extends IBaseCore {
    String getRecordGiftConfig();
}

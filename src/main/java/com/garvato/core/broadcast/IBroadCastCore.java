/*
 * Core interface for the broadcast module, declaring nothing beyond IBaseCore.
 */
package com.garvato.core.broadcast;

import com.garvato.core.IBaseCore;

public interface IBroadCastCore extends IBaseCore {
}

/*
 * Marker interface for the broadcast case core, declaring nothing beyond IBaseCore.
 */
package com.garvato.core.broadcast.broadcase;

import com.garvato.core.IBaseCore;

public interface IBroadCastCaseCore extends IBaseCore {
}

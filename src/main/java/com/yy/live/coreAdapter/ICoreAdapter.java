/*
 * Marker core interface under which CoreFactory registers ELCoreAdapter.
 */
package com.yy.live.coreAdapter;

import com.garvato.core.IBaseCore;

public interface ICoreAdapter extends IBaseCore {

}

/*
 * Contract for the mic core; clear resets its per-channel tracking state.
 */
package com.garvato.core.mic;

import com.garvato.core.IBaseCore;

public interface IMicCore extends IBaseCore {
    public void clear();

}

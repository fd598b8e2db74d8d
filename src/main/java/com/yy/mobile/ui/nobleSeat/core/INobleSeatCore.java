/*
 * Contract for a core service that queries noble seat information by user uid.
 */
package com.yy.mobile.ui.nobleSeat.core;

import com.garvato.core.IBaseCore;

public interface INobleSeatCore extends IBaseCore {

    void queryNobleSeatInfo(long uid);
}

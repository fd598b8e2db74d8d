package com.yy.mobile.ui.commontip.core;

import com.garvato.core.IBaseCore;

/**
 * The common tips of the live room; keeps the last tip broadcast, for a room opened after it.
 */
public interface ICommonTipCore extends IBaseCore {
    CommonTipInfo getCacheCommonTipInfo();
}

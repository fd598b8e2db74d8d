/*
 * Implements ITouchCore as a plain stored flag: the setter overwrites isBModuleDimiss and the
 * getter returns it, starting from false. The constructor registers the instance as a core client
 * with ICoreManager.
 */
package com.yy.mobile.ui.touch.uicore;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.ICoreManager;

public class TouchCoreImpl extends AbstractBaseCore implements ITouchCore {
    private long currentSid;
    private long currentSSid;
    boolean isEnable = true;

    public TouchCoreImpl() {
        ICoreManager.addClient(this);
    }

    // 业务模块是否dimiss
    boolean isBModuleDimiss = false;

    @Override
    public boolean getBModuleIsDimiss() {
        return isBModuleDimiss;
    }

    @Override
    public void setBModuleIsDimiss(boolean isDimiss) {
        this.isBModuleDimiss = isDimiss;
    }
}

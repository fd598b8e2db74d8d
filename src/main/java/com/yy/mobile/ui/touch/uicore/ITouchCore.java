/*
 * This core service holds one shared flag saying whether the business module is dismissed, read
 * and written through a getter and setter.
 */
package com.yy.mobile.ui.touch.uicore;

import com.garvato.core.IBaseCore;

public interface ITouchCore extends IBaseCore {

    /**
     * 业务模块是否dimiss
     */
    boolean getBModuleIsDimiss();

    void setBModuleIsDimiss(boolean isDimiss);
}

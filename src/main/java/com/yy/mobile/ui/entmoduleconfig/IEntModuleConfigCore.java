package com.yy.mobile.ui.entmoduleconfig;

import com.garvato.core.IBaseCore;

import java.util.List;

/**
 * The live room's module list, as the main screen sets it up and the environment settings show it.
 */
public interface IEntModuleConfigCore extends IBaseCore {
    /** Adds the module, or replaces the one of the same name. */
    void saveModule(EntModule module);

    List<EntModule> getModules();
}
